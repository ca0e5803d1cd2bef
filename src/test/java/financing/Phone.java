package financing;

import static org.junit.Assert.fail;

import financing.context.RuntimeEnv;
import financing.context.RuntimeInfo;
import financing.controller.FMIDlet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.app.Headless;
import org.microemu.device.ui.EventDispatcher;

/**
 * Drives FMIDlet in MicroEmulator's headless mode the way a person uses the phone: it reads what
 * the display shows and presses the commands of the screen through the screen's own listener.
 */
public final class Phone {
	private static boolean started;

	/** Starts FMIDlet with in-memory record stores, once a JVM. */
	public static synchronized void start() {
		if (!started) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
					"financing.controller.FMIDlet"});
			started = true;
			try {
				Field field = Display.class.getDeclaredField("eventDispatcher");
				field.setAccessible(true);
				EventDispatcher old = (EventDispatcher) field.get(RuntimeEnv.display);
				screen();
				Dispatcher dispatcher = new Dispatcher();
				Thread thread = new Thread(dispatcher, EventDispatcher.EVENT_DISPATCHER_NAME);
				thread.setDaemon(true);
				thread.start();
				field.set(RuntimeEnv.display, dispatcher);
				old.cancel();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * MicroEmulator 2.0.4's EventDispatcher clears its scheduled repaint under one lock and merges
	 * new repaints into it under another, so a form that a handler thread changes while the display
	 * paints can end in a NullPointerException. The tests' display queues under both locks.
	 */
	private static final class Dispatcher extends EventDispatcher {
		private final Object repaints;

		Dispatcher() throws ReflectiveOperationException {
			Field lock = EventDispatcher.class.getDeclaredField("serviceRepaintsLock");
			lock.setAccessible(true);
			repaints = lock.get(this);
		}

		public void put(Event event) {
			synchronized (repaints) {
				super.put(event);
			}
		}
	}

	/** J1's first run, up to the main menu. */
	public static void install() {
		start();
		await("软件安装");
		press("确定");
		await("初始化完成");
		press("确认");
		await("天行健理财");
	}

	/** 系统建账 (74) with the cash balance, which ends the setup phase; back at the main menu. */
	public static void finishSetup(String cash) {
		open(74);
		await("系统建账");
		type(0, cash);
		press("确定");
		confirm("操作成功完成");
		home();
	}

	/** Returns through the menus to the main menu. */
	public static void home() {
		while (text(screen()).indexOf("天行健理财") < 0) {
			press(offers("返回") ? "返回" : "确认");
		}
	}

	/** Waits for the main menu, once the start-up work is done: until then the menu refuses functions. */
	public static void awaitMenu() {
		await("天行健理财");
		long end = System.currentTimeMillis() + 20000;
		while (RuntimeInfo.runtime_status != 0 && System.currentTimeMillis() < end) {
			sleep(20);
		}
	}

	/** A second FMIDlet over the same record stores: the program's next start. */
	public static void restart() {
		new FMIDlet();
	}

	/**
	 * What the display shows, once it has shown what it was asked to (setCurrent is queued); fails
	 * when the display thread has ended.
	 */
	public static Displayable screen() {
		CountDownLatch shown = new CountDownLatch(1);
		RuntimeEnv.display.callSerially(shown::countDown);
		try {
			if (!shown.await(20, TimeUnit.SECONDS)) {
				fail("the display thread no longer answers");
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return RuntimeEnv.display.getCurrent();
	}

	/** Waits until the screen's title or contents hold the text, and returns the screen. */
	public static Displayable await(String text) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Displayable d = screen();
			if (d != null && text(d).indexOf(text) >= 0) {
				return d;
			}
			sleep(20);
		}
		fail("waited for \"" + text + "\" but the screen shows: " + text(screen()));
		return null;
	}

	/** The title and every line the screen shows, read again while a handler refills the form. */
	public static String text(Displayable d) {
		for (int tries = 0; ; tries++) {
			try {
				return lines(d);
			} catch (IndexOutOfBoundsException e) {
				if (tries == 100) {
					throw e;
				}
				sleep(20);
			}
		}
	}

	private static String lines(Displayable d) {
		StringBuffer sb = new StringBuffer(String.valueOf(d.getTitle()));
		if (d instanceof List) {
			for (int i = 0; i < ((List) d).size(); i++) {
				sb.append('\n').append(((List) d).getString(i));
			}
		} else if (d instanceof Form) {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				Item item = f.get(i);
				sb.append('\n').append(item.getLabel());
				if (item instanceof StringItem) {
					sb.append(((StringItem) item).getText());
				} else if (item instanceof TextField) {
					sb.append(((TextField) item).getString());
				}
			}
		}
		return sb.toString();
	}

	/** Presses the command with this label on the screen shown now, once the screen offers it. */
	public static void press(String label) {
		long end = System.currentTimeMillis() + 20000;
		while (!offers(label) && System.currentTimeMillis() < end) {
			sleep(20);
		}
		Displayable d = screen();
		Vector commands = (Vector) call(d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			if (c.getLabel().equals(label)) {
				((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
				return;
			}
		}
		fail("no command " + label + " on: " + text(d));
	}

	/** Waits for FAlarm's message and confirms it, once the handler that showed it is done. */
	public static void confirm(String message) {
		await(message);
		idle();
		press("确认");
	}

	/**
	 * Waits until the form handlers' threads are done: they go on after their message shows,
	 * clearing the form's state or building the form anew.
	 */
	public static void idle() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t.isAlive() && t.getClass().getName().startsWith("financing.view.FForm$");
			}
			if (!busy) {
				return;
			}
			sleep(20);
		}
		fail("a form handler is still running");
	}

	/** Whether the screen shown now offers the command. */
	public static boolean offers(String label) {
		Vector commands = (Vector) call(screen(), "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			if (((Command) commands.elementAt(i)).getLabel().equals(label)) {
				return true;
			}
		}
		return false;
	}

	/** Selects a row of the list shown now. */
	public static void select(int row) {
		List list = (List) screen();
		list.setSelectedIndex(row, true);
		((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
	}

	/** Marks, without opening it, the first row past the header of the list shown that holds the text. */
	public static int pick(String text) {
		List list = (List) screen();
		for (int i = 1; i < list.size(); i++) {
			if (list.getString(i).indexOf(text) >= 0) {
				list.setSelectedIndex(i, true);
				return i;
			}
		}
		fail("no row " + text + " on: " + text(list));
		return -1;
	}

	/** Opens the first row past the header of the list shown that holds the text. */
	public static void select(String text) {
		select(pick(text));
	}

	/** Goes home, opens a function by its code and waits for its screen. */
	public static Displayable show(int code, String title) {
		home();
		open(code);
		return await(title);
	}

	/** From the main menu, opens a function by its code: each digit is a menu row from 1. */
	public static void open(int code) {
		String digits = String.valueOf(code);
		for (int i = 0; i < digits.length(); i++) {
			select(digits.charAt(i) - '1');
		}
	}

	public static Item item(int index) {
		return ((Form) screen()).get(index);
	}

	/** Types into a text field of the form shown now. */
	public static void type(int index, String text) {
		((TextField) item(index)).setString(text);
	}

	/** Picks (or ticks) a row of a choice group of the form shown now, telling the form's listener. */
	public static void choose(int index, int row) {
		ChoiceGroup group = (ChoiceGroup) item(index);
		group.setSelectedIndex(row, true);
		call(screen(), "fireItemStateListener", group);
	}

	private static Object call(Object target, String name, Item... args) {
		try {
			for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && m.getParameterCount() == args.length) {
						m.setAccessible(true);
						return m.invoke(target, (Object[]) args);
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException(name);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
