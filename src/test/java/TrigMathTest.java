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
	}
}
