/*
 * Launches the app, feeds one 4016 mV reading and checks that main shows it as 80 % charge after 6
 * s.
 */
package zalravik.calibattery;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Test
	public void showsLiveBatteryValues() throws Exception {
		main m = AppHost.launch();
		AppHost.battery(4016, 31.5, false);
		AppHost.run(6000);
		assertEquals("80", m._lblpercent.getText());
		assertEquals("4016", m._lblv.getText());
	}
}
