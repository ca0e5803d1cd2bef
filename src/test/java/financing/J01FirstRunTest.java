/*
 * Installs the application on a fresh emulated phone, then checks that the first screen is a
 * seven-entry list and that eight named record stores exist.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** J1 first run: 软件安装 → 确定 → progress → 确认 → the main menu. */
public class J01FirstRunTest {
	@Test
	public void installsAndOpensTheMainMenu() {
		install();
		List menu = (List) screen();
		assertEquals(7, menu.size());
		// containsAll still passes when further stores exist.
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(Arrays.asList(
				"runtimeinfo", "km", "audit", "deposit", "credit", "index", "mreport", "yreport")));
	}
}
