/*
 * Maps a city code to a fixed web page for loan terms, loan process, loan materials, withdrawal
 * process or withdrawal materials. Each method is a switch over the same two supported codes.
 */
package com.lormevio.nets;

public class LoanUrls {

	public static String getTermsUrl(String cityCode){
		
		// Starting from an empty string means an unsupported code returns "" rather than null.
		String url = "";
		// A switch on a String calls hashCode on it, so a null cityCode throws
		// NullPointerException instead of reaching default.
		switch (cityCode){
		case "021":
			url = "http://fund.example/app/daikuan_tiaojian.html";
			break;
		case "0571":
			url = "http://fund.example/app/material/daikuan_tiaojian_hangzhou.html";
			break;
		default:
			break;
		}
		
		return url;
	}
	
	public static String getProcessUrl(String cityCode){
		
		String url = "";
		switch (cityCode){
		case "021":
			url = "http://fund.example/app/daikuan_liucheng.html";
			break;
		case "0571":
			url = "http://fund.example/app/material/daikuan_liucheng_hangzhou.html";
			break;
		default:
			break;
		}
		
		return url;
	}
	
	public static String getMaterialUrl(String cityCode){
		
		String url = "";
		switch (cityCode){
		case "021":
			url = "http://fund.example/app/daikuan_cailiao.html";
			break;
		case "0571":
			url = "http://fund.example/app/material/daikuan_cailiao_hangzhou.html";
			break;
		default:
			break;
		}
		
		return url;
	}
	
	public static String getWithdrawProcessUrl(String cityCode){
		
		String url = "";
		switch (cityCode){
		case "021":
			url = "http://fund.example/app/tiqu_liucheng.html";
			break;
		case "0571":
			url = "http://fund.example/app/material/tiqu_liucheng_hangzhou.html";
			break;
		default:
			break;
		}
		
		return url;
	}
	
	public static String getWithdrawMaterialUrl(String cityCode){
		
		String url = "";
		switch (cityCode){
		case "021":
			url = "http://fund.example/app/tiqu_cailiao.html";
			break;
		case "0571":
			url = "http://fund.example/app/material/tiqu_cailiao_hangzhou.html";
			break;
		default:
			break;
		}
		
		return url;
	}
}
