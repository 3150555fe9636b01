/*
 * Main-thread delivery step for failures built by NetClient.notifyFailure. It passes the code -1
 * ApiResponse to the callback only if the request's context has not been collected while the task
 * waited in the queue.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.ApiResponse;

import java.lang.ref.WeakReference;

final class ErrorDispatchTask implements Runnable
{
	final WeakReference<Context> contextRef;
	final ResponseCallback callback;
	final ApiResponse response;

	ErrorDispatchTask(WeakReference<Context>contextRef, ResponseCallback callback,
			ApiResponse response)
	{
		this.contextRef = contextRef;
		this.callback = callback;
		this.response = response;
	}

	@Override
	public void run()
	{
		if (NetClient.isAllAlive(contextRef)) {
			callback.onResponse(response);
		}
	}
}
