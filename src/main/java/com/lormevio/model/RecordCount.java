/*
 * Holds the four paging counters described below, defaulting to 0 records, 1 page, page size 15
 * and page 1. Getters and setters use descriptive names for the short field names. Only the page
 * size has no accessor, so this class never changes it from 15, and it shows only in toString.
 */
package com.lormevio.model;

import com.lormevio.nets.JsonObject;

/**
 * tr: 总记录数
 * tp: 总页数
 * ps: 每页记录数
 * pn: 第几页
 */
@JsonObject
public class RecordCount {
    private int tr = 0;
    private int tp = 1;
    private int ps = 15;
    private int pn = 1;

    public RecordCount() {

    }

    public int getTotalRecords() {
        return tr;
    }

    public void setTotalRecords(int totalRecords) {
        this.tr = totalRecords;
    }

    public int getTotalPages() {
        return tp;
    }

    public void setTotalPages(int totalPages) {
        this.tp = totalPages;
    }

    public int getPageNum() {
        return pn;
    }

    public void setPageNum(int pageNum) {
        this.pn = pageNum;
    }

    @Override
    public String toString() {
        return "RecordCount{" +
                "tr=" + tr +
                ", tp=" + tp +
                ", ps=" + ps +
                ", pn=" + pn +
                '}';
    }
}
