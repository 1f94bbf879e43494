// Plain stand-in for an analytics service (not rebuilt): records the events it is given and sends nothing.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class AnalyticsTracker {
	/** "category/action/label/value" of every tracked event. */
	public static final java.util.List<String> Events = new ArrayList<String>();

	public void Start(BA ba) {
	}

	public void Stop(BA ba) {
	}

	public void TrackEvent(BA ba, String category, String action, String label, long value) {
		Events.add(category + "/" + action + "/" + label + "/" + value);
	}

	public void Dispatch(BA ba) {
	}
}
