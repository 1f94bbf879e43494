// Stand-in for the runtime's Phone: device facts from android.os.Build, device id, wake lock and vibrator.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static class PhoneId {
		public String GetDeviceId() {
			try {
				return ((TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				return "";
			}
		}
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock partialLock;

		public void PartialLock(BA ba) {
			if (partialLock != null && partialLock.isHeld())
				return;
			partialLock = ((PowerManager) ba.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "calibattery:partial");
			partialLock.acquire();
		}

		public void ReleasePartialLock() {
			if (partialLock != null && partialLock.isHeld())
				partialLock.release();
		}
	}

	public static class PhoneVibrate {
		public void Vibrate(BA ba, long milliseconds) {
			((Vibrator) ba.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
		}
	}
}
