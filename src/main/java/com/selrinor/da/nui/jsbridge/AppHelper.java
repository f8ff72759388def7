/*
 * Groups stateless helpers: text checks, opening QQ through deep links, keeping the login flag in
 * step with the cached user, a shake animation and a notification check. Both QQ actions go
 * through view, which adds FLAG_ACTIVITY_NEW_TASK so any Context can start them and silently
 * ignores a missing handler. onLoginSuccess and clearData both use Constants.USER_INFO_KEY in
 * JsonCache. After clearData, the stored flag keeps its old value until onLoginSuccess runs again.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;

import androidx.core.app.NotificationManagerCompat;

/**
 * Small app actions: text tests, QQ chat / group, login flag, clearing the stored user.
 */
public class AppHelper {

    public AppHelper() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Unlike isPathValid, whitespace counts here, so " " is valid.
     */
    public static boolean isValidText(String text) {
        return text != null && text.length() > 0;
    }

    public static boolean isPathValid(String path) {
        // "  " is invalid here because trimming leaves length 0.
        return path != null && path.trim().length() > 0;
    }

    public static void openQqChat(Context context, String qq) {
        // qq is placed into the URI as given, while joinQqGroup encodes its key.
        view(context, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public static void joinQqGroup(Context context, String key) {
        // Uri.encode escapes characters such as & and = in key so they stay inside the last query
        // value.
        view(context, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + Uri.encode(key));
    }

    private static void view(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // QQ is not installed
        }
    }

    /** Sets the login flag from whether a user is stored. */
    public void onLoginSuccess(Context context) {
        boolean stored = JsonCache.getInstance(context).getObject(Constants.USER_INFO_KEY, Object.class) != null;
        // The flag is read from the cache rather than set to true, so calling this with no stored
        // user writes false.
        PrefsUtil.putBoolean(context, "SPKEY_ISLONGIN", stored);
    }

    /** Removes the stored user. */
    public void clearData(Context context) {
        JsonCache.getInstance(context).remove(Constants.USER_INFO_KEY);
    }

    /** A short horizontal shake of the box. */
    public static void highlightView(Context context, CheckBox view) {
        // The box moves up to 10 px either side of its start; CycleInterpolator(4) makes four
        // back-and-forth cycles within the 500 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(shake);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
