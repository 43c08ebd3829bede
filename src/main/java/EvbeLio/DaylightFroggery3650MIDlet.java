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
		// As soon as the app starts, we run the game on its own thread, started once, which ends
		// the app when the game returns; startApp returns to the platform at once
		log("Starting up");
		display.setCurrent(game);
		if(gameThread != null) return;
		gameThread = new Thread() {
			public void run() {
				game.run();
				while(game.running) {};
				// notifyDestroyed does not make the system call destroyApp, so it is called directly
				// afterwards so that shutdown is still logged.
				notifyDestroyed();
				destroyApp(true);
			}
		};
		gameThread.start();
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
