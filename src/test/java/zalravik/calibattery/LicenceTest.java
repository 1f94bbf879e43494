/*
 * Tests the paid-version checks: buying through the Full version menu item, the trial status, and
 * the guard that reacts to the package named by PATCHER or to an installed icon whose hash is
 * close to a known one. Purchases are simulated through the billing stub's owned product, installs
 * and removals through Robolectric's package manager and package broadcasts, and modal messages
 * through an idle handler that presses OK. Blocking is confirmed by the message text, a request to
 * uninstall this app, main being gone and the process being killed.
 */
package zalravik.calibattery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zalravik.calibattery.AppHost.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import anywheresoftware.b4a.inappbilling3.BillingManager3;
import anywheresoftware.b4a.objects.AnalyticsTracker;

import java.math.BigInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Purchase through Register, the licence and trial check, the patcher guard. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
	/**
	 * The package name the guard watches for; broadcast sends it as the package data URI.
	 */
	static final String PATCHER = "cc.madkite.freedom";

	@After
	public void unpaid() {
		// Clears the simulated purchase so the next test starts unpaid.
		BillingManager3.setOwnedProductForTest(null);
	}

	/**
	 * Clicks the Full version item of the current main screen's menu, then gives the app 500 ms to
	 * handle it.
	 */
	static void register() throws Exception {
		RoboMenu menu = new RoboMenu();
		main.mostCurrent.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals("Full version"))
				((RoboMenuItem) menu.getItem(i)).click();
		run(500);
	}

	/** The user answers the next modal message with OK while it waits. */
	static void answerDialog() {
		// Returning true keeps the handler registered until a dialog with a positive button is
		// showing; it clicks that button, then returns false so it runs only once.
		Looper.myQueue().addIdleHandler(() -> {
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			if (d == null || !d.isShowing() || d.getButton(AlertDialog.BUTTON_POSITIVE) == null)
				return true;
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			return false;
		});
	}

	/**
	 * The icon is optional; with it, the package also carries a bitmap for the hash check.
	 */
	static void install(String name, Bitmap icon) {
		PackageInfo p = new PackageInfo();
		p.packageName = name;
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(p);
		if (icon != null)
			pm.setApplicationIcon(name, new BitmapDrawable(null, icon));
	}

	static void broadcast(String action) throws Exception {
		// Running zero milliseconds still delivers the queued broadcast to the app's receivers.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:" + PATCHER)));
		run(0);
	}

	/**
	 * The values checked below are 0 before purchase, 1 after, and 3 for an out-of-range stored
	 * date.
	 */
	static int status() throws Exception {
		return others._gettrialstatus(main.processBA);
	}

	static String setting(String key) throws Exception {
		return statemanager._getsetting(main.processBA, key);
	}

	static boolean uninstalls(String name) {
		// Looks for an ACTION_DELETE intent whose data is the package URI of the given name.
		return started.stream().anyMatch(i -> Intent.ACTION_DELETE.equals(i.getAction()) && i.getDataString().equals("package:" + name));
	}

	@Test
	public void registerBuysFullVersion() throws Exception {
		main m = launch();
		battery(4016, 31.5, false);
		register();
		run(4000);
		// While unpaid, the temperature label stays empty.
		assertEquals("", m._lbltemp.getText());
		assertEquals(0, status());
		BillingManager3.setOwnedProductForTest("calibattery.full");
		register();
		assertEquals(1, status());
		battery(4016, 31.5, false);
		run(4000);
		// After a paid registration, the next reading shows its temperature.
		assertEquals("31.5", m._lbltemp.getText());
	}

	static void assertBlocked() {
		// Blocking shows a message, asks to uninstall this app, closes main and kills the process.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Unfortunately"));
		assertTrue(uninstalls("zalravik.calibattery"));
		assertFalse(activities.containsKey(main.class));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void patcherPackageEndsApp() throws Exception {
		// Clears started intents so uninstalls sees only this test's requests.
		started.clear();
		install(PATCHER, null);
		answerDialog();
		launch();
		assertBlocked();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void patcherIconIsRecognised() throws Exception {
		started.clear();
		// a 16x16 black and white icon drawn at 32x32: its hash is 6 bits from known hash 5, 18 from hash 3
		String bits = new BigInteger("807dc4a7c33e5f02bf2d8ec1535c82efd8f2a66d88a82d32ad49f3e3799dc8df", 16).toString(2);
		Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 1024; i++)
			b.setPixel(i % 32, i / 32, bits.charAt(i / 64 * 16 + i % 32 / 2) == '1' ? -1 : 0xff000000);
		install("org.example.tool", b);
		answerDialog();
		launch();
		assertBlocked();
		// within 14 of the 64 bits the hashes match
		String h = att._knownhashes[5], flipped = h.replace('0', '2').replace('1', '0').replace('2', '1');
		assertTrue(att._hashesmatch(null, h, flipped.substring(0, 14) + h.substring(14)));
		assertFalse(att._hashesmatch(null, h, flipped.substring(0, 15) + h.substring(15)));
	}

	@Test
	public void trialStatusBranches() throws Exception {
		launch();
		String lic = setting("lang");
		// Mode 1 decrypts and mode 0 encrypts; the stored record's plain text ends in "1".
		assertTrue(cr._encryptordecrypt(null, lic, 1).endsWith("1"));
		assertEquals(0, status());
		assertNotEquals(lic, setting("lang"));
		for (long days : new long[] { -33, 33 }) {
			// A timestamp 33 days before or after now, followed by "5", yields status 3.
			statemanager._setsetting(null, "lang", cr._encryptordecrypt(null, (System.currentTimeMillis() + days * 86400000L) + "5", 0));
			assertEquals(3, status());
		}
		// This record gives status 0 and is left as it was, unlike the first read.
		statemanager._setsetting(null, "lang", lic = cr._encryptordecrypt(null, "123457", 0));
		assertEquals(0, status());
		assertEquals(lic, setting("lang"));
	}

	@Test
	public void packageWatchRecordsPatcher() throws Exception {
		started.clear();
		launch();
		install(PATCHER, null);
		// Recreating main after the install lets the package watch react to the broadcast below.
		activities.get(main.class).recreate();
		run(500);
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		assertEquals("1.6", setting("appver"));
		BillingManager3.setOwnedProductForTest("calibattery.full");
		AnalyticsTracker.Events.clear();
		// Queued in case the ignored purchase shows a modal message.
		answerDialog();
		register();
		assertEquals(0, status());
		assertTrue(AnalyticsTracker.Events.contains("Main/Payment/Freedom cheating app: payment ignored/1"));
		broadcast(Intent.ACTION_PACKAGE_REMOVED);
		assertEquals("", setting("appver"));
		// the service finds it when it starts again, and asks for its removal every minute
		services.remove(showbattery.class).destroy();
		activities.get(main.class).recreate();
		run(500);
		broadcast(Intent.ACTION_PACKAGE_ADDED);
		// A restarted service finds the package and records a different value than the live watch
		// did.
		assertEquals("0.9", setting("appver"));
		run(60000);
		assertTrue(uninstalls(PATCHER));
		broadcast(Intent.ACTION_PACKAGE_REMOVED);
		register();
		// Once the package is gone, the same purchase registers as paid.
		assertEquals(1, status());
	}
}
