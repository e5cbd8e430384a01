/*
 * Tests ImageFrame's loading, mirroring, sub-frame views and alignment. It draws frames into small
 * white images and compares the pixels with the known colours of the 4 x 2 sheet picture. The
 * emulator is started once for the whole class.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Random;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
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
		// Two frames of the same name share one image object, so the picture is loaded only once.
		assertSame(new ImageFrame("sheet").image, new ImageFrame("sheet").image);
		assertEquals(4, new ImageFrame("sheet", 1).getWidth());
		// With 0 the T-prefixed picture, one pixel wide here, is taken over the plain one; with 1
		// the plain 4-pixel sheet is used.
		assertEquals(1, new ImageFrame("sheet", 0).getWidth()); // /pic/Tsheet.png
		assertEquals(2, new ImageFrame("solo_00", 0).getWidth()); // no T variant: /pic/solo_00.png
	}

	@Test
	public void readsAWholePictureThatAJarHandsOutInPieces() throws Exception
	{
		int[] rgb = new int[120 * 120];
		Random random = new Random(1);
		for (int i = 0; i < rgb.length; i++)
			rgb[i] = random.nextInt() & 0xffffff;
		BufferedImage noise = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		noise.setRGB(0, 0, 120, 120, rgb, 0, 120);
		// Noise from a seeded Random barely compresses, so the PNG is large, and the jar's
		// inflating stream may return fewer bytes per read than were asked for.
		File jar = File.createTempFile("pic", ".jar");
		jar.deleteOnExit();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
		{
			out.putNextEntry(new ZipEntry("pic/noise.png"));
			ImageIO.write(noise, "png", out);
		}
		// an ImageFrame class of its own that reads its pictures from the jar
		URL classes = ImageFrame.class.getProtectionDomain().getCodeSource().getLocation();
		// Only ImageFrame is defined anew from the jar and the class folder, so its resource
		// lookups see the jar. Every other class, Graphics included, still comes from the parent,
		// so the reflective call below can pass the emulator's Graphics.
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), classes }, ImageFrame.class.getClassLoader())
		{
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				return name.equals("ImageFrame") ? findClass(name) : super.loadClass(name, resolve);
			}
		};
		Object frame = loader.loadClass("ImageFrame").getConstructor(String.class, int.class).newInstance("noise", 1);
		int[] drawn = Emulator.pixels(120, 120, g -> frame.getClass().getMethod("drawAligned", Graphics.class, int.class, int.class, int.class).invoke(frame, g, 0, 0, TOP_LEFT));
		assertArrayEquals(rgb, drawn);
	}

	@Test
	public void mirroredFramesAreDrawnMirrored() throws Exception
	{
		ImageFrame sheet = new ImageFrame("sheet");
		// Mode 1 mirrors each row left to right; mode 2 swaps the top and bottom rows.
		assertArrayEquals(new int[] { G, G, B, R, Y, Y, B, R }, draw(new ImageFrame(sheet, 1), 0, 0, TOP_LEFT));
		assertArrayEquals(new int[] { R, B, Y, Y, R, B, G, G }, draw(new ImageFrame(sheet, 2), 0, 0, TOP_LEFT));
		ImageFrame view = new ImageFrame(sheet, 0, 0, 2, 2);
		// The 2 x 2 view R B over R B, mirrored and drawn from x = 1, fills the middle two columns
		// with B R.
		assertArrayEquals(new int[] { W, B, R, W, W, B, R, W }, draw(new ImageFrame(view, 1), 1, 0, TOP_LEFT));
	}

	@Test
	public void viewsAlignmentAndAnchors() throws Exception
	{
		ImageFrame view = new ImageFrame(new ImageFrame("sheet"), 1, 0, 2, 2);
		// Anchored by its bottom-right corner at (4, 2), the view fills the right half with G G
		// over Y Y.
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
