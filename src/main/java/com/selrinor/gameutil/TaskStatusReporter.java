package com.selrinor.gameutil;

import android.util.Log;

/** Records the status of a background task of a package (task 2 = unzip; status 1 ok, 0 failed) */
public class TaskStatusReporter
{
	private static final String TAG = "TaskStatusReporter";

	public static void report(String packageName, int task, int status)
	{
		// Any Throwable is swallowed, so reporting can never fail the task it reports on.
		try
		{
			Log.i(TAG, "package=" + packageName + " task=" + task + " status=" + status);
		}
		catch(Throwable t)
		{
		}
	}
}
