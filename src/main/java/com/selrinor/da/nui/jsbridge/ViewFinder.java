/*
 * Looks up views by the string name of their id resource, resolved in the application's package,
 * and can tag a found view with an int.
 */
package com.selrinor.da.nui.jsbridge;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class ViewFinder {

	private static final String TAG = "FindViewUtil";

	private String packageName;

	private Context context;

	/**
	 * Created by the first getInstance call and kept for the process; later calls ignore their
	 * context argument.
	 */
	private static ViewFinder instance;

	private ViewFinder(Context context) {
		this.context = context;
		// The package is read once here and used for every later lookup.
		this.packageName = context.getPackageName();
	}

	/**
	 * 单例
	 */
	public static ViewFinder getInstance(Context context) {
		if (instance == null) {
			synchronized (ViewFinder.class) {
				if (instance == null) {
					instance = new ViewFinder(context);
				}
			}
		}

		return instance;
	}

	/**
	 * find and set tag
	 */
	public View findAndTag(View parent, String idStr, int tag) {
		if (parent == null) {
			return null;
		}

		View view = findView(idStr, parent);

		if (view != null) {
			// The int is stored as a boxed Integer tag.
			view.setTag(tag);
		}

		return view;
	}

	/**
	 *
	 * @param idStr
	 *            view对象的id
	 * @param fatherView
	 *            父层view对象
	 * @return 查找的view对象
	 */
	public View findView(String idStr, View fatherView) {
		View v = null;
		if (fatherView != null) {
			// Resolves the id name at run time; Resources.getIdentifier returns 0 when no id of
			// that name exists.
			int resId = fatherView.getContext().getResources()
					.getIdentifier(idStr, "id", packageName);
			Log.d(TAG, "resId:_" + resId);
			v = fatherView.findViewById(resId);
		}

		return v;
	}
}
