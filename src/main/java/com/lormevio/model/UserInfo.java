/*
 * Holds a user's real name, mobile number and icon path, filled by parseJson or through the
 * setters; all three stay null until set.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class UserInfo {

    private String realName, mobileNo, icon;

    public UserInfo() {
    }

    /**
     * Keys here are upper case (CICON, CMOBILENO, CREALNAME). A null json is ignored and missing
     * keys give "".
     */
    public void parseJson(JSONObject json) {
        // Each call overwrites all three fields, so a later object that lacks a key resets that
        // field to "" instead of keeping the old value.
        if(json != null) {
            this.setIcon(json.optString("CICON"));
            this.setMobileNo(json.optString("CMOBILENO"));
            this.setRealName(json.optString("CREALNAME"));
        }
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getIcon() {
        return icon;
    }
}
