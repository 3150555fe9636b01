/*
 * Plain holder for an app upgrade notice: fromJson copies four JSON fields through the setters,
 * which callers may also use directly. Before any of these run, the strings are null and type is
 * 0.
 */
package com.lormevio.model;

import org.json.JSONObject;

/**
 * 应用升级信息，对应start.go返回的app对象
 */
public class UpgradeInfo {
    private String url;
    private String content;
    /**
     * 0 可取消，其它为强制升级
     */
    private int type;
    private String appVersion;

    public UpgradeInfo() {

    }

    /**
     * A null json leaves the fields unchanged. Keys: cversion, ccontent (notes split by ";"),
     * itype, curl; missing keys give "" or 0.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            this.setAppVersion(json.optString("cversion"));
            this.setContent(json.optString("ccontent"));
            // optInt also parses numeric strings, so "1" gives 1; an absent or non-numeric itype
            // falls back to 0, the dismissable case.
            this.setType(json.optInt("itype"));
            this.setUrl(json.optString("curl"));
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
