/*
 * Dialog that keeps a flag for whether it is currently attached to a window, set true in
 * onAttachedToWindow and false in onDetachedFromWindow, so callers can check isAttached() before
 * acting on it.
 */
package com.selrinor.da.nui.pay;

import android.app.Dialog;
import android.content.Context;

public class AttachedDialog extends Dialog{
	private boolean attached = false;
	public AttachedDialog(Context context) {
		super(context);
	}

	public AttachedDialog(Context context, int theme) {
		super(context, theme);
	}

	protected AttachedDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public boolean isAttached(){
		return attached;
	}
	public void onAttachedToWindow(){
		super.onAttachedToWindow();
		attached = true;
	}
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		attached = false;
	}
}
