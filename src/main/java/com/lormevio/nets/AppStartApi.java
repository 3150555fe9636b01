/*
 * Startup upgrade check: checkUpgrade posts a form request carrying only the common parameters and
 * routes the reply through AppStartResponseHandler, which saves upgrade data and then calls
 * AppStartCallback.
 */
package com.lormevio.nets;

import android.content.Context;

import com.lormevio.model.UpgradeInfo;

/*
 * 系统入口接口，目前实现功能：1、检查系统最新版本
 */
public final class AppStartApi
{

	/**
	 * 系统启动时检查升级的回调
	 * 
	 */
	public interface AppStartCallback
	{

		/**
		 * 
		 * @param info 应用升级的版本信息实体类
		 * @see UpgradeInfo
		 */
		void onUpgradeInfo(UpgradeInfo info);
	}

	/**
	 * 系统启动时检查更新接口
	 * 
	 * @param context
	 * @param callback 检查更新完成后的成功回调监听
	 * 
	 */
	public static void checkUpgrade(Context context, AppStartCallback callback)
	{
		// The application context outlives any activity, so NetClient's weak reference to it stays
		// alive and the reply is still delivered.
		NetClient.enqueueForm(context.getApplicationContext(),
				"https://fund.example/gjj/start.go", null,
				new AppStartResponseHandler(context, callback));
	}
}
