// Stand-in for the Reflection library: calls a static method through java.lang.reflect.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	public Object RunStaticMethod(String className, String methodName, Object[] args, String[] types) throws Exception {
		Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++)
			classes[i] = typeOf(types[i]);
		return Class.forName(className).getMethod(methodName, classes).invoke(null, args);
	}

	private static Class<?> typeOf(String name) throws ClassNotFoundException {
		switch (name) {
		case "java.lang.boolean": return boolean.class;
		case "java.lang.byte": return byte.class;
		case "java.lang.char": return char.class;
		case "java.lang.short": return short.class;
		case "java.lang.int": return int.class;
		case "java.lang.long": return long.class;
		case "java.lang.float": return float.class;
		case "java.lang.double": return double.class;
		default: return Class.forName(name);
		}
	}
}
