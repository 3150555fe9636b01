/*
 * Holds the list of supported cities; each entry has a code, a name and an integer ID, but only
 * the code and the name have getters. Nothing in either class assigns these fields. Entries are
 * Serializable and the wrapper is not. toString labels the wrapper SupportCity and each entry
 * ListEntity.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class SupportCityData {
    private List<SupportCityEntry> list;

    public List<SupportCityEntry> getList() {
        return list;
    }

    @JsonObject
    public static class SupportCityEntry implements Serializable {
        private String ccitycode, ccityname;
        private int icityid;

        public String getCityCode() {
            return ccitycode;
        }

        public String getCityName() {
            return ccityname;
        }

        @Override
        public String toString() {
            return "ListEntity{" +
                    "ccitycode='" + ccitycode + '\'' +
                    ", ccityname='" + ccityname + '\'' +
                    ", icityid=" + icityid +
                    '}';
        }
    }

    @Override
    public String toString() {
        return
                "SupportCity{" +
                        "list=" + list +
                        '}';
    }
}
