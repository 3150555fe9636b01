/*
 * OkHttp callback for multipart requests. It parses the body into an ApiResponse without copying
 * any header and delivers it through JsonDispatchTask on the main thread; failures go to
 * notifyFailure.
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
 *请求回调，解析JSON后直接在主线程中分发结果
 * 
 */
final class OkPlainJsonCallback implements Callback
{
	final WeakReference<Context> contextRef;
	final ResponseCallback callback;

	OkPlainJsonCallback(WeakReference<Context> contextRef,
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
			// An empty or non-JSON body throws here and becomes a code -1 failure response.
			JSONObject jsonObj = new JSONObject(json);
			ApiResponse result = new ApiResponse(jsonObj);
			if (NetClient.isAllAlive(contextRef)) {
				NetClient.mainHandler.post(new JsonDispatchTask(this, result));
			}
		} catch (Exception e) {
			NetClient.notifyFailure(e, contextRef, callback);
		}

	}
}
