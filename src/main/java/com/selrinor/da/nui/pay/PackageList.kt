package com.selrinor.da.nui.pay

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.selrinor.da.nui.pay.permission.PermissionCallback
import java.io.BufferedReader
import java.io.InputStreamReader

private fun getInstalledListByShell(manager: PackageManager): java.util.ArrayList<ApplicationInfo> {
    var appList: java.util.ArrayList<ApplicationInfo> =
        java.util.ArrayList<ApplicationInfo>()
    try {
        val proc = Runtime.getRuntime().exec("pm list package")
        val reader = BufferedReader(InputStreamReader(proc.inputStream))
        var line: String?
        while ((reader.readLine().also { line = it }) != null) {
            // Each line of "pm list package" output is "package:<name>", so the text after the
            // first colon is the package name; with no colon, indexOf gives -1 and the whole line
            // is kept.
            line = line!!.substring(line!!.indexOf(":") + 1)
            // A package gone since the listing is skipped, and the rest are still read.
            val info = try { manager.getApplicationInfo(line!!, 0) } catch (e: PackageManager.NameNotFoundException) { continue }
            appList.add(info)
        }
        reader.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return appList
}

 fun PackageManager.getInstalledApplicationsExt(
    context: Context,
    flags: Int
): java.util.ArrayList<ApplicationInfo> {
    val list: java.util.ArrayList<ApplicationInfo>
    // The PackageManager query is used when canReadInstalledApps is true; otherwise the list comes from
    // running the pm command, where flags are not applied.
    if (PermissionCallback.canReadInstalledApps(context)) {
        // The cast assumes the returned List is a java.util.ArrayList and throws
        // ClassCastException otherwise.
        list = getInstalledApplications(flags) as java.util.ArrayList<ApplicationInfo>
    } else {
        list = getInstalledListByShell(this)
    }
    return list
}
