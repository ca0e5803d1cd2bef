package financing;

import static financing.Phone.*;

import org.junit.Test;

/** J32 利息计算器 (62): the term brings its stored rate; interest and interest tax. */
public class J32InterestCalculatorTest {
	@Test
	public void computesInterestAndTaxForATerm() {
		install();
		open(62);
		await("利息计算");
		choose(0, 2);
		await("2.01");
		type(1, "10000");
		press("确定");
		await(" 存期：一年\n 金额：10000.00\n 利息：201.00\n 利息税：40.20");
	}
}
