package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Evection;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * J28 借款还款 (52): borrow, reimburse and repay on a trip; 结束出差 books what is left as
 * 出差收入, or what is short as 出差亏损, to cash.
 */
public class J28TripLoanTest {
	@Test
	public void endingATripBooksItsBalanceToCash() {
		install();
		finishSetup("1000");
		startTrip("广州");
		loan(0, "1000");
		await("借款还有1000.00元");
		loan(0, "");
		home();
		open(51);
		await("增加流水");
		type(1, "300");
		press("确定");
		confirm("操作成功完成");
		await("借款还有700.00元");
		home();
		loan(1, "300");
		await("借款还有1000.00元");
		loan(2, "800");
		await("借款还有200.00元");
		Evection trip = new Evection(RuntimeInfo.last_evection_pos);
		assertEquals(100000, trip.getBorrow_sum());
		assertEquals(30000, trip.getReturn_sum());
		end();
		assertTrue(latest(15, "收支流水").endsWith("出差收入  200.00"));
		assertTrue(text(show(22, "账户余额")).contains("现金  1200.00"));
		assertEquals(20000, new Evection(RuntimeInfo.last_evection_pos).getFinal_sum());
		home();
		open(52);
		await("目前没有出差，请增加新的出差！！");

		startTrip("深圳");
		open(51);
		await("增加流水");
		type(1, "50");
		press("确定");
		confirm("操作成功完成");
		await("借款还有-50.00元");
		home();
		end();
		assertTrue(latest(15, "收支流水").endsWith("出差亏损  50.00"));
		assertTrue(text(show(22, "账户余额")).contains("现金  1150.00"));
	}

	/** 借款还款 with a kind row (借款, 报销, 还款) and an amount; stays on the form. */
	private static void loan(int kind, String amount) {
		if (!offers("确定")) {
			show(52, "借款还款");
		}
		choose(0, kind);
		type(1, amount);
		press("确定");
		confirm(amount.isEmpty() ? "请输入正确金额" : "操作成功完成");
	}

	private static void end() {
		show(52, "借款还款");
		choose(0, 3);
		press("确定");
		confirm("操作成功完成");
		await("出差记账");
	}

	private static String latest(int code, String title) {
		return ((List) show(code, title)).getString(1);
	}
}
