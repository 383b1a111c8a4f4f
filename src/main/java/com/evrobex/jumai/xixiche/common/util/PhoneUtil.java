/*
 * Small device helpers: read the app version, open the dialer, and check whether a package is
 * installed. isInstallByread takes no context and uses MyApplication.getContext() instead.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.syberel.common.MyApplication;

public class PhoneUtil {

	/**
	 * The app's versionName, or "" when it cannot be read.
	 */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void call(Context context, String number) {
		// ACTION_DIAL, unlike ACTION_CALL, needs no call permission.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * Whether the package is installed on this device.
	 */
	public static boolean isInstallByread(String packageName) {
		try {
			// Flags 0 asks for no extra package details, because only existence matters;
			// NameNotFoundException means the package is absent.
			MyApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
