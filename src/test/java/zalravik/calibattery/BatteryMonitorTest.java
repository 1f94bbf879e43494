/*
 * Robolectric tests of the monitor service showbattery. They cover the notification's text and
 * icon, the minute history in the SQLite tables hour and stat, the four-second re-arming of the
 * battery listener, automatic range setting, stopping on an unreadable voltage, database
 * versioning and averaging. Readings go in as sticky broadcasts through AppHost, and the database
 * is queried directly through showbattery._database. With the default 3400 to 4170 mV range, 4016
 * mV is exactly 80 % and 3785 mV exactly 50 %.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import anywheresoftware.b4a.inappbilling3.BillingManager3;
import anywheresoftware.b4a.keywords.Common;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {
	static String q(String sql) {
		return showbattery._database.ExecQuerySingleResult(sql);
	}

	/** n rows of the given percent into table, a minute apart, the last one minutesAgo minutes ago. */
	static long fill(String table, int n, int percent, int minutesAgo) {
		// Each row's time is t - (n - x) minutes for x = 1..n. For example, n = 9 and minutesAgo =
		// 2 give rows 10, 9, … 2 minutes before now.
		long t = System.currentTimeMillis() - minutesAgo * 60000L;
		showbattery._database.ExecNonQuery2("WITH RECURSIVE c(x) AS (SELECT 1 UNION ALL SELECT x + 1 FROM c WHERE x < ?) INSERT INTO " + table
				+ " (time, percent) SELECT ? - (? - x) * 60000, ? FROM c", Common.ArrayToList(new Object[] { n, t, n, percent }));
		return t;
	}

	static int icon() {
		// Notification id 8 is the monitor's, and 0 stands for no small icon.
		Notification n = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(8);
		return n.getSmallIcon() == null ? 0 : n.getSmallIcon().getResId();
	}

	static void read(int mV, boolean plugged) throws Exception {
		AppHost.battery(mV, 30, plugged);
		// Four seconds is one re-arming period of the listener, so the reading is taken.
		AppHost.run(4000);
	}

	static void buy(main m) throws Exception {
		// The billing stub reports the full version; the menu item then makes the app check the
		// purchase.
		BillingManager3.setOwnedProductForTest("calibattery.full");
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		menu.findMenuItem("Full version").click();
		AppHost.run(1000);
	}

	@After
	public void unpaid() {
		BillingManager3.setOwnedProductForTest(null);
	}

	@Test
	public void monitorShowsChargeInNotification() throws Exception {
		AppHost.launch();
		read(4016, false);
		assertEquals(", 80 %", AppHost.notificationText());
		assertEquals(R.drawable.percent_old080, icon());
	}

	@Test
	public void historyKeepsMinuteReadingsAndFoldsThem() throws Exception {
		AppHost.launch();
		// A fresh database is created at version 2.
		assertEquals("2", q("SELECT version FROM DBVersion"));
		read(4016, false);
		assertEquals("80", q("SELECT group_concat(percent) FROM hour"));
		fill("hour", 9, 70, 2);
		// The ten stored rows plus this 50 % reading fold into one stat row. 69 fits their mean,
		// (9 × 70 + 80 + 50) / 11 ≈ 69.1.
		read(3785, false);
		assertEquals("0", q("SELECT count(*) FROM hour"));
		assertEquals("69", q("SELECT group_concat(percent) FROM stat"));
	}

	@Test
	public void listenerIsReArmedEveryFourSeconds() throws Exception {
		AppHost.launch();
		AppHost.battery(4016, 30, false);
		// run(0) only drains the queue without letting time pass, so the broadcast is not read
		// until the next arming four seconds later.
		AppHost.run(0);
		assertEquals(0, showbattery._percentage);
		AppHost.run(4000);
		assertEquals(80, showbattery._percentage);
		AppHost.battery(3785, 30, false);
		AppHost.run(0);
		assertEquals(80, showbattery._percentage);
		AppHost.run(4000);
		assertEquals(50, showbattery._percentage);
	}

	@Test
	public void iconBySetModeAndTray() throws Exception {
		main m = AppHost.launch();
		read(4016, false);
		// Icon set "2" gives the percent icons, and set "1" shows R.drawable.icon at 4300 mV (116
		// %). With TrayIcon off no small icon is set, but the text still shows.
		prefs._settingsstore.SetString("icons_set", "2");
		AppHost.run(4000);
		assertEquals(R.drawable.percent080, icon());
		prefs._settingsstore.SetString("icons_set", "1");
		read(4300, false);
		assertEquals(R.drawable.icon, icon());
		prefs._settingsstore.SetBoolean("TrayIcon", false);
		AppHost.run(4000);
		assertEquals(0, icon());
		assertEquals(", 116 %", AppHost.notificationText());
		prefs._settingsstore.SetBoolean("TrayIcon", true);
		prefs._settingsstore.SetString("icons_set", "");
		// After buying, an empty set name gives the big coloured icons.
		buy(m);
		read(4016, false);
		assertEquals(R.drawable.percent_bigcolor080, icon());
	}

	@Test
	public void autosetExtendsRangeAndKeepsIt() throws Exception {
		AppHost.launch();
		read(4300, true);
		// Without autoset, a 4300 mV reading leaves the top at 4170.
		assertEquals(4170, showbattery._vmax);
		prefs._settingsstore.SetBoolean("PREF_settings_autoset", true);
		read(4175, true);
		assertEquals(4170, showbattery._vmax);
		// 4175 is 5 mV over the top and changes nothing, while 4176 raises it. 3300 lowers the
		// bottom, and the new range survives a fresh process.
		read(4176, true);
		read(3300, true);
		AppHost.launch();
		assertEquals(3300, showbattery._vmin);
		assertEquals(4176, showbattery._vmax);
	}

	@Test
	public void belowOneVoltStopsServiceAndMain() throws Exception {
		main m = AppHost.launch();
		// 900 mV counts as unreadable: the service stops itself and main finishes.
		read(900, true);
		assertEquals("Cannot read the battery voltage", ShadowToast.getTextOfLatestToast());
		assertFalse(AppHost.services.containsKey(showbattery.class));
		assertTrue(m.isFinishing());
	}

	@Test
	public void foldRulesAndStatCap() throws Exception {
		AppHost.launch();
		fill("stat", 999, 50, 30);
		fill("hour", 9, 60, 2);
		read(4016, false);
		long now = Long.parseLong(q("SELECT max(time) FROM (SELECT time FROM hour UNION SELECT time FROM stat)"));
		// Whether the hour rows fold depends on the minute of the newest time. Above 1, the nine
		// filled rows and the reading stay, making 10.
		assertEquals(Common.DateTime.GetMinute(now) > 1 ? "10" : "0", q("SELECT count(*) FROM hour"));
		fill("hour", 10, 60, 30);
		read(4016, false);
		// Ten rows half an hour old are folded. stat stays at 999 and id 1 is gone, so adding the
		// folded row removes an old one.
		assertEquals("0", q("SELECT count(*) FROM hour"));
		assertEquals("999", q("SELECT count(*) FROM stat"));
		assertEquals("0", q("SELECT count(*) FROM stat WHERE id = 1"));
	}

	@Test
	public void oldDatabaseIsRecreated() throws Exception {
		AppHost.launch();
		fill("stat", 3, 50, 30);
		AppHost.launch();
		assertEquals("3", q("SELECT count(*) FROM stat"));
		// Marking the database as version 1 makes the next launch recreate it empty at version 2.
		showbattery._database.ExecNonQuery2("UPDATE DBVersion SET version = ?", Common.ArrayToList(new Object[] { 1 }));
		AppHost.launch();
		assertEquals("0", q("SELECT count(*) FROM stat"));
		assertEquals("2", q("SELECT version FROM DBVersion"));
	}

	@Test
	public void averagingAndFastDischargeInPaidMode() throws Exception {
		main m = AppHost.launch();
		prefs._settingsstore.SetBoolean("averaging", true);
		prefs._settingsstore.SetBoolean("FastDischarge", true);
		prefs._settingsstore.SetString("FastDischargeLevel", "10");
		long t = fill("hour", 3, 60, 0);
		fill("stat", 1, 90, 60);
		read(4016, false);
		// Only within the same clock minute are the three fresh rows certain to be unfolded.
		if (Common.DateTime.GetMinute(System.currentTimeMillis()) == Common.DateTime.GetMinute(t))
			assertEquals("3", q("SELECT count(*) FROM hour"));
		assertEquals(", ~80 %", AppHost.notificationText());
		// 10 matches the fall from the 90 % stat row an hour ago to the 80 % reading.
		assertEquals(10f, showbattery._rate, 0.05f);
		buy(m);
		read(4016, false);
		// Averaging changes the shown value only after buying; unpaid, the current 80 % is shown
		// with a tilde.
		assertEquals(", ~60 %", AppHost.notificationText());
	}
}
