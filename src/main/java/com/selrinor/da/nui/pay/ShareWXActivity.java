/*
 * Activity that sets intent extra "type" to 0 before BaseShareActivity's onCreate runs, so the
 * extra is already present there.
 */
package com.selrinor.da.nui.pay;

import android.os.Bundle;

import com.selrinor.gameutil.BaseShareActivity;

public class ShareWXActivity extends BaseShareActivity {

	private static String TAG = "ShareWXActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("type", 0);
		super.onCreate(savedInstanceState);
	}

}
