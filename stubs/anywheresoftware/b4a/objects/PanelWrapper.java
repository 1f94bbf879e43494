// Stand-in for the runtime's Panel: an android.view.ViewGroup whose background can be a bitmap.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void SetBackgroundImage(Bitmap bitmap) {
		getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
	}
}
