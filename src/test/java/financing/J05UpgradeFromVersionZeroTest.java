package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Deposit;
import financing.util.DBTool;
import financing.util.FDate;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** J5 软件升级 of version-0 data, started without a password: deposits and cards kept. */
public class J05UpgradeFromVersionZeroTest {
	@Test
	public void upgradesVersionZeroDepositsCardsAndStores() throws Exception {
		install();
		finishSetup("1000");
		// Version 0 marked a current deposit 1 and a card 2 in index record 11, kept a
		// fixed-term deposit's start date, counted a card's debt in 活期, had no trip subjects
		// or investment kinds, 64-byte trips and a 48-byte runtime record.
		new Deposit(RuntimeInfo.last_accessed, (byte) 10, 50000, 0, "工行").insertInInit();
		new Deposit(RuntimeInfo.last_accessed, (byte) 20, -3000, 0, "招行卡").insertInInit();
		Deposit fixed = new Deposit(RuntimeInfo.last_accessed, (byte) 31, 100000, 0, "定期A");
		fixed.insertInInit();
		fixed.setDate(new FDate(2023, 11, 30));
		fixed.save();
		byte[] index = DBTool.getRecord("index", 11);
		index[1] = 1;
		index[2] = 2;
		DBTool.setRecord("index", 11, index);
		RecordStore.deleteRecordStore("ekm");
		RecordStore.deleteRecordStore("investkm");
		for (int i = 1; i <= 10; i++) {
			DBTool.setRecord("evection", i, new byte[64]);
		}
		RuntimeInfo.setSum(1, 47000);
		RuntimeInfo.setSum(4, 0);
		RuntimeInfo.saveData();
		DBTool.setRecord("runtimeinfo", 1, DBTool.getRecord("runtimeinfo", 1), 0, 48);

		restart();
		await("软件升级");
		await("升级成功完成");
		press("确认");
		awaitMenu();
		open(11);
		await("支出记账");
		ChoiceGroup accounts = (ChoiceGroup) item(4);
		assertEquals(3, accounts.size());
		assertEquals("工行 500.00", accounts.getString(1));
		assertEquals("招行卡 -30.00", accounts.getString(2));
		home();
		open(22);
		String balances = text(await("账户余额"));
		assertTrue(balances.contains("活期  500.00") && balances.contains("定期  1000.00")
				&& balances.contains("债务  30.00"));
		home();
		open(723);
		assertEquals("车船费", ((List) await("出差科目字典")).getString(0));
		assertEquals(10000, new Deposit((short) 2).getDraw_count());
		assertEquals("2024-02-29", new Deposit((short) 3).getDate().toString());
		assertEquals(104, DBTool.getRecordSize("evection", 1));
		assertEquals(2, RuntimeInfo.version);
	}
}
