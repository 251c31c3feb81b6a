import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/**
 * Starts GameMIDlet in MicroEmulator's headless runner, with file record stores under the test
 * run's user.home. The game paints itself, about 14 frames a second, as on the phone; this
 * follows the frames the emulator shows and hands key presses to the emulator's display.
 */
class Phone implements DisplayRepaintListener {

	final GameMIDlet midlet;
	final MainCanvas canvas;
	private int frame;
	private int[] pixels = new int[0];
	private int width;

	private Phone() {
		// Each start runs on a thread of its own, so the MIDlet's threads inherit its context and
		// not that of an earlier start in this run.
		Thread host = new Thread(() -> Headless.main(
				new String[] { "--appclassloader", "system", "--rms", "file", "GameMIDlet" }));
		host.start();
		try {
			host.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
		canvas = midlet.gameCanvas;
		try {
			// The display that paints the screens, whose context holds the display component.
			Object display = DeviceFactory.getDevice().getDeviceDisplay();
			Field context = display.getClass().getDeclaredField("context");
			context.setAccessible(true);
			((EmulatorContext) context.get(display)).getDisplayComponent().addDisplayRepaintListener(this);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A phone whose record stores were never written, as on the very first start. */
	static Phone firstStart() {
		deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
		return new Phone();
	}

	/** A phone that keeps the record stores of earlier runs. */
	static Phone restart() {
		return new Phone();
	}

	/** Runs logo and splash and waits for the main menu to take keys. */
	static Phone atMenu() {
		Phone phone = firstStart();
		phone.waitFor(MainCanvas.STATE_MENU, 60);
		phone.waitUntil(() -> phone.canvas.keysEnabled, 5);
		return phone;
	}

	/** From the main menu: a new game, its level card, and the prompt dismissed with 3. */
	static Phone inGame() {
		Phone phone = atMenu();
		phone.press(-6);
		phone.waitFor(MainCanvas.STATE_GAME, 40);
		phone.frames(1);
		phone.press('3');
		return phone;
	}

	public synchronized void repaintInvoked(MutableImage image) {
		width = image.getWidth();
		pixels = new int[width * image.getHeight()];
		image.getRGB(pixels, 0, width, 0, 0, width, image.getHeight());
		frame++;
		notifyAll();
	}

	/** Waits for n more frames. */
	synchronized void frames(int n) {
		int end = frame + n;
		long deadline = System.currentTimeMillis() + 5000L + 1000L * n;
		while (frame < end) {
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError("the game stopped painting");
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits frame by frame until the condition holds, failing after max frames. */
	void waitUntil(BooleanSupplier condition, int max) {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == max) {
				throw new AssertionError("not reached in " + max + " frames; state " + state());
			}
			frames(1);
		}
	}

	void waitFor(int state, int max) {
		waitUntil(() -> state() == state, max);
	}

	/** Presses and releases the key, and waits for the frame that follows while the MIDlet runs. */
	void press(int key) {
		DisplayAccess display = display();
		display.keyPressed(key);
		display.keyReleased(key);
		settle();
		if (MIDletBridge.getCurrentMIDlet() == midlet) {
			frames(1);
		}
	}

	/** Holds the key down for n frames, then releases it and waits for the frame that follows. */
	void hold(int key, int n) {
		display().keyPressed(key);
		settle();
		frames(n);
		display().keyReleased(key);
		settle();
		frames(1);
	}

	/**
	 * Holds the key down until the condition holds, failing after max frames, then releases it
	 * and waits for the frame that follows.
	 */
	void holdUntil(int key, BooleanSupplier condition, int max) {
		display().keyPressed(key);
		settle();
		try {
			waitUntil(condition, max);
		} finally {
			display().keyReleased(key);
		}
		settle();
		frames(1);
	}

	GameCanvas world() {
		return canvas.gameWorld;
	}

	int state() {
		return intField("state");
	}

	int menuIndex() {
		return intField("menuIndex");
	}

	/** The colour at (x, y) of the last frame shown, as 0xRRGGBB. */
	synchronized int pixel(int x, int y) {
		if (pixels.length == 0) {
			return -1;
		}
		return pixels[y * width + x] & 0xffffff;
	}

	/**
	 * Waits until the emulator has handed the game every key event posted before, unless the
	 * MIDlet has ended.
	 */
	private void settle() {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(done::countDown);
		try {
			if (!done.await(5, TimeUnit.SECONDS) && MIDletBridge.getCurrentMIDlet() == midlet) {
				throw new AssertionError("the emulator stopped handing on events");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	private int intField(String name) {
		try {
			Field f = MainCanvas.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getInt(canvas);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				deleteAll(children[i]);
			}
		}
		f.delete();
	}
}
