/*
 * Supplies the build flavor as the channel, along with device identifiers from Settings and
 * TelephonyManager. Each telephony read first checks that READ_PHONE_STATE is granted and a
 * TelephonyManager exists. A denied permission, a null or an exception then yields a fallback:
 * ANDROID_ID for the MEID, and an empty string for the IMEI and IMSI.
 */
package com.selrinor.da.nui.jsbridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selrinor.da.nui.pay.BuildConfig;

/**
 * Channel name and device ids.
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        // Fixed per build by the product flavor.
        return BuildConfig.FLAVOR;
    }

    public static String getAid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The device MEID where the platform allows it, else ANDROID_ID. */
    public static String getMeid(Context context) {
        String meid = null;
        // getMeid exists only from Android O, so older devices go straight to ANDROID_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && canReadPhoneState(context)) {
            try {
                meid = telephony(context).getMeid();
            } catch (Exception e) {
                meid = null;
            }
        }
        // An empty MEID also falls back to ANDROID_ID, not only a null one.
        return TextUtils.isEmpty(meid) ? getAid(context) : meid;
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            // getImei exists from Android O; older releases use getDeviceId, which returns the
            // IMEI or MEID depending on the radio.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony(context).getImei()
                    : telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        if (!canReadPhoneState(context)) {
            return "";
        }
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean canReadPhoneState(Context context) {
        // The null check lets callers use telephony(context) directly once this returns true.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && telephony(context) != null;
    }
}
