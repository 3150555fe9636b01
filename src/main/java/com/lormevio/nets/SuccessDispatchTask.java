/*
 * Main-thread delivery step for OkJsonCallback results. If the context still lives, it applies
 * handleTokenError, which may toast and clear login, and then always hands the same response to
 * the caller.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.ApiResponse;

class SuccessDispatchTask implements Runnable
{
	final OkJsonCallback owner;
	final ApiResponse response;

	SuccessDispatchTask(OkJsonCallback owner, ApiResponse response)
	{
		this.owner = owner;
		this.response = response;
	}

	@Override
	public void run()
	{
		if (NetClient.isAllAlive(owner.contextRef)) {
			Context context = owner.contextRef.get();
			// 令牌失效时清除登录信息，结果仍然回调给调用者
			NetClient.handleTokenError(response.getCode(), response.getDesc(),
					context);
			owner.callback.onResponse(response);
		}
	}
}
