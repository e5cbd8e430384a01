import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/* the render canvas; it updates and paints the current screen on each repaint,
 * hands it the keys as game keys and ends the midlet when the game is done
 */
public class AnimationCanvas extends Canvas
{
	public static final int EVENT_KEY_PRESSED = 1, EVENT_KEY_RELEASED = 2;

	// the pad keys behind the game keys 1, 2, 4, 8, 16, 32, 64, 128, 256, 512
	private static final int[] padKeys = { KEY_NUM2, KEY_NUM4, KEY_NUM6, KEY_NUM8, KEY_NUM5, KEY_NUM0, KEY_NUM1, KEY_NUM3, KEY_NUM7, KEY_NUM9 };

	public static boolean[] options = { true, true, true }; // 2: particle effects
	public static int screenWidth;
	public static Random random = new Random();

	public int state = 0; // 0 while running, 5 to end
	public boolean done = false;

	private MIDlet midlet;
	private BaseScreen screen;

	public AnimationCanvas(MIDlet midlet)
	{
		this.midlet = midlet;
		screenWidth = getWidth();
	}

	public void setScreen(BaseScreen screen)
	{
		// onShow runs before the swap, so the tick thread never updates or paints a screen that
		// has not been shown.
		screen.onShow();
		this.screen = screen;
	}

	protected void paint(Graphics g)
	{
		// done is checked before the screen, so the last repaint ends the midlet even without a
		// screen.
		if (done)
		{
			midlet.notifyDestroyed();
			return;
		}
		if (screen == null)
			return;
		// a failing update is only printed; the screen is still painted on the same tick.
		try
		{
			screen.onUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		screen.onPaint(g);
	}

	protected void keyPressed(int keyCode)
	{
		keyEvent(EVENT_KEY_PRESSED, keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		keyEvent(EVENT_KEY_RELEASED, keyCode);
	}

	private void keyEvent(int event, int keyCode)
	{
		int gameKey = 0;
		// each pad key at index i becomes bit i, so KEY_NUM1, at index 6, gives 64.
		for (int i = 0; i < padKeys.length; i++)
			if (padKeys[i] == keyCode)
				gameKey = 1 << i;
		// game actions are asked only for keys that are no pad key, so a pad key keeps its own bit
		// even where the phone maps it to an action.
		if (gameKey == 0)
		{
			switch (getGameAction(keyCode))
			{
				case UP: gameKey = 1; break;
				case LEFT: gameKey = 2; break;
				case RIGHT: gameKey = 4; break;
				case DOWN: gameKey = 8; break;
				case FIRE: gameKey = 16; break;
			}
		}
		if (gameKey != 0 && screen != null)
			screen.onEvent(event, gameKey);
	}

	// the phone's name of the pad key behind a game key
	public String getKeyName(int gameKey)
	{
		int i = 0;
		// finds the lowest i with 1 << i >= gameKey, so 64 gives 6; gameKey must be from 1 to 512
		// or i runs past padKeys.
		while (1 << i < gameKey)
			i++;
		return super.getKeyName(padKeys[i]);
	}

	// a random value from min to max - 1
	public static int randomRange(int min, int max)
	{
		// nextInt() >>> 1 clears the sign bit, so the remainder lies from 0 to max - min - 1; max
		// must exceed min, because max == min divides by zero. Example: min 3, max 7 gives 3 to 6.
		return min + (random.nextInt() >>> 1) % (max - min);
	}

	private static Font font(int size)
	{
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
	}

	public static int textWidth(byte size, String text)
	{
		return font(size).stringWidth(text);
	}

	public static int textHeight(byte size)
	{
		return font(size).getHeight();
	}

	// draws the text in the current colour with the system font of the given size
	public static void drawText(Graphics g, String text, int x, int y, int size, int anchor)
	{
		g.setFont(font(size));
		g.drawString(text, x, y, anchor);
	}
}
