/*
 * Holds one account transaction: its amount, pay date and description, plus company and account
 * values that parseJson stores but no getter returns. A null JSON leaves every field null, and a
 * missing key becomes an empty string. AccountExpandableAdapter reads the amount, pay date and
 * description to draw a child row.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;

import org.json.JSONObject;

@JsonObject
public class AccountRecord implements Serializable {
    private String ccompany;//unused
    private String camount;
    private String caccount;//unused
    private String cpaydate;
    private String cdesc;

    public void parseJson(JSONObject json) {
        if(json != null) {
            this.setAccount(json.optString("caccount"));
            this.setAmount(json.optString("camount"));
            this.setCompany(json.optString("ccompany"));
            this.setDesc(json.optString("cdesc"));
            this.setPayDate(json.optString("cpaydate"));
        }
    }
    public void setAccount(String account) {
        this.caccount = account;
    }
    public void setAmount(String amount) {
        this.camount = amount;
    }
    public void setCompany(String company) {
        this.ccompany = company;
    }
    public void setDesc(String desc) {
        this.cdesc = desc;
    }
    public void setPayDate(String paydate) {
        this.cpaydate = paydate;
    }
    public String getAmount() {
        return this.camount;
    }
    public String getDesc() {
        return this.cdesc;
    }
    public String getPayDate() {
        return this.cpaydate;
    }

}
