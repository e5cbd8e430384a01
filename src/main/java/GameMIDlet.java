import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/* the start: makes the canvas, loads the texts and the sine table,
 * shows the first screen and repaints the canvas every 50 ms
 */
public class GameMIDlet extends MIDlet implements CommandListener
{
	private AnimationCanvas canvas;

	protected void startApp()
	{
		// startApp runs again after a pause; this keeps one canvas and one repaint timer.
		if (canvas != null)
			return;
		canvas = new AnimationCanvas(this);
		BaseScreen.canvas = canvas;
		try
		{
			// a failure to load the texts is only printed and the game still starts.
			BaseScreen.loadStrings(null, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		BaseScreen.initSinTable();
		canvas.addCommand(new Command("Exit", Command.EXIT, 1));
		canvas.setCommandListener(this);
		Display.getDisplay(this).setCurrent(canvas);
		canvas.setScreen(new BaseScreen());
		// first repaint at once, then every 50 ms, about 20 a second.
		new Timer().schedule(new RepaintTask(canvas), 0, 50);
	}

	// exit: the repaint task sees state 5, repaints once more and the canvas ends the midlet
	public void commandAction(Command c, Displayable d)
	{
		canvas.state = 5;
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
