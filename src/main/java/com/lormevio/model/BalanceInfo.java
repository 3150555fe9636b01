/*
 * Carries a balance and an icon string read from the keys cbalance and icon. Null JSON leaves both
 * fields null, and a missing key becomes an empty string.
 */
package com.lormevio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BalanceInfo implements Serializable {
    private String balance;
    private String icon;

    public BalanceInfo() {

    }

    public void parseJson(JSONObject json) {
        if(json != null) {
            this.setBalance(json.optString("cbalance"));
            this.setIcon(json.optString("icon"));
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getBalance() {
        return this.balance;
    }
}
