/*
 * Compares the serial shown with runtimeinfo record 4, then tries three bad codes.
 */
package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import financing.context.RuntimeInfo;
import financing.util.DBTool;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** J41 软件注册 (761): the serial is shown; a missing, short or wrong code is refused. */
public class J41RegistrationTest {
	@Test
	public void showsTheSerialAndRefusesAWrongCode() {
		install();
		open(761);
		await("软件注册");
		assertEquals(new String(DBTool.getRecord("runtimeinfo", 4)), ((StringItem) item(0)).getText());
		// An empty code, nine digits, and ten digits that fail the check each get their own
		// message.
		String[][] refused = {{"", "请输入注册码！"}, {"123456789", "请正确输入注册码！"},
				{"1234567890", "注册码不合法，注册失败!"}};
		for (String[] code : refused) {
			type(1, code[0]);
			press("确定");
			confirm(code[1]);
			await("软件注册");
		}
		// After the refusals the flag stays 0 and record 5 still holds one byte.
		assertEquals(0, RuntimeInfo.have_registered);
		assertEquals(1, DBTool.getRecord("runtimeinfo", 5).length);
	}
}
