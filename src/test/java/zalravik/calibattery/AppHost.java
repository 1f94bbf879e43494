package zalravik.calibattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/** Plays Android's part for the app under Robolectric: starts what it asks for, ends what it finishes, delivers broadcasts, lets time pass. */
public class AppHost {
	static final Map<Class<?>, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
	static final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();

	/** A new process: the modules' static state as Android gives it to a freshly started app. */
	static void newProcess() throws Exception {
		activities.clear();
		services.clear();
		BA.applicationContext = null;
		for (Class<?> c : new Class<?>[] { main.class, about.class, alarm.class, stat.class, showbattery.class, widgetservice.class }) {
			for (String f : new String[] { "processBA", "mostCurrent", "previousOne" })
				set(c, f, null);
			for (String f : new String[] { "isFirst", "afterFirstLayout" })
				set(c, f, f.equals("isFirst"));
		}
		set(main.class, "processGlobalsRun", false);
	}

	private static void set(Class<?> c, String field, Object value) throws Exception {
		try {
			java.lang.reflect.Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (NoSuchFieldException e) {
		}
	}

	/** Starts the app from the launcher and lets it settle. */
	static main launch() throws Exception {
		newProcess();
		open(main.class, new Intent(RuntimeEnvironment.getApplication(), main.class));
		run(1000);
		return main.mostCurrent;
	}

	private static void open(Class<? extends Activity> c, Intent i) {
		ActivityController<? extends Activity> old = activities.get(c);
		if (old != null && !old.get().isFinishing())
			old.pause().stop();
		activities.put(c, Robolectric.buildActivity(c, i).setup());
	}

	/** Lets ms milliseconds pass on the main thread, half a second at a time. */
	static void run(long ms) throws Exception {
		for (long t = 0; t <= ms; t += 500) {
			shadowOf(Looper.getMainLooper()).idle();
			serveRequests();
			if (t < ms)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, ms - t)));
		}
	}

	/** Starts the services and activities that the app asked for; ends those it stopped or finished. */
	@SuppressWarnings("unchecked")
	static void serveRequests() throws Exception {
		ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
		Intent i;
		while ((i = app.getNextStartedService()) != null) {
			Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
			ServiceController<? extends Service> s = services.get(c);
			if (s == null)
				services.put(c, s = Robolectric.buildService(c, i).create());
			s.withIntent(i).startCommand(0, 0);
		}
		while ((i = app.getNextStartedActivity()) != null) {
			if (i.getComponent() != null && i.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
				open((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
			else
				started.add(i);
		}
		for (Map.Entry<Class<?>, ServiceController<? extends Service>> e : services.entrySet().toArray(new Map.Entry[0]))
			if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
				services.remove(e.getKey());
				e.getValue().destroy();
			}
		for (Map.Entry<Class<?>, ActivityController<? extends Activity>> e : activities.entrySet().toArray(new Map.Entry[0]))
			if (e.getValue().get().isFinishing()) {
				activities.remove(e.getKey());
				e.getValue().pause().stop().destroy();
			}
	}

	/** Intents the app sent to other apps (e.g. the uninstall request). */
	static final java.util.List<Intent> started = new java.util.ArrayList<>();

	/** A battery broadcast: voltage in mV, temperature in degrees Celsius. */
	static void battery(int millivolts, double celsius, boolean plugged) throws Exception {
		Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_VOLTAGE, millivolts)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, (int) Math.round(celsius * 10))
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(i);
	}

	/** The text of the app's foreground notification. */
	static String notificationText() {
		android.app.NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
		android.app.Notification n = shadowOf(nm).getNotification(8);
		return n == null ? null : n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
	}
}
