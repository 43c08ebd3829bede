/*
 * Runs the game's MIDlet under MicroEmulator and gives tests its canvas, key presses, waits on
 * conditions and the painted screen. start must come first: display(), key and screen all go
 * through the display of the running MIDlet. Keys and repaints are followed by sync, so their
 * events have been handled before a test reads a game field or pixel. Conditions are polled in 10
 * ms steps, five to a 50 ms game tick.
 */
package EvbeLio;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/**
 * Starts the MIDlet in MicroEmulator, headless, in this JVM (one start per test class: surefire
 * forks a JVM per class), painting at most once per game tick. Keys go through the emulator's
 * event queue, as the phone's would.
 */
final class Emulator {
    static FroggeryCanvas canvas;

    static FroggeryCanvas start() throws InterruptedException {
        // A 176 x 208 device, the size screen() reads; loading the MIDlet with the system class
        // loader lets the cast to the test's FroggeryCanvas class succeed.
        String[] args = {"--resizableDevice", "176", "208", "--appclassloader", "system",
                DaylightFroggery3650MIDlet.class.getName()};
        org.microemu.device.ui.EventDispatcher.maxFps = host.Launcher.FRAMES_PER_SECOND; // as the window's start
        Thread t = new Thread(() -> Headless.main(args), "midlet-main");
        // A daemon thread, so the emulator does not keep the JVM running after the tests.
        t.setDaemon(true);
        t.start();
        // Polls for up to 2000 x 10 ms, about 20 s, until a FroggeryCanvas is the current
        // displayable.
        for (int i = 0; i < 2000 && canvas == null; i++) {
            DisplayAccess da = display();
            if (da != null && da.getCurrent() instanceof FroggeryCanvas) canvas = (FroggeryCanvas) da.getCurrent();
            else Thread.sleep(10);
        }
        if (canvas == null) throw new AssertionError("the MIDlet made no canvas current");
        return canvas;
    }

    static DisplayAccess display() {
        // Null until the MIDlet bridge has a MIDlet access, which is why start checks for null.
        return MIDletBridge.getMIDletAccess() == null ? null : MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until every event queued before it (keys, paints) has run. */
    static void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially queues the countdown behind every earlier event; ten seconds without it
        // running fails the test.
        display().getDisplay().callSerially(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
    }

    static void key(int... codes) throws InterruptedException {
        for (int code : codes) {
            // Each code is pressed, released and synced before the next, so a key sequence reaches
            // the game one key at a time.
            display().keyPressed(code);
            display().keyReleased(code);
            sync();
        }
    }

    /** Waits until the condition holds, checking every 10 ms, for at most the given ticks (50 ms). */
    static boolean await(int ticks, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Example: 60 ticks give 300 checks 10 ms apart, about 3 s, plus one last check after the
        // final sleep.
        for (int i = 0; i < ticks * 5; i++) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    /** The colour of one pixel of the last painted screen. */
    static int pixel(int x, int y) throws InterruptedException {
        // Row-major index into the 176-pixel-wide screen; every call repaints the whole screen
        // first.
        return screen()[y * 176 + x];
    }

    /** The screen, repainted, as 0xRRGGBB values row by row. */
    static int[] screen() throws InterruptedException {
        display().repaint();
        sync();
        MutableImage img = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] rgb = new int[176 * 208];
        img.getRGB(rgb, 0, 176, 0, 0, 176, 208);
        // The top (alpha) byte is masked off so values compare with 0xRRGGBB constants.
        for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
        return rgb;
    }
}
