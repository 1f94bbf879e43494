/*
 * Robolectric tests of the battery alarms. Each starts the app through AppHost, feeds battery
 * broadcasts, and checks the notification text, toasts, the alarm screen, the media player's state
 * and the vibrator. Percentages follow the class comment's formula with the fraction dropped, e.g.
 * 3460 mV gives 7.79, shown as "7 %". After each test the billing stub is cleared, so every test
 * starts unpaid.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import anywheresoftware.b4a.inappbilling3.BillingManager3;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Alarms and the alarm screen. Percent = (mV - 3400) / 770 * 100. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	/**
	 * Shadow of the most recently created media player, set by the listener that start() installs.
	 */
	ShadowMediaPlayer player;

	main start() throws Exception {
		// The listener is installed before launch so that players created during start-up are
		// captured too.
		ShadowMediaPlayer.setCreateListener((mp, sh) -> player = sh);
		return AppHost.launch();
	}

	/** A sound that the media player can play; error: it fails once playing. */
	static void sound(String key, boolean error) {
		String s = "content://media/internal/audio/media/" + key;
		// A 600000 ms clip with no preparation delay. With error set, it fails 100 ms into
		// playback with codes 1 and -1004, which the play-error toast in chargingAlarmAndPlayError
		// echoes.
		MediaInfo info = new MediaInfo(600000, 0);
		if (error)
			info.scheduleErrorAtOffset(100, 1, -1004);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(s)), info);
		// The preference holds the same content URI the media info is registered under, so the
		// shadow player accepts it.
		prefs._settingsstore.SetString(key, s);
	}

	static void battery(int mV, double c, boolean plugged) throws Exception {
		AppHost.battery(mV, c, plugged);
		// Five seconds cover the monitor's four-second re-arming, so the new reading is taken.
		AppHost.run(5000);
	}

	@After
	public void unpaid() {
		BillingManager3.setOwnedProductForTest(null);
	}

	@Test
	public void lowBatteryAlarmRepeatsEveryInterval() throws Exception {
		start();
		sound("ALARMsoundfile", false);
		// 3550 mV unplugged is 19 %, a low level, so the notification, the toast and the sound all
		// start.
		battery(3550, 30, false);
		assertEquals("Battery low!, 19 %", AppHost.notificationText());
		assertEquals("Battery low!, 19 %", ShadowToast.getTextOfLatestToast());
		assertEquals(State.STARTED, player.getState());
		int toasts = ShadowToast.shownToastCount();
		// The repeat comes at 600 s: nothing new at 590 s, then one more toast 10 s later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
		assertEquals(toasts, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// Once the monitor service is destroyed, no more repeats come and the mail timer is off.
		AppHost.services.get(showbattery.class).destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(showbattery._timemail.getEnabled());
	}

	@Test
	public void alarmScreenShowsLevelAndClosesOnCharging() throws Exception {
		start();
		battery(3550, 30, false);
		assertEquals("Please connect the charger", alarm.mostCurrent._lblalarm.getText());
		assertEquals("19 %", alarm.mostCurrent._lbllevel.getText());
		// Plugging in closes the alarm screen and drops the warning from the notification, leaving
		// only the level.
		battery(3550, 30, true);
		assertFalse(AppHost.activities.containsKey(alarm.class));
		assertEquals(", 19 %", AppHost.notificationText());
		battery(3460, 30, false);
		assertEquals("7 %", alarm.mostCurrent._lbllevel.getText());
	}

	@Test
	public void levelBoundariesUnpaid() throws Exception {
		start();
		prefs._settingsstore.SetBoolean("ALARMwindow", false);
		sound("ALARMsoundfile", false);
		// At 40 % (3709 mV) the level is 2 with "Battery low!". 41 to 50 % give "getting low", and
		// 51 % ends the alarm, stopping the reminder timer and the sound.
		battery(3709, 30, false);
		assertEquals(2, showbattery._alarmlevel);
		assertEquals("Battery low!, 40 %", AppHost.notificationText());
		assertTrue(showbattery._remtimer.getEnabled());
		assertFalse(AppHost.activities.containsKey(alarm.class));
		battery(3716, 30, false);
		assertEquals("Battery is getting low, 41 %", AppHost.notificationText());
		battery(3786, 30, false);
		assertEquals("Battery is getting low, 50 %", AppHost.notificationText());
		assertEquals(State.STARTED, player.getState());
		battery(3793, 30, false);
		assertEquals(", 51 %", AppHost.notificationText());
		assertFalse(showbattery._remtimer.getEnabled());
		assertEquals(State.STOPPED, player.getState());
		// no temperature alarm in the unpaid mode
		prefs._settingsstore.SetBoolean("TempAlarm", true);
		prefs._settingsstore.SetString("TempLimit", "40");
		battery(3793, 60, false);
		assertFalse(ShadowToast.showedToast("Temperature alarm 60"));
	}

	@Test
	public void chargingAlarmAndPlayError() throws Exception {
		start();
		prefs._settingsstore.SetBoolean("ValueAlarm", true);
		prefs._settingsstore.SetString("ValueAlarmLevel", "80");
		sound("ValueAlarmSound", true);
		// 4000 mV is 77 %, below the limit of 80. 4020 mV is 80 %, which triggers the charged
		// toast and then the scheduled playback error.
		battery(4000, 30, true);
		assertFalse(ShadowToast.showedToast("Battery charged to 77 %"));
		battery(4020, 30, true);
		assertTrue(ShadowToast.showedToast("Battery charged to 80 %"));
		assertTrue(ShadowToast.showedToast("Play error: MediaPlayer error 1 (-1004), 1"));
	}

	@Test
	public void paidThresholdIntervalAndTemperatureAlarm() throws Exception {
		BillingManager3.setOwnedProductForTest("calibattery.full");
		main m = start();
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		menu.findMenuItem("Full version").click();
		AppHost.run(1000);
		prefs._settingsstore.SetString("PREF_settings_alarminterval", "30");
		// main is paused and resumed after the interval changes; the assertion below expects the
		// new interval of 30000 ms in use.
		AppHost.activities.get(main.class).pause().resume();
		// With the full version the thresholds sit lower: 6 % warns and 5 % is low.
		battery(3447, 30, false);
		assertEquals("Battery is getting low, 6 %", AppHost.notificationText());
		battery(3441, 30, false);
		assertEquals("Battery low!, 5 %", AppHost.notificationText());
		assertEquals(30000, showbattery._remtimer.getInterval());
		prefs._settingsstore.SetBoolean("TempAlarm", true);
		prefs._settingsstore.SetString("TempLimit", "40");
		prefs._settingsstore.SetBoolean("TempVibro", true);
		sound("TempAlarmSound", false);
		// 40.5 °C is above the limit of 40, so paid mode shows the toast, plays the sound and
		// vibrates for 100 ms.
		battery(3441, 40.5, false);
		assertTrue(ShadowToast.showedToast("Temperature alarm 40.5"));
		assertEquals(State.STARTED, player.getState());
		assertEquals(100, shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class)).getMilliseconds());
	}
}
