package EvbeLio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// DaylightFroggery3650MIDlet - Handles the midlet aspects of putting the game together.

public class DaylightFroggery3650MIDlet extends MIDlet {

	FroggeryCanvas         game       = null;
	Display                display    = null;
	Thread                 gameThread = null;

	public DaylightFroggery3650MIDlet() {
		display = Display.getDisplay(this);
		game = new FroggeryCanvas(display);
	}

	public void startApp() {
		// As soon as the app starts, we run the game on the current
		// thread, then we wait for the game to finish
		log("Starting up");
		display.setCurrent(game);
		gameThread = new Thread(game);
		// Calling run rather than start means startApp does not return until the game returns.
		gameThread.run();
		while(game.running) {};
		// notifyDestroyed does not make the system call destroyApp, so it is called directly
		// afterwards so that shutdown is still logged.
		notifyDestroyed();
		this.destroyApp(true);
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {
		log("Destroying app");
	}
	
	// Writes a debug message to standard output
	public void log(String message) {
		System.out.println(message);
	}

}
