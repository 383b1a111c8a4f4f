/* Stand-in for the UnionPay SDK's UPPayAssistEx (billing service, no served jar): no device wallet (getSEPayInfo
 * answers onError on the main looper); startPay/startSEPay start uppay.PayActivity for result (request 10)
 * with the tn and mode, and it answers pay_result "fail" (unpaid) unless a test called setPayResult. */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	private static String payResult = "fail";

	/** Sets the pay_result the next payments answer with: "success", "fail" or "cancel". For tests only. */
	public static synchronized void setPayResult(String result) {
		payResult = result;
	}

	public static synchronized String getPayResult() {
		return payResult;
	}

	public static void getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError("", "", "01", "SE pay not supported");
			}
		});
	}

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn).putExtra("mode", mode),
				REQUEST_CODE);
		return 0;
	}

	public static int startSEPay(Activity activity, String spId, String sysProvider, String tn, String mode,
			String seType) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn).putExtra("mode", mode)
				.putExtra("seType", seType), REQUEST_CODE);
		return 0;
	}
}
