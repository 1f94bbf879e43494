// Stand-in for the runtime's Map: a wrapper over java.util.LinkedHashMap (keeps the order of insertion).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<Object, Object>());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public int getSize() {
		return getObject().size();
	}

	public BA.IterableList Keys() {
		return listOf(getObject().keySet());
	}

	public BA.IterableList Values() {
		return listOf(getObject().values());
	}

	private static BA.IterableList listOf(java.util.Collection<Object> items) {
		List l = new List();
		l.setObject(new ArrayList<Object>(items));
		return l;
	}
}
