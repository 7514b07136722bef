/*
 * The constructor builds the GameCanvas, which starts the game thread, and makes it current.
 * destroyApp sets GameEngine.state to 0 and drops the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class EcoMIDlet extends MIDlet {
	
	public GameCanvas canvas;
	public Display display=Display.getDisplay(this);
	
	public EcoMIDlet(){
		canvas=new GameCanvas(this);
		display.setCurrent(canvas);
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		GameEngine.state=0;
		canvas=null;
	}

	public void pauseApp() {
	}

	public void startApp() throws MIDletStateChangeException {
	}
}
