/*
 * Looks up the area code for a located city name, accepting it with or without a trailing 市 and
 * returning an empty string for unknown or empty names.
 */
package com.lormevio.util;

import android.text.TextUtils;

/**
 * 定位得到的城市名称与区号的对应
 */
public final class CityCodes
{
	private CityCodes()
	{
	}

	/**
	 * 城市名称可带或不带"市"，如"上海市"与"上海"都为021
	 * 
	 * @param cityName 定位得到的城市名称
	 * @return 区号，不支持的城市或null为空字符串
	 */
	public static String getCityCode(String cityName)
	{
		if (TextUtils.isEmpty(cityName)) {
			return "";
		}
		String name = cityName.trim();
		if (name.endsWith("市")) {
			// Drops only one trailing 市, so " 杭州市 " becomes 杭州.
			name = name.substring(0, name.length() - 1);
		}
		if ("上海".equals(name)) {
			return "021";
		} else if ("杭州".equals(name)) {
			return "0571";
		} else if ("北京".equals(name)) {
			return "010";
		}
		return "";
	}
}
