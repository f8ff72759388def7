package com.selrinor.gameutil;

import android.content.Context;
import android.content.res.Resources;

/** Gives the resources of the app's own apk */
public class ResourceLoader
{
	public static Resources getApkResources(Context context)
	{
		// Uses the application context, so the result holds no Activity.
		return context.getApplicationContext().getResources();
	}
}
