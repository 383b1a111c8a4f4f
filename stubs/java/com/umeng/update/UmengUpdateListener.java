/* Stand-in for the Umeng update SDK's UmengUpdateListener (discontinued service, no served jar). */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int statusCode, UpdateResponse updateInfo);
}
