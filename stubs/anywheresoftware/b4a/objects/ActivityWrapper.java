// Stand-in for the runtime's Activity object: loads layouts into the activity, binds their views, holds its menu.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String name) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String name) {
	}

	/** Inflates the layout of that name; each view tagged "x" is bound to the module's field _x and its click to sub _x_click. */
	public void LoadLayout(String layout, BA ba) throws Exception {
		Activity a = ba.activity;
		// The runtime's Activity reads a designer layout file from the app's assets. This stub
		// instead inflates the Android layout resource of that name, so the name must match a
		// resource under res/layout.
		int id = a.getResources().getIdentifier(layout, "layout", a.getPackageName());
		bind(LayoutInflater.from(a).inflate(id, getObject(), true), a);
	}

	private void bind(View v, Activity module) throws Exception {
		if (v.getTag() instanceof String) {
			final String tag = (String) v.getTag();
			Field f = module.getClass().getField("_" + tag);
			ViewWrapper<?> w = (ViewWrapper<?>) f.get(module);
			if (w == null) {
				w = (ViewWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
				f.set(module, w);
			}
			w.setObject(v);
			if (ba.subExists(tag + "_click")) {
				final Object sender = w;
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						ba.raiseEvent(sender, tag + "_click");
					}
				});
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				bind(g.getChildAt(i), module);
		}
	}

	/** Every view of the activity, children after their parent. */
	public anywheresoftware.b4a.objects.collections.List GetAllViewsRecursive() {
		anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
		l.Initialize();
		addViews(getObject(), l);
		return l;
	}

	private static void addViews(ViewGroup g, anywheresoftware.b4a.objects.collections.List l) {
		for (int i = 0; i < g.getChildCount(); i++) {
			l.Add(g.getChildAt(i));
			if (g.getChildAt(i) instanceof ViewGroup)
				addViews((ViewGroup) g.getChildAt(i), l);
		}
	}

	public void AddMenuItem3(String title, String eventName, Bitmap bitmap, boolean addToBar) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap), eventName, addToBar));
	}

	public void OpenMenu() {
		ba.activity.openOptionsMenu();
	}

	public void setTitle(Object title) {
		ba.activity.setTitle(BA.ObjectToString(title));
	}

	public void Finish() {
		ba.activity.finish();
	}
}
