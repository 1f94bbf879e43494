// Stand-in for the runtime's keywords: the functions and objects that every module calls.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;

import java.util.Arrays;
import java.util.Random;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final double cPI = Math.PI;
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
	public static final DateTime DateTime = new DateTime();
	public static final Application Application = new Application();
	private static final Random random = new Random();
	private static ProgressDialog progressDialog;

	public static class Application {
		public String getVersionName() throws Exception {
			Context c = BA.applicationContext;
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		}
	}

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		return f.format(number);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static double Abs(double n) {
		return Math.abs(n);
	}

	public static long Round(double n) {
		return Math.round(n);
	}

	public static double Sqrt(double n) {
		return Math.sqrt(n);
	}

	public static double Cos(double radians) {
		return Math.cos(radians);
	}

	/** A random integer from min (inclusive) to max (exclusive). */
	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new java.util.ArrayList<Object>(Arrays.asList(array)));
		return l;
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	/** Lets the messages already waiting in the main thread's queue run. */
	public static void DoEvents() {
		Msgbox.runPendingMessages(null);
	}

	public static void Msgbox(String message, String title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Shows a modal dialog: returns the answer (DialogResponse POSITIVE -1, NEGATIVE -2, CANCEL -3) once the user gives it. */
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		return Msgbox.show(ba.activity != null ? ba.activity : ba.context, message, title, positive, cancel, negative);
	}

	public static void ProgressDialogShow2(BA ba, String text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.context, "", text, true, cancelable);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/** Ends the process, as Android ends an app's process. */
	public static void ExitApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** Whether the module (an activity or a service, given by its class) is not running now. */
	public static boolean IsPaused(BA ba, Object component) {
		BA target = processBAOf(component);
		return target == null || target.isActivityPaused();
	}

	private static BA processBAOf(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Intent intentOf(BA ba, Object component) {
		if (component instanceof Intent)
			return (Intent) component;
		if (component instanceof String)
			return new Intent(ba.context, classOf((String) component));
		return new Intent(ba.context, (Class<?>) component);
	}

	private static Class<?> classOf(String module) {
		try {
			return Class.forName(BA.applicationContext.getPackageName() + "." + module.toLowerCase(BA.cul));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent i = intentOf(ba, activity);
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	public static void StartService(BA ba, Object service) {
		ba.context.startService(intentOf(ba, service));
	}

	/** Stops the given service, or with "" the service that ba belongs to. */
	public static void StopService(BA ba, Object service) {
		if ("".equals(service))
			ba.service.stopSelf();
		else
			ba.context.stopService(intentOf(ba, service));
	}

	/** Calls sub of another module now, if that module is running; returns its result or "". */
	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) {
		return callSub(component, sub, argument);
	}

	private static Object callSub(Object component, String sub, Object... args) {
		BA target = processBAOf(component);
		if (target == null || target.isActivityPaused() || !target.subExists(sub))
			return "";
		return target.raiseEvent2(null, false, sub.toLowerCase(BA.cul), false, args);
	}

	/** Calls sub of another module once the current message has been handled. */
	public static void CallSubDelayed(BA ba, final Object component, final String sub) {
		BA.handler.post(new Runnable() {
			public void run() {
				callSub(component, sub);
			}
		});
	}
}
