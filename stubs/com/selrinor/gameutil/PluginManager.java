package com.selrinor.gameutil;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selrinor.da.nui.pay.AppInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in for the closed plug-in engine that installs and runs cloned apps. It cannot run apps; it
 * keeps the record GameUtil reads: the marker <data dir>/gameplugins/[id/]<package>/PluginInfo.
 */
public class PluginManager
{
	private static PluginManager instance = null;

	public static synchronized PluginManager getInstance()
	{
		if(instance == null) instance = new PluginManager();
		return instance;
	}

	private static File pluginsDir(Context context)
	{
		return new File(context.getApplicationInfo().dataDir, "gameplugins");
	}

	private static File markerOf(Context context, String pkg, int id)
	{
		File dir = pluginsDir(context);
		if(id > 0) dir = new File(dir, String.valueOf(id));
		return new File(new File(dir, pkg), "PluginInfo");
	}

	/** Records the apk's package as installed in clone space id; false for a null, missing or unreadable apk */
	public boolean install(Context context, String apkPath, boolean useInnerApk, int id)
	{
		if(apkPath == null || !new File(apkPath).isFile()) return false;
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if(info == null) return false;
		File marker = markerOf(context, info.packageName, id);
		marker.getParentFile().mkdirs();
		try
		{
			FileOutputStream out = new FileOutputStream(marker);
			out.write((info.packageName + "\n" + info.versionCode + "\n" + apkPath + "\n" + useInnerApk + "\n").getBytes("UTF-8"));
			out.close();
		}
		catch(Exception e)
		{
			return false;
		}
		return true;
	}

	/** Removes the app's marker so it is installed afresh */
	public static void prepareRepair(Context context, AppInfo appInfo)
	{
		markerOf(context, appInfo.getAppPackageName(), appInfo.getUid()).delete();
	}

	/** Counts the clone spaces (1, 2, ...) that hold at least one installed plug-in */
	public static int getPluginCount(Context context)
	{
		int count = 0;
		File[] dirs = pluginsDir(context).listFiles();
		if(dirs == null) return 0;
		for(File dir : dirs)
		{
			if(!dir.getName().matches("[1-9][0-9]*")) continue;
			File[] pkgs = dir.listFiles();
			if(pkgs == null) continue;
			for(File pkg : pkgs)
			{
				if(new File(pkg, "PluginInfo").exists())
				{
					count++;
					break;
				}
			}
		}
		return count;
	}
}
