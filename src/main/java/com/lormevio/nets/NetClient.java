/*
 * Shared HTTP layer. Both enqueue methods build a POST carrying the common parameters and send it
 * through the app's OkHttp client, wrapping the caller's ResponseCallback in OkJsonCallback or
 * OkPlainJsonCallback. Those parse JSON off the main thread and post dispatch tasks to
 * mainHandler. The tasks recheck the weak context and apply handleTokenError before calling the
 * caller. Failures go through notifyFailure and ErrorDispatchTask.
 */
package com.lormevio.nets;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lormevio.fundhz.R;
import com.lormevio.funds.LormevioFund;
import com.lormevio.funds.UserInfoActivity;
import com.lormevio.model.ApiResponse;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

/**
 * 网络通信公共方法实现类，只保存了主线程下的handler用于调用回调任务<br/>
 * 请求参数可以使用{@code FormEncodingBuilder}或者{@code MultipartBuilder}封装
 * 
 */
public final class NetClient
{
	/**
	 * Cached across calls: the form path re-reads the channel on every request, while the
	 * multipart path keeps the first non-empty value.
	 */
	private static String channel;
	/**
	 * Filled lazily from the package info; a failed lookup stores an empty value, so the next
	 * request tries again.
	 */
	private static String appVersion;

	/**
	 * 主线程handler，用于在主线程中分发回调
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 
	 * 使用{@code FormEncodingBuilder}封装的参数发送http请求
	 * @param context 发起请求时的上下文引用，它将被弱引用保存供异步回调使用
	 * @param url 请求的资源地址
	 * @param params 请求参数，为空时自动创建
	 * @param callback 请求完成的回调监听
	 */
	public static void enqueueForm(Context context, String url,
			FormEncodingBuilder params, ResponseCallback callback)
	{
		// Only a weak reference is held for the async reply, so if the context is collected the
		// callback is silently dropped.
		WeakReference<Context> contextRef = new WeakReference<Context>(context);
		Request request = buildRequest(context, url, params);
		// Form requests go through OkJsonCallback, which also copies the response Date header into
		// the message field.
		LormevioFund.getHttpClient().newCall(request)
				.enqueue(new OkJsonCallback(contextRef, callback));
	}

	/**
	 * 
	 * 使用{@code MultipartBuilder}封装的表单参数发送http请求
	 * @param context 发起请求时的上下文引用，它将被弱引用保存供异步回调使用
	 * @param url 请求的资源地址
	 * @param params 请求参数，为空时自动创建
	 * @param callback 请求完成的回调监听
	 */
	public static void enqueueMultipart(Context context, String url,
			MultipartBuilder params, ResponseCallback callback)
	{
		WeakReference<Context> contextRef = new WeakReference<Context>(context);
		Request request = buildRequest(context, url, params);
		// Multipart requests use OkPlainJsonCallback, which does not attach the Date header.
		LormevioFund.getHttpClient().newCall(request)
				.enqueue(new OkPlainJsonCallback(contextRef, callback));
	}

