/* Stand-in for the UnionPay SDK's UPQuerySEPayInfoCallback (billing service, no served jar). */
package com.unionpay;

import android.os.Bundle;

public interface UPQuerySEPayInfoCallback {
	void onError(String seName, String seType, String errorCode, String errorDesc);

	void onResult(String seName, String seType, int cardNumbers, Bundle reserved);
}
