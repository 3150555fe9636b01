/*
 * Stand-in for the Umeng share SDK (no registry serves it): the share board's tap callback
 * UserInfoActivity implements. Written from its callers.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

	void onclick(SnsPlatform platform, SHARE_MEDIA media);
}
