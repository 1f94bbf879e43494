// Stand-in for the runtime's menu item: its title, icon, event name and whether it goes to the action bar.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public final String title;
	public final Drawable drawable;
	public final String eventName;
	public final boolean addToBar;

	public B4AMenuItem(String title, Drawable drawable, String eventName, boolean addToBar) {
		this.title = title;
		this.drawable = drawable;
		this.eventName = eventName;
		this.addToBar = addToBar;
	}
}
