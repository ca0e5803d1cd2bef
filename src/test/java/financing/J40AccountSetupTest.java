/*
 * Functions are refused during setup, and setup rejects a missing or zero balance; a good balance
 * goes into cash, and a second setup offers no 确定.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** J40 系统建账 (74): the cash balance ends the setup phase, once. */
public class J40AccountSetupTest {
	@Test
	public void theCashBalanceEndsTheSetupPhaseOnce() {
		install();
		open(11);
		confirm("系统建账期间，不能使用此功能！！");
		home();
		open(74);
		await("系统建账");
		press("确定");
		confirm("请输入正确金额");
		type(0, "0");
		press("确定");
		confirm("金额输入错误");
		type(0, "1234.5");
		press("确定");
		confirm("操作成功完成");
		home();
		open(22);
		// The 1234.5 that was typed is shown in the cash row with two decimals.
		assertEquals("现金  1234.50", ((List) await("账户余额")).getString(1));
		home();
		open(74);
		await("建账已经完毕，不能再次处理！");
		assertFalse(offers("确定"));
		home();
		open(11);
		await("支出记账");
	}
}
