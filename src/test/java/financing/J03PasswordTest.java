package financing;

import static financing.Phone.*;


import org.junit.Test;

/** J3 密码设置 (75): old, new and repeat; a mismatch or a wrong old password is refused. */
public class J03PasswordTest {
	@Test
	public void setsAndClearsThePasswordFromTheRightOldOne() {
		install();
		changePassword("", "2468", "2469", "两次输入不相同！");
		changePassword("1111", "2468", "2468", "密码输入不正确！");
		changePassword("", "2468", "2468", "操作成功完成");
		await("系统设置");
		home();
		restart();
		await("用户登录");
		type(1, "2468");
		press("确定");
		awaitMenu();
		// An empty new password takes the login away again.
		changePassword("2468", "", "", "操作成功完成");
		home();
		restart();
		await("天行健理财");
	}

	private static void changePassword(String old, String password, String repeat, String result) {
		if (!offers("确定")) {
			home();
			open(75);
		}
		await("修改密码");
		type(0, old);
		type(1, password);
		type(2, repeat);
		press("确定");
		confirm(result);
	}
}
