package com.evdevel.sqlite.android;

import android.content.Context;

import java.io.File;

/**
 * Records the app's own files folder, where SqliteHelper keeps its databases on Android.
 */
public class AssetsDatabaseManager {
	public static File dir;

	public static void initManager(Context context) {
		dir = context.getFilesDir();
	}
}
