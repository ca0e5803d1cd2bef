package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Deposit;
import financing.util.FDate;

import java.util.Calendar;

import org.junit.Test;

/**
 * J4 day start, the card part: with 信用卡自动还款 on, a card is repaid on its repayment day, and the
 * transfer carries that day.
 */
public class J04CardRepaymentTest {
	@Test
	public void repaysACardOnItsDay() {
		install();
		finishSetup("1000");
		open(73);
		await("参数设置");
		choose(1, 1);
		choose(1, 2);
		press("确定");
		confirm("操作成功完成");
		home();
		open(3);
		await("存款浏览");
		press("增加");
		await("增加存款");
		choose(0, 1);
		type(1, "-100");
		type(2, "500");
		type(3, "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		type(4, "招行");
		press("确定");
		confirm("操作成功完成");
		assertEquals(10000, RuntimeInfo.getSum(4));

		// The next start is on the following day.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		RuntimeInfo.last_accessed = new FDate(yesterday.getTime());
		RuntimeInfo.saveData();
		restart();
		await("信用卡：招行 还款100.00元！");
		assertEquals(0, new Deposit(RuntimeInfo.last_deposit_pos).getSum());
		assertEquals(100000, RuntimeInfo.getSum(0));
		assertEquals(0, RuntimeInfo.getSum(4));
		press("确认");
		awaitMenu();
		open(14);
		await(new FDate(Calendar.getInstance().getTime()).toShortString() + "  转账  100.00");
	}
}
