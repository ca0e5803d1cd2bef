/*
 * Edits the one-year rate in the rate dictionary, then checks that the list and the interest
 * calculator both show the new value.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** J36 利率字典 (722) → 修改 (7221): a rate above 0 and at most 50% is kept and used. */
public class J36InterestDictionaryTest {
	@Test
	public void changesARateWithinItsBoundsAndTheCalculatorUsesIt() {
		install();
		open(722);
		List rates = (List) await("利率字典");
		assertEquals("    一年 2.01", rates.getString(3));
		rates.setSelectedIndex(3, true);
		press("修改");
		await("存期: 一年");
		// 0 and 50.01 lie just outside the kept range, and each is refused with its own message.
		for (String[] refused : new String[][] {{"0", "金额输入错误"}, {"50.01", "美死你,不给改!!"}}) {
			type(1, refused[0]);
			press("确定");
			confirm(refused[1]);
		}
		type(1, "2.25");
		press("确定");
		confirm("操作成功完成");
		assertEquals("    一年 2.25", ((List) await("利率字典")).getString(3));
		home();
		open(62);
		await("利息计算");
		choose(0, 2);
		// Term row 2 loads the stored rate into item 2, so 2.25 here proves the change was kept.
		assertEquals("2.25", ((TextField) item(2)).getString());
	}
}
