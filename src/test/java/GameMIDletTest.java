/*
 * Starts the midlet in the emulator and follows it through its life: the first screen and the
 * loaded tables, then the 50 ms repaint timer, then the exit command ending the midlet.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class GameMIDletTest
{
	@Test
	public void startsRepaintsAndExits() throws Exception
	{
		AnimationCanvas canvas = Emulator.start();
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		Thread.sleep(200);
		assertSame(canvas, display.getCurrent());
		assertEquals("joystick", BaseScreen.getString(18));
		assertEquals(1024, BaseScreen.sin(90));
		// The canvas keeps its screen in a private field, so reflection is used to check that the
		// first screen is a plain BaseScreen.
		Field first = AnimationCanvas.class.getDeclaredField("screen");
		first.setAccessible(true);
		assertEquals(BaseScreen.class, first.get(canvas).getClass());

		// the ticks paint the screen every 50 ms
		final int[] paints = { 0 };
		canvas.setScreen(new BaseScreen()
		{
			public void onPaint(Graphics g)
			{
				paints[0]++;
			}
		});
		Thread.sleep(1000);
		// A 50 ms period gives about 20 paints a second, and the range leaves room for timer
		// jitter.
		assertTrue("paints in a second: " + paints[0], paints[0] >= 8 && paints[0] <= 25);

		// exit, as the phone's soft key gives it
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command exit = (Command)((Vector)commands.invoke(canvas)).elementAt(0);
		assertEquals(Command.EXIT, exit.getCommandType());
		display.commandAction(exit, canvas);
		// The command sets state 5. The loop polls up to 100 times, 20 ms apart, for the canvas to
		// reach 6.
		for (int i = 0; i < 100 && canvas.state != 6; i++)
			Thread.sleep(20);
		assertEquals(6, canvas.state);
		assertTrue(canvas.done);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet);
	}
}
