import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu's sixth entry; MicroEmulator then shows its launcher. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() {
		Phone phone = Phone.atMenu();
		phone.press(-1);
		phone.press(-6);
		assertNotSame(phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
