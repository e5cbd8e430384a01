/* the game's texts, read by BaseScreen.loadStrings and found by their index */
public class GameTextTable
{
	/**
	 * texts are found by position: 0 to 16 are empty, and adding an entry ahead of others shifts
	 * every later index.
	 */
	public String[] texts = {
		"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
		"%U/%U/%U/%U", // 17: the four movement keys
		"joystick", // 18: the word for the joystick
		"Move with %KM, fire with %K5; %K0, %K7 and %K9 are the other keys.", // 19: help
		"%U" // 20: the fire key
	};
}
