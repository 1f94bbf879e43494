// Stand-in for the resources library: the app's resource names from its R class, and its string resources by name.
package uk.co.martinpearman.b4a.androidresources;

import android.content.res.Resources;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;

public class AndroidResources {
	/** The names of the app's resources of that type; an uninitialized List when the app has none. */
	public List GetApplicationResourceNames(String type) {
		List names = new List();
		try {
			Class<?> r = Class.forName(BA.applicationContext.getPackageName() + ".R$" + type);
			names.Initialize();
			for (Field f : r.getFields())
				names.Add(f.getName());
		} catch (ClassNotFoundException e) {
		}
		return names;
	}

	public Map GetApplicationStrings(Map m) {
		Resources res = BA.applicationContext.getResources();
		String pkg = BA.applicationContext.getPackageName();
		BA.IterableList keys = m.Keys();
		for (int i = 0; i < keys.getSize(); i++) {
			String name = String.valueOf(keys.Get(i));
			int id = res.getIdentifier(name, "string", pkg);
			if (id != 0)
				m.Put(name, res.getString(id));
		}
		return m;
	}
}
