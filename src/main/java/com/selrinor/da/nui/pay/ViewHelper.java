/*
 * Null-tolerant helpers that find views by resource name and set their backgrounds, images, text,
 * colours, margins, padding, visibility and click listeners. Most setters log the caller's string
 * id when the view is null instead of throwing, so the call becomes a no-op. The click helpers
 * store the id string, and optionally a data object, on the view as tags. Those tags use two keys
 * that are resolved once, cached in static fields and exposed through getOnClickTagKey and
 * getDataTagKey.
 */
package com.selrinor.da.nui.pay;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHelper {
    private static final String TAG = "ViewUtils";

    /**
     * Zero means not yet resolved. Both keys are filled lazily by the first click setup and then
     * kept for the life of the process.
     */
    private static int onClickTagKey = 0;
    private static int dataTagKey = 0;

    /**
     * Returns 0 until setOnClick or setOnClickWithData has run at least once.
     */
    public static int getOnClickTagKey() {
        return onClickTagKey;
    }

    private static void initOnClickTagKey(View view) {
        if (onClickTagKey == 0) {
            // View.setTag(int, Object) rejects keys whose top byte is below 2, so the key comes
            // from an id resource. The fallback constant also satisfies that check.
            onClickTagKey = ResourceLookup.getId(view.getContext(), "onClick");
            if (onClickTagKey == 0) {
                // fixed fallback key when the id resource is missing
                onClickTagKey = 0x02000003;
            }
        }
    }

    public static int getDataTagKey() {
        return dataTagKey;
    }

    private static void initDataTagKey(View view) {
        if (dataTagKey == 0) {
            // This key is resolved apart from the click key, which is why setOnClickWithData runs
            // both initializers before tagging.
            dataTagKey = ResourceLookup.getId(view.getContext(), "data");
            if (dataTagKey == 0) {
                // fixed fallback key when the id resource is missing
                dataTagKey = 0x02000004;
            }
        }
    }


    public static <T extends View> T findViewById(int id, View root) {
        // The cast is unchecked, so a wrong target type shows up as ClassCastException at the
        // caller's assignment, not here.
        return (T) root.findViewById(id);
    }

    public static <T extends View> T findViewByName(String id, Activity activity) {
        // A null activity gives null instead of throwing. Otherwise the result is whatever
        // findViewById returns for the looked-up id.
        if (activity != null) {
            int resid = ResourceLookup.getId(activity, id);
            return (T) activity.findViewById(resid);
        } else {
            return null;
        }
    }

    public static <T extends View> T findViewByName(String id, View root) {
        if (root != null) {
            int resid = ResourceLookup.getId(root.getContext(), id);
            return (T) root.findViewById(resid);
        } else {
            return null;
        }
    }

    public static void addMargin(View view, int leftPxDelta, int topPxDelta, int rightPxDelta, int bottomPxDelta) {
        // Only views whose layout params carry margins are changed, and all others are skipped
        // silently. Deltas add to the current margins, so a leftMargin of 8 with a delta of 4
        // becomes 12.
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin + leftPxDelta, params.topMargin + topPxDelta,
                    params.rightMargin + rightPxDelta, params.bottomMargin + bottomPxDelta);
            // setMargins only updates the params object, and requestLayout makes the parent
            // measure and place the view again.
            view.requestLayout();
        }
    }

    public static void addPadding(View view, int leftPxDelta, int topPxDelta, int rightPxDelta, int bottomPxDelta) {
        if (view != null) {
            // Deltas are relative to the current padding, so repeated calls accumulate and a
            // negative delta shrinks the padding.
            view.setPadding(view.getPaddingLeft() + leftPxDelta, view.getPaddingTop() + topPxDelta,
                    view.getPaddingRight() + rightPxDelta, view.getPaddingBottom() + bottomPxDelta);
        }
    }

    public static void setBackgroundColor(View view, int color, String id) {
        if (view != null) {
            view.setBackgroundColor(color);
        } else {
            Log.e(TAG, "setBgColor: view==null:" + id);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable d, String id) {
        if (view != null) {
            // setBackground exists only from API 16, so older releases use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(d);
            } else {
                view.setBackground(d);
            }
        } else {
            Log.e(TAG, "setBgDrawable: view==null:" + id);
        }
    }

    public static void setOnClick(View view, View.OnClickListener l, String id) {
        if (view != null) {
            initOnClickTagKey(view);
            // The caller's id string is stored under the click key and can be read back with
            // view.getTag(getOnClickTagKey()).
            view.setTag(onClickTagKey, id);
            view.setOnClickListener(l);
        } else {
            Log.e(TAG, "setOnclick: view==null:" + id);
        }
    }

    public static void setOnClickWithData(View view, View.OnClickListener l, String id, Object data) {
        if (view != null) {
            initOnClickTagKey(view);
            initDataTagKey(view);
            view.setTag(onClickTagKey, id);
            // Any object can be stored, and a null replaces an earlier value under this key.
            view.setTag(dataTagKey, data);
            view.setOnClickListener(l);
        } else {
            Log.e(TAG, "setOnclick: view==null:" + id);
        }
    }

    /**
     * Unlike the other setters, a null view is ignored without logging. The value is passed
     * straight to setVisibility, for example View.VISIBLE, INVISIBLE or GONE.
     */
    public static void setVisible(View view, int visible) {
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public static void setImageSrc(ImageView imageView, Drawable d, String id) {
        if (imageView != null) {
            imageView.setImageDrawable(d);
        } else {
            Log.e(TAG, "setImageSrc: imageView==null:" + id);
        }
    }

    /**
     * Applies one colour to the text and another to the hint under a single null check.
     */
    public static void setTextColors(TextView textView, int color, int hintColor, String id) {
        if (textView != null) {
            textView.setTextColor(color);
            textView.setHintTextColor(hintColor);
        } else {
            Log.e(TAG, "setTextColor: view==null:" + id);
        }
    }

    public static void setTextColor(TextView textView, int color, String id) {
        if (textView != null) {
            textView.setTextColor(color);
        } else {
            Log.e(TAG, "setTextColor: view==null:" + id);
        }
    }

    /**
     * This overload lets the text colour change with view state such as pressed or disabled.
     */
    public static void setTextColor(TextView textView, ColorStateList colors, String id) {
        if (textView != null) {
            textView.setTextColor(colors);
        } else {
            Log.e(TAG, "setTextColor: view==null:" + id);
        }
    }

    /**
     * Replaces the whole text. A null view logs the id instead of failing.
     */
    public static void setText(TextView textView, String text, String id) {
        if (textView != null) {
            textView.setText(text);
        } else {
            Log.e(TAG, "setText: view==null:" + id);
        }
    }

}
