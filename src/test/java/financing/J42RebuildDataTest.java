/*
 * Records an expense, rebuilds the data, sets the book up again with 800, then checks that the old
 * entry is gone and that a new trip takes entries.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** J42 重建数据 (762): the business data is emptied and the book starts again at 系统建账. */
public class J42RebuildDataTest {
	@Test
	public void emptiesTheBookAndATripTakesEntriesAfterwards() {
		install();
		finishSetup("1000");
		expense(0, 0, "12", null);

		open(762);
		await("数据一旦重建无法恢复");
		press("确定");
		press("确认");
		await("软 件 维 护");
		home();
		// The rebuild returns the book to the setup phase, so 系统建账 is accepted again.
		finishSetup("800");
		open(15);
		assertEquals("目前没有纪录！", ((List) await("收支流水")).getString(0));
		home();
		open(22);
		assertEquals("现金  800.00", ((List) await("账户余额")).getString(1));
		home();

		open(53);
		await("出差管理");
		press("增加");
		await("新出差");
		type(2, "北京");
		press("确定");
		confirm("操作成功完成");
		home();
		for (String amount : new String[] {"20", "35"}) {
			open(51);
			await("增加流水");
			type(1, amount);
			press("确定");
			confirm("操作成功完成");
			home();
		}
		open(54);
		List trip = (List) await("出差流水");
		// The two trip entries plus the list's first row make three, with the newest, 35.00,
		// first.
		assertEquals(3, trip.size());
		assertTrue(trip.getString(1).endsWith("35.00") && trip.getString(2).endsWith("20.00"));
	}
}
