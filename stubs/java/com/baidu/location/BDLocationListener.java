/* Stand-in for the Baidu location SDK's BDLocationListener (a device service, no served jar). */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
