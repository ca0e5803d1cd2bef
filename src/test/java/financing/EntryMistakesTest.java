package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** The mistakes 支出记帐 and 收入记帐 check for are refused, and a refused entry leaves no trace. */
public class EntryMistakesTest {
	@Test
	public void refusedEntriesChangeNothing() {
		ready();
		assertTrue(expense(0, 0, "1.00", null).contains("操作成功完成"));
		assertTrue(expense(0, 0, "", null).contains("请输入正确金额"));
		assertTrue(income(0, "0").contains("金额输入错误"));
		assertTrue(expense(0, 0, "1.00", day(1)).contains("日期不能大于今天"));
		assertTrue(expense(0, 0, "2000.00", null).contains("账户余额不足"));
		open(15);
		assertEquals("收支流水\n 日期   科目  金额 \n" + day(0).toShortString() + "  食品  1.00", text(await("收支流水")));
		home();
		open(22);
		await("现金  999.00");
		home();
		// The next entry follows the first one.
		assertTrue(expense(1, 0, "3.00", null).contains("操作成功完成"));
		open(15);
		assertEquals(3, text(await("正装  3.00")).split("\n").length - 1);
		home();
	}
}
