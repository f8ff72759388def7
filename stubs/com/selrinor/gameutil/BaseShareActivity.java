/*
 * Stand-in for the clone engine's share-forwarding activity (closed engine). It reads the int
 * extra "type" (index of the share target's package, 0 = com.tencent.mm); with no engine here
 * there is nothing to forward to, so it finishes.
 */
package com.selrinor.gameutil;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class BaseShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BaseShareActivity", "share type = " + getIntent().getIntExtra("type", -1));
        finish();
    }
}
