/*
 * Builds the main canvas once in the constructor and makes it the current display each time the
 * platform calls startApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
	MainCanvas gameCanvas;
	
	public GameMIDlet()
	{
		gameCanvas = new MainCanvas(this);
	}
	
    public void destroyApp(boolean parm1)
	{
	}

    public void pauseApp()
	{
	}

    public void startApp()
	{
		Display.getDisplay(this).setCurrent(gameCanvas);
	}
}
