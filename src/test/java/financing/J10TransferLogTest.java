package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J10 transfer log (14) 转账流水 → detail: money put into a deposit from cash. */
public class J10TransferLogTest {
	@Test
	public void listsTheTransferAndShowsItsDetail() {
		ready();
		open(14);
		await("目前没有纪录！");
		home();
		open(3);
		await("存款浏览");
		deposit(0, "200", "工行");
		home();
		open(14);
		await(day(0).toShortString() + "  转账  200.00");
		select(1);
		String detail = text(await("转账流水信息"));
		assertTrue(detail, detail.contains("金额：200.00") && detail.contains("说明：从帐户现金 到 工行"));
		home();
	}
}
