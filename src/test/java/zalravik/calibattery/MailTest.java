/*
 * Tests the email report against a local SMTP server. Mail settings are written straight into the
 * app's preference store while main is stopped under the settings screen. Returning to main then
 * triggers a send, whose completion event runs on the main thread. The tests check the message's
 * subject, sender, recipient and body, that free mode sends no timed reports while paid mode does,
 * and the toasts shown for missing settings or a failed connection.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.inappbilling3.BillingManager3;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import de.amberhome.objects.preferenceactivity;
import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailTest {
	/**
	 * Created only by the tests that need a server; stop shuts it down if one was started.
	 */
	private GreenMail smtp;

	@After
	public void stop() {
		// Also clears the simulated purchase, so the paid mode does not carry into the next test.
		BillingManager3.setOwnedProductForTest(null);
		if (smtp != null)
			smtp.stop();
	}

	/**
	 * Titles are compared with the app's own language strings for the key, not with fixed text.
	 */
	private static void menu(main m, String key) throws Exception {
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().toString().equals(m._langstrings.Get(key)))
				((RoboMenuItem) menu.getItem(i)).click();
		AppHost.run(500);
	}

	/** Settings menu; on the screen the user fills in the mail settings (key, value, ...); Back returns to main. */
	private static void settings(main m, int port, String... kv) throws Exception {
		menu(m, "mnuSettings");
		ActivityController<?> c = AppHost.activities.get(main.class);
		// Main is paused and stopped as Android does when the settings screen covers it.
		c.pause().stop();
		preferenceactivity.PreferenceManager p = prefs._settingsstore;
		p.SetString("SMTPserver", "127.0.0.1");
		p.SetString("SMTPport", String.valueOf(port));
		p.SetBoolean("SMTPssl", false);
		p.SetString("SMTPlogin", "bat");
		p.SetString("SMTPpass", "secret");
		p.SetString("SMTPto", "me@localhost");
		p.SetString("SenderAdr", "bat@localhost");
		p.SetString("SMTPsubj", "Phone");
		// Extra pairs are written after the defaults above, so they override them;
		// SendBatteryLevel comes after the loop and cannot be overridden.
		for (int i = 0; i < kv.length; i += 2)
			p.SetString(kv[i], kv[i + 1]);
		p.SetBoolean("SendBatteryLevel", true);
		AppHost.activities.get(preferenceactivity.ScreenActivity.class).get().finish();
		// Finishing the settings screen and restarting main is the return that triggers the
		// report.
		c.restart().resume();
		AppHost.run(500);
	}

	private static int freePort() throws Exception {
		// Binds an ephemeral port and closes it at once, leaving a port number that nothing
		// listens on.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Lets the background send end and its event run on the main thread. */
	private static void await(java.util.function.BooleanSupplier done) throws Exception {
		// Waits at most 100 times 50 ms, about 5 s, idling the main looper each time so the send's
		// event can run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void reportOnReturnFromSettingsThenTimedInPaidMode() throws Exception {
		smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", "smtp"));
		smtp.start();
		// The account matches the login and password written by settings.
		smtp.setUser("me@localhost", "bat", "secret");
		main m = AppHost.launch();
		AppHost.battery(4016, 31.5, false);
		AppHost.run(6000);
		settings(m, smtp.getSmtp().getPort(), "EMAILinterval", "1");
		assertTrue(smtp.waitForIncomingEmail(10000, 1));
		// The server can receive the message before the completion flag is set, so the test waits
		// for the flag too.
		await(() -> mail.messageSent);
		assertTrue(mail.messageSent);
		MimeMessage r = smtp.getReceivedMessages()[0];
		assertTrue(r.getSubject(), r.getSubject().matches("from_Calibattery_.*_Phone_test"));
		assertEquals("bat@localhost", r.getFrom()[0].toString());
		assertEquals("me@localhost", r.getAllRecipients()[0].toString());
		String body = ((String) r.getContent()).replace("\r", "").trim();
		// Worked example: 4016 mV appears in the body as an 80 % charge.
		assertTrue(body, body.matches("(?s)date \\(dd.mm.yyyy\\): \\d\\d\\.\\d\\d\\.\\d{4}\ntime: \\d\\d:\\d\\d:\\d\\d\nvoltage: 4016\ncharge: 80 %"));

		AppHost.run(70000); // the free mode sends no timed reports
		assertEquals(1, smtp.getReceivedMessages().length);

		BillingManager3.setOwnedProductForTest("calibattery.full");
		menu(m, "Full_version");
		// With EMAILinterval 1 and the paid mode on, 61 s brings a timed report, whose subject
		// lacks the "_test" ending.
		AppHost.run(61000);
		assertTrue(smtp.waitForIncomingEmail(10000, 2));
		assertTrue(smtp.getReceivedMessages()[1].getSubject().endsWith("_Phone"));
	}

	@Test
	public void missingSettingsAndFailedSend() throws Exception {
		main m = AppHost.launch();
		int port = freePort(); // nothing listens there
		// An empty server name fails at once, without a connection attempt.
		settings(m, port, "SMTPserver", "");
		assertEquals("Email settings error", ShadowToast.getTextOfLatestToast());

		settings(m, port);
		// The failure arrives later from the background send; the toast then gains a colon and the
		// unreachable port.
		await(() -> ShadowToast.getTextOfLatestToast().contains(":"));
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("Email settings error: ") && toast.contains(String.valueOf(port)));
	}
}
