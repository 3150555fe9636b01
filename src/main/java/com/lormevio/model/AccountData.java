/*
 * Holds an account's real name, state, balance, pay and account values as strings, filled from a
 * JSON object whose keys match the field names. parseJson ignores null input and reads every key
 * with optString, so a missing key gives an empty string rather than an exception. Only name, pay
 * and account have getters; state and balance appear only in toString.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class AccountData implements Serializable {
    private String crealname;
    private String cstate;
    private String cbalance;
    private String cpay;
    private String caccount;

    /**
     * Each call overwrites all five fields, with empty strings where keys are absent.
     */
    public void parseJson(JSONObject json) {
        if(json != null) {
            this.setAccount(json.optString("caccount"));
            this.setBalance(json.optString("cbalance"));
            this.setPay(json.optString("cpay"));
            this.setRealName(json.optString("crealname"));
            this.setState(json.optString("cstate"));
        }
    }

    public void setRealName(String crealname) {
        this.crealname = crealname;
    }
    public void setState(String cstate) {
        this.cstate = cstate;
    }
    public void setBalance(String cbalance) {
        this.cbalance = cbalance;
    }
    public void setPay(String cpay) {
        this.cpay = cpay;
    }
    public void setAccount(String caccount) {
        this.caccount = caccount;
    }

    public String getRealName() {
        return this.crealname;
    }
    public String getPay() {
        return this.cpay;
    }

    public String getAccount() {
        return this.caccount;
    }

    @Override
    public String toString() {
        return "GjjAccountData{" +
                "crealname='" + crealname + '\'' +
                ", cstate='" + cstate + '\'' +
                ", cbalance='" + cbalance + '\'' +
                ", cpay='" + cpay + '\'' +
                ", caccount='" + caccount + '\'' +
                '}';
    }
}
