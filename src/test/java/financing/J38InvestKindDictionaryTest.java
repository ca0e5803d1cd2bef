/*
 * Checks that both edits of built-in row 1 are refused, renames row 2 and deletes row 3, then
 * reads the kinds that the invest form offers.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** J38 投资品种 (724): rename and delete a kind, the built-in 借出 and 借入 refused; 增加 follows. */
public class J38InvestKindDictionaryTest {
	@Test
	public void renamesAndDeletesKindsButNotTheBuiltInOnes() {
		install();
		open(724);
		List kinds = (List) await("投资品种字典");
		kinds.setSelectedIndex(1, true);
		press("修改");
		confirm("系统内置，不能修改 ！！");
		press("删除");
		confirm("系统内置，不能删除 ！！");
		kinds.setSelectedIndex(2, true);
		press("修改");
		await("品种：股票");
		type(1, "证券");
		press("确定");
		confirm("操作成功完成");
		kinds = (List) await("证券");
		kinds.setSelectedIndex(3, true);
		press("删除");
		// Deleting turns row 3 into 无, while built-in row 1 keeps its name.
		assertEquals("无", kinds.getString(3));
		assertEquals("借入", kinds.getString(1));
		home();

		open(4);
		await("投资管理");
		press("增加");
		await("类型");
		ChoiceGroup offered = (ChoiceGroup) item(0);
		// Seven kinds are offered, and row 3 holds 基金 rather than 无, so the deleted kind is left
		// out.
		assertEquals(7, offered.size());
		assertEquals("证券", offered.getString(2));
		assertEquals("基金", offered.getString(3));
	}
}
