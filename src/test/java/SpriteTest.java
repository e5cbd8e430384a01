/*
 * Tests Sprite animation and effects by painting sprites into small white images and stepping them
 * with update. Random is reseeded once for the class, so effects and shakes repeat from run to
 * run.
 */
import static org.junit.Assert.*;

import java.util.Random;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest
{
	static final int R = ImageFrameTest.R, B = ImageFrameTest.B, G = ImageFrameTest.G, Y = ImageFrameTest.Y, W = ImageFrameTest.W;

	@BeforeClass
	public static void start() throws Exception
	{
		Emulator.start();
		AnimationCanvas.random = new Random(1);
	}

	private static int[] paint(Sprite sprite, int w, int h) throws Exception
	{
		return Emulator.pixels(w, h, g -> sprite.paint(g, 0, 0, ImageFrameTest.TOP_LEFT));
	}

	@Test
	public void sheetSpriteFramesReflectionsSequenceAndOffset() throws Exception
	{
		Sprite sprite = new Sprite("sheet", (byte)1);
		assertEquals(3, sprite.getFrameCount());
		// The first frame paints R B in the middle two columns; after one update the second frame
		// paints G G over Y Y at the left.
		assertArrayEquals(new int[] { W, R, B, W, W, R, B, W }, paint(sprite, 4, 2));
		sprite.update();
		assertArrayEquals(new int[] { G, G, W, W, Y, Y, W, W }, paint(sprite, 4, 2));
		Sprite copy = new Sprite(sprite);
		copy.update();
		// One update on the copy shows B R over B R, a picture that neither earlier frame showed.
		assertArrayEquals(new int[] { B, R, W, W, B, R, W, W }, paint(copy, 4, 2));
	}

	@Test
	public void sheetlessSpriteFromFramePngsAligned() throws Exception
	{
		Sprite sprite = new Sprite("solo");
		int[] pixels = paint(sprite, 4, 4);
		assertEquals(4, Emulator.count(pixels, R));
		// The 2 x 2 red picture sits at the bottom right of the 4 x 4 frame; index 2 * 4 + 2 is
		// row 2, column 2.
		assertEquals(R, pixels[2 * 4 + 2]); // bottom right in its 4 x 4 frame
		sprite.update();
		assertEquals(4, Emulator.count(paint(sprite, 4, 4), B));
	}

	@Test
	public void loopCountEndsOnTheLastFrameAndAutoRemoves() throws Exception
	{
		Sprite sprite = new Sprite("sheet", (byte)1);
		sprite.state = 2;
		sprite.autoRemove = true;
		// With state 2 and three frames, three updates wrap back to frame 0 with the sprite still
		// active. Three more end the second pass, leaving frame 2 and removing the sprite.
		for (int i = 0; i < 3; i++)
			sprite.update();
		assertTrue(sprite.active);
		assertEquals(0, sprite.getFrameIndex());
		for (int i = 0; i < 3; i++)
			sprite.update();
		assertFalse(sprite.active);
		assertEquals(2, sprite.getFrameIndex());
	}

	@Test
	public void starsAndParticlesMoveAndEndOnlyWithParticleEffects() throws Exception
	{
		final Sprite stars = Sprite.createEffect(null, 0, 0, 0, 0, 100, Sprite.TYPE_STARS);
		assertTrue(Emulator.count(Emulator.pixels(20, 20, g -> stars.paintOverlay(g, 10, 10)), W) < 400);
		stars.update();
		assertTrue(stars.active);
		assertTrue(stars.particles[0][1] != 0);
		stars.update();
		assertFalse(stars.active);

		// particles slow down until they stop
		Sprite particles = Sprite.createEffect(null, 0, 0, 0, 0, 1000, Sprite.TYPE_PARTICLES);
		for (int i = 0; i < 12; i++)
			particles.update();
		for (int i = 0; i < 5; i++)
			assertArrayEquals(new short[2], particles.particleVelocity[i]);

		final Sprite off = Sprite.createEffect(null, 0, 0, 0, 0, 100, Sprite.TYPE_STARS);
		// With particle effects off, no new effect is created, and an existing one neither moves
		// nor paints. The finally block restores the shared static option for the other tests.
		AnimationCanvas.options[2] = false;
		try
		{
			assertNull(Sprite.createEffect(null, 0, 0, 0, 0, 100, Sprite.TYPE_STARS));
			off.update();
			assertEquals(0, off.particles[0][1]);
			assertEquals(400, Emulator.count(Emulator.pixels(20, 20, g -> off.paintOverlay(g, 10, 10)), W));
		}
		finally
		{
			AnimationCanvas.options[2] = true;
		}
	}

	@Test
	public void beamMovesAndBubbleFlashesThenEnds() throws Exception
	{
		Sprite beam = Sprite.createEffect(null, 2, 1, 0, 0, 1000, Sprite.TYPE_BEAM);
		beam.update();
		int[] pixels = Emulator.pixels(8, 4, g -> beam.paintOverlay(g, 0, 0));
		assertEquals(0, pixels[1 * 8 + 2]);
		assertEquals(W, pixels[1 * 8 + 1]);

		// the bubble on black: yellow, then white
		Sprite bubble = Sprite.createEffect(null, 1, 0, 0, 0, 100, Sprite.TYPE_ANIMATED_TEXT);
		bubble.setPosition(0, 15);
		Emulator.Drawing onBlack = g -> { g.fillRect(0, 0, 40, 30); bubble.paintOverlay(g, 0, 0); };
		// The bubble's centre pixel at (20, 15) is read over a black background, so white marks
		// its second phase rather than bare background.
		assertEquals(0xEFD700, Emulator.pixels(40, 30, onBlack)[15 * 40 + 20]);
		bubble.update();
		assertEquals(W, Emulator.pixels(40, 30, onBlack)[15 * 40 + 20]);
		bubble.update();
		assertFalse(bubble.active);
	}

	@Test
	public void textBouncesRestsAndEnds() throws Exception
	{
		Sprite text = Sprite.createText("Hi", 1, -4, (byte)Font.SIZE_SMALL);
		assertTrue(Emulator.count(Emulator.pixels(40, 24, g -> text.paintOverlay(g, 20, 20)), W) < 40 * 24);
		int updates = 0, highest = 0;
		// Updating continues while state is -1, capped at 100 updates. The lowest offsetY must be
		// negative, so the text rises and then comes back to 0.
		while (text.state == -1 && updates < 100)
		{
			text.update();
			highest = Math.min(highest, text.offsetY);
			updates++;
		}
		assertEquals(1, text.state);
		assertEquals(0, text.offsetY);
		assertTrue(highest < 0);
		assertEquals(updates, text.posX);
		for (int i = 0; i < 7; i++)
			text.update();
		assertTrue(text.active);
		text.update();
		assertFalse(text.active);
	}

	@Test
	public void shakesWhileItsTimerRuns() throws Exception
	{
		Sprite sprite = new Sprite("solo");
		sprite.timer = 2;
		Emulator.Drawing overlay = g -> sprite.paintOverlay(g, 4, 2);
		// The red corner at rest is at row 4, column 6 of the 12-wide image: the sprite at (4, 2)
		// plus the picture's offset (2, 2) gives index 54.
		int atRest = (2 + 2) * 12 + 4 + 2, shaken = 0;
		for (int i = 0; i < 10; i++)
			if (Emulator.pixels(12, 8, overlay)[atRest] != R)
				shaken++;
		assertTrue(shaken > 0);
		sprite.update();
		sprite.update();
		int[] pixels = Emulator.pixels(12, 8, overlay);
		assertEquals(R, pixels[atRest]);
		assertEquals(W, pixels[atRest - 1]);
		// Once two updates have spent the timer, red sits exactly at rest, with white to its left
		// and above it.
		assertEquals(W, pixels[atRest - 12]);
	}
}
