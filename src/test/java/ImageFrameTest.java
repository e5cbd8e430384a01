import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageFrameTest
{
	// the colours of /pic/sheet.png, 4 x 2: R B G G over R B Y Y
	static final int R = 0xff0000, B = 0x0000ff, G = 0x00ff00, Y = 0xffff00, W = 0xffffff;
	static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT, BOTTOM_RIGHT = Graphics.BOTTOM | Graphics.RIGHT;

	@BeforeClass
	public static void start() throws Exception
	{
		Emulator.start();
	}

	private static int[] draw(ImageFrame frame, int x, int y, int anchor) throws Exception
	{
		return Emulator.pixels(4, 2, g -> frame.drawAligned(g, x, y, anchor));
	}

	@Test
	public void loadsOnceAndPrefersTheTVariant() throws Exception
	{
		assertSame(new ImageFrame("sheet").image, new ImageFrame("sheet").image);
		assertEquals(4, new ImageFrame("sheet", 1).getWidth());
		assertEquals(1, new ImageFrame("sheet", 0).getWidth()); // /pic/Tsheet.png
		assertEquals(2, new ImageFrame("solo_00", 0).getWidth()); // no T variant: /pic/solo_00.png
	}

	@Test
	public void mirroredFramesAreDrawnMirrored() throws Exception
	{
		ImageFrame sheet = new ImageFrame("sheet");
		assertArrayEquals(new int[] { G, G, B, R, Y, Y, B, R }, draw(new ImageFrame(sheet, 1), 0, 0, TOP_LEFT));
		assertArrayEquals(new int[] { R, B, Y, Y, R, B, G, G }, draw(new ImageFrame(sheet, 2), 0, 0, TOP_LEFT));
		ImageFrame view = new ImageFrame(sheet, 0, 0, 2, 2);
		assertArrayEquals(new int[] { W, B, R, W, W, B, R, W }, draw(new ImageFrame(view, 1), 1, 0, TOP_LEFT));
	}

	@Test
	public void viewsAlignmentAndAnchors() throws Exception
	{
		ImageFrame view = new ImageFrame(new ImageFrame("sheet"), 1, 0, 2, 2);
		assertArrayEquals(new int[] { W, W, G, G, W, W, Y, Y }, draw(view, 4, 2, BOTTOM_RIGHT));

		// a red 2 x 2 image in a 4 x 2 frame: left, and right when mirrored
		ImageFrame red = new ImageFrame("solo_00");
		ImageFrame mirrored = new ImageFrame(red, 1);
		red.setAlignment(TOP_LEFT, 4, 2);
		mirrored.setAlignment(TOP_LEFT, 4, 2);
		assertArrayEquals(new int[] { R, R, W, W, R, R, W, W }, draw(red, 0, 0, TOP_LEFT));
		assertArrayEquals(new int[] { W, W, R, R, W, W, R, R }, draw(mirrored, 0, 0, TOP_LEFT));
		assertArrayEquals(new int[] { W, W, R, R, W, W, R, R }, draw(red, 4, 2, BOTTOM_RIGHT));
	}
}
