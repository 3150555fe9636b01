/*
 * Stand-in for the Baidu location SDK (no registry serves it): the listener FundMainActivity
 * registers. Written from its callers.
 */
package com.baidu.location;

public interface BDLocationListener {

	/** Receives one located position, on the main thread. */
	void onReceiveLocation(BDLocation location);
}
