package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;

import org.junit.Test;

/**
 * An entry dated back joins the chain of entries in date order: every list shows all entries, 查询流水
 * finds it under its own date, and 删除 takes it out again.
 */
public class BackDatedEntryTest {
	@Test
	public void keepsTheChainWholeAndTheEntryUnderItsDate() {
		ready();
		// Installed three days ago, on day D.
		RuntimeInfo.last_accessed = day(-3);
		RuntimeInfo.saveData();
		expense(0, 0, "1.00", null);
		expense(0, 0, "2.00", null);
		nextStart();
		expense(0, 0, "3.00", null);
		assertTrue(expense(0, 0, "9.00", day(-4)).contains("不能补记软件安装日期以前的流水"));
		assertTrue(expense(0, 0, "4.00", day(-1)).contains("操作成功完成"));
		expense(0, 0, "5.00", null);
		String today = row(0, "5.00") + "\n" + row(0, "3.00"), dayD = row(-3, "2.00") + "\n" + row(-3, "1.00");
		open(15);
		assertEquals("收支流水\n 日期   科目  金额 \n" + today + "\n" + row(-1, "4.00") + "\n" + dayD,
				text(await("收支流水")));
		home();
		assertEquals(row(-1, "4.00"), find(0, day(-1)));
		home();
		assertEquals("查询结果为空！", find(0, day(-2)));
		home();
		assertEquals(dayD, find(0, day(-3)));
		home();
		assertEquals(today, find(0, null));
		home();
		assertEquals(today + "\n" + row(-1, "4.00") + "\n" + dayD, find(3, day(-3)));
		home();

		find(0, day(-1));
		select(1);
		await("金额：4.00");
		press("删除");
		press("确认");
		assertTrue(answer().contains("操作成功完成"));
		press("确认");
		home();
		assertEquals("查询结果为空！", find(0, day(-1)));
		home();
		assertEquals(today, find(0, null));
		home();
		open(15);
		assertEquals("收支流水\n 日期   科目  金额 \n" + today + "\n" + dayD, text(await("收支流水")));
		home();
	}

	/** A row of the lists: 食品 on the day this many days from today. */
	static String row(int days, String amount) {
		return day(days).toShortString() + "  食品  " + amount;
	}
}
