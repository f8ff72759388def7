/*
 * Callback that reports a finished payment's type, result and payment id.
 */
package com.selrinor.da.nui.pay;

public interface PayCallback {
	void onPayFinish(int payType, int result, String payId);
}
