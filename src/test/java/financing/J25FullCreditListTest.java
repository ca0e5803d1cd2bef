package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J24 and J25 with all 40 slots of 投资管理 used: a loan that is not the newest is collected in full. */
public class J25FullCreditListTest {
	@Test
	public void aFullListFreesTheSlotOfACollectedLoan() {
		install();
		for (int i = 1; i <= 40; i++) {
			show(4, "投资管理");
			press("增加");
			await("名称：");
			type(1, "1");
			type(2, "c" + i);
			press("确定");
			confirm("操作成功完成");
		}
		home();
		finishSetup("1000");
		invest(0, "1", "c41", 0, "没有足够的空间");

		show(4, "投资管理");
		select("c39");
		await("投资账户信息");
		press("管理");
		await("说明：");
		type(1, "1");
		press("确定");
		confirm("操作成功完成");
		assertFalse(text(show(4, "投资管理")).contains("c39"));
		invest(0, "1", "c41", 0, "操作成功完成");
		assertTrue(text(show(4, "投资管理")).contains("借出 1.00 c41"));
	}
}
