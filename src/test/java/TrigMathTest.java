import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TrigMathTest
{
	// the icon in the box from (corner, corner) to (64, 64) of a 64 x 64 image
	private static int[] sun(int corner, int angle) throws Exception
	{
		return Emulator.pixels(64, 64, g -> TrigMath.drawSunIcon(g, corner, corner, 64, 64, angle, 0x00ff00));
	}

	@Test
	public void sunIconInItsColourTurnedByTheAngle() throws Exception
	{
		Emulator.start();
		int[] upright = sun(0, 0);
		int drawn = Emulator.count(upright, 0x00ff00);
		// every pixel is green or white, so the icon uses only the given colour.
		assertEquals(upright.length, drawn + Emulator.count(upright, 0xffffff)); // nothing in another colour
		assertTrue(drawn > 100);
		assertFalse(Arrays.equals(upright, sun(0, 30)));

		// a box away from the corner holds the whole icon
		int[] boxed = sun(32, 0);
		for (int i = 0; i < boxed.length; i++)
			if (i % 64 < 32 || i / 64 < 32)
				assertEquals(0xffffff, boxed[i]);
		assertTrue(Emulator.count(boxed, 0x00ff00) > 50);
	}
}
