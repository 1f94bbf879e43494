// Stand-in for the runtime's Intent wrapper: an android.content.Intent with its action, data and extras.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public void Initialize(String action, String uri) {
		setObject(new Intent(action, uri.length() == 0 ? null : Uri.parse(uri)));
	}

	public Object GetExtra(String name) {
		return getObject().getExtras().get(name);
	}

	public String ExtrasToString() {
		return String.valueOf(getObject().getExtras());
	}
}
