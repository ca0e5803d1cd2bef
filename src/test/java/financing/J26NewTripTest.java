/*
 * Opens a trip through 出差管理 and checks that an empty description is refused and that no second
 * trip can be added while one is open.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.model.Evection;

import org.junit.Test;

/** J26 a new trip: 出差管理 (53) → 增加 (55); while it is open no second one is taken. */
public class J26NewTripTest {
	@Test
	public void opensATripAndRefusesASecondWhileItIsOpen() {
		install();
		finishSetup("1000");
		open(53);
		await("出差管理");
		press("增加");
		await("说明：");
		press("确定");
		confirm("不能为空");
		type(2, "北京开会");
		press("确定");
		confirm("操作成功完成");
		assertTrue(text(await("出差管理")).contains("0.00  北京开会"));
		assertEquals(0, RuntimeInfo.evection_status);
		assertEquals("北京开会", new Evection(RuntimeInfo.last_evection_pos).getComments());

		press("增加");
		await("当前出差还没有结束,不能增加新出差！");
		// The refusal screen offers no 确定.
		assertFalse(offers("确定"));
		press("返回");
		await("出差管理");
	}
}
