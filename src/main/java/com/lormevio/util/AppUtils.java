/*
 * Static helpers shared across the app; the class cannot be instantiated. Stored values all live
 * in one private preferences file, read through getString, which gives "" for missing keys. City
 * code and name use the same order of sources: the user's choice, then the located city, then the
 * default. The server clock offset is one in-memory value: saveServerTimeDelta writes it and
 * getCurrentTime adds it to the device clock. The rest are stateless helpers for versions,
 * network, md5, dates, URLs and opening other screens.
 */
package com.lormevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.funds.WebActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 应用的公共工具方法：本地存储、城市、网络、日期、签名等
 */
public final class AppUtils
{
	/**
	 * 应用唯一的SharedPreferences文件
	 */
	private static final String PREFERENCES_NAME = "lormevio_fund";

	/**
	 * 渠道号在manifest中的meta-data名称
	 */
	private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";

	/**
	 * 服务器返回的头像等相对路径的前缀
	 */
	private static final String SERVER_BASE_URL = "http://funds.example";

	/**
	 * 未选择城市且定位不到支持的城市时使用杭州
	 */
	private static final String DEFAULT_CITY_CODE = "0571";
	/**
	 * Must name the same city as DEFAULT_CITY_CODE, because getCityCode and getCityName fall back
	 * to the pair together.
	 */
	private static final String DEFAULT_CITY_NAME = "杭州";

	/**
	 * 大陆手机号：1开头的11位数字
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");

	/**
	 * Matches text that begins with a URI scheme such as http: or file:, so toAbsoluteUrl leaves
	 * full addresses untouched.
	 */
	private static final Pattern URL_SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*");

	/**
	 * 服务器时间与本机时间的差值(毫秒)，由ServerTimeInterceptor在每次请求后校准
	 */
	private static volatile long serverTimeDelta = 0;

	private AppUtils()
	{
	}

	/**
	 * Every read and write in this class goes through this one private file.
	 */
	private static SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	// --------------本地存储---------------

