/*
 * Runs AnimationCanvas in the headless emulator: a logging screen records the order of its hooks
 * and the game keys it gets, and a second test resolves the help text against the emulator's key
 * names.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class AnimationCanvasTest
{
	// logs the hooks the canvas calls; its first update fails
	static class LoggingScreen extends BaseScreen
	{
		StringBuffer hooks = new StringBuffer(), keys = new StringBuffer();

		public void onShow()
		{
			hooks.append("show ");
		}

		public void onUpdate() throws Exception
		{
			hooks.append("update ");
			// The log reads "show update " (12 characters) at the first update, so only that
			// update throws; after "paint " it is 18, and the next update takes it to 25.
			if (hooks.length() < 20)
				throw new Exception("first update fails");
		}

		public void onPaint(Graphics g)
		{
			hooks.append("paint ");
		}

		public void onEvent(int event, int value)
		{
			keys.append(event + ":" + value + " ");
		}
	}

	@Test
	public void screenIsUpdatedPaintedAndGetsGameKeys() throws Exception
	{
		AnimationCanvas canvas = Emulator.start();
		LoggingScreen screen = new LoggingScreen();
		canvas.setScreen(screen);
		Thread.sleep(300);
		// The canvas catches the failing update and still paints. A trailing update is allowed
		// because the timer may sit between update and paint when the log is read.
		assertTrue(screen.hooks.toString(), screen.hooks.toString().matches("show (update paint )+(update )?"));

		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(Canvas.KEY_NUM1);
		display.keyReleased(Canvas.KEY_NUM1);
		// Whatever code the emulator gives for LEFT maps to 2, by game action or as KEY_NUM4.
		// KEY_NUM1 is the seventh pad key, so it maps to 1 << 6 = 64.
		display.keyPressed(canvas.getKeyCode(Canvas.LEFT)); // the joystick
		display.keyPressed(Canvas.KEY_STAR); // no game key
		Thread.sleep(100);
		assertEquals(AnimationCanvas.EVENT_KEY_PRESSED + ":64 " + AnimationCanvas.EVENT_KEY_RELEASED + ":64 "
				+ AnimationCanvas.EVENT_KEY_PRESSED + ":2 ", screen.keys.toString());
	}

	@Test
	public void textsNameThePhonesKeys() throws Exception
	{
		Emulator.start();
		assertEquals("Move with 2/4/6/8/joystick, fire with 5; 0, 7 and 9 are the other keys.",
				BaseScreen.getStringResolved(19, true));
	}
}
