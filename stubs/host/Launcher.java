// Host launcher, not part of the game: starts MicroEmulator's window (org.microemu.app.Main) at
// the handset's frame rate. MicroEmulator paints as often as a MIDlet asks, and the game's loop
// asks without a pause; paint moves the albatross and counts frames, so paints are held below the
// game's tick rate (one tick per 50 ms), as on the phone.
package host;

public class Launcher {
	public static final int FRAMES_PER_SECOND = 15;

	public static void main(String[] args) {
		org.microemu.device.ui.EventDispatcher.maxFps = FRAMES_PER_SECOND;
		org.microemu.app.Main.main(args);
	}
}
