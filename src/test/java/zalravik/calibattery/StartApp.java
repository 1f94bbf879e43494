/*
 * Runs the app once under Robolectric outside a test build and prints the values it shows.
 */
package zalravik.calibattery;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric as its launcher, delivers one battery broadcast and prints what the main screen and the notification show. */
public class StartApp {
	/**
	 * JUnitCore runs the nested test so that Robolectric sets up the Android environment; failure
	 * traces are printed, and the exit code is 0 only on success.
	 */
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Run.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void start() throws Exception {
			main m = AppHost.launch();
			// Voltage and temperature come from system properties, defaulting to 4016 mV and 31.5.
			AppHost.battery(Integer.parseInt(System.getProperty("voltage", "4016")), Double.parseDouble(System.getProperty("temperature", "31.5")), false);
			AppHost.run(6000);
			System.out.println("Voltage, mV: " + m._lblv.getText());
			System.out.println("Charge, %:   " + m._lblpercent.getText());
			System.out.println("Vmin, mV:    " + m._lblvmin.getText());
			System.out.println("Vmax, mV:    " + m._lblvmax.getText());
			System.out.println("Temperature: " + m._lbltemp.getText());
			System.out.println("Speed:       " + m._lblspeed.getText());
			System.out.println("Notification: " + AppHost.notificationText());
		}
	}
}
