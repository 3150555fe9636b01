/*
 * Stand-in for the Umeng share SDK (no registry serves it): the share targets UserInfoActivity
 * offers. Written from its callers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS("短信"),
	QQ("QQ"),
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	SINA("新浪微博"),
	QZONE("QQ空间");

	/** The name the share board shows. */
	final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
