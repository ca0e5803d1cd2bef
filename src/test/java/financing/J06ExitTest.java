package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeEnv;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** J6 退出 on the main menu ends the MIDlet: the host is back at its launcher. */
public class J06ExitTest {
	@Test
	public void exitOnTheMainMenuEndsTheMidlet() {
		install();
		assertSame(RuntimeEnv.midlet, MIDletBridge.getCurrentMIDlet());
		press("退出");
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
	}
}