	public static void saveString(Context context, String key, String value)
	{
		// apply writes in the background, so the value can be read at once in this process but may
		// not be on disk yet.
		getPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * 同{@link #saveString(Context, String, String)}
	 */
	public static void putString(Context context, String key, String value)
	{
		saveString(context, key, value);
	}

	/**
	 * 未保存时返回空字符串
	 */
	public static String getString(Context context, String key)
	{
		return getStringOrDefault(context, key, "");
	}

	public static String getStringOrDefault(Context context, String key, String defValue)
	{
		return getPreferences(context).getString(key, defValue);
	}

	/**
	 * appId和accessToken都已保存时视为已登录
	 */
	public static boolean hasLoginCredentials(Context context)
	{
		// Only the presence of both values is checked; whether they are still valid is not.
		return !TextUtils.isEmpty(getString(context, "appId"))
				&& !TextUtils.isEmpty(getString(context, "accessToken"));
	}

	// --------------城市---------------

	/**
	 * 用户选择的城市，其次是定位到的城市，都没有时为杭州；不会返回null
	 */
	public static String getCityCode(Context context)
	{
		// An empty string counts as unset, so a code saved as "" falls through to the next source.
		String userCityCode = getString(context, "PARAMS_USER_CITYCODE");
		if (!TextUtils.isEmpty(userCityCode)) {
			return userCityCode;
		}
		String locatedCityCode = getString(context, "PARAMS_USER_LOCATED_CITYCODE");
		if (!TextUtils.isEmpty(locatedCityCode)) {
			return locatedCityCode;
		}
		return DEFAULT_CITY_CODE;
	}

	/**
	 * 与{@link #getCityCode(Context)}取自同一个城市
	 */
	public static String getCityName(Context context)
	{
		// The source is chosen by the city codes, not the names, so a saved code without a saved
		// name returns "".
		if (!TextUtils.isEmpty(getString(context, "PARAMS_USER_CITYCODE"))) {
			return getString(context, "PARAMS_USER_CITY");
		}
		if (!TextUtils.isEmpty(getString(context, "PARAMS_USER_LOCATED_CITYCODE"))) {
			return getString(context, "PARAMS_USER_LOCATED_CITY");
		}
		return DEFAULT_CITY_NAME;
	}

	// --------------应用信息---------------

	/**
	 * manifest中meta-data配置的渠道号，没有配置时为空字符串
	 */
	public static String getChannelSource(Context context)
	{
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// 纯数字的渠道号会被解析为整数
				Object channel = appInfo.metaData.get(CHANNEL_META_KEY);
				if (channel != null) {
					// String.valueOf converts whatever type was stored, so an Integer 1001 becomes
					// "1001".
					return String.valueOf(channel);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is only logged, and the method falls through to the "" result.
			Log.e("AppUtils", e.toString());
		}
		return "";
	}

	public static String getVersionName(Context context)
	{
		try {
			String versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// versionName is null when the manifest sets none; "" is returned instead.
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AppUtils", e.toString());
			return "";
		}
	}

	/**
	 * 按点分隔的各段数字依次比较版本号："2.1.10" 大于 "2.1.9"，"2.0" 大于 "1.9.9"；
	 * 每段只取开头的数字（"0-beta" 为 0），缺少的段与空串按 0 计
	 *
	 * @return 负数、0、正数分别表示 v1 小于、等于、大于 v2
	 */
	public static int compareVersion(String v1, String v2)
	{
		// v1 and v2 must not be null. Each index compares the leading digits of both parts: for
		// "2.1.10" against "2.1.9", the first two indexes tie, then 10 > 9 returns 1. For "1.0"
		// against "1", the missing second part counts as 0, so the result is 0.
		String[] a = v1.trim().split("\\.");
		String[] b = v2.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int diff = Long.compare(versionPart(a, i), versionPart(b, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i)
	{
		// replaceAll cuts from the first non-digit, so "10rc2" gives "10" and "beta" gives "",
		// which counts as 0; a run of more than 19 digits overflows long and makes parseLong throw
		// NumberFormatException.
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/**
	 * 有已连接的活动网络
	 */
	public static boolean isNetworkAvailable(Context context)
	{
		// A missing service, no active network, or an active network that is not connected all
		// give false.
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dpToPx(Context context, float dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10 dp at
		// density 2.75 is 27.5, plus 0.5 gives 28.
		return (int) (dp * density + 0.5f);
	}

	// --------------校验与签名---------------

	/**
	 * 是否为大陆手机号
	 */
	public static boolean isMobileNumber(String mobileNo)
	{
		// Null gives false, and matches() needs the whole string to fit, so a leading + or any
		// spaces fail.
		return mobileNo != null && MOBILE_PATTERN.matcher(mobileNo).matches();
	}

	/**
	 * UTF-8文本的MD5十六进制串
	 * 
	 * @param text 原文
	 * @param upperCase 是否大写
	 */
	public static String md5(String text, boolean upperCase)
	{
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0–255, so %02x always gives two digits: -1
				// becomes "ff" and 10 becomes "0a"; the 16-byte digest yields 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			String hex = builder.toString();
			return upperCase ? hex.toUpperCase(Locale.US) : hex;
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are always available on the platform, so these checked exceptions are
			// rethrown unchecked; a null text throws NullPointerException before this point.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// --------------时间---------------

	/**
	 * 保存服务器时间与本机时间的差值，{@link #getCurrentTime(String)}据此校准
	 */
	public static void saveServerTimeDelta(Context context, long delta)
	{
		// The field is volatile, so a value written on a network thread is seen by readers on
		// other threads; it is 0 until the first call and is not stored in preferences.
		serverTimeDelta = delta;
	}

	/**
	 * 按服务器时间校准后的当前时间
	 * 
	 * @param pattern 日期格式，如yyyy-MM-dd
	 */
	public static String getCurrentTime(String pattern)
	{
		// A positive delta means the server is ahead: with a delta of 60000 the result is one
		// minute past the device clock. A new SimpleDateFormat is built on every call because the
		// class is not thread-safe.
		Date now = new Date(System.currentTimeMillis() + serverTimeDelta);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(now);
	}

	/**
	 * 将日期文本从一种格式转为另一种，无法解析时原样返回
	 */
	public static String reformatDate(String fromPattern, String toPattern, String text)
	{
		// Null and "" are returned as given.
		if (TextUtils.isEmpty(text)) {
			return text;
		}
		try {
			SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.CHINA);
			// Strict parsing rejects out-of-range values such as month 13 instead of rolling them
			// into the next year; such text is returned unchanged.
			from.setLenient(false);
			Date date = from.parse(text);
			return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return text;
		}
	}

	// --------------页面跳转---------------

	/**
	 * 服务器返回的相对路径补全为完整地址；完整地址和本机文件路径原样返回
	 */
	public static String toAbsoluteUrl(String path)
	{
		// Text with a scheme, or a path to an existing local file, is kept as is; a path like
		// "upload/a.jpg" that is not a local file gets the server base in front.
		if (TextUtils.isEmpty(path) || URL_SCHEME_PATTERN.matcher(path).matches()
				|| new File(path).exists()) {
			return path;
		}
		// Exactly one slash ends up between the base and the path, so "a.jpg" and "/a.jpg" give
		// the same address.
		if (path.startsWith("/")) {
			return SERVER_BASE_URL + path;
		}
		return SERVER_BASE_URL + "/" + path;
	}

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void dialPhone(Activity activity, String phoneNumber)
	{
		// ACTION_DIAL only fills in the dialer and places no call, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		activity.startActivity(intent);
	}

	public static void openWebPage(Context context, String title, String url)
	{
		WebActivity.start(context, title, url);
	}

	/**
	 * 打开分享面板，选择的平台交给listener处理
	 */
	public static void share(Activity activity, ShareBoardlistener listener)
	{
		// The board lists these six targets in this order; the callback receives the chosen one
		// and does the sharing.
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.SMS, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE)
				.setShareboardclickCallback(listener)
				.open();
	}
}
