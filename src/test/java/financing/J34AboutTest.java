package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J34 关于软件 (71): the name and version, and back to 系统设置. */
public class J34AboutTest {
	@Test
	public void showsTheNameAndVersion() {
		install();
		open(71);
		String about = text(await("关于软件"));
		assertTrue(about.contains("名称： 示例记账") && about.contains("版本： 2.2"));
		press("返回");
		await("系统设置");
	}
}
