package com.selrinor.gameutil;

import android.content.Context;

import java.io.File;

/** App-wide keeper of the storage directory that holds the apk copies */
public class ConfigManager
{
	private static ConfigManager instance = null;
	private String storagePath;

	private ConfigManager(Context context)
	{
		// The application context keeps the singleton from holding an Activity. Default: the apks
		// directory under filesDir.
		storagePath = new File(context.getApplicationContext().getFilesDir(), "apks").getAbsolutePath();
	}

	public static synchronized ConfigManager getInstance(Context context)
	{
		// Only the first caller's context counts. Later contexts are ignored.
		if(instance == null) instance = new ConfigManager(context);
		return instance;
	}

	public void setStoragePath(String path)
	{
		storagePath = path;
	}

	/** The file where the apk copy of a package is kept; its parent may not exist yet */
	public String getApkPath(String pkgName)
	{
		// Example: package com.a gives storagePath/com.a.apk.
		return new File(storagePath, pkgName + ".apk").getAbsolutePath();
	}
}
