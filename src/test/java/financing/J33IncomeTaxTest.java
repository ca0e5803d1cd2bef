package financing;

import static financing.Phone.*;

import org.junit.Test;

/** J33 个税计算器 (63): the monthly wage tax, by brackets over the threshold. */
public class J33IncomeTaxTest {
	@Test
	public void computesTheTaxOfAWage() {
		install();
		open(63);
		await("所得税计算");
		type(0, "3000");
		press("确定");
		// 1400 over the threshold of 1600: 500 at 5 % and 900 at 10 %.
		confirm(" 收入：3000.00\n 所得税：115.00");
		type(0, "1600");
		press("确定");
		confirm("不足起征点");
	}
}
