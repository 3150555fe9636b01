/*
 * Wraps a server reply. The JSON constructor reads an int code and a string desc, and stores the
 * whole object as data. message is never read from JSON and has to be set separately.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class ApiResponse {
    private int code;
    private String desc;
    private String message;
    private JSONObject data;

    public ApiResponse() {
    }

    public ApiResponse(JSONObject json) {
        this.setCode(json.optInt("code"));
        this.setDesc(json.optString("desc"));
        // data is the entire response object, so payload keys are read from the same object that
        // carries code and desc. optInt gives 0 when code is absent.
        this.setData(json);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
