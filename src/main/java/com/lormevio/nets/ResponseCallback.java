package com.lormevio.nets;

import com.lormevio.model.ApiResponse;

/**
 * 网络请求完成的监听回调，回调在主线程中被调用
 */
public interface ResponseCallback
{
	/**
	 * 回调方法，所有的网络请求数据和错误信息被封装到参数ApiResponse中，调用者可以选择性的处理请求
	 * @param response 网络请求数据的封装类，包含了错误代码、提示信息、错误描述、接口返回JSON等内容
	 */
	void onResponse(ApiResponse response);

}
