// Stand-in for the runtime's service helper: a service's foreground state, and the start order of modules.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public void StopForeground(int id) {
		service.stopForeground(true);
	}

	/** This app has no starter service: every module starts at once. */
	public static class StarterHelper {
		public static Runnable waitForLayout;

		public static boolean startFromActivity(BA processBA, Runnable waitForLayout, boolean b) {
			return true;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean b) {
			return true;
		}

		public static boolean onStartCommand(BA processBA) {
			return true;
		}
	}
}
