package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Deposit;

import org.junit.Test;

/** J21 deposit detail → 存取 (32): withdraw, deposit, repay, cash advance, fixed-term early and at term. */
public class J21DepositDrawTest {
	@Test
	public void movesMoneyBetweenTheDepositsAndCash() {
		install();
		finishSetup("1000");
		open(3);
		await("存款浏览");
		deposit(0, "200", "工行");
		draw("工行", 0, "50");
		await("工行  150.00  活期");
		draw("工行", 1, "20");
		await("工行  170.00  活期");
		assertEquals(83000, RuntimeInfo.getSum(0));

		deposit(1, "0", "招行");
		draw("招行", 1, "80");
		await("招行  -80.00  信用卡");
		assertEquals(8000, RuntimeInfo.getSum(4));
		draw("招行", 0, "30");
		await("招行  -50.00  信用卡");
		assertEquals(5000, RuntimeInfo.getSum(4));
		assertEquals(88000, RuntimeInfo.getSum(0));

		deposit(2, "300", "定存");
		draw("定存", 1, "100");
		await("定存  200.00  一年");
		// A year passes: the deposit is at term.
		Deposit fixed = new Deposit(RuntimeInfo.last_deposit_pos);
		fixed.setDate(RuntimeInfo.last_accessed);
		fixed.save();
		draw("定存", 0, "");
		// 200 at 2.01 % for a year is 4.02 of interest, less 20 % of interest tax, 0.80.
		assertEquals(68000 + 20000 + 402 - 80, RuntimeInfo.getSum(0));
		assertEquals(0, RuntimeInfo.getSum(2));
		assertTrue(text(screen()).indexOf("定存") < 0);
	}

	/** Opens the deposit's detail from the list, then 存取 with an action row and an amount, from or to cash. */
	private static void draw(String name, int action, String sum) {
		depositDetail(name);
		press("存取");
		await("存取操作");
		choose(0, action);
		type(1, sum);
		press("确定");
		confirm("操作成功完成");
	}
}
