import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs EcoMIDlet in MicroEmulator, headless, as the README's start runs it in a window, and sends
 * it key codes through the emulator's display. The game's classes come from the emulator's MIDlet
 * class loader, so their fields are read by name.
 */
public final class Host {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static final int KEY_5 = 53;

	public final MIDlet midlet;

	private Host(MIDlet midlet) {
		this.midlet = midlet;
	}

	/**
	 * Starts a new emulator with an empty record store and waits for the game's first frames. The
	 * MIDlet's class path is target/classes, and the folders given, where a test keeps its data.
	 */
	public static Host start(String... dataFolders) throws Exception {
		MIDlet before = MIDletBridge.getCurrentMIDlet();
		java.util.List<String> args = new java.util.ArrayList<String>();
		for (String folder : dataFolders) java.util.Collections.addAll(args, "--appclasspath", folder);
		java.util.Collections.addAll(args, "--rms", "memory", "--appclasspath", "target/classes", "--resizableDevice", "240", "320", "EcoMIDlet");
		Headless.main(args.toArray(new String[0]));
		long end = System.currentTimeMillis() + 10000;
		MIDlet current;
		while ((current = MIDletBridge.getCurrentMIDlet()) == before || !current.getClass().getName().equals("EcoMIDlet")) {
			if (System.currentTimeMillis() > end) throw new IllegalStateException("EcoMIDlet did not start");
			Thread.sleep(20);
		}
		Host host = new Host(current);
		host.frames(3);
		return host;
	}

	/** Presses and releases a key, then lets the frame loop act on it. */
	public Host key(int code) throws Exception {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
		frames(2);
		return this;
	}

	/** Holds a key down for a number of frames. */
	public Host hold(int code, int count) throws Exception {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
		frames(count);
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
		frames(1);
		return this;
	}

	public Host keys(int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) key(codes[i]);
		return this;
	}

	/** Waits about count frames of the game's 80 ms loop. */
	public void frames(int count) throws InterruptedException {
		Thread.sleep(count * 90L);
	}

	public Class<?> type(String name) throws ClassNotFoundException {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	/** A field declared by type or by the nearest superclass that has it. */
	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		while (true) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) throw e;
			}
		}
	}

	/** A static field, as "Class.field". */
	public Object get(String path) throws Exception {
		int dot = path.indexOf('.');
		return field(type(path.substring(0, dot)), path.substring(dot + 1)).get(null);
	}

	public int num(String path) throws Exception {
		return ((Number) get(path)).intValue();
	}

	public void set(String path, Object value) throws Exception {
		int dot = path.indexOf('.');
		Field f = field(type(path.substring(0, dot)), path.substring(dot + 1));
		f.set(null, value instanceof Integer && f.getType() == byte.class ? Byte.valueOf(((Integer) value).byteValue())
				: value instanceof Integer && f.getType() == short.class ? Short.valueOf(((Integer) value).shortValue()) : value);
	}

	/** A field of an object: "name" or "name.name...". */
	public static Object of(Object target, String path) throws Exception {
		for (String name : path.split("\\.")) target = field(target.getClass(), name).get(target);
		return target;
	}

	public static void put(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	/** The canvas's GameEngine. */
	public Object engine() throws Exception {
		return get("GameCanvas.game");
	}

	public Object call(String path, Object... args) throws Exception {
		int dot = path.indexOf('.');
		for (Method m : type(path.substring(0, dot)).getDeclaredMethods()) {
			if (m.getName().equals(path.substring(dot + 1)) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(path);
	}

	/** Whether any pixel of the screen's area x, y, w, h is white, as the small font draws. */
	public boolean white(int x, int y, int w, int h) throws Exception {
		Object screen = of(midlet, "canvas.offscreenBuffer");
		int[] rgb = new int[w * h];
		screen.getClass().getMethod("getRGB", int[].class, int.class, int.class, int.class, int.class, int.class, int.class)
				.invoke(screen, rgb, 0, w, x, y, w, h);
		for (int i = 0; i < rgb.length; i++) if ((rgb[i] & 0xffffff) == 0xffffff) return true;
		return false;
	}

	/** Waits up to a few seconds for a static int field to reach a value, and returns the last value. */
	public int await(String path, int value) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		int now;
		while ((now = num(path)) != value && System.currentTimeMillis() < end) Thread.sleep(20);
		return now;
	}

	/** Runs the intro with sound off and opens the title menu. */
	public Host toTitleMenu() throws Exception {
		return keys(SOFT_RIGHT, KEY_5, KEY_5);
	}

	/** From the title menu: start, confirm the hero, world map. */
	public Host newGame() throws Exception {
		toTitleMenu().key(SELECT).key(SELECT);
		await("GameEngine.state", 3);
		return this;
	}

	/** On the world map: picks a stage and starts it from the item menu. */
	public Host play(int stage) throws Exception {
		set("MenuScreen.stage", stage);
		key(SELECT);
		if (await("GameEngine.state", 4) != 4) throw new IllegalStateException("no item menu");
		key(SOFT_LEFT);
		if (await("GameEngine.state", 5) != 5) throw new IllegalStateException("the stage did not start");
		return this;
	}

	/** Ends the MIDlet as the emulator does when it closes. */
	public void stop() {
		try {
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		} catch (Exception ignored) {
		}
	}
}
