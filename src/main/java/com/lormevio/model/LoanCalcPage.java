/*
 * Groups the items of one calculator page in an ordered list, together with a key, a description,
 * an enable flag and a loaded flag. Items are appended with addItem and read back by index.
 * getListData returns the live list, so changes made through it affect the page directly. A new
 * page is enabled, not loaded and empty. Serializing a page also serializes its items, so the item
 * type must be Serializable for that to work.
 */
package com.lormevio.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanCalcPage<T> implements Serializable {
    private String pageKey;
    private boolean enable = true;
    private boolean loaded = false;
    private String pageDesc;
    private ArrayList<T> listData = new ArrayList<T>();

    public void addItem(T item) {
        listData.add(item);
    }

    /**
     * An index outside 0 to getItemCount() - 1 throws IndexOutOfBoundsException.
     */
    public T getItem(int index) {
        return listData.get(index);
    }

    public int getItemCount(){
        return listData.size();
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ArrayList<T> getListData() {
        return listData;
    }

    public String getPageDesc() {
        return pageDesc;
    }

    public void setPageDesc(String pageDesc) {
        this.pageDesc = pageDesc;
    }

    @Override
    public String toString() {
        return "LoanCalcPageData{" +
                "pageKey='" + pageKey + '\'' +
                ", isEnable=" + enable +
                ", isLoaded=" + loaded +
                ", pageDesc='" + pageDesc + '\'' +
                ", listData=" + listData +
                '}';
    }
}
