/*
 * Static helpers that ask the PackageManager about the caller's own package, plus fixed version
 * bytes.
 */
package com.pos.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {


	public static  final byte MAJOR_VERSION = 1;
	public static  final byte MINOR_VERSION = 0;
	public static  final byte STAGE_VERSION = 0;

	public static  String getPkgName(Context context){

		// Looks up the context's own package. On NameNotFoundException it prints the trace and
		// returns null, so callers must handle null.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}

	}

	public static  String getAppName(Context context){
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String packageName = packageInfo.packageName;
			PackageManager pm = context.getPackageManager();
			// The label comes from the ApplicationInfo, and toString turns the returned
			// CharSequence into a String.
			ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,  PackageManager.GET_META_DATA);
			return pm.getApplicationLabel(applicationInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

}