	/**
	 * 错误码在令牌错误的范围内(9001 < code < 10000)时给出提示并清除登录信息
	 * 
	 * @param code
	 * @param msg
	 * @param context
	 * @return 是否是令牌错误
	 */
	static boolean handleTokenError(int code, String msg, Context context)
	{
		// Both bounds are exclusive: 9002 through 9999 count as token errors, while 9001 and 10000
		// do not.
		boolean tokenFail = (9001 < code && code < 10000);
		if (tokenFail) {
			// A blank message shows a fixed re-login toast even for 9009; a non-blank message is
			// shown for every token code except 9009.
			if (TextUtils.isEmpty(msg)) {
				Toast.makeText(context, "token失效，请重新登录", Toast.LENGTH_SHORT)
						.show();
			} else if (code != 9009) {
				// 9009不提示
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			NetClient.clearLogin(context);
		}
		return tokenFail;
	}

	/**
	 * Blanking appId and accessToken makes addCommonParams stop sending them; the cached user
	 * profile is also cleared.
	 */
	public static void clearLogin(Context context)
	{
		// 清空登录信息
		AppUtils.saveString(context, "appId", "");
		AppUtils.saveString(context, "accessToken", "");
		UserInfoActivity.clearLocalUserInfo(context);
	}

	/**
	 * 构建Request请求对象
	 * @param context 调用层上下文
	 * @param url 请求的资源地址
	 * @param params 请求的参数内容
	 * @return 构造后的Request对象实例
	 */
	private static Request buildRequest(Context context,
			String url, FormEncodingBuilder params)
	{
		if (params == null) {
			// A null builder is replaced, so requests with no parameters of their own still carry
			// the common ones.
			params = new FormEncodingBuilder();
		}
		addCommonParams(context.getApplicationContext(), params);
		return new Request.Builder()
				.url(url)
				.header("Content-Encoding", "gzip")// 全部采用压缩
				.post(params.build())
				.build();
	}

	private static Request buildRequest(Context context,
			String url, MultipartBuilder params) {
		if (params == null) {
			params = new MultipartBuilder();
		}
		// FORM makes the body multipart/form-data instead of the builder's default mixed type.
		params.type(MultipartBuilder.FORM);
		addCommonParams(context.getApplicationContext(), params);
		return new Request.Builder()
				.url(url)
				.header("Content-Encoding", "gzip")// 全部采用压缩
				.post(params.build())
				.build();
	}

	/**
	 * 提供公共参数给所有网络请求API正文</br>
	 * 
	 * @param context
	 */
	private static void addCommonParams(Context context, FormEncodingBuilder params)
	{

		if (TextUtils.isEmpty(appVersion)) {
			try {
				appVersion = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				appVersion = "";
				Log.e("OkhttpUtils", e.toString());
			}
		}

		channel = AppUtils.getChannelSource(context);
		if (TextUtils.isEmpty(channel)) {
			channel = "10001";
		}

		params.add("releaseVersion",
				appVersion);
		params.add("source", channel);
		params.add("addressCode",
				AppUtils.getCityCode(context.getApplicationContext()));

		String appId = AppUtils.getString(context.getApplicationContext(),
				"appId");
		String token = AppUtils.getString(context.getApplicationContext(),
				"accessToken");
		// The credentials are sent only as a pair; if either one is blank, neither is added.
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
			params.add("appId", appId);
			params.add("accessToken", token);
		}
	}

	/**
	 * 提供公共参数给所有网络请求API正文</br>
	 *
	 * @param context
	 */
	private static void addCommonParams(Context context, MultipartBuilder params)
	{

		if (TextUtils.isEmpty(appVersion)) {
			try {
				appVersion = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				appVersion = "";
				Log.e("OkhttpUtils", e.toString());
			}
		}

		if (TextUtils.isEmpty(channel)) {
			channel = AppUtils.getChannelSource(context);
			if (TextUtils.isEmpty(channel)) {
				channel = "10001";
			}
		}

		params.addFormDataPart("releaseVersion", appVersion);
		params.addFormDataPart("source", channel);
		params.addFormDataPart("addressCode",
				AppUtils.getCityCode(context.getApplicationContext()));

		String appId = AppUtils.getString(context.getApplicationContext(),
				"appId");
		String token = AppUtils.getString(context.getApplicationContext(),
				"accessToken");
		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
			params.addFormDataPart("appId", appId);
			params.addFormDataPart("accessToken", token);
		}
	}

	/**
	 * 检查所有弱引用的对象是否仍然存在
	 * 
	 * @param refs
	 * @return
	 */
	static boolean isAllAlive(WeakReference<?>... refs)
	{
		// A null array counts as alive; a single collected referent makes the whole check false.
		if (refs != null) {
			for (int i = 0; i < refs.length; i++) {
				Object object = refs[i].get();
				if (object == null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Turns a network or parsing exception into an ApiResponse with code -1 and a readable desc,
	 * then posts it to the main thread, unless the context is already gone.
	 */
	static void notifyFailure(Exception e, WeakReference<Context> contextRef,
			ResponseCallback callback)
	{
		if (isAllAlive(contextRef)) {
			Context context = contextRef.get();

			ApiResponse response = new ApiResponse();
			response.setCode(-1);
			String msg = null;
			if (e instanceof SocketTimeoutException) {
				msg = context.getString(R.string.gjj_timeout_hint);
			} else if (e instanceof IOException
					&& "Canceled".equals(e.getMessage())) {
				msg = null;
			} else {
				if (e == null) {
					msg = context.getString(R.string.gjj_friendly_error_toast);
				} else {
					// Other exceptions, including JSON parse errors from the callbacks, use their
					// toString as the desc.
					msg = e.toString();
				}
			}

			response.setDesc(msg);
			mainHandler.post(new ErrorDispatchTask(contextRef, callback,
					response));
		}
	}
}
