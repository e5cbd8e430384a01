import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* this is the base class for all screens; it contains a reference
 * to the rendering canvas for displaying animation and transitions; it also
 * holds the loaded text strings and the sine table
 */	
public class BaseScreen
{
	public int width;
	public int height;
	public int centerX;
	public int centerY;

	// reference to the render canvas used for displaying the screens
	public static AnimationCanvas canvas;

	// the loaded text strings
	public static String[] strings;	
	
	public static short[] sinTable = null;
	public static int angleCount = 360, halfAngleCount = 0, quarterAngleCount = 0;	
	
	/**
	 * Reads the static canvas, so canvas must be assigned before any screen is constructed;
	 * centerX and centerY are halves rounded down.
	 */
	public BaseScreen() 
	{
		// initialize the general rendering-related variables
		this.width = canvas.getWidth();
		this.height = canvas.getHeight();
		centerX = width >> 1;
		centerY = height >> 1;
	}
	
	public void onShow(){};	// called when the screen is initially displayed
	public void onEvent(int event,int value){};
	public void onUpdate()throws Exception{};
	public void onPaint(Graphics g){};
	
	/**
	 * Splits text into lines no wider than width in font f. A newline always forces a break, and
	 * an empty string gives an empty array.
	 */
	public static final String[] wrapText(String text, int width, Font f)
	{
		Vector lines = new Vector();
		int lineStart = 0, charPos, lastCharPos, len = text.length(), nlCharPos;
		String line = null, lastLine;
		if (len == 0)
			return new String[0];
		do
		{
			charPos = lineStart;
			nlCharPos = text.indexOf('\n', charPos);
			do
			{
				lastCharPos = charPos;
				lastLine = line;
				charPos = findBreakPoint(text, charPos);
				// never break past the next newline
				if (nlCharPos > -1 && nlCharPos < charPos)
					charPos = nlCharPos;
				line = text.substring(lineStart, charPos).trim();
				if (f.stringWidth(line) > width)
				{
					// If not even a one-character prefix fits, the over-wide word stays whole on
					// the line.
					if (lastCharPos == lineStart)
					{
						// a single word is too wide: cut it where it still fits
						for (int i = line.length() - 1; i > 0; --i)
						{
							String tmp = line.substring(0, i);
							if (f.stringWidth(tmp) <= width)
							{
								charPos = lastCharPos + i;
								line = tmp;
								break;
							}
						}
					}
					else
					{
						// drop the word that did not fit
						charPos = lastCharPos;
						line = lastLine;
					}
					break;
				}
				else if (charPos == nlCharPos)
				{
					charPos++; // advance past the newline character
					break;
				}
			} while (charPos < len);
			
			lines.addElement(line);
			lineStart = charPos;
		} while (charPos < len);
		
		String[] wrapped = new String[lines.size()];
		lines.copyInto(wrapped);
		return wrapped;
	}
	/**
	 * Returns the end of the next segment: just past the next space, or before the next wide
	 * character. This lets wide text break between any two characters.
	 */
	private static int findBreakPoint(final String str, int start) {
		final char c = str.charAt(start);
		// handle Asian characters' breaking first
		if (isWideChar(c))
			return start+1;
		
		int end;
		while ((end = str.indexOf(' ', start)) == 0)
			start++;
		if (end == -1)
			end = str.length();
		else
			end++;
		
		for (int i = start+1;i<end;i++)
			if (isWideChar(str.charAt(i)))
				return i;
		
		return end;
	}
	/**
	 * Characters in these ranges may break anywhere; Hangul syllables from 0xAC00 up are not
	 * included.
	 */
	private static boolean isWideChar(final int ch)
	{
		if ((ch >= 0x2E80 && ch < 0xAC00) || (ch >= 0xF900 && ch < 0xFB00) || (ch >= 0xFF00 && ch < 0xFFE0))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Both parameters are ignored; the texts always come from GameTextTable.
	 */
	public static final int loadStrings(String pack, boolean notused) throws Exception
	{
		
		strings = new GameTextTable().texts;
		return strings.length;
	}
	
	public static final String getString(int idx)
	{
		return getStringResolved(idx, false);
	}
	
	// resolve the key name placeholders to actual values
	public static final String getStringResolved(int strIdx, boolean replaceKeys) 
	{
		// An index past the end yields a visible "?: n" marker instead of an exception.
		if (strIdx < strings.length)
		{
			String str = strings[strIdx];
		
			if (replaceKeys)
			{	
				// A key name must not contain its own placeholder, since replaceAll with all set
				// rescans from the start after each replacement.
				str = replaceAll(str, "%K5", formatStringArg(20, canvas.getKeyName(16)), true);
				str = replaceAll(str, "%K0", canvas.getKeyName(32), true);
				str = replaceAll(str, "%K7", canvas.getKeyName(256), true);
				str = replaceAll(str, "%K9", canvas.getKeyName(512), true);
				
				// keys
				int keys = str.indexOf("%KM");
				if (keys != -1)
				{
					StringBuffer keysMsg = new StringBuffer();
					keysMsg.append(formatStringArray(17,
							new String[]{ canvas.getKeyName(1), canvas.getKeyName(2), canvas.getKeyName(4), canvas.getKeyName(8) }));
					if (keysMsg.length() > 0)
						keysMsg.append('/');
					keysMsg.append(getString(18));
					str = replaceAll(str, "%KM", keysMsg.toString(), true);
				}
				
				
			}
			
			return str;
		} else
			return "?: " + strIdx;
	}
	
	/**
	 * Each argument fills the first remaining %U in order; surplus arguments are dropped and
	 * surplus placeholders stay.
	 */
	public static final String formatStringArray (int strIdx, String[] arrArgs) 
	{
		String result = getString(strIdx);
		for (int i = 0; i < arrArgs.length; i++)
			result = replaceAll(result, "%U", arrArgs[i], false);
		
		return result;
	}	
	
	public static final String formatStringArg (int strIdx, String arg) 
	{
		return replaceAll(getString(strIdx), "%U", arg, false);
	}
	
	/**
	 * With all false only the first match is replaced. With all true the search restarts at the
	 * beginning, so a replacement containing the pattern never finishes.
	 */
	public static final String replaceAll(String str, String pattern, String replacement,
			boolean all) 
	{
		String result = str;
		int pos = str.indexOf(pattern);
		while (pos != -1)
		{
			result = new StringBuffer().append(
					result.substring(0, pos)).append(replacement).append(
					result.substring(pos + pattern.length())).toString();
			
			if (all)
				pos = result.indexOf(pattern);
			else
				break;
		}
		
		return result;
	}
	
	// builds a sine table (one entry per degree, scaled by 1024) by iterating a difference equation
	public static final void initSinTable() 
	{
		halfAngleCount = angleCount >> 1;
		quarterAngleCount = halfAngleCount >> 1;
		sinTable = new short[angleCount];
		// degreesPerRadian is 3600000 / 2 / 31415 = 57. Starting the cosine at 1024 * 57 makes
		// entry 1 equal 1024 / 57 = 17, close to 1024 * sin 1 degree.
		int r = 10000, degreesPerRadian = (angleCount * r) / 2 / 31415;
		int scaledCosine = 1024 * degreesPerRadian;
		int scaledSine = 0;
		for (int i = 0; i < angleCount; i++) {
			sinTable[i] = (short) (scaledSine / degreesPerRadian);
			scaledCosine -= sinTable[i];
			scaledSine += scaledCosine / degreesPerRadian;
		}
		
		// The iteration drifts, so these entries are pinned to exact values; the indices assume
		// angleCount is 360.
		sinTable[180] = 0;
		sinTable[270] = -1024;
	}
	
	/**
	 * Wraps any angle into 0..359, e.g. -90 gives 270 and returns -1024; initSinTable must have
	 * run first.
	 */
	public static final short sin(int angle) 
	{
		angle = angle % 360;
		if (angle < 0)
			angle += 360;
		return sinTable[angle];
	}
	
}
