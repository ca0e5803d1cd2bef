package financing;

import static financing.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Keys pressed on the phone's keypad reach a form that the menu opened, through the host's input
 * method as a click on the skin does, and the display goes on answering.
 */
public class KeypadTest {
	@Test
	public void digitsPressedOnTheKeypadFillTheFormsField() {
		install();
		open(74);
		await("系统建账");
		J2SEInputMethod keypad = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
		for (char digit : "800".toCharArray()) {
			for (Object button : DeviceFactory.getDevice().getButtons()) {
				if (((J2SEButton) button).getName().equals(String.valueOf(digit))) {
					keypad.buttonPressed((J2SEButton) button, digit);
					keypad.buttonReleased((J2SEButton) button, digit);
				}
			}
		}
		assertEquals("800", ((TextField) item(0)).getString());
		press("确定");
		confirm("操作成功完成");
	}
}
