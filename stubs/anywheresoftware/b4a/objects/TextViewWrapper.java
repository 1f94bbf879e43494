// Stand-in for the runtime's base of text views: text and hint of an android.widget.TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public void setText(Object text) {
		getObject().setText(BA.ObjectToString(text));
	}

	public String getText() {
		return getObject().getText().toString();
	}
}
