/*
 * Holds a list of city entries, each with a city name and code, an organization name, an open
 * type, two URLs and two IDs. Only the organization name and the city code have getters; the other
 * fields appear only in toString. Nothing in either class assigns the fields. Here icityid is
 * declared as a String, while the other city entry classes use an int. Entries are Serializable
 * and the wrapper is not.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class GjjCityData {
    private List<GjjCityEntry> list;

    public List<GjjCityEntry> getList() {
        return list;
    }

    @JsonObject
    public static class GjjCityEntry implements Serializable {
        private String ccityname;
        private int iopentype;
        private String curl;
        private String corgname;
        private String icityid;
        private String ccitycode;
        private int iorgid;
        private String cquestionurl;

        public String getOrgName() {
            return corgname;
        }

        public String getCityCode() {
            return ccitycode;
        }

        @Override
        public String toString() {
            return "ListEntity{" +
                    "ccityname='" + ccityname + '\'' +
                    ", iopentype=" + iopentype +
                    ", curl='" + curl + '\'' +
                    ", corgname='" + corgname + '\'' +
                    ", icityid='" + icityid + '\'' +
                    ", ccitycode='" + ccitycode + '\'' +
                    ", iorgid=" + iorgid +
                    ", cquestionurl='" + cquestionurl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GjjCityData{" +
                "list=" + list +
                '}';
    }
}
