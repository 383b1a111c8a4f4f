/* Stand-in for the UnionPay payment screen (billing service, no served jar): takes no payment; finishes at
 * once with RESULT_OK and pay_result = UPPayAssistEx.getPayResult() ("fail", unpaid, unless a test set it). */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", UPPayAssistEx.getPayResult()));
		finish();
	}
}
