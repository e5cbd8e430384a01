/*
 * Checks BaseScreen's text table, formatting, word wrapping and sine table. Only the wrapping test
 * starts the emulator, because it measures lines with a real font.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class BaseScreenTest
{
	@Test
	public void textsByIndex() throws Exception
	{
		// GameTextTable holds 21 texts, and an index past them gives a placeholder text rather
		// than an exception.
		assertEquals(21, BaseScreen.loadStrings(null, false));
		assertEquals("joystick", BaseScreen.getString(18));
		assertEquals("?: 21", BaseScreen.getString(21));
	}

	@Test
	public void formatsInOrderAndReplaces() throws Exception
	{
		BaseScreen.loadStrings(null, false);
		assertEquals("a/b/c/d", BaseScreen.formatStringArray(17, new String[] { "a", "b", "c", "d" }));
		assertEquals("x", BaseScreen.formatStringArg(20, "x"));
		assertEquals("b-b-b", BaseScreen.replaceAll("a-a-a", "a", "b", true));
		// The last flag chooses between replacing every match and replacing only the first.
		assertEquals("b-a-a", BaseScreen.replaceAll("a-a-a", "a", "b", false));
	}

	// wraps and checks that each line fits and that the lines hold the text
	private static String[] wrap(String text, int width, Font font)
	{
		String[] lines = BaseScreen.wrapText(text, width, font);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < lines.length; i++)
		{
			assertTrue(lines[i], font.stringWidth(lines[i]) <= width);
			joined.append(lines[i]);
		}
		// Spaces and line breaks may be dropped where a line ends, but no other character may be
		// lost or reordered.
		assertEquals(text.replace(" ", "").replace("\n", ""), joined.toString().replace(" ", ""));
		return lines;
	}

	@Test
	public void wrapsToTheWidth() throws Exception
	{
		Emulator.start();
		Font font = Font.getDefaultFont();
		int width = font.stringWidth("one two");
		assertArrayEquals(new String[] { "one two", "three" }, wrap("one two three", width, font));
		assertArrayEquals(new String[] { "one", "two three" }, wrap("one\ntwo three", 1000, font));
		// A word wider than the line has no space to break at, so it has to be cut inside the
		// word; only the helper's checks apply here.
		wrap("onetwothree", font.stringWidth("four"), font); // cut where it still fits
		// The last character moves to a line of its own although no space comes before it.
		assertArrayEquals(new String[] { "one \u65e5", "\u672c" }, wrap("one \u65e5\u672c", font.stringWidth("one \u65e5"), font));
	}

	@Test
	public void sinForAnyAngle()
	{
		BaseScreen.initSinTable();
		for (int angle = -720; angle <= 720; angle += 15)
		{
			// Angles run from -720 to 720 to cover negative input and more than one turn.
			// BaseScreen.sin is scaled by 1024 and TrigMath by 16384, each with its own tolerance.
			assertEquals("sin " + angle, 1024 * Math.sin(Math.toRadians(angle)), BaseScreen.sin(angle), 32);
			assertEquals("sin " + angle, 16384 * Math.sin(Math.toRadians(angle)), TrigMath.sin(angle), 4);
			assertEquals("cos " + angle, 16384 * Math.cos(Math.toRadians(angle)), TrigMath.cos(angle), 4);
		}
	}
}
