/*
 * Clears local data. Deletion walks each directory depth first, emptying subdirectories before
 * deleting them.
 */
package com.evrobex.jumai.xixiche.common.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache directory and its preferences.
 */
public class DataCleanManager {

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * Empties the settings store (also in memory) and deletes the preference files.
	 */
	public static void cleanSharedPreference(Context context) {
		TAPreferenceConfig.getPreferenceConfig(context).clear();
		deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read; in that case
		// nothing happens.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			// File.delete fails on a non-empty directory, which is why directories are emptied
			// first. Failed deletions are ignored.
			file.delete();
		}
	}
}
