// Stand-in for the runtime's Notification: builds an android.app.Notification and shows it.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends AbsObjectWrapper<Notification> {
	private Notification.Builder builder;

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext);
	}

	public boolean IsInitialized() {
		return builder != null;
	}

	/** The small icon: a drawable of the app by name; "" gives none. */
	public void setIcon(String name) {
		Context c = BA.applicationContext;
		builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
	}

	public void setAutoCancel(boolean value) {
		builder.setAutoCancel(value);
	}

	public void setOnGoingEvent(boolean value) {
		builder.setOngoing(value);
	}

	public void setLight(boolean value) {
		flag(Notification.DEFAULT_LIGHTS, value);
	}

	public void setSound(boolean value) {
		flag(Notification.DEFAULT_SOUND, value);
	}

	public void setVibrate(boolean value) {
		flag(Notification.DEFAULT_VIBRATE, value);
	}

	private int defaults;
	private boolean insistent;

	private void flag(int bit, boolean value) {
		defaults = value ? defaults | bit : defaults & ~bit;
		builder.setDefaults(defaults);
	}

	public void setInsistent(boolean value) {
		insistent = value;
	}

	/** Title, body and the activity (its class) that a tap on the notification opens. */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		Intent i = new Intent(ba.context, (Class<?>) activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentTitle(title).setContentText(body)
				.setContentIntent(PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_IMMUTABLE));
	}

	/** The notification as it is set now. */
	public Notification getObject() {
		Notification n = builder.build();
		if (insistent)
			n.flags |= Notification.FLAG_INSISTENT;
		return n;
	}

	public void Notify(int id) {
		((NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, getObject());
	}
}
