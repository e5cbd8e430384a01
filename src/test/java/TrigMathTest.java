import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TrigMathTest
{
	private static int[] sun(int angle) throws Exception
	{
		return Emulator.pixels(64, 64, g -> TrigMath.drawSunIcon(g, 0, 0, 64, 64, angle, 0x00ff00));
	}

	@Test
	public void sunIconInItsColourTurnedByTheAngle() throws Exception
	{
		Emulator.start();
		int[] upright = sun(0);
		int drawn = Emulator.count(upright, 0x00ff00);
		assertEquals(upright.length, drawn + Emulator.count(upright, 0xffffff)); // nothing in another colour
		assertTrue(drawn > 100);
		assertFalse(Arrays.equals(upright, sun(30)));

		// a box away from the corner holds the whole icon
		int[] boxed = Emulator.pixels(64, 64, g -> TrigMath.drawSunIcon(g, 32, 32, 64, 64, 0, 0x00ff00));
		for (int i = 0; i < boxed.length; i++)
			if (i % 64 < 32 || i / 64 < 32)
				assertEquals(0xffffff, boxed[i]);
		assertTrue(Emulator.count(boxed, 0x00ff00) > 50);
	}
}
