/*
 * Base for payment channels: a subclass is built with a pay type number and must supply doPay().
 * The map-based pay() is the entry that payWithMoney funnels into. In this base, pay() only logs
 * its arguments and returns -1, and payLegacy returns -1 without doing anything.
 */
package com.selrinor.da.nui.pay;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePay {
	int payType = 0;
	private static final String TAG = "BasePay";
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_PAYING = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 3;
	/**
	 * Result codes are strings, so compare them with equals rather than ==.
	 */
	public static final String RESULT_SUCCESS = "9000";
	public static final String RESULT_PROCESSING = "8000";
	public static final String RESULT_FAILED = "4000";
	public static final String RESULT_REPEAT = "5000";
	public static final String RESULT_CANCELED = "6001";
	public static final String RESULT_NETWORK_ERROR = "6002";
	public static final String RESULT_UNKNOWN = "6004";

	PayCallback callback;
	public BasePay(int type){
		this.payType = type;
	}
	public abstract void doPay();
	@Deprecated
	public int payLegacy(float price,int chargePoint, String payCode, PayCallback callback){
		return -1;
	}
	@Deprecated
	public int payWithMoney(float price,int chargePoint, String payCode,String money, PayCallback callback){
		// Packs the arguments into a map for pay(): chargePoint becomes the string "flag" (for
		// example 3 becomes "3"), payCode goes under "payId" and money under "money". The price is
		// not passed on, and the activity is null.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("flag", chargePoint+"");
		map.put("payId", payCode);
		map.put("money", money);
		return pay(null, map, callback);
	}
	public int pay(Activity activity,Map<String,Object> map, PayCallback callback){
		Log.d(TAG, "pay "+activity+", map = "+map);
		return -1;
	}
}
