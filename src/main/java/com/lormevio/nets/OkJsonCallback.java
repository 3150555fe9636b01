/*
 * OkHttp callback for form requests. On OkHttp's worker thread it parses the body into an
 * ApiResponse, stores the HTTP Date header as its message, and posts a SuccessDispatchTask to the
 * main thread. Network and parse failures both go to notifyFailure.
 */
package com.lormevio.nets;

import android.content.Context;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.lormevio.model.ApiResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 *请求回调，解析JSON并附带响应头中的Date信息，在主线程中分发结果
 * 
 */
final class OkJsonCallback implements Callback
{
	final WeakReference<Context> contextRef;
	final ResponseCallback callback;

	OkJsonCallback(WeakReference<Context> contextRef,
			ResponseCallback callback)
	{
		this.contextRef = contextRef;
		this.callback = callback;
	}

	@Override
	public void onFailure(Request req, IOException e)
	{
		NetClient.notifyFailure(e, contextRef, callback);
	}

	@Override
	public void onResponse(Response res)
			throws IOException
	{

		try {
			String json = res.body().string();
			JSONObject jsonObj = new JSONObject(json);
			ApiResponse result = new ApiResponse(jsonObj);
			result.setMessage(res.header("Date"));

			// This check skips posting at all; the task checks again because the context can be
			// collected while it waits in the queue.
			if (NetClient.isAllAlive(contextRef)) {
				NetClient.mainHandler.post(new SuccessDispatchTask(this, result));
			}
		} catch (Exception e) {
			// Catching Exception sends a malformed body down the same code -1 path as a network
			// error.
			NetClient.notifyFailure(e, contextRef, callback);
		}

	}
}
