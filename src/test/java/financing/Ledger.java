package financing;

import static financing.Phone.*;
import static org.junit.Assert.fail;

import financing.context.RuntimeInfo;
import financing.util.FDate;
import financing.view.FChart;

import java.util.Calendar;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Steps of 记帐查询 and 财务分析 that the tests of J7-J19 share, taken through the screens. */
final class Ledger {
	/** Installs and ends the setup phase with 1000.00 in cash; back at the main menu. */
	static void ready() {
		install();
		open(74);
		await("系统建账");
		type(0, "1000.00");
		submit();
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
		await("天行健理财");
		long end = System.currentTimeMillis() + 20000;
		while (RuntimeInfo.runtime_status != 0 && System.currentTimeMillis() < end) {
			sleep(20);
		}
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
}
