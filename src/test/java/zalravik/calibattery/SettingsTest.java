/*
 * Tests the preference screen opened from main's menu. Helpers open it with main paused beneath
 * it, tap list entries, type into edit dialogs and press Back, which closes the screen and resumes
 * main. The tests check the screen's categories and keys in order, that changed options reach the
 * notification, the charge label and the stored sound, that defaults are written only into an
 * empty store, and that the mail password is kept encrypted and decrypted again on launch.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.*;
import android.widget.ListView;

import de.amberhome.objects.preferenceactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The default shared preferences, where the screen stores its entries.
	 */
	static SharedPreferences store() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Settings from main's menu; main is paused under the screen, as Android does. */
	static PreferenceActivity open(main m) throws Exception {
		RoboMenu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		menu.findMenuItem("Settings").click();
		AppHost.activities.get(main.class).pause();
		// Running zero milliseconds lets the started screen activity come up, so it can be
		// fetched.
		AppHost.run(0);
		return (PreferenceActivity) AppHost.activities.get(preferenceactivity.ScreenActivity.class).get();
	}

	/** Back from the screen: it closes and main resumes. */
	static void back(Activity s) throws Exception {
		// The screen is finished first; pending requests are served before main resumes and 1 s
		// passes.
		s.finish();
		AppHost.serveRequests();
		AppHost.activities.get(main.class).resume();
		AppHost.run(1000);
	}

	/** Taps the entry in the screen's list; returns the dialog it opens, if any. */
	static AlertDialog tap(PreferenceActivity s, String key) {
		ListView lv = s.getListView();
		// Finds the list position holding this preference object and clicks it there, as a user
		// tap would.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) == s.findPreference(key))
				lv.performItemClick(null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
		// If the entry opens no dialog, this still returns the latest earlier dialog.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static void type(PreferenceActivity s, String key, String text) {
		AlertDialog d = tap(s, key);
		((EditTextPreference) s.findPreference(key)).getEditText().setText(text);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenFromMenuChangesWhatTheAppShows() throws Exception {
		main m = AppHost.launch();
		AppHost.battery(4016, 30, false);
		AppHost.run(4000);
		PreferenceActivity s = open(m);
		StringBuilder keys = new StringBuilder();
		PreferenceScreen ps = s.getPreferenceScreen();
		for (int c = 0; c < ps.getPreferenceCount(); c++) {
			PreferenceCategory cat = (PreferenceCategory) ps.getPreference(c);
			for (int j = 0; j < cat.getPreferenceCount(); j++)
				keys.append(j == 0 ? "|" : " ").append(cat.getPreference(j).getKey());
		}
		assertEquals("|PREF_settings_autoset|ALARMwindow ALARMsound ALARMsoundfile|PREF_settings_alarminterval|FastDischarge FastDischargeLevel"
				+ "|ValueAlarm ValueAlarmLevel ValueAlarmSound|icons_set TrayIcon|TempAlarm TempLimit TempAlarmSound TempVibro|averaging"
				+ "|SMTPto SenderAdr SMTPlogin SMTPpass SMTPserver SMTPssl SMTPport EMAILinterval SMTPsubj SendBatteryLevel SendBatteryTemp TemperatureCal", keys.toString());
		// Picks the second option in the icon set list.
		shadowOf(tap(s, "icons_set")).clickOnItem(1);
		tap(s, "averaging");
		tap(s, "ALARMsoundfile");
		Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.getAction());
		// Feeds a picked ringtone back as the result of the picker request.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/x/1")));
		back(s);
		AppHost.battery(4016, 30, false);
		AppHost.run(4000);
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// With the chosen icon set, 4016 mV shows the 80 % icon in notification 8.
		assertEquals(R.drawable.percent080, shadowOf(nm).getNotification(8).getSmallIcon().getResId());
		assertEquals("~ 80", main.mostCurrent._lblpercent.getText());
		assertEquals("content://media/x/1", prefs._settingsstore.GetString("ALARMsoundfile"));
	}

	@Test
	public void defaultsAreWrittenOnlyIntoAnEmptyStore() throws Exception {
		AppHost.launch();
		// The first launch fills the empty store with defaults.
		assertEquals("6", store().getString("EMAILinterval", null));
		assertTrue(store().getBoolean("TrayIcon", false));
		// The store now holds only TrayIcon=false, so it is not empty and the next launch writes
		// no defaults.
		store().edit().clear().putBoolean("TrayIcon", false).commit();
		AppHost.launch();
		assertFalse(store().getBoolean("TrayIcon", true));
		assertFalse(store().contains("EMAILinterval"));
	}

	@Test
	public void typedPasswordIsKeptEncryptedAndTheServiceDecryptsIt() throws Exception {
		// The non-ASCII password checks the encryption round trip beyond plain ASCII.
		String pw = "пароль 7";
		PreferenceActivity s = open(AppHost.launch());
		type(s, "SMTPto", "to@localhost");
		type(s, "SenderAdr", "from@localhost");
		type(s, "SMTPlogin", "me");
		type(s, "SMTPpass", pw);
		back(s);
		// The screen's own stored value is blanked after Back.
		assertEquals("", store().getString("SMTPpass", null));
		String kept = statemanager._getsetting(null, "SMTPpass");
		// The app's setting holds the password as uppercase hex in groups of 16 digits.
		assertTrue(kept, kept.matches("([0-9A-F]{16})+"));
		s = open(AppHost.launch());
		// On the next launch the mail code holds the decrypted password, and the screen shows it
		// again.
		assertEquals(pw, mail.smtpPassword);
		assertEquals(pw, ((EditTextPreference) s.findPreference("SMTPpass")).getText());
	}
}
