/*
 * Holds a list of city entries, each with a code, a name and an integer ID. No constructor or
 * setter in either class assigns these fields. Entries are Serializable on their own, while the
 * wrapper is not, and entry toString uses the label ListEntity.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject
public class CityListData {
    private List<CityListEntry> list;

    public List<CityListEntry> getList() {
        return list;
    }

    @JsonObject
    public static class CityListEntry implements Serializable {
        private String ccitycode;
        private String ccityname;
        private int icityid;

        public String getCityName() {
            return ccityname;
        }
        public int getCityId() {
            return icityid;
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
        return "CityListData{" +
                "list=" + list +
                '}';
    }
}
