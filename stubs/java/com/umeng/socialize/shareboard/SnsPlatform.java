/*
 * Stand-in for the Umeng share SDK (no registry serves it): the board entry handed to the board
 * listener. Written from its callers.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

	/** The target of the tapped entry. */
	public SHARE_MEDIA mPlatform;
}
