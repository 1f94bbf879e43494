// Stand-in for the runtime's PhoneEvents: raises battery and package broadcasts as events of the module.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	private BroadcastReceiver battery, packages;

	/** Listens for BatteryChanged (health, level, plugged, intent), PackageAdded and PackageRemoved (package, intent). */
	public void Initialize(final BA ba, String eventName) {
		StopListening();
		final String ev = eventName.toLowerCase(BA.cul);
		battery = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// The runtime's BatteryChanged passes level, scale, plugged and intent, but this
				// stub passes health and level as the first two.
				ba.raiseEvent(this, ev + "_batterychanged", intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0),
						intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0), intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0, wrap(intent));
			}
		};
		packages = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String sub = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "_packageadded" : "_packageremoved";
				ba.raiseEvent(this, ev + sub, intent.getData().getSchemeSpecificPart(), wrap(intent));
			}
		};
		// This stub registers only package and battery broadcasts, fewer than the runtime's
		// PhoneEvents.
		IntentFilter f = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		f.addAction(Intent.ACTION_PACKAGE_REMOVED);
		f.addDataScheme("package");
		BA.applicationContext.registerReceiver(packages, f);
		BA.applicationContext.registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private static IntentWrapper wrap(Intent intent) {
		IntentWrapper w = new IntentWrapper();
		w.setObject(intent);
		return w;
	}

	public void StopListening() {
		if (battery != null) {
			BA.applicationContext.unregisterReceiver(battery);
			BA.applicationContext.unregisterReceiver(packages);
		}
		battery = packages = null;
	}
}
