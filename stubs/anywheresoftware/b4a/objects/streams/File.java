// Stand-in for the runtime's File keyword object: the app's folders, and files copied or deleted; assets read through the AssetManager.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class File {
	private static final String ASSETS = "AssetsDir";

	public String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	public String getDirDefaultExternal() {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		return dir == null ? "" : dir.toString();
	}

	public String getDirAssets() {
		return ASSETS;
	}

	public boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean Exists(String dir, String name) throws IOException {
		if (!dir.equals(ASSETS))
			return new java.io.File(dir, name).exists();
		try {
			BA.applicationContext.getAssets().open(name).close();
			return true;
		} catch (FileNotFoundException e) {
			return false;
		}
	}

	public void Copy(String dir1, String name1, String dir2, String name2) throws IOException {
		try (InputStream in = dir1.equals(ASSETS) ? BA.applicationContext.getAssets().open(name1) : new FileInputStream(new java.io.File(dir1, name1));
				OutputStream out = new FileOutputStream(new java.io.File(dir2, name2))) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
	}

	public boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}

	/** Writes the map's keys and values as text, in the properties format. */
	public void WriteMap(String dir, String name, anywheresoftware.b4a.objects.collections.Map map) throws IOException {
		java.util.Properties p = new java.util.Properties();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			p.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		try (OutputStream out = new FileOutputStream(new java.io.File(dir, name))) {
			p.store(out, null);
		}
	}

	public anywheresoftware.b4a.objects.collections.Map ReadMap(String dir, String name) throws IOException {
		java.util.Properties p = new java.util.Properties();
		// The runtime's File can read from the assets folder here too. In this stub, a dir of
		// "AssetsDir" is only a relative path on disk, so ReadMap cannot read assets.
		try (InputStream in = new FileInputStream(new java.io.File(dir, name))) {
			p.load(in);
		}
		anywheresoftware.b4a.objects.collections.Map map = new anywheresoftware.b4a.objects.collections.Map();
		map.Initialize();
		map.getObject().putAll(p);
		return map;
	}
}
