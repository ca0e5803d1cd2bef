package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** J24 投资管理 (4): the list of loans and investments and 增加 (41), paid from an account. */
public class J24CreditListTest {
	@BeforeClass
	public static void setUp() {
		install();
		open(3);
		await("存款浏览");
		press("增加");
		await("增加存款");
		type(1, "2000");
		type(2, "工行");
		press("确定");
		confirm("操作成功完成");
		home();
		finishSetup("1000");
	}

	@Test
	public void lendsFromCash() {
		add(0, "300", "张三", 0, "操作成功完成");
		assertTrue(text(await("投资管理")).contains("借出 300.00 张三"));
		String balances = show(22, "账户余额");
		assertTrue(balances, balances.contains("现金  700.00"));
		assertTrue(balances, balances.contains("债权  300.00"));
		assertTrue(show(14, "转帐流水").contains("借出  300.00"));
	}

	@Test
	public void investsFromADepositThatPaysForIt() {
		add(2, "500", "基金甲", 1, "操作成功完成");
		String balances = show(22, "账户余额");
		assertTrue(balances, balances.contains("活期  1500.00"));
		assertTrue(balances, balances.contains("投资  500.00"));
		assertTrue(show(3, "存款浏览").contains("工行  1500.00"));
		assertTrue(show(14, "转帐流水").contains("投资  500.00"));
	}

	@Test
	public void refusesAMissingAmountOrNameAndMoreThanTheAccountHolds() {
		add(0, "", "王五", 0, "请输入正确金额");
		add(0, "50", "", 0, "必须输入，不能为空");
		add(0, "5000", "王五", 0, "账户余额不足");
		assertFalse(show(4, "投资管理").contains("王五"));
	}

	/** 增加 on the list: kind row, amount, name and paying account row; leaves on the list or the form. */
	private static void add(int kind, String amount, String name, int account, String result) {
		home();
		open(4);
		await("投资管理");
		press("增加");
		await("名称：");
		choose(0, kind);
		type(1, amount);
		type(2, name);
		choose(3, account);
		press("确定");
		confirm(result);
	}

	private static String show(int code, String title) {
		home();
		open(code);
		return text(await(title));
	}
}
