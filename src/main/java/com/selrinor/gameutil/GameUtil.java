/*
 * Helpers for a host app that runs other apps as plugins: it installs installed packages' APKs as
 * plugins through PluginManager, copies and unzips files, builds icon bitmaps, checks launcher
 * favorites for shortcuts, finds the foreground app, parses `ps` output to find or kill processes,
 * and reads channel, version and device data. A lazily created singleton holds the application
 * context that attachContext stores; instance methods that read that field need attachContext to
 * run first, while static methods take their own Context. Shared static state is infoCache (filled
 * from GameUtilBuild by refreshInfos), authorityCache (provider authorities keyed by permission),
 * iconCache and packageFlags. Install paths run addGoogleGames, shareToApps or oneKeyRepair, then
 * getInstalledApkPath, then PluginManager.install.
 */
package com.selrinor.gameutil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.selrinor.da.nui.pay.DataEncryptor;
import com.selrinor.da.nui.pay.AppInfo;
import com.selrinor.da.nui.ara40lhg.logutil.LogUtil;
import com.selrinor.da.nui.pay.InnerApkExtractor;
import com.selrinor.da.nui.jsbridge.AbiUtils;
import com.selrinor.da.nui.jsbridge.PackageNames;
import com.selrinor.da.nui.jsbridge.ChannelUtil;
import com.selrinor.da.nui.jsbridge.ConfigPrefs;
import com.excelliance.kxqp.GameUtilBuild;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtil
{
	private static final String TAG = "GameUtil";
	public final static boolean ENABLED = true;
	
	/** The shared instance */
	public static GameUtil instance = null;
	/** Change current mode */
	public void setMode(int _mode) { mode = _mode; }
	/** Add context for platform */
	public void attachActivity(Activity _act) { attachContext(_act); }
	/** Add context for platform */
	public void attachContext(Context _ctx)
	{
		// A null argument is ignored, so a context attached earlier stays in place.
		if(_ctx == null) return;
		// Only the application context is kept, so the singleton does not hold an activity alive.
		// attachActivity also lands here and leaves the activity field alone; only setActivity
		// sets that field.
		context = _ctx.getApplicationContext();
		// configManager stays null until this runs, and setStoragePath dereferences it, so attach
		// must come before that call.
		configManager = ConfigManager.getInstance(_ctx);
	}
	/** Add google games from launcher with the default id */
	public void addGoogleGamesDefault(Context context)
	{
		// An id of 0 selects the preference key with no numeric suffix in addGoogleGames.
		addGoogleGames(context, 0);
	}
	/** Add google games from launcher */
	public void addGoogleGames(Context context, final int id)
	{
		// Installs each package of the fixed GOOGLE_PACKAGES list as a plugin when it has a launch
		// intent and is not yet named in the stored comma-separated list, then appends the newly
		// installed names to that list.
		final String[] googleGamesInPlay = GameUtil.GOOGLE_PACKAGES;
		
		SharedPreferences prefs = context.getSharedPreferences("GoogleList",0);
		// The key gets the id as a suffix only for positive ids: id 5 reads "google_play_all5",
		// while id 0 or any negative id reads "google_play_all".
		String installedGoogleGames = prefs.getString("google_play_all" + (id > 0 ? id : ""), null);
		Log.d(TAG, "addGame:" + installedGoogleGames);
		// The buffer starts from the stored list, so names installed in this call are appended
		// after the ones saved before.
		StringBuffer buffer = new StringBuffer(installedGoogleGames != null ? installedGoogleGames : "");
		ConfigManager cm = ConfigManager.getInstance(context);
		List<String> installingGoogleGames = new ArrayList<String>();
		if(installedGoogleGames != null)
		{
			// A stored value "a,b" becomes {"a","b"}, and every listed package that equals neither
			// entry is queued for install.
			String[] installedGames = installedGoogleGames.split(",");
			if(installedGames != null)
			{
				for(String game : googleGamesInPlay)
				{
					boolean isInstalled = false;
					for(String installedGame : installedGames)
					{
						if(game.equals(installedGame))
						{
							isInstalled = true;
						}
					}
					if(!isInstalled)
						installingGoogleGames.add(game);
				}
			}
		}
		else
		{
			// With no stored value, every package in the list is a candidate.
			for(String game : googleGamesInPlay)
				installingGoogleGames.add(game);
		}
		
		// Returning here leaves the stored preference untouched.
		if(installingGoogleGames.size() <= 0)
		{
			Log.d(TAG,"return");
			return;
		}
		
		for(int i = 0; i < installingGoogleGames.size(); i++)
		{
			final String packName = installingGoogleGames.get(i);
			Intent intent = null;
			try {
				// getLaunchIntentForPackage gives null for a package that is absent or has no
				// launcher activity, and an exception is treated the same way, so that package is
				// skipped.
				intent = context.getPackageManager().getLaunchIntentForPackage(packName);
			} catch (Exception e) {
			}
			if (intent != null) {
				GameUtil platform = getInstance();
				// getInstalledApkPath returns null when no APK file is found, and the value is
				// passed to PluginManager.install without a check.
				String apkPath = getInstalledApkPath(context, packName);
				PluginManager.getInstance().install(context, apkPath, false, id);
				// With no stored list, the first name is written without a leading comma. With a
				// stored list, each new name is always added after a comma.
				if(installedGoogleGames == null)
				{
					if(buffer.length() == 0)
					{
						buffer.append(packName);
					}
					else
					{
						buffer.append("," + packName);
					}
				}
				else
				{
					buffer.append("," + packName);
				}
			}
		}
		// The write happens even when no package was launchable. In that case the stored list is
		// written back unchanged, or an empty string is stored on the first run.
		saveString(prefs, "google_play_all" + (id > 0 ? id : ""),buffer.toString());
	}
	
	/** Share to apps */
	public void shareToApps(Context context, String packageName, int id)
	{
		// For each share type whose activity is declared in packageName's app and whose target app
		// can be launched, this installs the target's plugin under id. One fixed extra package is
		// always tried at the end.
		if(context == null || packageName == null) return;
		for(int i = 0; i < SHARE_ACTIVITIES.length; i++)
		{
			// The index i selects both SHARE_ACTIVITIES[i] and SHARE_LAUNCH_PACKAGES[i], so the
			// two arrays must stay in the same order.
			if(canShareTo(context,packageName,i))
			{
				switch(i)
				{
					// For type 0, when its main target package cannot be launched, the fallback
					// package accepted by canShareTo is installed instead.
					case SHARE_TYPE_FACEBOOK:
						PackageManager pm = context.getPackageManager();
						Intent intent = null;
						try {
							intent = pm.getLaunchIntentForPackage("com.facebook.katana");
						} catch (Exception e) {
						}
						if(intent == null)
						{
							//try to load facebook messenger
							installPluginIfMissing(context, "com.facebook.orca", id);
							// continue skips the install of SHARE_LAUNCH_PACKAGES[i] below, so
							// only the fallback package is installed for this type.
							continue;
						}
						break;
					default:
						break;
				}
				installPluginIfMissing(context,SHARE_LAUNCH_PACKAGES[i], id);
			}
		}

		// This runs whether or not any share type matched. installPluginIfMissing does nothing
		// when that plugin's PluginInfo file already exists.
		installPluginIfMissing(context,"com.tencent.mobileqq", id);
	}
	/** Check whether the share activity exists and its app can be launched */
	private boolean canShareTo(Context context, String packageName, int type)
	{
		// Types outside 0..3 are rejected. The check relies on the SHARE_TYPE_* constants being
		// contiguous from 0.
		if(type < SHARE_TYPE_FACEBOOK || type > SHARE_TYPE_WECHAT) return false;
		// Only the last entry of SHARE_ACTIVITIES is relative, so it is prefixed with the package:
		// "com.example" gives "com.example.wxapi.WXEntryActivity". The other entries are full
		// class names.
		String activityName = type == SHARE_TYPE_WECHAT ? packageName + SHARE_ACTIVITIES[type] : SHARE_ACTIVITIES[type];
		// The activity must resolve inside the caller-given package, that is, the app being shared
		// from, not the target app.
		if(!hasActivity(context, packageName, activityName, false)) return false;
		PackageManager pm = context.getPackageManager();
		Intent intent = null;
		try {
			intent = pm.getLaunchIntentForPackage(SHARE_LAUNCH_PACKAGES[type]);
		} catch (Exception e) {
		}
		// For type 0 only, a second package with a launch intent is also accepted.
		if(intent == null && type == SHARE_TYPE_FACEBOOK)
		{
			try {
				intent = pm.getLaunchIntentForPackage("com.facebook.orca");
			} catch (Exception e) {
			}
		}
		return intent != null;
	}
	/** Check whether the given activity can be resolved */
	private boolean hasActivity(Context context, String packageName, String className, boolean flag)
	{
		// Builds an explicit component intent and asks PackageManager to resolve it. A non-null
		// ResolveInfo means the activity is declared and can be resolved; any exception gives
		// false.
		boolean found = false;
		if(context == null || packageName == null || className == null) return found;
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(packageName, className));
			if(pm.resolveActivity(intent, 0) != null) found = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}
	public static void setPackageFlag(String packageName, boolean flag)
	{
		if(packageName == null) return;
		// The map is created on first use. Passing false removes the entry, so the map only ever
		// holds true values.
		if(packageFlags == null) packageFlags = new HashMap<String, Boolean>();
		if(flag) packageFlags.put(packageName,true);
		else packageFlags.remove(packageName);
	}
	public static boolean isPackageFlagSet(String packageName)
	{
		// A package that was never flagged, a null name, or a map that was never created all read
		// as false.
		if(packageFlags == null || packageName == null) return false;
		Boolean flag = packageFlags.get(packageName);
		return flag != null && flag.booleanValue();
	}
	/** handle messages */
	public void handleMessage(Message _msg)
	{
	}
	
	//--------------------------------------------------------------------------------
	// HELPER FUNCTIONS
	//--------------------------------------------------------------------------------
	/** Copies a file */
	public void copyFile(File src, File dst) throws Exception
	{
		Log.d(TAG, "copyFile " + src.getPath() + " to " + dst.getPath());
		// Opening the output stream on the same path would truncate the source before it is read,
		// so string-equal paths return at once.
		if(src.getPath().equals(dst.getPath())) {
			return;
		}
		// try-with-resources closes both streams even when a read or write fails. The exception
		// then propagates to the caller.
		try(InputStream in = new BufferedInputStream(new FileInputStream(src));
			OutputStream out = new BufferedOutputStream(new FileOutputStream(dst)))
		{
			byte[] buf = new byte[8192];
			int len;
			// Data is copied in 8 KB chunks until read returns -1 at end of file.
			while((len=in.read(buf)) != -1) { out.write(buf,0,len); }
			out.flush();
		}
	}
	/** Unzips a file in a seperate thread */
	public void unzipInBackground(String packageName, String pathToZip, String targetDirectory)
	{
		// Each call starts a new thread and returns at once. The outcome is reported only through
		// TaskStatusReporter, not returned.
		UnzipTask uzt = new UnzipTask(packageName, pathToZip, targetDirectory);
		uzt.start();
	}
	/** Moves recursively, copying instead of renaming if requested */
	public void moveDir(String from, String to, boolean copy)
	{
		// The destination of each child is its absolute path with the `from` prefix replaced by
		// `to`: with from "/a/src", the child "/a/src/x/y.txt" goes to to + "/x/y.txt". So `from`
		// must be written the same way getAbsolutePath writes it, or the prefix length is wrong.
		Log.d(TAG, "moveDir " + from + " to " + to);
		if(from == null || to == null) return;
		File srcDir = new File(from);
		File dstDir = new File(to);
		// The destination is created before the source is checked, so a missing source still
		// leaves an empty destination directory.
		if (!dstDir.exists() || !dstDir.isDirectory()) {
			dstDir.mkdirs();
		}
		if(!srcDir.exists()) return;
		File listFile[] = srcDir.listFiles();
		// listFiles returns null when the source is not a directory or cannot be read.
		if(listFile == null) return;
		for(int i=0;i<listFile.length;i++)
		{
			String path = listFile[i].getAbsolutePath();
			if(listFile[i].isDirectory())
			{
				// This guard keeps a listed entry equal to the source itself from recursing
				// forever.
				if(!path.equals(from) && !path.equals(from + "/"))
				moveDir(path,to + "" + path.substring(from.length()),copy);
			}
			else
			{
				// When moving, rename failures are ignored. When copying, each failure is printed
				// and the loop goes on. Source directories are left in place in both modes.
				if(!copy)
					listFile[i].renameTo(new File(to + "" + path.substring(from.length())));
				else {
					try {
						copyFile(listFile[i], new File(to + "" + path.substring(from.length())));
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * A non-static inner thread, so it calls the enclosing instance's unzipFile.
	 */
	private class UnzipTask extends Thread
	{
		private String packageName;
		private String sourcePath;
		private String targetDir;
		
		//--------------------------------------------------------------------------------
		// CONSTRUCTORS
		//--------------------------------------------------------------------------------
		public UnzipTask(String packageName, String sourcePath, String targetDir)
		{
			this.packageName = packageName;
			this.sourcePath = sourcePath;
			this.targetDir = targetDir;
		}
		
		@Override
		public void run()
		{
			// Background priority keeps the unzip from competing with the UI thread for CPU.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			try
			{
				File in = new File(sourcePath);
				unzipFile(in, targetDir);
				// TaskStatusReporter.report gets 1 after a full unzip and 0 after any exception,
				// each time with 2 as the second argument.
				TaskStatusReporter.report(packageName, 2, 1);
			}
			catch(Exception e)
			{
				Log.d(TAG,"Exception caught in unzip");
				e.printStackTrace();
				TaskStatusReporter.report(packageName, 2, 0);
			}
		}
	}

	/** Returns decompress result */
	public int unzipFile(File source, String targetDirectory) throws ZipException, IOException
	{
		// The separator is appended so that plain concatenation with entry names builds child
		// paths, for example "out" becomes "out/" + "a/b.txt".
		if(!targetDirectory.endsWith(File.separator)) targetDirectory += File.separator;
		int BUFFER  = 1024;
		ZipFile zf = new ZipFile(source);
		try {
		Enumeration<?> entries = zf.entries();
		byte data[] = new byte[BUFFER];
		ZipEntry ze= null;
		// The canonical prefix ends with a separator, so a sibling such as "/data/t2" cannot pass
		// for the target "/data/t".
		String targetCanonical = new File(targetDirectory).getCanonicalPath() + File.separator;
		while(entries.hasMoreElements())
		    {
		        // An entry named "../x" under "/data/t/" resolves to "/data/x", which fails the
		        // prefix test below and is skipped.
		        ze = (ZipEntry)entries.nextElement();
		        // Skip entries that would be written outside the target directory
		        if(!new File(targetDirectory + ze.getName()).getCanonicalPath().startsWith(targetCanonical))
		        {
		        	continue;
		        }
		        if(ze.isDirectory())
				{
					Log.d("upZipFile", "ze.getName() = "+ze.getName());
					String dirStr = targetDirectory + ze.getName();
					Log.d("upZipFile", "str = "+dirStr);
					File f=new File(dirStr);
					// mkdir creates only the last level of the path. Parent levels come from
					// earlier entries or from the mkdirs done for file entries.
					f.mkdir();
				}
				else
				{
					Log.d("upZipFile", "ze.getName() = " + ze.getName());
					// Parent directories are made for every file entry, because an archive need
					// not list its directory entries.
					new File(targetDirectory + ze.getName()).getParentFile().mkdirs();
					try(OutputStream os=new BufferedOutputStream(new FileOutputStream(targetDirectory + ze.getName()));
						InputStream is=new BufferedInputStream(zf.getInputStream(ze)))
					{
						int readLen=0;
						while ((readLen=is.read(data, 0, BUFFER))!=-1)
						{
							os.write(data, 0, readLen);
						}
						os.flush();
					}
		        }
		    }
		} finally {
		// The archive is closed even when extraction throws, and the exception then reaches the
		// caller.
		zf.close();
		}
		// The return value is always 0; failures show up only as exceptions.
		return 0;
	}
	/** Merge two icons into one bitmap, depends upon ResourceLoader */
	public Bitmap mergeIcon(Bitmap icon, Bitmap icon2)
	{
		// The reference width is the intrinsic width of the "icon" drawable from ResourceLoader's
		// resources, so the attached context must be set.
		int iconId = ResourceLoader.getApkResources(context).getIdentifier("icon","drawable",context.getPackageName());
		int oWidth = ResourceLoader.getApkResources(context).getDrawable(iconId).getIntrinsicWidth();
		int width = oWidth;
		int border = 0;
		// Before API 11 the launcher size is taken as 72 pixels.
		int launcherIconSize = 0; if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) launcherIconSize = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
		else launcherIconSize = 72;
		// The output side is the launcher size when the reference icon is no bigger than it, or
		// when the input is exactly that size; otherwise it is the smaller of the reference and
		// input widths. Example: reference 192, input 128, launcher 144 gives 128.
		if(oWidth <= launcherIconSize || icon.getWidth() == launcherIconSize)
			width = launcherIconSize;
		else if(oWidth < icon.getWidth())
			width = oWidth;
		else
			width = icon.getWidth();

		//find the smallest width and use that as the width 
		Bitmap changedBitmap = Bitmap.createBitmap(width + border, width + border, Bitmap.Config.ARGB_8888);
		// The canvas is switched to paintBmp before anything is drawn, so every draw call below
		// lands on paintBmp.
		Canvas canvas = new Canvas(changedBitmap);
		Rect dst = new Rect( 0, 0, changedBitmap.getWidth() - border, changedBitmap.getHeight() - border );
		Rect src = new Rect( 0, 0, icon.getWidth() , icon.getHeight());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);

		Rect src2 = new Rect( 0, 0, icon2.getWidth(), icon2.getHeight());
		Rect dst2 = new Rect( 0, 0, width, width);
		Bitmap paintBmp = Bitmap.createBitmap(width + border, width + border, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(paintBmp);
		// Both icons are scaled into the same width-by-width square, so icon2 is drawn over icon
		// wherever it is opaque.
		canvas.drawBitmap(icon, src, dst, paint);
		canvas.drawBitmap(icon2, src2, dst2, paint);
		canvas.drawBitmap(changedBitmap, width, width, paint);
		// changedBitmap is recycled here; only paintBmp is returned.
		changedBitmap.recycle();
		return paintBmp;
	}
	
	
	//--------------------------------------------------------------------------------
	// VARIABLES AND CONSTANTS (MISC)
	//--------------------------------------------------------------------------------
	/** The current mode */
	private int mode;
	/** The current level */
	private int level;
	/** The configuration manager */
	private ConfigManager configManager;
	/** The context application context */
	private Context context = null;
	/** The associated activity */
	private Activity activity;
	/** Running flag */
	private boolean running;
	/** First id value */
	private final int primaryId = 1;
	/** Second id value */
	private final int secondaryId = 2;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private GameUtil() {
		logId = null;
		cachedString = null;
		running = false;
	}

	public static final Object lock = new Object();
	public static boolean isUnsupported()
	{
		return false;
	}
	/** Get the current Google Packages */
	public final static String[] GOOGLE_PACKAGES = 
		{
		"com.google.android.wearable.app", 
		"com.google.android.wearable.app.cn", 
		"com.google.android.play.games", 
		"com.android.vending"
		};
	/** Get the current Tencent Packages */
	public final static String[] TENCENT_PACKAGES = 
		{
		"com.tencent.mm", 
		"com.tencent.mobileqq",
		"com.tencent.mobileqqi",
		"com.tencent.qqlite",
		};
	/**
	 * Indexed by the SHARE_TYPE_* constants and kept in the same order as SHARE_LAUNCH_PACKAGES,
	 * because canShareTo and shareToApps use one index for both arrays.
	 */
	public final static String[] SHARE_ACTIVITIES =
		{
		"com.facebook.FacebookActivity",
		"com.twitter.sdk.android.core.identity.OAuthActivity",
		"com.evernote.client.android.login.EvernoteLoginActivity",
		".wxapi.WXEntryActivity",
		};
	/**
	 * Values must stay 0..3 and contiguous, because canShareTo checks its range from the first
	 * constant to the last.
	 */
	public final static int SHARE_TYPE_FACEBOOK = 0;
	public final static int SHARE_TYPE_TWITTER = 1;
	public final static int SHARE_TYPE_EVERNOTE = 2;
	public final static int SHARE_TYPE_WECHAT = 3;
	/**
	 * The app that must be launchable for each share type, in the same order as SHARE_ACTIVITIES.
	 */
	public final static String[] SHARE_LAUNCH_PACKAGES =
		{
		"com.facebook.katana",
		"com.twitter.android",
		"com.evernote",
		"com.tencent.mm",
		};
	/** Packages that can be shared to */
	private static final String[] SHARE_TARGET_PACKAGES =
		{
		"com.tencent.mm",
		"com.tencent.mobileqq",
		"com.facebook.katana",
		"com.whatsapp",
		};
	/** Share activity names, matching SHARE_TARGET_PACKAGES */
	private static final String[] SHARE_ACTIVITY_NAMES =
		{
		"ShareWXActivity",
		"ShareQQActivity",
		"ShareFBActivity",
		"ShareWhatsActivity",
		};
	/**
	 * The manifest meta-data key that hasGmsMetaData looks for.
	 */
	private static final String GMS_VERSION_META_KEY = "com.google.android.gms.version";
	//--------------------------------------------
	// VARIABLES AND CONSTANTS (ANDROID SDK)
	//--------------------------------------------
	private String logId;
	private String cachedString;
	/** The temporary directory */
	public static final String TMP_DIR = "tmp";
	/** The static information cache */
	private static Map<String, String> infoCache = null;
	/** The cache of authorities that can be queried */
	private static Map<String,List<String> > authorityCache = new HashMap<String,List<String> >();
	/** The cache of icons */
	public static Map<String,Bitmap> iconCache = new HashMap<String,Bitmap>();
	/** Active flag */
	private static boolean active = false;
	/** Ready flag */
	public static boolean ready = false;
	/** Flags set per package */
	private static Map<String, Boolean> packageFlags = null;
	/** Get the active flag */
	public static boolean isActive()
	{
		return active;
	}
	/** Set the active flag */
	public static void setActive(boolean _active)
	{
		active = _active;
	}
	/** Get the ready flag */
	public static boolean isReady()
	{
		return ready;
	}
	/** Set the ready flag */
	public static void setReady(boolean _ready)
	{
		ready = _ready;
	}
	//--------------------------------------------------------------------------------
		// HELPER FUNCTIONS (ANDROID SDK KIT) 
		//--------------------------------------------------------------------------------
	public static boolean hasStoragePermission(Context context){
		// Passing true skips the media-location check, so only the write permission and the mount
		// state are required.
		return hasExternalStorage(context,true);
	}

	private static boolean hasExternalStorage(Context context,boolean skipMediaLocation){
		// Runtime permissions are checked only when the device runs API 23+ and the app targets
		// 23+. Otherwise permissions are granted at install time and only the mount state is
		// checked.
		if (context != null && android.os.Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
			boolean hasPermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED;
			if (!hasPermission) {
				return false;
			}

			boolean hasMediaLocationPermission = true;
			if (!skipMediaLocation) {
				// ACCESS_MEDIA_LOCATION exists only from API 29, so below that it counts as
				// granted.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
					hasMediaLocationPermission = context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)
							== PackageManager.PERMISSION_GRANTED;
				}
			}
			LogUtil.v(TAG, "hasExternalStorage: accessMediaLocation=" + hasMediaLocationPermission);
			// Both the media permission and a mounted external storage are required for true.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && hasMediaLocationPermission) {
				return true;
			}
			return false;
		} else {
			String status = Environment.getExternalStorageState();
			// A null storage state is treated as not mounted.
			if (status != null) {
				return status.equals(Environment.MEDIA_MOUNTED);
			} else {
				return false;
			}
		}
	}

	/** Returns available space */
	public static long getAvailableSpace(File path)
	{
		// On API 8 and below, free space is blocks times block size. Both are cast to long first,
		// because 4096 × 1,000,000 blocks is about 4.1e9 and would overflow int.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) // 2.2 and below
		{
			final StatFs stats = new StatFs(path.getPath());
			return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
		}
		else
		{
			// A file path is replaced by its parent directory. File.getFreeSpace returns 0 for a
			// path that does not exist.
			if(!path.isDirectory())
				path = path.getParentFile();
			return path.getFreeSpace();
		}
	}
	/** Returns available space */
	public static long getAvailableSpace(String packagePath)
	{
		// Same logic as the File overload, but it starts from a string path.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) // 2.2 and below
		{
			final StatFs stats = new StatFs(packagePath);
			return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
		}
		else
		{
			File path = new File(packagePath);
			if(!path.isDirectory())
				path = path.getParentFile();
			return path.getFreeSpace();
		}
	}
	/** Return MetaData value, the data is obtained from application info */ 
	public static int getMetaDataInt(Context context,String key)
	{
		// Returns 0 when the key is absent (the Bundle default), when metaData is null (the
		// NullPointerException is caught), or when the lookup fails. A stored 0 therefore looks
		// the same as a missing key.
		int data = 0;
		try {
			PackageManager pm = context.getPackageManager();
	    	ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    	Bundle bundle = appInfo.metaData;
	    	data = bundle.getInt(key);
		}
		catch(Exception e)
		{
			Log.d(TAG,key + " e:"+e);
		}
		return data;
	}
	/** Convert a drawable to a bitmap */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if(drawable == null) return null;
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable)
		{
			// A BitmapDrawable hands back its own backing bitmap, so recycling the result also
			// breaks the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// An intrinsic size of -1 means the drawable has no natural size, such as a plain colour,
		// and null is returned.
		if(width < 0 || height < 0) return null;
		bitmap = Bitmap.createBitmap(width, height,  
		Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(bitmap); 
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight()); 
		drawable.draw(canvas); 
		return bitmap;
	}
	/** Returns cache bitmap */
	public static Bitmap loadCachedIcon(Drawable drawable, String key)
	{
		if(drawable == null)
		{
			return null;
		}
		Bitmap bitmap = null;
		if(key != null)
		{
			// A null key skips the lookup, so the icon is rebuilt on every call and stored under
			// the null key, which HashMap allows.
			bitmap = iconCache.get(key);
			if(bitmap != null) return bitmap;
		}
		bitmap = createRoundIcon(drawable);
		// The static cache has no size limit; entries stay until other code removes them.
		iconCache.put(key, bitmap);
		return bitmap;
	}
	/** Returns a three times scaled icon with rounded corners */
	public static Bitmap createRoundIcon(Drawable drawable)
	{
		if(drawable == null) return null;
		// The cast needs a BitmapDrawable; any other drawable type throws ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		Matrix mtx = new Matrix();
		mtx.postScale(3.0f, 3.0f);
		// The source is scaled 3× with filtering, so a 48-pixel icon becomes 144 pixels.
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		int width = bitmap.getWidth() * 3;
		int height = bitmap.getHeight() * 3;
		if(width < 0 || height < 0) return null;
		Rect dst = new Rect(0, 0, width, height);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The canvas is cleared to fully transparent, so corners outside the round rect stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff000000);
		RectF rectF = new RectF(new Rect(0, 0, width, height));
		// Integer division sets the corner radius: a width of 144 gives 144 / 5 = 28.
		float radius = width / 5;
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// SRC_IN keeps the scaled icon's pixels only where the black round rect was drawn, which
		// clips the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(scaled, new Rect(0, 0, width, height), dst, paint);
		return output;
	}
	/** Draw a drawable into a bitmap, using RGB_565 for opaque drawables */
	public static Bitmap drawableToOpaqueBitmap(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// RGB_565 is used only when the drawable reports itself opaque; it needs 2 bytes per pixel
		// instead of 4. A drawable without a positive intrinsic size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	/** Return the scaled drawable */
	public static Drawable scaleDrawable(Drawable drawable, int width, int height)
	{
		int originWidth = drawable.getIntrinsicWidth();
		int originHeight = drawable.getIntrinsicHeight();
		Bitmap bitmap = drawableToOpaqueBitmap(drawable); 
		Matrix mtx = new Matrix();
		// Separate factors scale each axis: a 96×96 source with a 144×144 target gives 1.5 on
		// both.
		float scW = width / (float) originWidth;
		float scH = height / (float) originHeight;
		mtx.postScale(scW, scH);
		Bitmap bitmapScaled = Bitmap.createBitmap(bitmap,0,0,originWidth,originHeight,mtx,true);
		return new BitmapDrawable(bitmapScaled);
	}
	/** Save the bitmap as png to path, returns whether it was saved */
	public static boolean saveBitmap(Bitmap bitmap, String path)
	{
		if(bitmap == null || path == null || path.length() == 0) return false;
		File file = new File(path);
		// Parent directories are created unless the path is an existing directory. In that case
		// opening the stream fails and false is returned.
		if(!file.exists() || !file.isDirectory())
		{
			file.getParentFile().mkdirs();
		}
		try(OutputStream out = new FileOutputStream(path))
		{
			// PNG is lossless, so the quality value of 100 has no effect. The result is whatever
			// compress reports.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	public static Uri getFileUri(Context context ,File file)
	{
		// The authority must match a FileProvider declared as "<package>.fileprovider".
		// getUriForFile throws IllegalArgumentException for a file outside that provider's
		// configured paths.
		String authority = context.getPackageName() + ".fileprovider";
		return FileProvider.getUriForFile(context,authority, file);
	}
	/** Convert dp to px */
	public static int dpToPx(Context context, float dp)
	{
		Resources r = context.getResources();
		// Adding 0.5 before truncating rounds positive values half up: 10 dp at density 2.75 is
		// 27.5 + 0.5, which gives 28 px.
		return (int)(dp * r.getDisplayMetrics().density + 0.5f);
	}
	/** Convert px to dp */
	public static int pxToDp(Context context, float px)
	{
		Resources r = context.getResources();
		// Same rounding in reverse: 100 px at density 3 is 33.3 + 0.5, which gives 33 dp.
		return (int)(px / r.getDisplayMetrics().density + 0.5f);
	}
	/** Returns share activity */
	public static String getShareActivityAt(int i)
	{
		// Out-of-range indexes give null instead of throwing.
		if(i >= 0 && i < SHARE_ACTIVITY_NAMES.length)
			return SHARE_ACTIVITY_NAMES[i];
		return null;
	}
	/** Returns share activity */
	public static String getShareActivityForPackage(String packageName)
	{
		// SHARE_TARGET_PACKAGES and SHARE_ACTIVITY_NAMES are parallel arrays, so a match at index
		// i returns the name at that same index. A null or unknown package gives null.
		for(int i = 0; i < SHARE_TARGET_PACKAGES.length; i++)
		{
			if(SHARE_TARGET_PACKAGES[i].equals(packageName))
			{
				return SHARE_ACTIVITY_NAMES[i];
			}
		}
		return null;
	}
	/** Returns share package */
	public static String getSharePackageAt(int i)
	{
		if(i < 0 || i >= SHARE_TARGET_PACKAGES.length) return null;
		return SHARE_TARGET_PACKAGES[i];
	}
	/** Returns the share package count */
	public static int getSharePackageCount()
	{
		return SHARE_TARGET_PACKAGES.length;
	}
	/** Returns share package index */
	public static int indexOfSharePackage(String packageName)
	{
		for(int i = 0; i < SHARE_TARGET_PACKAGES.length; i++)
		{
			if(SHARE_TARGET_PACKAGES[i].equals(packageName))
			{
				return i;
			}
		}
		// -1 means the package is not a share target.
		return -1;
	}
	/** Returns the authorities of a known launcher's settings provider */
	public static List<String> getLauncherAuthorities(Context context)
	{
		// Permissions are tried in a fixed order until one is declared by some installed provider.
		// Only that one permission's authorities are returned, or null if none match. The first
		// call builds authorityCache.
		List<String> list = getProviderAuthorities(context,"com.huawei.launcher2.permission.READ_SETTINGS");
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.huawei.launcher2.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.huawei.launcher3.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.huawei.launcher3.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.htc.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.htc.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.sonyericsson.homescreen.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.sonyericsson.homescreen.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.dlauncher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.dlauncher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.mmsp.motoswitch.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.mmsp.motoswitch.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.dock.DesktopDock.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.motorola.dock.DesktopDock.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.oppo.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.oppo.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.qihoo360.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.qihoo360.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.aspire.mm.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.aspire.mm.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.lge.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.lge.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.thunderst.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.thunderst.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.ty.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.ty.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.mediatek.launcherplus.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.mediatek.launcherplus.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.baiqi.weather.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.baiqi.weather.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.fede.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.fede.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"mobi.SyndicateApps.ICS.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"mobi.SyndicateApps.ICS.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.s.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.s.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.lenovo.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.lenovo.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.huawei.android.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.huawei.android.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.bbk.launcher2.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.bbk.launcher2.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.teslacoilsw.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.teslacoilsw.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"cn.nubia.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"cn.nubia.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.mx.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.mx.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.apusapps.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.apusapps.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.apusapps.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.apusapps.launcher.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.tsf.shell.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.tsf.shell.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.android.launcher2.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.android.launcher2.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.android.launcher3.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.android.launcher3.permission.WRITE_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.google.android.launcher.permission.READ_SETTINGS");
		}
		if(list == null)
		{
			list = getProviderAuthorities(context,"com.google.android.launcher.permission.WRITE_SETTINGS");
		}
		return list;
	}
	/** Returns the authorities of installed providers protected by the given permission */
	private static List<String> getProviderAuthorities(Context context, String permission)
	{
		// On the first call, or whenever the cache is empty, the cache is built from every
		// installed package's providers. Each authority is keyed by its read permission and by its
		// write permission, so a provider with both appears under both keys.
		if(permission == null) return null;
		if(authorityCache == null || authorityCache.size() == 0)
		{
			authorityCache = new HashMap<String,List<String> >();
			// Packages installed after the cache is built are not seen while the cache is
			// non-empty.
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
			if(packages != null)
			{
				for(PackageInfo pack : packages)
				{
					ProviderInfo[] providers = pack.providers;
					if(providers == null) continue;
					for(ProviderInfo provider : providers)
					{
						if(provider == null) continue;
						if(provider.readPermission != null)
						{
							// The first provider with a permission creates that permission's list,
							// and later providers append to it: two providers with read permission
							// P give P → [auth1, auth2].
							if(!authorityCache.containsKey(provider.readPermission))
							{
								List<String> list = new ArrayList<String>();
								list.add(provider.authority);
								authorityCache.put(provider.readPermission, list);
							}
							else
							{
								List<String> list = authorityCache.get(provider.readPermission);
								if(list != null)
								{
									list.add(provider.authority);
									authorityCache.put(provider.readPermission, list);
								}
							}
						}
						if(provider.writePermission != null)
						{
							if(!authorityCache.containsKey(provider.writePermission))
							{
								List<String> list = new ArrayList<String>();
								list.add(provider.authority);
								authorityCache.put(provider.writePermission, list);
							}
							else
							{
								List<String> list = authorityCache.get(provider.writePermission);
								list.add(provider.authority);
								authorityCache.put(provider.writePermission, list);
							}
						}
					}
				}
			}
		}
		if(authorityCache != null && authorityCache.containsKey(permission))
		{
			// The cached list itself is returned, so a caller that changes it changes the cache.
			return authorityCache.get(permission);
		}
		return null;
	}
	/** Check whether a shortcut was created */
	public static boolean isShortcutAdded(Context context, String title)
	{
		// Authorities are tried in order: the stock launcher's read permission, then its write
		// permission, then the list in getLauncherAuthorities.
		Log.d(TAG,"isAddShortCut enter");
		final ContentResolver cr = context.getContentResolver();
		List<String> authorities = getProviderAuthorities(context,"com.android.launcher.permission.READ_SETTINGS");
		if(authorities == null)
		{
			authorities = getProviderAuthorities(context,"com.android.launcher.permission.WRITE_SETTINGS");
		}
		if(authorities == null)
		{
			authorities = getLauncherAuthorities(context);
		}
		if(authorities == null)
		{
			Log.d(TAG,"isAddShortCut no authority");
			// With no known authority, the answer comes from wasShortcutRecorded: false on the
			// first call for a title and true on every call after that.
			return wasShortcutRecorded(context,title);
		}
		Log.d(TAG,"isAddShortCut authority:" + authorities);
		int total = authorities.size();
		for(String authority : authorities)
		{
			// Each authority's favorites table is queried; a shortcut counts only if its title
			// equals the given one.
			Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
			Cursor c = null;
			try
			{
				c = cr.query(CONTENT_URI, null, null, null, null);
				if(c != null)
				{
					while (c.moveToNext()) {
				        String name = c.getString(c.getColumnIndex("title"));
				        String uri = c.getString(c.getColumnIndex("intent"));
				        if(name == null || uri == null) continue;
				        if(name.equals(title))
				        {
				        	// A title match is accepted only if the stored intent text contains
				        	// "lbExtra" after its first character.
				        	if(uri.indexOf("lbExtra") > 0)
				        	{
				        		Log.d(TAG,"isAddShortCut found our shortcut");
				        		return true;
				        	}
				        }
				    }
				}
			} catch(Exception ex)
			{
				// total ends as the number of authorities whose query did not throw. If every
				// query threw (total 0), the recorded-check fallback decides; if any query
				// succeeded without a match, the method returns false. Example: two authorities,
				// one throws, so total is 1 and the result is false.
				total--;
				Log.d(TAG,"isAddShortCut Exception:" + total);
			} finally
			{
				// The cursor is closed even after an early return or an exception.
				if(c != null) c.close();
			}
		}
		//either the app was not installed or the authority could not be found
		return total <= 0 && wasShortcutRecorded(context,title);
	}
	/** Returns whether a shortcut check was recorded before, records it otherwise */
	public static boolean wasShortcutRecorded(Context context, String key)
	{
		// MODE_MULTI_PROCESS is used from API 11 so that other processes of the app read
		// up-to-date values from this file.
		SharedPreferences settings = context.getSharedPreferences("platform",Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		long lastTime = settings.getLong("shortcut" + key, 0L); 
    	long currTime = System.currentTimeMillis();
        // Any non-zero stored time means a previous call already ran. The first call stores the
        // current time and returns false, so only that first call per key returns false.
        if(lastTime != 0)
        {
        	return true;
        } else
        {
        	settings.edit().putLong("shortcut" + key,currTime).commit();
        }
        return false;
	}
	/** Returns whether the first launch happened within the last week */
	public static boolean isWithinFirstWeek(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("receiver", 0);
		// The key is spelled "firtlaunchtime" and must keep that exact spelling to read existing
		// values.
		long firstLaunchTime = prefs.getLong("firtlaunchtime", 0L);
		if(firstLaunchTime == 0L)
		{
			// The first call stores the current time, so that call always returns true.
			firstLaunchTime = System.currentTimeMillis();
			prefs.edit().putLong("firtlaunchtime", firstLaunchTime).commit();
		}
		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The L suffix keeps the product in long
		// arithmetic. A clock moved backwards gives a negative difference, which also returns
		// true.
		return System.currentTimeMillis() - firstLaunchTime <= 7L * 24 * 60 * 60 * 1000;
	}
	
	/** Returns shortcut status */
	public static int getShortcutStatus(Context context, String title)
	{
		// Returns 0 when a matching shortcut is found, 1 when no provider authority is known, and
		// 2 otherwise. Queries that fail count as not found, and there is no recorded-check
		// fallback here.
		Log.d(TAG,"shortcutStatus enter");
		final ContentResolver cr = context.getContentResolver();
		List<String> authorities = getProviderAuthorities(context,"com.android.launcher.permission.READ_SETTINGS");
		if(authorities == null)
		{
			authorities = getProviderAuthorities(context,"com.android.launcher.permission.WRITE_SETTINGS");
		}
		if(authorities == null)
		{
			authorities = getLauncherAuthorities(context);
		}
		if(authorities == null)
		{
			Log.d(TAG,"shortcutStatus no authority");
			return 1;
		}
		Log.d(TAG,"shortcutStatus authority:" + authorities);
		int total = authorities.size();
		for(String authority : authorities)
		{
			Uri CONTENT_URI = Uri.parse("content://" + authority + "/favorites?notify=true");
			Cursor c = null;
			try
			{
				c = cr.query(CONTENT_URI, null, null, null, null);
				if(c != null)
				{
					while (c.moveToNext()) {
				        String name = c.getString(c.getColumnIndex("title"));
				        String uri = c.getString(c.getColumnIndex("intent"));
				        if(name == null || uri == null) continue;
				        if(name.equals(title))
				        {
				        	if(uri.indexOf("lbExtra") > 0)
				        	{
				        		Log.d(TAG,"shortcutStatus found our shortcut");
				        		return 0;//exist
				        	}
				        }
				    }
				}
			} catch(Exception ex)
			{
				Log.d(TAG,"shortcutStatus Exception:" + total);
			} finally
			{
				if(c != null) c.close();
			}
		}
		//either the app was not installed or the authority could not be found
		return 2;//not exist
	}
	/** Returns previous class name and package name */
	public static String[] getPreviousTaskInfo(Context context)
	{
		// Returns {package, class}; either slot stays null when nothing could be determined.
		String[] ss = new String[2];
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			// Below API 21, the second running task is the one behind the foreground task.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(2);            
			if(taskInfo != null && !taskInfo.isEmpty() && taskInfo.size() > 1) {                
				ss[0] = taskInfo.get(1).topActivity.getPackageName();
				ss[1] = taskInfo.get(1).topActivity.getClassName();
			}
		} else {
			long ts = System.currentTimeMillis();
			UsageStatsManager mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
			String[] history = new String[2];
			UsageEvents.Event event = new UsageEvents.Event();
			// Only usage events from the last 10,000 ms are scanned.
			UsageEvents results = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
			while (results.hasNextEvent()) {
				results.getNextEvent(event);
				// Events are read in time order, and each time the package changes, the previous
				// event's package and class are kept. Events A, B, A give A at B and then B at the
				// second A, so B is returned. Event types are not filtered.
				if (history[0] != null && history[1] != null && !history[0].equals(event.getPackageName())) {
					ss[0] = history[0];
					ss[1] = history[1];
				}
				history[0] = event.getPackageName();
				history[1] = event.getClassName();
			}
		}
		return ss;
	}
	/** Returns class name from context */
	public static String getForegroundClassName(Context context)
	{
		// Returns the class name of the most recent foreground activity. In the exact-API-21
		// fallback it returns a process name instead.
		String topMostActivity = null;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if(taskInfo != null && !taskInfo.isEmpty()) {
				final ComponentName componentName = taskInfo.get(0).topActivity;
				topMostActivity = componentName.getClassName();
			}
		} else {
			long ts = System.currentTimeMillis();
			UsageStatsManager mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents.Event event = new UsageEvents.Event();
			UsageEvents results = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
			int eventType;
			String history = "";
			// The class of the last MOVE_TO_FOREGROUND event in the 10-second window wins. When no
			// event arrives, for example because usage access is not granted, history stays empty.
			while (results.hasNextEvent()) {
				results.getNextEvent(event);
				eventType = event.getEventType();
				if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					history = event.getClassName();
				}
			}
			if (!TextUtils.isEmpty(history)) {
				topMostActivity = history;
			} else {
				// The fallback runs only on API 21 exactly. It reads the hidden processState field
				// by reflection and picks the first foreground-importance process whose state
				// value is 2.
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					Field field = null;
					try {
						field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
					} catch (Exception e) {
						// If the field cannot be found, topMostActivity is still null, so null is
						// returned.
						return topMostActivity;
					}
					List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
					if(appList != null && !appList.isEmpty()) {
						ActivityManager.RunningAppProcessInfo appInfo = null;
						for (ActivityManager.RunningAppProcessInfo app : appList) {
							if(app != null && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								Integer state = null;
								try {
									state = field.getInt(app);
								} catch (Exception e) {
									return null;
								}
								if(state != null && state.intValue() == 2) {
									appInfo = app;
									break;
								}
							}
						}
						if(appInfo != null) {
							topMostActivity = appInfo.processName;
							if(topMostActivity != null) {
								int pos = topMostActivity.lastIndexOf(":");
								// pos > 0 strips a process suffix, so "com.example:remote" becomes
								// "com.example", while a name that starts with a colon is left
								// whole.
								if(pos > 0) {
									topMostActivity = topMostActivity.substring(0,pos);
								}
							}
						}
					}
				}
			}
		}
		return topMostActivity;
	}
	/** Returns foreground package */
	public static String getForegroundPackage(Context context)
	{
		// Returns the package of the last foreground event in the window, or null. Unlike
		// getForegroundClassName, there is no process-list fallback.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);            
			if(taskInfo != null && !taskInfo.isEmpty()) {                
				return taskInfo.get(0).topActivity.getPackageName();
			}
		} else {
			long ts = System.currentTimeMillis();
			UsageStatsManager mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents.Event event = new UsageEvents.Event();
			UsageEvents results = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
			int eventType;
			String history = "";
			while (results.hasNextEvent()) {
				results.getNextEvent(event);
				eventType = event.getEventType();
				if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					history = event.getPackageName();
				}
			}
			if (!TextUtils.isEmpty(history)) {
				return history;
			}
		}
		return null;
	}
	/** Return foreground package and class name */
	public static String[] getForegroundPackageAndClass(Context context)
	{
		// Package and class are both taken from the same MOVE_TO_FOREGROUND event, so they always
		// belong together.
		String[] task = new String[2];
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
			if(taskInfo != null && !taskInfo.isEmpty()) {
				final ComponentName componentName = taskInfo.get(0).topActivity;
				task[0] = componentName.getPackageName();
				task[1] = componentName.getClassName();
			}
		} else {
			long ts = System.currentTimeMillis();
			UsageStatsManager mUsageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
			UsageEvents.Event event = new UsageEvents.Event();
			UsageEvents results = mUsageStatsManager.queryEvents(ts - 1000 * 10, ts);
			while (results.hasNextEvent()) {
				results.getNextEvent(event);
				int eventType = event.getEventType();
				if (eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
					task[0] = event.getPackageName();
					task[1] = event.getClassName();
				}
			}
			// A null or empty package triggers the same API-21-only process scan as
			// getForegroundClassName.
			if(task[0] == null || task[0].length() == 0) {
				//try with the process record
				if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
					ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					Field field = null;
					try {
						field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
					} catch (Exception e) {
						return task;
					}
					List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
					if (appList != null && !appList.isEmpty()) {
						ActivityManager.RunningAppProcessInfo appInfo = null;
						for (ActivityManager.RunningAppProcessInfo app : appList) {
							if (app != null && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								Integer state = null;
								try {
									state = field.getInt(app);
								} catch (Exception e) {
									return task;
								}
								if (state != null && state.intValue() == 2) {
									appInfo = app;
									break;
								}
							}
						}
						if (appInfo != null) {
							String processName = appInfo.processName;
							if (processName != null) {
								int pos = processName.lastIndexOf(":");
								if (pos > 0)
									processName = processName.substring(0, pos);
							}
							// The process name, with any ":suffix" stripped, fills both slots,
							// because the process list carries no class name.
							task[1] = processName;
							task[0] = processName;
						}
					}
				}
			}
		}
		return task;
	}
	/** Save a string in shared preferences */
	public static void saveString(SharedPreferences preferences, String key, String value)
	{
		// commit writes synchronously and blocks the calling thread until the file is written; its
		// result is ignored.
		preferences.edit().putString(key,value).commit();
	}
	/** Load the infos */
	public static void refreshInfos(Context context, boolean reload)
	{
		// A null context leaves the cache as it is, which may still be null.
		if(context == null)
			return;
		// With reload true, GameUtilBuild.getAllInfos is read again on every call. The version
		// getters pass true and the channel getters pass false, so only channel values stay
		// cached.
		if(infoCache == null || reload)
		{
			infoCache = GameUtilBuild.getAllInfos(context);
		}
	}
	/** Get main channel from cache */
	public static int getMainChannel(Context context)
	{
		refreshInfos(context,false);
		// "0" is used only when the whole cache is null. A missing key yields parseInt(null),
		// which throws NumberFormatException, so callers rely on the key being present.
		return Integer.parseInt(infoCache != null ? infoCache.get("mainch") : "0");
	}
	/** Get sub channel from cache */
	public static int getSubChannel(Context context)
	{
		refreshInfos(context,false);
		return Integer.parseInt(infoCache != null ? infoCache.get("subch") : "0");
	}
	/** Get apk sub channel from cache */
	public static int getApkSubChannel(Context context)
	{
		refreshInfos(context,false);
		return Integer.parseInt(infoCache != null ? infoCache.get("apksubch") : "0");
	}
	/** Get apk main channel from cache */
	public static int getApkMainChannel(Context context)
	{
		refreshInfos(context,false);
		return Integer.parseInt(infoCache != null ? infoCache.get("apkmainch") : "0");
	}
	/** Get platform from cache */
	public String getPlatform(Context context)
	{
		refreshInfos(context,false);
		// "19" is returned when the cache is null or has no "platform" key.
		return (infoCache != null && infoCache.containsKey("platform")) ? infoCache.get("platform") : "19";
	}
	/** Get version name from cache */
	public static String getVersionName(Context context)
	{
		refreshInfos(context,false);
		// Returns null, not "", when the cache exists but has no "vername" key.
		return infoCache != null ? infoCache.get("vername") : "";
	}

	/** Get ota version from cache */
	public static int getOtaVersion(Context context)
	{
		refreshInfos(context,true);
		return Integer.parseInt(infoCache != null ? infoCache.get("otaver") : "0");
	}
	/** Resolve stored version */
	public static String resolveVersion(Context context, String key, String prefName, String versionField)
	{
		// The stored value under prefName in "platform" is compared with the manifest meta-data
		// int under versionField. The larger one wins and is saved, so the value only rises:
		// stored "3" with meta-data 5 gives "5"; stored "7" with meta-data 5 stays "7".
		String currentVersion = "-1";
		Log.v(TAG, "getCurrentVersionByKey : " + key + "\t" + prefName+"\t"+versionField);
		try
		{
			SharedPreferences prefs = context.getSharedPreferences("platform", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
			currentVersion = prefs.getString(prefName, "-1");
			// A missing or non-positive stored value is replaced by the meta-data value, which may
			// itself be 0 when the key is absent.
			if(Integer.parseInt(currentVersion) <= 0) //no current version setting
			{
				currentVersion = String.valueOf(getMetaDataInt(context,versionField));
				// saveVersion writes "current_<key>_version". getCurrentVersion passes that same
				// name as prefName, so reads and writes use one key; "main" gives
				// "current_main_version".
				saveVersion(context, currentVersion, key);
			}
			else
			{
				int mainVersion = getMetaDataInt(context,versionField);
				if(Integer.parseInt(currentVersion) < mainVersion)
				{
					currentVersion = String.valueOf(mainVersion);
					saveVersion(context, currentVersion, key);
				}
			}
		}
		catch (Exception e)
		{
			// A non-numeric stored value such as "abc" throws in parseInt, is caught here, and is
			// returned unchanged.
			e.printStackTrace();
		}
		return currentVersion;
	}
	/** Save version correctly */
	public static void saveVersion(Context context, String currentVersion, String key)
	{
		Log.v(TAG, "saveVersionToFileByKey  xml_key :" + key + "  result:" + currentVersion);
		SharedPreferences sharedPreferences = context.getSharedPreferences("platform", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
		saveString(sharedPreferences, "current_" + key + "_version", currentVersion);
	}
	/** Capitalize a word */
	public static String capitalize(String word)
	{
		char[] chars = word.toCharArray();
		// Subtracting 32 maps ASCII 'a'..'z' to uppercase, so 'm' (109) becomes 'M' (77). Any
		// other first character is shifted by 32 too, and an empty word throws.
		chars[0] -= 32;
		Log.v(TAG, "capitalize:" + String.valueOf(chars));
		return String.valueOf(chars);
	}
	/** Repair an app by reinstalling its plugin */
	public static boolean oneKeyRepair(Context context, AppInfo appInfo)
	{
		// Delegates with flag true.
		return oneKeyRepair(context, appInfo, true);
	}
	/** Repair an app by reinstalling its plugin */
	public static boolean oneKeyRepair(Context context, AppInfo appInfo, boolean flag)
	{
		// Chooses between an inner APK from AbiUtils and the installed APK, reinstalls the plugin
		// through PluginManager under the app's uid, and on success reinstalls the share-target
		// plugins for the same uid.
		boolean useInnerApk = true;
		boolean innerApkReady = false;
		// An inner APK is prepared only for packages in INNER_APK_PACKAGES that AbiUtils says need
		// one, and only when appInfo's path is not already inside that package's inner-APK
		// directory. A missing file is extracted first, and innerApkReady records whether the file
		// exists afterwards.
		if(PackageNames.INNER_APK_PACKAGES.contains(appInfo.getAppPackageName()))
		{
			String installedPath = getInstalledApkPath(context, appInfo.getAppPackageName());
			if(AbiUtils.needsInnerApk(context, appInfo.getAppPackageName(), installedPath))
			{
				String innerApkPath = AbiUtils.getInnerApkPath(context, appInfo.getAppPackageName());
				if(!appInfo.getPath().startsWith(AbiUtils.getInnerApkDir(context, appInfo.getAppPackageName())))
				{
					File innerApk = new File(innerApkPath);
					if(!innerApk.exists())
					{
						InnerApkExtractor.extract(context, appInfo.getAppPackageName());
					}
					innerApkReady = innerApk.exists();
				}
			}
		}
		// Starts from the last inner APK path, which is kept only when useInnerApk stays true.
		String apkPath = AbiUtils.getLastInnerApkPath(context, appInfo.getAppPackageName());
		LogUtil.v(TAG, "oneKeyRepair lastInnerApkPath: " + apkPath + ", " + appInfo.isImportFromSdCard());
		// useInnerApk stays true only when that last path exists and the app is either imported
		// from SD card or listed with an inner APK. Otherwise innerApkReady decides.
		if((!appInfo.isImportFromSdCard() && (!PackageNames.INNER_APK_PACKAGES.contains(appInfo.getAppPackageName())
				|| !AbiUtils.hasInnerApk(context, appInfo.getAppPackageName()))) || !new File(apkPath).exists())
		{
			useInnerApk = innerApkReady;
		}
		if(!useInnerApk)
		{
			// Without the inner APK, the installed APK is used. That path may be null when no file
			// is found.
			apkPath = getInstalledApkPath(context, appInfo.getAppPackageName());
		}
		// prepareRepair runs before install so PluginManager can prepare for the repair before the
		// APK is reinstalled.
		PluginManager.prepareRepair(context, appInfo);
		LogUtil.v(TAG, "oneKeyRepair installedApkPath = " + apkPath + ", " + useInnerApk);
		boolean result = PluginManager.getInstance().install(context, apkPath, useInnerApk, appInfo.getUid());
		if(result)
		{
			getInstance().shareToApps(context, appInfo.getAppPackageName(), appInfo.getUid());
		}
		return result;
	}
	/** Check whether the recorded apk path of a package matches the given one */
	public static boolean checkApkInstallSuccess(Context context, String pkg, String apkPath)
	{
		LogUtil.v(TAG, "checkApkInstallSuccess: " + pkg + ", " + apkPath);
		// True only when the file exists and its path equals the one stored under
		// "apk_path_use_success_<pkg>" in "user_phone_info". The empty default never matches,
		// because empty paths return false here.
		if(TextUtils.isEmpty(apkPath)) return false;
		File file = new File(apkPath);
		LogUtil.v(TAG, "checkDexShareFileExits: " + pkg + ", " + apkPath + ", " + file.exists());
		if(file.exists())
		{
			String key = "apk_path_use_success_" + pkg;
			String savedPath = ConfigPrefs.getString(context, "user_phone_info", key, "");
			LogUtil.v(TAG, "checkApkInstallSuccess: " + key + ", " + savedPath);
			if(TextUtils.equals(savedPath, apkPath))
			{
				return true;
			}
		}
		return false;
	}
	/** Find the user of the current application's process */
	private String findProcessUser(Context context)
	{
		// Runs `ps` and finds the line whose last non-empty token is exactly this package name,
		// which is the main process and not a ":sub" one. It returns that line's first token, the
		// USER column. Any failure gives null.
		String currentProcess = null;
		BufferedReader reader = null;
		try
		{
			Process process = null;
			process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				// Splitting on single spaces leaves empty tokens between aligned columns, so the
				// loops below skip empty strings to find real columns.
				String[] values = line.split(" ");
				if ((line.indexOf(context.getPackageName())) >= 0 && values.length > 0)
				{
					String process_name = null;
					for(int i=values.length-1;i>=0;i--)
					{
						if(values[i] != null)
						{
							process_name = values[i].replaceAll(" ", "");
							if(process_name.length() > 0) break;
						}
					}
					if(process_name != null && process_name.equals(context.getPackageName()))
					{
						currentProcess = values[0];
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return currentProcess;
	}
	
	//--------------------------------------------------------------------------------
	// HELPER FUNCTIONS (ANDROID SDK KIT, PROCESS RELATED) 
	//--------------------------------------------------------------------------------
	/** Returns process id from process name*/
	public int getProcessPid(Context context, String processName)
	{
		// Reads `ps` lines that contain processName. The first non-empty token is USER and the
		// second is PID, and the PID counts only when USER equals this app's user. Scanning stops
		// at a line where a token equals processName exactly, for example "u0_a12  4567  1 …
		// com.x:game" gives 4567.
		if(processName == null || processName.length() == 0) return -1;
		
		String current = findProcessUser(context);
		BufferedReader reader = null;
		int pid = -1;
		boolean foundMain = false;
		try
		{
			Process process = null;
			process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				String[] values = line.split(" ");
				if ((line.indexOf(processName)) >= 0)
				{
					String parent = null;
					int taskValueIndex = 0;
					for(int i=0;i<values.length;i++)
					{
						String value = values[i];
						if (value.length() > 0)
						{
							if(taskValueIndex == 0)
							{
								parent = value.replaceAll(" ", "");
							}
							if(taskValueIndex == 1 && parent != null && parent.equals(current))
							{
								pid = Integer.parseInt(value);
							}
							taskValueIndex++;
							if(pid > 0 && value.equals(processName))
							{
								foundMain = true;
								break;
							}
						}
					}
				}
				if(foundMain) break;
			}
			// -1 unless a token matched processName exactly.
			if(!foundMain) pid = -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
		return pid;
	}
	/** Kill processes by name: children of init, or all but this process if requested */
	public void killProcessByName(String processName, boolean killAllMatches)
	{
		// For each `ps` line containing processName, the second column is the PID and the third
		// the parent PID. It kills the process when the parent is 1, or, with killAllMatches, any
		// PID other than this one. killProcess only takes effect on processes the caller's uid may
		// signal.
		if(processName == null || processName.length() == 0) return;
		
		BufferedReader reader = null;
		try
		{
			Process process = null;
			process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				String[] values = line.split(" ");
				if ((line.indexOf(processName)) >= 0)
				{
					int taskValueIndex = 0;
					String pid = "-1";
					// Only the first three real columns are needed, so the scan stops after them.
					for(int i=0;i<values.length && taskValueIndex < 3;i++)
					{
						String value = values[i];
						if (value.length() > 0)
						{
							if(taskValueIndex == 1)
							{
								pid = value;
							}
							if(taskValueIndex == 2 && (value.equals("1") || (killAllMatches && Integer.parseInt(pid) != android.os.Process.myPid()))) {
								android.os.Process.killProcess(Integer.parseInt(pid));
								break;
							}
							taskValueIndex++;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	/** Returns the game plugin process id */
	public int getPluginPid() {
		// Matches the process named "<package>:platform.gameplugin" by suffix. It needs the
		// attached context and returns -1 when no such process runs.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.processName.endsWith(context.getPackageName() + ":platform.gameplugin")) {
				return process.pid;
			}
		}
		return -1;
	}
	/** Returns app process id */
	public int getMainPid() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			// Exact name equality picks the main process, not its ":sub" processes.
			if (process.processName.equals(context.getPackageName())) {
				return process.pid;
			}
		}
		return -1;
	}
	/** Kill the process tree */
	public void killProcessTree(int pid)
	{
		// Kills breadth-first. The queue starts with pid, and each pass runs `ps` again, kills
		// every process whose parent is the head of the queue, and queues those children. Example:
		// 100 with children 101 and 102 kills both, then scans for their children. A pid of 0 or
		// less does nothing.
		BufferedReader reader = null;
		try
		{
			List<Integer> info = new ArrayList<Integer>();
			String current = findProcessUser(context);
			Process process = null;
			if(pid > 0)
				info.add(pid);
			while(info.size() > 0)
			{
				process = Runtime.getRuntime().exec("/system/bin/sh -c ps");
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line = null;
				// check is the head of the queue; it is removed only after its whole `ps` listing
				// has been read.
				int check = info.get(0);
				List<Integer> childPid = new ArrayList<Integer>(); 
				while ((line = reader.readLine()) != null)
				{
					String[] values = line.split(" ");
					if (line.indexOf(String.valueOf(check)) >= 0)
					{
						int taskValueIndex = 0;
						String iPid = "-1";
						for(int i=0;i<values.length && taskValueIndex < 3;i++)
						{
							String value = values[i];
							if (value.length() > 0)
							{
								if(taskValueIndex == 1)
								{
									iPid = value;
								}
								if(taskValueIndex == 2 && value.equals(String.valueOf(check))) {
									android.os.Process.killProcess(Integer.parseInt(iPid));
									childPid.add(Integer.parseInt(iPid));
									break;
								}
								taskValueIndex++;
							}
						}
					}
					else
					{
						// Lines that do not mention check are tested for processes of this app's
						// user that are re-parented to 1. These are killed unless they are the
						// main or plugin process.
						int endIndex = line.lastIndexOf(" ");
						if(endIndex > 0)
						{
							String cmd = line.substring(endIndex+1);
							String process_name = cmd.replaceAll(" ", "");
							String task_name = values[0].replaceAll(" ", "");
							if(!(process_name.equals(context.getPackageName()) || process_name.contains(context.getPackageName()+":platform.gameplugin"))
									&& task_name.equals(current))
							{
								int taskValueIndex = 0;
								String chPid = null;
								for(int i=0;i<values.length;i++)
								{
									String value = values[i];
									if (value.length() > 0)
									{
										if(taskValueIndex == 1)
										{
											chPid = value;
										}
										if(taskValueIndex == 2 && Integer.parseInt(value) == 1 && chPid != null) {
											android.os.Process.killProcess(Integer.parseInt(chPid));
										}
										taskValueIndex++;
									}
								}
							}
						}
					}
				}
				// Each pass opens a new `ps` reader, so the reader is closed here before the next
				// pass replaces it.
				reader.close();
				info.remove(0);
				if(childPid.size() > 0)
				{
					for(int ch=0;ch<childPid.size();ch++)
					{
						info.add(childPid.get(ch));
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	//--------------------------------------------------------------------------------
	// CACHE AND VALUES
	//--------------------------------------------------------------------------------
	/** Returns the shared instance */

	public static GameUtil getInstance()
	{
		// Created on the first call. attachContext is still needed before methods that read the
		// context field.
		if (instance == null) instance = new GameUtil();
		return instance;
	}

		//--------------------------------------------------------------------------------
	// SET AND GET
	//--------------------------------------------------------------------------------
	/** Get mode */
	public int getMode()
	{
		return mode;
	}
	/** Get level */ 
	public int getLevel()
	{
		return level;
	}
	/** Set level */ 
	public void setLevel(int level)
	{
		this.level = level;
	}
	/** Set config path */
	public void setStoragePath(String path)
	{
		// Throws NullPointerException if attachContext has not run, since configManager is set
		// only there.
		configManager.setStoragePath(path);
	}
	/** Returns the context */
	public Context getContext()
	{
		return context;
	}
	/** Set the running status */
	public void setRunning(boolean isRunning)
	{
		running = isRunning;
	}
	/** get the activity */
	public Activity getActivity()
	{
		return activity;
	}
	/** set the activity */
	public void setActivity(Activity _activity)
	{
		activity = _activity;
	}
	/** Copy the installed apk of a package */
	public boolean copyInstalledApk(String pkgName)
	{
		// Copies a package's installed APK to ConfigManager's APK path. When the target already
		// exists, the copy goes to "<out>.tmp" and is then renamed over it, so the old file stays
		// until the copy is done.
		if(pkgName == null || pkgName.length() == 0) return false;
		boolean bTmp = false;
		String out = ConfigManager.getInstance(context).getApkPath(pkgName);
		if(new File(out).exists())
		{
			out += ".tmp";
			bTmp = true;
		}
		// This relative "data/app/<pkg>" guess is replaced by PackageManager's sourceDir whenever
		// the package is known.
		String in = "data/app/" + pkgName;
		File sourceFile = new File(in);
		File targetFile = new File(out);
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkgName,0);
			sourceFile = new File(info.sourceDir);
			in = sourceFile.getAbsolutePath();
		} catch (Exception e) {
			Log.d(TAG,"copyInstalledApk getApplicationInfo NameNotFound");
			e.printStackTrace();
		}
		if(!new File(out).getParentFile().exists())
		{
			new File(out).getParentFile().mkdirs();
		}
		// Guessing is used only when sourceDir could not be read or does not exist.
		boolean needGuess = !sourceFile.exists();
		Log.d(TAG,"copyInstalledApk needGuess = " +needGuess);
		if(needGuess)
		{
			// Tries "<in>.apk", then "<in>-1.apk" through "<in>-99.apk", for example
			// "data/app/com.x-2.apk".
			if(!new File(in+".apk").exists())
			{
				for(int i=1;i<100;i++)
				{
					if(new File(in+"-"+i+".apk").exists())
					{
						in += ("-" +i+".apk");
						break;
					}
				}
			}else{
				in+=".apk";
			}
		}
		if(!new File(in).exists())
		{
			Log.d(TAG,"copyInstalledApk not find");
			return false;
		}
		Log.d(TAG,"copyInstalledApk in:" + in);
		Log.d(TAG,"copyInstalledApk out:" + out);
		try
		{
			copyFile(new File(in),targetFile);
			// Cutting at the last ".tmp" gives the original target path. The result of renameTo is
			// ignored.
			if(bTmp) targetFile.renameTo(new File(out.substring(0,out.lastIndexOf(".tmp"))));
		}
		catch(Exception e)
		{
			Log.d(TAG,"copyInstalledApk copy error");
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/** Get the default launcher */ 
	public String getDefaultLauncher(Context context)
	{
		String launcher = "";
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
		if(resolveInfo == null || resolveInfo.activityInfo == null) return launcher;
		// When no default home is set, the HOME intent resolves to the system chooser in package
		// "android", which is reported as "".
		if(resolveInfo.activityInfo.packageName.equals("android"))
		{
			return launcher;
		}
		launcher = resolveInfo.activityInfo.packageName;
		return launcher;
	}
	/** Get installed apk path from package name */
	public static String getInstalledApkPath(Context context, String pkg) {
		// Starts from a guess by API level: "/data/app/<pkg>.apk" before 21,
		// "/data/app/<pkg>-1/base.apk" from 21. The sourceDir reported by PackageManager takes
		// precedence when the package is known. Returns null if nothing found exists.
		if(pkg == null || pkg.length() == 0) return null;
		
		String in = "/data/app/" + pkg;
		boolean hasBaseApk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		String sourceName = "/data/app/" + pkg + ".apk";
		if(hasBaseApk) {
			in = "/data/app/" + pkg;
			sourceName = "/data/app/" + pkg + "-1/" + "base.apk";
		}
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(pkg,0);
			File sourceFile = new File(info.sourceDir);
			in = sourceFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the chosen path is missing and the guess is missing too, numbered forms 1 to 99 are
		// tried, such as "/data/app/com.x-2/base.apk" on API 21+. If none exists, the bare base
		// path is kept.
		if(!new File(in).exists()) {
			if(!new File(sourceName).exists()) {
				boolean b = false;
				for(int i=1;i<100;i++)
				{
					if(!hasBaseApk && new File(in + "-" + i+".apk").exists())
					{
						b = true;
						sourceName = in + "-" + i + ".apk";
						break;
					}
					else if(hasBaseApk && new File(in + "-" + i + "/base.apk").exists())
					{
						b = true;
						sourceName = in + "-" + i + "/base.apk";
						break;
					}
				}
				if(!b) sourceName = in;
			}
			in = sourceName;
		}
		if(!new File(in).exists())
		{
			Log.d(TAG,"getInstalledApkPath not find");
			return null;
		}
		return in;
	}
	/** Install apk to data/data with the default id */
	private void installPlugin(Context context, final String pkgName)
	{
		// Uses id 0, the plugin directory without an id level.
		installPluginIfMissing(context,pkgName,0);
	}
	/** Install apk to data/data */
	private void installPluginIfMissing(Context context, final String pkgName, final int id)
	{
		if(context == null || pkgName == null) return;
		// The plugin directory is "/data/data/<own package>/gameplugins/[<id>/]<pkg>"; id 3 with
		// "com.x" gives ".../gameplugins/3/com.x". A PluginInfo file there counts as already
		// installed.
		String pluginsPath = "/data/data/" + context.getPackageName() + "/gameplugins" + "/" + (id > 0 ? id + "/" : "") + pkgName;
		String pluginInfoFilePath = pluginsPath + "/PluginInfo";
		File file = new File(pluginInfoFilePath);
		if(!file.exists())
		{
			String absolutePath = getInstalledApkPath(context,pkgName);
			// The installed APK path may be null when no file is found, and it is passed on as it
			// is.
			PluginManager.getInstance().install(context, absolutePath, false, id);
		}
	}
	public int getMainVersion()
	{
		// Forces a reload, so each call reads GameUtilBuild again; a missing "mainver" key makes
		// parseInt throw.
		refreshInfos(context,true);
		return Integer.parseInt(infoCache != null ? infoCache.get("mainver") : "0");
	}
	/** Get current version */
	public String getCurrentMainVersion()
	{
		refreshInfos(context,true);
		// Returns the raw string, which may be null when the key is missing.
		return infoCache != null ? infoCache.get("currmainver") : "0";
	}
	/** Get component version */
	public int getCompVersion(Context context)
	{
		// Uses the caller's context, while getAttachedCompVersion uses the attached one; both
		// force a reload.
		refreshInfos(context,true);
		return Integer.parseInt(infoCache != null ? infoCache.get("compver") : "0");
	}
	/** Get component version of the attached context */
	public int getAttachedCompVersion()
	{
		refreshInfos(context,true);
		return Integer.parseInt(infoCache != null ? infoCache.get("compver") : "0");
	}
	/** Get ota version of the attached context */
	public int getAttachedOtaVersion()
	{
		refreshInfos(context,true);
		return Integer.parseInt(infoCache != null ? infoCache.get("otaver") : "0");
	}
	/** Get apk main channel of the attached context */
	public int getAttachedApkMainChannel()
	{
		refreshInfos(context,false);
		return Integer.parseInt(infoCache != null ? infoCache.get("apkmainch") : "0");
	}
	/** Get apk sub channel of the attached context */
	public int getAttachedApkSubChannel()
	{
		refreshInfos(context,false);
		return Integer.parseInt(infoCache != null ? infoCache.get("apksubch") : "0");
	}

	
	//--------------------------------------------------------------------------------
	// SDKDATA
	//--------------------------------------------------------------------------------
	public String getSdkInfoParam()
	{
		// Collects device fields from the attached context and puts only the non-empty ones into a
		// JSON object. It encrypts the text with DataEncryptor and URL-encodes it as UTF-8.
		// Returns "" when there is no context or any step throws.
		String realParam = "";
		if (context == null)
		{
			return realParam;
		}

		String sdkver = getSdkVersion();
		String andver = getAndroidVersion();
		String model = getModel();

		String imei = getImei(context);
		String imsi = getImsi(context);
		String phoneNum = getPhoneNumber(context);
		String screen = getScreenSize(context);
		String nettype=getNetworkType(context);
		String sign=getSignature(context);
		String meminfo = getTotalMemory();
		Log.d(TAG,"getSDKDataParam totalmem:"+meminfo);

		JSONObject jObject = new JSONObject();

		try
		{
			if(sdkver != null && sdkver.length() > 0)
			{
				jObject.put("sdkver", sdkver);
			}
			if(andver != null && andver.length() > 0)
			{
				jObject.put("andver", andver);
			}
			if(model != null && model.length() > 0)
			{
				jObject.put("model", model);
			}
			if(screen != null && screen.length() > 0)
			{
				jObject.put("screen", screen);
			}
			if(nettype != null && nettype.length()>0){
				jObject.put("nettype", nettype);
			}
			if(phoneNum!=null && phoneNum.length()>0){
				jObject.put("phonenum",phoneNum);
			}
			if (imei != null && imei.length() > 0)
			{
				jObject.put("imei", imei);
			}
			if (imsi != null && imsi.length() > 0)
			{
				jObject.put("imsi", imsi);
			}
			if (meminfo != null && meminfo.length() > 0)
			{
				jObject.put("meminfo", meminfo);
			}
			if(sign != null && sign.length() > 0)
			{
				jObject.put("sign", sign);
			}
			String sdkData = jObject.toString();
			// URL-encoding makes the encrypted text fit as a query parameter value.
			realParam = URLEncoder.encode(DataEncryptor.encrypt(sdkData), "UTF-8");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return realParam;
	}
	public String getModel()
	{
		String model = "";
		try
		{
			model = Build.MODEL;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return model;
	}
	public String getAndroidVersion()
	{
		String androidver = "";
		try
		{
			androidver = android.os.Build.VERSION.RELEASE;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return androidver;
	}
	public String getSdkVersion()
	{
		String sdkver = "";
		try
		{
			sdkver = Integer.toString(Build.VERSION.SDK_INT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return sdkver;
	}
	/**
	 * @return current version info
	 */
	public String getCurrentVersion(String key)
	{
		// For key "main", the stored name read is "current_main_version" and the meta-data field
		// is "MainVersion".
		String currentVersion = resolveVersion(context, key, "current_" + key + "_version", 
				GameUtil.capitalize(key) + "Version");
		Log.v(TAG,"getCurrentVersionByKey  "+key+":"+currentVersion);
		return currentVersion;
	}

	public String getImei(Context context)
	{
		return ChannelUtil.getImei(context);
	}
	public String getImsi(Context context)
	{
		return ChannelUtil.getImsi(context);
	}
	public String getPhoneNumber(Context context){
		String phoneNumber = "";
		try {
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number needs phone-state permissions. A SecurityException is caught and ""
			// returned, and the call itself may also return null.
			if(tel.hasIccCard()){
				phoneNumber = tel.getLine1Number();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneNumber;
	}
	
	public String getGameId() {
		String gid = null;
		try {
			SharedPreferences prefs = context.getSharedPreferences("extractInfo",Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
			// "20000" is returned when no "gid" is stored; null comes back only if reading the
			// preferences throws.
			gid = prefs.getString("gid","20000");
		} catch(Exception e) {
			Log.d(TAG,"getApkSubCh e:" + e);
		}
		return gid;
	}
	/** Returns the spare domain */
	public static String getSpareDomain(Context context)
	{
		String domain;
		try {
			// "" when nothing is stored, null when the read throws.
			domain = context.getSharedPreferences("domain",Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("spareDomain","");
		} catch(Exception e) {
			Log.d(TAG,"getSpareDomain e:" + e);
			domain = null;
		}
		return domain;
	}
	public String getScreenSize(Context context)
	{
		String size = "";
		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int width, height;
			width = dm.widthPixels;
			height = dm.heightPixels;
			// Formats width × height in pixels, for example "1080x2340".
			size = width + "x" + height;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return size;
	}
	/** Get uid */
	public int getUid()
	{
		SharedPreferences prefs = context.getSharedPreferences("uid",Context.MODE_PRIVATE);
		// 0 when no uid is stored; the attached context must be set.
		return prefs.getInt("uid",0);
	}
	//获取当前网络信息
	public  String getNetworkType(Context context)
	{
		String info = "";
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null)
			{
				// Type and subtype names are joined without a separator, for example "MOBILELTE",
				// or "WIFI" when the subtype name is empty.
				info = networkInfo.getTypeName() + networkInfo.getSubtypeName();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return info;
	}
	/** Returns whether the active network is connected */
	public boolean isNetworkConnected(Context context)
	{
		if(context != null)
		{
			NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if(active != null)
			{
				return active.isConnected();
			}
		}
		return false;
	}

	/** Returns the version code of the current package */
	public static int getAppVersionCode(Context context)
	{
		return getVersionCodeOf(context, context.getPackageName());
	}
	/** Returns the version name read from package info */
	public static String getAppVersionName(Context context) 
	{
		String versionName = "";
		try 
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (Exception e) 
		{
			
		}
		return versionName;
	}

	/** Returns the version code read from package info, 0 if not exists */
	public static int getVersionCodeOf(Context context, String pkg)
	{
		// 0 when the package is not installed or cannot be read.
		int result = 0;
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(pkg, 0);
			result = pi.versionCode;
		}
		catch (Exception e)
		{
		}
		return result;
	}
	/** Check whether a package is installed */
	public static boolean isAppInstalled(Context context, String pkg)
	{
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which ends up
			// here as false with an error log.
			if(context.getPackageManager().getPackageInfo(pkg, 0) != null)
			{
				installed = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "isAppInstalled: exception = " + e.getMessage());
		}
		return installed;
	}
	/** Check whether a package has a launch intent */
	public static boolean isLaunchable(Context context, String pkg)
	{
		boolean installed = false;
		try {
			if(context.getPackageManager().getLaunchIntentForPackage(pkg) != null)
			{
				installed = true;
			}
		} catch (Exception e) {
		}
		Log.d(TAG, "installed:" + installed);
		return installed;
	}
	/** Returns the label of an installed package */
	public static String getAppLabel(Context context, String pkg)
	{
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** Returns the signature of an installed package */
	public static String getPackageSignature(Context context, String pkg)
	{
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			if(pi != null)
			{
				// Only the first signature is used. toCharsString gives its bytes as hex text.
				return pi.signatures[0].toCharsString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** Returns the bytes of the first signing certificate of an installed package, null on failure */
	public static byte[] getAppSignature(Context context, String pkg)
	{
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			return pi.signatures[0].toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** Returns the package info of an apk file */
	public static PackageInfo getApkInfo(Context context, String apkPath)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			// getPackageArchiveInfo parses an APK file without installing it and returns null when
			// the file cannot be parsed.
			info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	/** Returns the package info of an apk file using the attached context */
	public PackageInfo loadApkInfo(String apkPath)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}
	/** Returns the icon of an apk file */
	public static Drawable getApkIcon(Context context, String apkPath)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo info = getApkInfo(context, apkPath);
		if(info == null) return null;
		ApplicationInfo appInfo = info.applicationInfo;
		// Pointing sourceDir and publicSourceDir at the archive lets PackageManager load the icon
		// from the uninstalled file's resources.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
		}
		return pm.getApplicationIcon(appInfo);
	}
	/** Returns the version code of an apk file */
	public static int getApkVersionCode(Context context, String apkPath)
	{
		PackageInfo info = getApkInfo(context, apkPath);
		if(info == null) return 0;
		return info.versionCode;
	}
	/** Returns the label of an apk file */
	public static String getApkLabel(Context context, String apkPath)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		String label = "";
		if(info != null)
		{
			ApplicationInfo appInfo = info.applicationInfo;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				// Set for the same reason as in getApkIcon, so the label comes from the archive's
				// resources.
				appInfo.sourceDir = apkPath;
				appInfo.publicSourceDir = apkPath;
			}
			String appLabel = (String) pm.getApplicationLabel(appInfo);
			if(appLabel != null)
			{
				label = appLabel;
			}
		}
		return label;
	}
	/** Returns the version name of an apk file or of the base.apk in a directory */
	public static String getApkVersionNameWithPath(Context context, String path)
	{
		if(TextUtils.isEmpty(path)) return "";
		File file = new File(path);
		if(!file.exists()) return "";
		// For a directory, the "base.apk" inside it is used. Without one, the directory path
		// reaches the parser, which returns null, so the dereference throws and "0" is returned.
		if(file.isDirectory())
		{
			File[] files = file.listFiles();
			if(files == null || files.length == 0) return "";
			for(File child : files)
			{
				if(child.exists() && TextUtils.equals(child.getName(), "base.apk"))
				{
					path = child.getAbsolutePath();
					LogUtil.v(TAG, "getApkVersionWithPath: multi apk");
					break;
				}
			}
		}
		LogUtil.v(TAG, "getApkVersionWithPath: " + path);
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageArchiveInfo(path, 0).versionName;
		} catch (Exception e) {
			Log.e(TAG, "getApkVersionWithPath: has exception = " + e.getMessage());
			versionName = "0";
		}
		return versionName;
	}
	/** Returns the version code of an apk file or of the base.apk in a directory */
	public static int getApkVersionCodeWithPath(Context context, String path)
	{
		// -1 for an empty or missing path or an empty directory, 0 when parsing fails.
		if(TextUtils.isEmpty(path)) return -1;
		File file = new File(path);
		if(!file.exists()) return -1;
		int versionCode = 0;
		if(file.isDirectory())
		{
			File[] files = file.listFiles();
			if(files == null || files.length == 0) return -1;
			for(File child : files)
			{
				if(child.exists() && TextUtils.equals(child.getName(), "base.apk"))
				{
					path = child.getAbsolutePath();
					LogUtil.v(TAG, "getApkVersionWithPath: multi apk");
					break;
				}
			}
		}
		LogUtil.v(TAG, "getApkVersionWithPath: " + path);
		try {
			versionCode = context.getPackageManager().getPackageArchiveInfo(path, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	/** Check whether an installed package is split into several apks */
	public static boolean isMultiApk(Context context, String pkg)
	{
		boolean multi;
		try {
			// A null path from getInstalledApkPath makes new File(null) throw
			// NullPointerException, which is caught as false.
			multi = isMultiApkWithPath(context, getInstalledApkPath(context, pkg));
		} catch (Exception e) {
			LogUtil.v(TAG, "isMultiApk getApplicationInfo NameNotFound");
			e.printStackTrace();
			multi = false;
		}
		return multi;
	}
	/** Check whether the apk file or directory contains several apks */
	public static boolean isMultiApkWithPath(Context context, String path)
	{
		LogUtil.v(TAG, "isMultiApkWithPath: " + path);
		File file = new File(path);
		// A file counts as multi when its parent directory holds more than one ".apk", such as
		// base.apk plus a split. A directory counts when it holds more than one. Anything else is
		// false.
		boolean multi = true;
		FilenameFilter apkFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".apk");
			}
		};
		if(file.isFile())
		{
			File[] apks = file.getParentFile().listFiles(apkFilter);
			if(apks != null && apks.length > 1)
			{
				file = file.getParentFile();
			}
			else
			{
				file = null;
				multi = false;
			}
		}
		else if(file.isDirectory())
		{
			File[] apks = file.listFiles(apkFilter);
			if(apks == null || apks.length <= 1)
			{
				file = null;
				multi = false;
			}
		}
		else
		{
			file = null;
			multi = false;
		}
		LogUtil.v(TAG, "isMultiApkWithPath isMultiApk: " + multi + ", " + (file != null ? file.getAbsolutePath() : ""));
		return multi;
	}
	/** Load a dex file, writing the optimized output into the given directory */
	public static void optimizeDex(String sourcePath, String outputDir, String ignored)
	{
		try
		{
			// offset drops the leading "/" of the file name when outputDir already ends with one.
			// Source "/a/b/game.jar" with "/c/" gives "/c/game.jar", then "/c/game.dex" from API
			// 14; before that it gives "/c/game.jar.odex".
			int offset = outputDir.endsWith("/") ? 1 : 0;
			String outputPath;
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				outputPath = outputDir + sourcePath.substring(sourcePath.lastIndexOf("/") + offset) + ".odex";
			}
			else
			{
				outputPath = outputDir + sourcePath.substring(sourcePath.lastIndexOf("/") + offset);
				if(!outputPath.endsWith(".dex"))
				{
					int dot = outputPath.lastIndexOf(".");
					if(dot < 0)
					{
						outputPath = outputPath + ".dex";
					}
					else
					{
						outputPath = outputPath.substring(0, dot) + ".dex";
					}
				}
			}
			// loadDex writes the optimized output to outputPath. The returned DexFile is
			// discarded, and failures are only printed.
			DexFile.loadDex(sourcePath, outputPath, 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Returns the signature of current package, empty if not exists */
	public String getSignature(Context context) 
	{
		String signature = "";
		try 
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES);
			// Only the first signature is used, as hex text.
			signature = pi.signatures[0].toCharsString();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Cut to the first 128 characters.
		if(signature != null && signature.length() > 128) 
			signature = signature.substring(0,128);
		return signature;
	}

	public void shareToAppsDefault(Context context, String pkgName) {
		shareToApps(context, pkgName, 0);
	}
	/** the current application is in front or not*/
	public boolean isAppInForeground(Context context) {
		// Compares the package of the top running task with this app's package. Unlike the
		// getForeground* helpers, it uses getRunningTasks on every API level.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
		if (!task.isEmpty()) {
			ComponentName topActivity = task.get(0).topActivity;
			String topPackageName = topActivity.getPackageName();
			if (topPackageName == null)
				return false;
			if (topPackageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	/** Check whether the connected active network is a mobile one */
	public boolean isMobileNetwork() {
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo active = connectivityManager.getActiveNetworkInfo();
			if (active != null && active.isConnected()) {
				// Requires the attached context; only TYPE_MOBILE counts.
				return active.getType() == ConnectivityManager.TYPE_MOBILE;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean hasGmsMetaData(String packageName,Context context) {
		boolean hasMetaInfo = false;
		// Packages in TENCENT_PACKAGES, and null names, always give false before any meta-data is
		// read.
		if(isTencentPackage(packageName)) {//we must ignore tencent games because they are not google game
			return false;
		}
		String apkPath = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if(packageManager != null) {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				if(appInfo != null && appInfo.metaData != null) {
					// True only when the app's manifest meta-data contains GMS_VERSION_META_KEY;
					// any lookup failure gives false.
					hasMetaInfo = appInfo.metaData.containsKey(GMS_VERSION_META_KEY);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG,packageName + " " + hasMetaInfo + " =" + apkPath);
		return hasMetaInfo;
	}
	private boolean isTencentPackage(String packageName) {
		// A null name counts as listed, so hasGmsMetaData returns false for it.
		if(packageName == null) return true;
		String[] packs = TENCENT_PACKAGES;
		boolean contained = false;
		for(String pack:packs) {
			if(packageName.equals(pack)) {
				contained = true;
				break;
			}
		}
		return contained;
	}
	/** Returns the md5 of a file */
	public String getFileMd5(String path)
	{
		if(path == null || path.length() == 0) return null;
		File file = new File(path);
		if(!file.exists()) return null;
		byte[] buffer = new byte[1024];
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			int readLen;
			while((readLen = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, readLen);
			}
			in.close();
			byte[] md5 = digest.digest();
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < md5.length; i++) {
				// Adding 256 gives values 256..511, always three hex digits, and substring(1)
				// keeps the last two, so leading zeros survive. Byte 0x0a gives 266, which is
				// "10a", then "0a". The result has 32 characters.
				sb.append(Integer.toString((md5[i] & 0xff) + 256, 16).substring(1));
			}
			return sb.toString();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/** Read the log id from the assets */
	public String getLogId()
	{
		// Cached after the first successful read of the asset "logid", first line only. On failure
		// it stays null and the read is tried again on the next call.
		if(logId == null && context != null)
		{
			try {
				InputStreamReader isr = new InputStreamReader(ResourceLoader.getApkResources(context).getAssets().open("logid"));
				BufferedReader br = new BufferedReader(isr);
				logId = br.readLine();
				br.close();
			} catch(Exception e) {
				Log.d(TAG,"getLogId:" + e);
			}
		}
		return logId;
	}

	/**
	 * Writes the first entry whose name contains zipEntry anywhere to toDir + zipEntry, so toDir
	 * needs a trailing separator. Example: "lib.so" matches "lib/arm/lib.so" and is written as
	 * toDir + "lib.so".
	 */
	public boolean extractZipEntry(String fromZip,String toDir,String zipEntry) {
	  boolean result = false;
     BufferedInputStream is = null;
	 OutputStream os = null;
	 ZipFile zf = null;
	  try {
          zf = new ZipFile(fromZip);
          Enumeration zipEntries = zf.entries();
          byte[] buffer = new byte[1024];
          int readLen = 0;
          File outDir = new File(toDir);
          outDir.mkdirs();
          while (zipEntries.hasMoreElements()) {
              ZipEntry ze = (ZipEntry) zipEntries.nextElement();
              // Substring matching, so earlier entries that merely contain the text win over an
              // exact match later in the archive.
              if(ze.getName().indexOf(zipEntry, 0) == -1) {
              	continue;
              }
              // Extraction stops at the first matching directory entry without writing anything.
              if (ze.isDirectory()) {
                  break;
              }
	          String outPath = toDir + zipEntry;
	          Log.d(TAG,"ze.getName() = "+ze.getName() + " target="+outPath);
	          os = new BufferedOutputStream(new FileOutputStream(outPath));
	          is = new BufferedInputStream(zf.getInputStream(ze));
	          while ((readLen=is.read(buffer, 0, 1024))!=-1) {
	              os.write(buffer, 0, readLen);
	          }
	          is.close();
	          os.flush();
	          os.close();
	          // Set only after the entry was fully copied and both streams closed.
	          result = true;
	          break;
          }
      }
      catch (Exception e) {
      	e.printStackTrace();
         result = false;
      }
      finally {
      	try {
      		// The streams may already be closed on success; closing them again has no effect.
      		if(zf != null) zf.close();
      		if(is != null) is.close();
      		if(os != null) os.close();
      	} catch (Exception e) {
      	}
      }
      return result;
  }
	public String getTotalMemory()
	{
		// The first line of /proc/meminfo reads like "MemTotal:  3885260 kB". Splitting on
		// whitespace puts the kB value at index 1.
		long totalMem = 0;
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 8192);
			String str = null;
			try
			{
				str = br.readLine();
				String[] meminfo = str.split("\\s+");
				totalMem = Long.valueOf(meminfo[1]);
				br.close();
			}
			catch (IOException e)
			{
			}
		}
		catch (Exception e)
		{
		}

		// Any read or parse failure leaves 0, which gives "0KB".
		if(totalMem < 1024)
		{
			return String.valueOf(totalMem) + "KB";
		}
		else if(totalMem < (1024*1024))
		{
			// Integer division: 1500 kB gives "1MB".
			return String.valueOf(totalMem/1024) + "MB";
		}
		else
		{
			// 3885260 kB / 1024 / 1024 ≈ 3.705, formatted as "3.71GB". Locale.ENGLISH keeps a dot
			// as the decimal separator.
			float mem = totalMem/1024.0F/1024.0F;
			return  String.format(Locale.ENGLISH, "%.2f", mem) + "GB";
		}
	}
	
	/** Get platform of the attached context */
	public String getPlatformName()
	{
		// Uses the attached context; "19" is returned when the platform key is missing.
		return getPlatform(context);
	}
}
