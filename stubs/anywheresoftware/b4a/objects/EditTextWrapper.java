// Stand-in for the runtime's EditText: an android.widget.EditText.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void setHint(String hint) {
		getObject().setHint(hint);
	}
}
