/*
 * Drives the main screen under Robolectric through AppHost: each test launches the app, feeds it a
 * simulated battery reading, advances simulated time, then clicks views or types into fields and
 * checks the labels. The tests cover calibration from the live voltage, when saving is allowed,
 * the charge percentage from a typed range, the discharge-speed line, the options menu, and how
 * long typed values survive a pause. Several tests relaunch main afterwards to confirm that saved
 * values were persisted.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords") // DateTime.getNow follows the test's clock
public class CalibrationTest {
	/**
	 * Delivers one reading of the given millivolts at 31.5 degrees, not plugged, then runs 5 s so
	 * the reading reaches the screen before the test looks at it.
	 */
	static main started(int mV) throws Exception {
		main m = AppHost.launch();
		AppHost.battery(mV, 31.5, false);
		AppHost.run(5000);
		return m;
	}

	/**
	 * Expects a B4A ViewWrapper and clicks the Android view inside it; any other object fails the
	 * cast.
	 */
	static void click(Object wrapper) {
		((anywheresoftware.b4a.objects.ViewWrapper<?>) wrapper).getObject().performClick();
	}

	@Test
	public void calibratesFromLiveVoltage() throws Exception {
		main m = started(4016);
		click(m._btnvmin);
		// Expected result: the minimum field takes the live 4016 and the maximum field gets 4170.
		click(m._lblvmax);
		assertEquals("4016", m._txtvmin.getText());
		assertEquals("4170", m._txtvmax.getText());
		// The save button's enabled state is checked after 500 ms have passed, so time must pass
		// before save is clicked.
		AppHost.run(500);
		click(m._btnsave);
		// Saving empties both fields; concatenating them checks both with one assert.
		assertEquals("", m._txtvmin.getText() + m._txtvmax.getText());
		// A fresh launch reads the stored range, which proves the save was persisted.
		m = AppHost.launch();
		assertEquals("4016", m._lblvmin.getText());
		assertEquals("4170", m._lblvmax.getText());
	}

	@Test
	public void saveNeedsOneTypedField() throws Exception {
		main m = started(4016);
		assertFalse(m._btnsave.getEnabled());
		// A lone "." is not a number, so save stays disabled until real digits are typed.
		m._txtvmax.setText(".");
		AppHost.run(500);
		assertFalse(m._btnsave.getEnabled());
		m._txtvmax.setText("4200");
		AppHost.run(500);
		assertTrue(m._btnsave.getEnabled());
		click(m._btnvmin);
		click(m._lblvmin);
		assertEquals("3400", m._txtvmin.getText());
		// The minimum field is emptied before saving, yet the relaunch below still shows 3400 as
		// the minimum.
		m._txtvmin.setText("");
		click(m._btnsave);
		m = AppHost.launch();
		assertEquals("3400", m._lblvmin.getText());
		assertEquals("4200", m._lblvmax.getText());
	}

	@Test
	public void percentFromTypedRange() throws Exception {
		main m = started(4016);
		// Worked example: 4016 lies midway between 3016 and 5016, and (4016-3016)/(5016-3016) =
		// 1000/2000 gives 50.
		m._txtvmin.setText("3016");
		m._txtvmax.setText("5016");
		click(m._lblpercent);
		assertEquals("50", m._lblpercent.getText());
		// Both an empty maximum and a non-numeric one must raise the error toast; resetting first
		// ensures the toast came from this click.
		for (String max : new String[] { "", "4k" }) {
			ShadowToast.reset();
			m._txtvmax.setText(max);
			click(m._lblpercent);
			assertEquals("Error, input correctly", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void speedLineShownOnceUnpaid() throws Exception {
		main m = started(4016);
		// Over six 500 ms steps, the zero-rate speed line must appear in exactly one sample.
		prefs._settingsstore.SetBoolean("FastDischarge", true);
		int shown = 0;
		for (int i = 0; i < 6; i++) {
			AppHost.run(500);
			if (m._lblspeed.getText().equals("Discharge 0 %/hour"))
				shown++;
		}
		assertEquals(1, shown);
	}

	/**
	 * Idling the main looper runs whatever the click posted; the result is null when the item
	 * started no activity.
	 */
	static Intent pick(main m, Menu menu, int i) throws Exception {
		((RoboMenuItem) menu.getItem(i)).click();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(m).getNextStartedActivity();
	}

	@Test
	public void menuOpensScreens() throws Exception {
		main m = started(4016);
		Menu menu = new RoboMenu(m);
		m.onCreateOptionsMenu(menu);
		String titles = "";
		for (int i = 0; i < menu.size(); i++)
			titles += menu.getItem(i).getTitle() + ";";
		assertEquals("Settings;Full version;Statistics;About;", titles);
		assertEquals(de.amberhome.objects.preferenceactivity.ScreenActivity.class.getName(), pick(m, menu, 0).getComponent().getClassName());
		// Full version starts no activity here and shows a toast instead.
		assertNull(pick(m, menu, 1));
		assertTrue(ShadowToast.showedToast("To pay install from Play Market only (\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u0441 Play Market \u0434\u043b\u044f \u043e\u043f\u043b\u0430\u0442\u044b)"));
		assertEquals(stat.class.getName(), pick(m, menu, 2).getComponent().getClassName());
		assertEquals(about.class.getName(), pick(m, menu, 3).getComponent().getClassName());
		// Once the showbattery service is gone, Statistics opens nothing.
		AppHost.services.get(showbattery.class).destroy();
		assertNull(pick(m, menu, 2));
	}

	@SuppressWarnings("unchecked")
	static main relaunchAfter(main m, long ms) throws Exception {
		m._txtvmin.setText("3500");
		m._txtvmax.setText("4100");
		((ActivityController<Activity>) AppHost.activities.get(main.class)).pause().stop();
		AppHost.run(ms);
		return AppHost.launch();
	}

	@Test
	public void typedFieldsKeptAcrossPauseForAMinute() throws Exception {
		// After 30 s away, the typed values come back; after 61 s both fields are empty.
		main m = relaunchAfter(started(4016), 30000);
		assertEquals("3500", m._txtvmin.getText());
		assertEquals("4100", m._txtvmax.getText());
		m = relaunchAfter(m, 61000);
		assertEquals("", m._txtvmin.getText() + m._txtvmax.getText());
	}
}
