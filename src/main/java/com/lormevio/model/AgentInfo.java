/*
 * Describes an agent with a name, address, distance and phone, filled by parseJson; name and
 * address come from the keys cagentname and cagentadress, not from keys matching the field names.
 * Unlike the other parseJson methods here, there is no null check. toString labels the name as
 * title and the address as addr.
 */
package com.lormevio.model;

import org.json.JSONObject;

public class AgentInfo {
    private String name, address, distance, phone;

    public AgentInfo() {
    }

    /**
     * A null json throws NullPointerException at the first optString call, and a missing key
     * yields an empty string.
     */
    public void parseJson(JSONObject json) {
        this.setDistance(json.optString("distance"));
        this.setPhone(json.optString("phone"));
        this.setAddress(json.optString("cagentadress"));
        this.setName(json.optString("cagentname"));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "GjjLocData{" +
                "title='" + name + '\'' +
                ", addr='" + address + '\'' +
                ", distance='" + distance + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
