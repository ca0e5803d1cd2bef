package financing;

import static financing.Phone.*;
import static org.junit.Assert.fail;

import financing.util.FDate;
import financing.view.FChart;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Steps that several job tests share, taken through the screens. */
final class Ledger {
	/** Installs and ends the setup phase with 1000.00 in cash; back at the main menu. */
	static void ready() {
		install();
		finishSetup("1000.00");
	}

	/**
	 * 支出记帐 from the main menu: first-level subject row, its subject row, amount and date (null
	 * keeps today); returns the answer and comes back to the main menu.
	 */
	static String expense(int group, int subject, String amount, FDate date) {
		open(11);
		await("支出记账");
		choose(0, group);
		choose(1, subject);
		type(2, amount);
		type(3, "n" + amount);
		if (date != null) {
			((DateField) item(5)).setDate(date.getDate());
		}
		return submit();
	}

	/** 收入记帐 from the main menu with the income subject row; back at the main menu. */
	static String income(int subject, String amount) {
		open(12);
		await("收入记账");
		choose(0, subject);
		type(1, amount);
		return submit();
	}

	/**
	 * 查询流水 from the main menu one way (0 date, 1 subject, 2 note, 3 date range, 4 amount),
	 * with a day set or a text typed into item 1; returns the rows found, without the header.
	 */
	static String find(int way, Object value) {
		open(13);
		await("查询流水");
		choose(0, way);
		if (value instanceof FDate) {
			((DateField) item(1)).setDate(((FDate) value).getDate());
		} else if (value != null) {
			type(1, (String) value);
		}
		press("确定");
		return rows();
	}

	/** The rows of the list of entries found, without its header. */
	static String rows() {
		return text(await("查询流水\n")).replaceFirst("查询流水\n( 日期   科目  金额 \n)?", "");
	}

	/** Presses 确定 on an entry form, reads the answer, confirms it and goes home. */
	static String submit() {
		press("确定");
		String answer = answer();
		press("确认");
		idle();
		home();
		return answer;
	}

	/** Waits for the answer of a handler, past the 正在处理中 notice, and returns it. */
	static String answer() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			Displayable d = screen();
			if (text(d).startsWith("提 示 信 息") && !text(d).contains("正在处理中") && offers("确认")) {
				idle();
				return text(d);
			}
			sleep(20);
		}
		fail("no answer; the screen shows: " + text(screen()));
		return null;
	}

	/** The program's next start, once the menu takes functions again. */
	static void nextStart() {
		restart();
		awaitMenu();
	}

	/** The day this many days from today (the phone's clock). */
	static FDate day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return new FDate(c.getTime());
	}

	/** Waits for the chart to be shown and returns it. */
	static FChart chart() {
		long end = System.currentTimeMillis() + 20000;
		while (!(screen() instanceof FChart) && System.currentTimeMillis() < end) {
			sleep(20);
		}
		return (FChart) screen();
	}

	/** Paints the chart shown now on an offscreen image; returns the texts it drew. */
	static String paint() {
		final Graphics g = Image.createImage(128, 128).getGraphics();
		final StringBuffer drawn = new StringBuffer();
		chart().paint(new Graphics() {
			public void setColor(int rgb) { g.setColor(rgb); }
			public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
			public void setFont(Font f) { g.setFont(f); }
			public void drawLine(int a, int b, int c, int d) { g.drawLine(a, b, c, d); }
			public void fillRect(int a, int b, int c, int d) { g.fillRect(a, b, c, d); }
			public void fillArc(int a, int b, int c, int d, int e, int f) { g.fillArc(a, b, c, d, e, f); }
			public void drawString(String s, int x, int y, int anchor) {
				g.drawString(s, x, y, anchor);
				drawn.append(s).append('\n');
			}
		});
		return drawn.toString();
	}

	/** 增加 on the deposit list, a kind (row of the kind chooser: current, card, fixed-term) from cash. */
	static void deposit(int kind, String sum, String name) {
		press("增加");
		await("增加存款");
		choose(0, kind);
		if (kind == 0) {
			type(1, sum);
			type(2, name);
		} else if (kind == 1) {
			type(1, sum);
			type(2, "500");
			type(3, "5");
			type(4, name);
		} else {
			choose(1, 2);
			type(2, sum);
			type(3, name);
		}
		press("确定");
		confirm("操作成功完成");
	}

	/** Opens a deposit's detail from the deposit list. */
	static void depositDetail(String name) {
		await("存款浏览");
		select(name);
		await("存款信息");
	}

	/** Installs with a current account 工行 of 2000.00 and ends the setup phase with this cash. */
	static void readyWithBank(String cash) {
		install();
		open(3);
		await("存款浏览");
		deposit(0, "2000", "工行");
		home();
		finishSetup(cash);
	}

	/** 增加 on 投资管理: kind row, amount, name and paying account row; confirms the answer. */
	static void invest(int kind, String amount, String name, int account, String result) {
		show(4, "投资管理");
		press("增加");
		await("名称：");
		choose(0, kind);
		type(1, amount);
		type(2, name);
		choose(3, account);
		press("确定");
		confirm(result);
	}

	/** 出差管理 → 增加: a new trip with its note; back at the main menu. */
	static void startTrip(String note) {
		show(53, "出差管理");
		press("增加");
		await("说明：");
		type(2, note);
		press("确定");
		confirm("操作成功完成");
		home();
	}

	/** 出差记账 (51) or 借款还款 (52) with a row of its first chooser and an amount; waits for the new balance. */
	static void tripEntry(int code, int row, String amount, String left) {
		open(code);
		await("借款还有");
		choose(0, row);
		if (amount != null) {
			type(1, amount);
		}
		press("确定");
		confirm("操作成功完成");
		if (left != null) {
			await("借款还有" + left + "元");
		}
		home();
	}
}
