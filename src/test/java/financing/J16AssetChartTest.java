package financing;

import static financing.Ledger.*;
import static financing.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** J16 asset chart (23) 资产变化图: the total assets now and at the start of the month. */
public class J16AssetChartTest {
	@Test
	public void drawsTheAssetsAndLeavesWithAKey() {
		ready();
		income(0, "100");
		open(23);
		String drawn = paint();
		assertTrue(drawn, drawn.contains("1000.00\n1100.00\n1050.00\n总资产变化图"));
		chart().keyPressed(0);
		await("财务分析");
		home();
	}
}
