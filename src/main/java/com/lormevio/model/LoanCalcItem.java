/*
 * Describes one input field of a loan calculator form: its key, its control kind, its split and
 * orientation, its label, value, option list and unit, and its validation limits. Several getters
 * build default messages from the label, unit and limits when no custom text was set, so a form
 * can show prompts and range errors without configuring each field. By default a field is enabled,
 * laid out horizontally, split by a line and not allowed to be empty. The other defaults are a
 * minimum of 0.0, a maximum of NaN and a maxLength of -1.
 */
package com.lormevio.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanCalcItem implements Serializable {
    private String itemKey;
    private ItemType itemType;
    /**
     * Defaults apply until a setter runs, so a freshly built item already has a split type and an
     * orientation.
     */
    private SplitType splitType = SplitType.Line;
    private Orientation orientation = Orientation.HORIZONTAL;
    private String itemDesc;    // 控件名称
    private String itemValue;
    private ArrayList<FieldOption> itemDictionary;      // 选择项列表
    private String itemUnit;    // 单位
    /**
     * This is a boxed Double that starts at 1.0; setItemUnitValue can store null.
     */
    private Double itemUnitValue = 1.0;// 单位对应的值
    private String editHint;
    /**
     * There is no setter for this field, so only its false initializer assigns it.
     */
    private boolean allowEmpty = false;// 是否可以为空
    /**
     * Assigned nowhere in this class and read only by toString.
     */
    private String emptyTip;    // 为空提示
    private DataType dataType;
    private int maxLength = -1;
    /**
     * Every comparison with NaN is false, so a check such as value > maxValue never fires while
     * the default maximum is in place. Both limits are boxed and can be set to null.
     */
    private Double minValue = 0.0, maxValue = Double.NaN;
    /**
     * When left empty, these fall back to messages built by getMinTip and getMaxTip.
     */
    private String minTip, maxTip;
    /**
     * The expression has no default and may stay null; only the tip gets a fallback text.
     */
    private String regularExpression, regularExpressionTip;
    private boolean enable = true;
    private boolean pageDescEnable = false;

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public SplitType getSplitType() {
        return splitType;
    }

    public void setSplitType(SplitType splitType) {
        this.splitType = splitType;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public ArrayList<FieldOption> getItemDictionary() {
        return itemDictionary;
    }

    public void setItemDictionary(ArrayList<FieldOption> itemDictionary) {
        this.itemDictionary = itemDictionary;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public Double getItemUnitValue() {
        return itemUnitValue;
    }

    public void setItemUnitValue(Double itemUnitValue) {
        this.itemUnitValue = itemUnitValue;
    }

    public String getEditHint() {
        // A null or empty editHint gives "请输入" plus the label, so the label "金额" yields "请输入金额"; a
        // null label yields "请输入null".
        return TextUtils.isEmpty(editHint) ? "请输入" + itemDesc : editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public boolean isAllowEmpty() {
        return allowEmpty;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinTip() {
        // The default tip joins the label, 不能小于, the Double minimum and the unit. For example,
        // label "期限", min 1.0 and unit "年" give "期限不能小于1.0年"; the Double prints as 1.0, and a null
        // unit appends "null".
        return TextUtils.isEmpty(minTip) ? itemDesc + "不能小于" + minValue + itemUnit : minTip;
    }

    public String getMaxTip() {
        // Built the same way from maxValue, so with the default NaN the text contains "不能大于NaN".
        return TextUtils.isEmpty(maxTip) ? itemDesc + "不能大于" + maxValue + itemUnit : maxTip;
    }

    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public String getRegularExpressionTip() {
        // Falls back to "格式错误！" when no custom tip is set.
        return TextUtils.isEmpty(regularExpressionTip) ? "格式错误！" : regularExpressionTip;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isPageDescEnable() {
        return pageDescEnable;
    }

    public void setPageDescEnable(boolean pageDescEnable) {
        this.pageDescEnable = pageDescEnable;
    }

    /**
     * The enums only label choices; this class attaches no behavior to any of their values.
     */
    public enum ItemType {Edit, Switch, Radio}

    public enum SplitType {None, Space, Line}

    public enum Orientation {HORIZONTAL, VERTICAL}

    public enum DataType {Number, Double, Text}

    /**
     * Some labels differ from the field names: orientation prints as itemOrientation, dataType as
     * editDataType and allowEmpty as isAllowEmpty.
     */
    @Override
    public String toString() {
        return "LoanCalcItemData{" +
                "itemKey='" + itemKey + '\'' +
                ", itemType=" + itemType +
                ", splitType=" + splitType +
                ", itemOrientation=" + orientation +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemValue='" + itemValue + '\'' +
                ", itemDictionary=" + itemDictionary +
                ", itemUnit='" + itemUnit + '\'' +
                ", itemUnitValue=" + itemUnitValue +
                ", editHint='" + editHint + '\'' +
                ", isAllowEmpty=" + allowEmpty +
                ", emptyTip='" + emptyTip + '\'' +
                ", editDataType=" + dataType +
                ", maxLength=" + maxLength +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", minTip='" + minTip + '\'' +
                ", maxTip='" + maxTip + '\'' +
                ", regularExpression='" + regularExpression + '\'' +
                ", regularExpressionTip='" + regularExpressionTip + '\'' +
                ", isEnable=" + enable +
                ", pageDescEnable=" + pageDescEnable +
                '}';
    }
}
