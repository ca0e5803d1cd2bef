/*
 * Builds version-1 data: a current deposit, an investment whose record is rewritten into the older
 * layout, one transfer entry and a password. The first restart goes from login to the upgrade
 * screen. The second restart goes from login straight to the menu. It then checks that the version
 * is 2, the deposit is offered as an account, the investment reads back correctly, and the
 * transfer log holds only the new transfers.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.CashAudit;
import financing.model.Credit;
import financing.model.Deposit;
import financing.util.DBTool;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** J5 软件升级: version-1 data behind a password → 用户登录 → 软件升级 → version 2, data kept. */
public class J05UpgradeTest {
	@Test
	public void upgradesVersionOneDataAfterLoginAndKeepsDepositsAndInvestments() {
		install();
		finishSetup("1000");
		// Version 1 kept an investment's name from byte 12, with no interest field.
		new Deposit(RuntimeInfo.last_accessed, (byte) 10, 50000, 1, "工行").insertInInit();
		new Credit(RuntimeInfo.last_accessed, 3, 20000, "基金A").insertInInit();
		byte[] record = DBTool.getRecord("credit", 1);
		// Bytes 0-10 are kept, byte 11 stays 0 and the four bytes 11-14 of the current record are
		// dropped. The record shrinks by three bytes and its name moves from offset 15 to 12.
		byte[] old = new byte[record.length - 3];
		System.arraycopy(record, 0, old, 0, 11);
		System.arraycopy(record, 15, old, 12, record.length - 15);
		DBTool.setRecord("credit", 1, old);
		new CashAudit(RuntimeInfo.last_accessed, 0, 700, "旧转账").insert();
		RuntimeInfo.changePassword("", "2468");
		RuntimeInfo.version = 1;
		RuntimeInfo.saveData();

		restart();
		login("2468");
		await("软件升级");
		await("升级成功完成");
		press("确认");
		awaitMenu();

		restart();
		login("2468");
		awaitMenu();
		assertEquals(2, RuntimeInfo.version);
		open(11);
		await("支出记账");
		ChoiceGroup accounts = (ChoiceGroup) item(4);
		assertEquals(2, accounts.size());
		assertEquals("工行 500.00", accounts.getString(1));
		home();
		open(4);
		await("投资管理");
		// The amount 20000 fen shows as 200.00, and the name, read from offset 12 before the
		// upgrade, survives.
		assertEquals("股票 200.00 基金A", ((List) screen()).getString(1));
		home();
		// The transfer log starts afresh: two new deposits show two transfers and nothing else.
		addDeposit("100", "储蓄A");
		addDeposit("50", "储蓄B");
		open(14);
		List log = (List) await("转帐流水");
		// Rows 1 and 2 hold the newest transfer first, 50.00 then 100.00, so the 7.00 entry
		// written before the upgrade no longer appears.
		assertEquals(3, log.size());
		assertTrue(log.getString(1).endsWith("50.00") && log.getString(2).endsWith("100.00"));
	}

	private static void login(String password) {
		await("用户登录");
		type(1, password);
		press("确定");
	}

	private static void addDeposit(String amount, String name) {
		open(3);
		await("存款浏览");
		press("增加");
		await("增加存款");
		type(1, amount);
		type(2, name);
		press("确定");
		confirm("操作成功完成");
		home();
	}
}
