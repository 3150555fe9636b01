/*
 * Holds one option of a calculator form item: the submitted value, the display text, and the keys
 * of the items and pages it reveals. Several getters return the same field under a second name, so
 * callers using either name see the same data. Only description can change after construction.
 */
package com.lormevio.model;

import java.io.Serializable;

/**
 * 计算器表单中单选项或开关的一个选项。选中时显示dependencyItems中的表单项和pageItems中的页面；
 * dependencyExcludes与dependencyItems一一对应，第i项是控制第i个表单项显示的表单项key(逗号分隔)。
 */
public class FieldOption implements Serializable {
    private String value;       // 提交的值，如"1"
    private String text;        // 显示的文字，开关为"true"/"false"
    private String[] dependencyItems;
    private String[] pageItems;
    private String[] dependencyExcludes;
    private String description; // 选中时页面底部的说明

    /**
     * The shorter constructors chain to the five-argument one, leaving the omitted arrays null, so
     * every array getter may return null.
     */
    public FieldOption(String value, String text) {
        this(value, text, null, null, null);
    }

    public FieldOption(String value, String text, String[] dependencyItems) {
        this(value, text, dependencyItems, null, null);
    }

    public FieldOption(String value, String text, String[] dependencyItems, String[] pageItems) {
        this(value, text, dependencyItems, pageItems, null);
    }

    /**
     * The arrays are stored as passed, not copied; when dependencyExcludes is given it must pair
     * by index with dependencyItems, so both need the same length.
     */
    public FieldOption(String value, String text, String[] dependencyItems, String[] pageItems, String[] dependencyExcludes) {
        this.value = value;
        this.text = text;
        this.dependencyItems = dependencyItems;
        this.pageItems = pageItems;
        this.dependencyExcludes = dependencyExcludes;
    }

    /**
     * Same as getValue.
     */
    public String getKey() {
        return value;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Same as getText: a switch matches its state against "true" or "false".
     */
    public String getTrigger() {
        return text;
    }

    public String[] getDependencyItems() {
        return dependencyItems;
    }

    /**
     * Same as getDependencyItems.
     */
    public String[] getDependentKeys() {
        return dependencyItems;
    }

    public String[] getPageItems() {
        return pageItems;
    }

    public String[] getDependencyExcludes() {
        return dependencyExcludes;
    }

    /**
     * No constructor sets description, so getFooterDesc returns null until this is called.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getFooterDesc() {
        return description;
    }
}
