package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.ActiveAccount;

import org.junit.Test;

/** J23 销户 (34): a current account closes into cash; an overdrawn card and a fixed-term deposit do not. */
public class J23DepositCloseTest {
	@Test
	public void closesIntoCash() {
		install();
		finishSetup("1000");
		open(3);
		await("存款浏览");
		deposit(0, "200", "工行");
		deposit(1, "-10", "招行");
		deposit(2, "300", "定存");

		depositDetail("招行");
		press("销户");
		await("账户处于透支状态,不能销户!");
		assertFalse(offers("确定"));
		press("返回");
		depositDetail("定存");
		assertFalse(offers("销户"));
		press("返回");

		depositDetail("工行");
		press("销户");
		await("请确认销户操作?");
		press("确定");
		confirm("操作成功完成");
		String list = text(await("存款浏览"));
		assertTrue(list.indexOf("工行") < 0);
		assertTrue(list.indexOf("招行") > 0);
		assertEquals(100000 - 20000 + 1000 - 30000 + 20000, RuntimeInfo.getSum(0));
		assertEquals(0, RuntimeInfo.getSum(1));
		assertNull(ActiveAccount.getAccountById(1));

		// The freed slot takes the next deposit.
		deposit(0, "50", "农行");
		assertEquals(1, ActiveAccount.getAccountById(1).getId());
		await("农行  50.00  活期");

		// With all 40 slots used, one that is not the newest closes, and a new deposit takes it.
		for (int i = 4; i <= 40; i++) {
			deposit(0, "1", "d" + i);
		}
		depositDetail("d39");
		press("销户");
		await("请确认销户操作?");
		press("确定");
		confirm("操作成功完成");
		assertFalse(text(await("存款浏览")).contains("d39"));
		deposit(0, "1", "e");
		assertEquals("e", ActiveAccount.getAccountById(39).getName());
	}
}
