// Stand-in for the runtime's PackageManager: installed packages, icons and versions from android.content.pm.PackageManager.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
	public List GetInstalledPackages() {
		List list = new List();
		list.Initialize();
		for (PackageInfo info : BA.applicationContext.getPackageManager().getInstalledPackages(0))
			list.Add(info.packageName);
		return list;
	}

	public Drawable GetApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
		return BA.applicationContext.getPackageManager().getApplicationIcon(packageName);
	}

	public String GetVersionName(String packageName) throws PackageManager.NameNotFoundException {
		return BA.applicationContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
	}
}
