package financing;

import static financing.Phone.*;

import financing.context.RuntimeInfo;

import org.junit.Test;

/** J2 用户登录 (99): with a password set, a start asks for it; a wrong one is refused. */
public class J02LoginTest {
	@Test
	public void theSetPasswordOpensTheMainMenuAndAWrongOneIsRefused() {
		install();
		RuntimeInfo.changePassword("", "2468");
		restart();
		await("用户登录");
		type(1, "1357");
		press("确定");
		confirm("密码输入不正确！");
		await("用户登录");
		type(1, "2468");
		press("确定");
		await("天行健理财");
	}
}
