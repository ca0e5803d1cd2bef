package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J15 account balances (22) 帐户余额: cash, the deposits and the net worth. */
public class J15AccountBalancesTest {
	@Test
	public void showsEveryAccountAndTheNetWorth() {
		ready();
		expense(0, 0, "4.00", null);
		open(3);
		await("存款浏览");
		deposit(0, "200", "工行");
		home();
		open(22);
		assertEquals("账户余额\n 名称   余额\n现金  796.00\n活期  200.00\n定期  0.00\n债权  0.00\n债务  0.00\n"
				+ "投资  0.00\n损益  0.00\n净资产  996.00", text(await("账户余额")));
		home();
	}
}
