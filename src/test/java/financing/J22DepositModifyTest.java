/*
 * Renames a current account and changes its flag through 更改信息, then sets a card's limit, repayment
 * day and repayment account, checking the stored fields and the detail screen.
 */
package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.ActiveAccount;
import financing.model.Deposit;

import org.junit.Test;

/** J22 更改信息 (33): a current account's name and flag, a card's limit, repayment day and account. */
public class J22DepositModifyTest {
	@Test
	public void changesNameFlagLimitAndRepayment() {
		install();
		finishSetup("1000");
		open(3);
		await("存款浏览");
		deposit(0, "200", "工行");
		deposit(1, "0", "招行");

		depositDetail("工行");
		press("更改信息");
		await("是否收支帐户");
		type(0, "工商银行");
		choose(1, 0);
		press("确定");
		confirm("操作成功完成");
		await("工商银行  200.00  活期");
		ActiveAccount current = ActiveAccount.getAccountById(1);
		assertEquals("工商银行", current.getName());
		assertEquals(11, current.getType());

		depositDetail("招行");
		press("更改信息");
		await("透支限额");
		type(1, "800");
		type(2, "20");
		choose(3, 1);
		press("确定");
		confirm("操作成功完成");
		Deposit card = new Deposit((short) 2);
		// The 800 limit is stored in fen.
		assertEquals(80000, card.getDraw_count());
		assertEquals(20, card.getDate().getDay());
		// Row 1 of the account chooser is the current account, id 1, which the card's detail shows
		// by its new name.
		assertEquals(1, card.getAccountid());
		depositDetail("招行");
		await("还款帐户：工商银行");
	}
}
