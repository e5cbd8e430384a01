import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/* starts GameMIDlet as MicroEmulator's Headless does, on the system class loader so that
 * the tests see the engine's statics; pixels paints into a mutable image and reads it back
 */
class Emulator
{
	interface Drawing
	{
		void draw(Graphics g) throws Exception;
	}

	static AnimationCanvas start() throws Exception
	{
		// cleared so that the values read after start come from this start and not from an earlier
		// test.
		BaseScreen.canvas = null;
		BaseScreen.strings = null;
		BaseScreen.sinTable = null;
		// on the system class loader the MIDlet shares the statics the tests read.
		Headless.main(new String[] { "--usesystemclassloader", "GameMIDlet" });
		return BaseScreen.canvas;
	}

	// the pixels (0xRRGGBB) of a white w x h image after the drawing
	static int[] pixels(int w, int h, Drawing drawing) throws Exception
	{
		Image image = Image.createImage(w, h);
		drawing.draw(image.getGraphics());
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] &= 0xffffff;
		return rgb;
	}

	static int count(int[] pixels, int colour)
	{
		int n = 0;
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] == colour)
				n++;
		return n;
	}
}
