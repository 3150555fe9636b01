/*
 * Builds, on every call, fresh in-memory descriptions of calculator forms: ordered LoanCalcPage
 * objects holding LoanCalcItem fields, some with FieldOption choices, for a loan calculator and a
 * withdrawal calculator. Both static methods branch on an exact string match of cityCode against
 * "021" or "0571" and return an empty list for any other value, null included. Fields and pages
 * are linked only through key strings: options carry arrays of other items' keys or of page keys,
 * and the items and pages those arrays name are the ones created disabled unless a default option
 * already names them. The methods keep no state and may be called in any order. The balance
 * argument is passed through unchanged as the value of the balance field wherever one exists,
 * which excludes the "0571" loan form.
 */
package com.lormevio.nets;

import com.lormevio.model.FieldOption;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;

import java.util.ArrayList;

/**
 * Holds only static builders and nothing is cached, so every returned page, item and option list
 * is a new object that the caller may change without affecting later calls.
 */
public class HousingFundFormFactory {
    /**
     * Builds the loan calculator pages for the given city code; unknown codes yield an empty list.
     */
    public static ArrayList<LoanCalcPage<LoanCalcItem>> buildLoanForms(String cityCode,String balance){
        // Stays empty unless one of the two branches matches. A matching branch appends its pages
        // in the order first, second, third.
        ArrayList<LoanCalcPage<LoanCalcItem>> pages = new ArrayList<>();
        // The constant comes first in equals, so a null cityCode simply fails both tests and
        // returns the empty list rather than throwing.
        if("021".equals(cityCode)){
            LoanCalcPage<LoanCalcItem> page1 = new LoanCalcPage<>();
            // Page keys are the strings that option arrays refer to; the married switch's "1"
            // option further down names this file's "second" page this way.
            page1.setPageKey("first");
            LoanCalcItem item1 = new LoanCalcItem();
            item1.setItemKey("gjjBalance");
            item1.setItemType(LoanCalcItem.ItemType.Edit);
            item1.setSplitType(LoanCalcItem.SplitType.Space);
            item1.setItemDesc("您的公积金余额");
            // The caller's balance string is stored as given, without parsing. The length, minimum
            // and pattern set below are only recorded on the item and are not checked against this
            // value here.
            item1.setItemValue(balance);
            item1.setItemUnit("元");
            item1.setDataType(LoanCalcItem.DataType.Number);
            // Six characters under the integer pattern allow at most 999999.
            item1.setMaxLength(6);
            item1.setMinValue(0d);
            // Under whole-string matching, the pattern accepts "0" or a positive integer with no
            // leading zero: "250" passes, while "025", "-3" and "2.5" do not.
            item1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item2 = new LoanCalcItem();
            item2.setItemKey("gjjMonthHF");
            item2.setItemType(LoanCalcItem.ItemType.Edit);
            item2.setSplitType(LoanCalcItem.SplitType.Line);
            item2.setItemDesc("您的月缴存金额");
            item2.setItemValue("");
            item2.setItemUnit("元");
            item2.setDataType(LoanCalcItem.DataType.Number);
            item2.setMaxLength(6);
            item2.setMinValue(0d);
            // The stored range of 0 to 10000 is tighter than the 999999 that the six-character
            // length alone would allow.
            item2.setMaxValue(10000d);
            item2.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item3 = new LoanCalcItem();
            item3.setItemKey("gjjMonthHFRate");
            item3.setItemType(LoanCalcItem.ItemType.Edit);
            item3.setSplitType(LoanCalcItem.SplitType.Line);
            item3.setItemDesc("缴存比例");
            // The default "7" equals the minimum set below, so the prefilled rate sits at the
            // bottom of the 7 to 100 range. Three characters are just enough for 100.
            item3.setItemValue("7");
            item3.setItemUnit("%");
            item3.setDataType(LoanCalcItem.DataType.Number);
            item3.setMaxLength(3);
            item3.setMinValue(7d);
            item3.setMaxValue(100d);
            item3.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item4 = new LoanCalcItem();
            item4.setItemKey("isHFFillSix");
            item4.setItemType(LoanCalcItem.ItemType.Switch);
            item4.setSplitType(LoanCalcItem.SplitType.Line);
            item4.setItemDesc("是否已连续缴纳6个月");
            // Switch values are the strings "1" and "0" from the dictionary built next, and the
            // default "1" is the first entry.
            item4.setItemValue("1");
            // Each switch gets its own new list, so no two items share a dictionary instance.
            ArrayList<FieldOption> items4 = new ArrayList<>();
            items4.add(new FieldOption("1","true"));
            items4.add(new FieldOption("0","false"));
            item4.setItemDictionary(items4);
            LoanCalcItem item5 = new LoanCalcItem();
            item5.setItemKey("hasSHF");
            item5.setItemType(LoanCalcItem.ItemType.Switch);
            item5.setSplitType(LoanCalcItem.SplitType.Space);
            item5.setItemDesc("是否有补充公积金");
            item5.setItemValue("0");
            ArrayList<FieldOption> items5 = new ArrayList<>();
            // The array names gjjSHF and isSHFFillSix, the two items below that are created
            // disabled. The switch defaults to "0", whose option names nothing, so those items'
            // disabled state agrees with the default.
            items5.add(new FieldOption("1","true", new String[]{"gjjSHF","isSHFFillSix"}));
            items5.add(new FieldOption("0","false"));
            item5.setItemDictionary(items5);
            LoanCalcItem item6 = new LoanCalcItem();
            item6.setItemKey("gjjSHF");
            item6.setItemType(LoanCalcItem.ItemType.Edit);
            item6.setSplitType(LoanCalcItem.SplitType.Line);
            item6.setItemDesc("补充公积金余额");
            item6.setItemUnit("元");
            item6.setDataType(LoanCalcItem.DataType.Number);
            item6.setMaxLength(6);
            item6.setMinValue(0d);
            // Starts disabled to match hasSHF defaulting to "0". Unlike the other balance fields,
            // it has no default value set at all.
            item6.setEnable(false);
            item6.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item7 = new LoanCalcItem();
            item7.setItemKey("isSHFFillSix");
            item7.setItemType(LoanCalcItem.ItemType.Switch);
            item7.setSplitType(LoanCalcItem.SplitType.Line);
            item7.setItemDesc("是否已连续缴纳6个月");
            item7.setItemValue("1");
            ArrayList<FieldOption> items7 = new ArrayList<>();
            items7.add(new FieldOption("1","true"));
            items7.add(new FieldOption("0","false"));
            item7.setItemDictionary(items7);
            item7.setEnable(false);
            LoanCalcItem item8 = new LoanCalcItem();
            item8.setItemKey("hasmarried");
            item8.setItemType(LoanCalcItem.ItemType.Switch);
            item8.setSplitType(LoanCalcItem.SplitType.Space);
            item8.setItemDesc("是否已婚");
            item8.setItemValue("0");
            ArrayList<FieldOption> items8 = new ArrayList<>();
            // The third argument is null because this option names no item. The fourth names the
            // page key "second", and because the default is "0" that page is created disabled.
            items8.add(new FieldOption("1","true",null,new String[]{"second"}));
            items8.add(new FieldOption("0","false"));
            item8.setItemDictionary(items8);
            // The add order fixes the field order on the page. Options refer to items by key, not
            // by position, so reordering these calls does not break any link.
            page1.addItem(item1);
            page1.addItem(item2);
            page1.addItem(item3);
            page1.addItem(item4);
            page1.addItem(item5);
            page1.addItem(item6);
            page1.addItem(item7);
            page1.addItem(item8);
            // Repeats the page-one fields under keys with an m prefix and is created disabled,
            // matching hasmarried's default "0".
            LoanCalcPage<LoanCalcItem> page2 = new LoanCalcPage<>();
            page2.setPageKey("second");
            page2.setEnable(false);
            LoanCalcItem sitem1 = new LoanCalcItem();
            sitem1.setItemKey("mgjjBalance");
            sitem1.setItemType(LoanCalcItem.ItemType.Edit);
            sitem1.setSplitType(LoanCalcItem.SplitType.Space);
            sitem1.setItemDesc("配偶的公积金余额");
            sitem1.setItemValue("");
            sitem1.setItemUnit("元");
            sitem1.setDataType(LoanCalcItem.DataType.Number);
            sitem1.setMaxLength(6);
            sitem1.setMinValue(0d);
            sitem1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem sitem2 = new LoanCalcItem();
            sitem2.setItemKey("mgjjMonthHF");
            sitem2.setItemType(LoanCalcItem.ItemType.Edit);
            sitem2.setSplitType(LoanCalcItem.SplitType.Line);
            sitem2.setItemDesc("配偶的月缴存金额");
            sitem2.setItemValue("");
            sitem2.setItemUnit("元");
            sitem2.setDataType(LoanCalcItem.DataType.Number);
            sitem2.setMaxLength(6);
            sitem2.setMinValue(0d);
            sitem2.setMaxValue(10000d);
            sitem2.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem sitem3 = new LoanCalcItem();
            sitem3.setItemKey("mgjjMonthHFRate");
            sitem3.setItemType(LoanCalcItem.ItemType.Edit);
            sitem3.setSplitType(LoanCalcItem.SplitType.Line);
            sitem3.setItemDesc("缴存比例");
            sitem3.setItemValue("7");
            sitem3.setItemUnit("%");
            sitem3.setDataType(LoanCalcItem.DataType.Number);
            sitem3.setMaxLength(3);
            sitem3.setMinValue(7d);
            sitem3.setMaxValue(100d);
            sitem3.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem sitem4 = new LoanCalcItem();
            sitem4.setItemKey("misHFFillSix");
            sitem4.setItemType(LoanCalcItem.ItemType.Switch);
            sitem4.setSplitType(LoanCalcItem.SplitType.Line);
            sitem4.setItemDesc("是否已连续缴纳6个月");
            sitem4.setItemValue("1");
            ArrayList<FieldOption> sitems4 = new ArrayList<>();
            sitems4.add(new FieldOption("1","true"));
            sitems4.add(new FieldOption("0","false"));
            sitem4.setItemDictionary(sitems4);
            LoanCalcItem sitem5 = new LoanCalcItem();
            sitem5.setItemKey("mhasSHF");
            sitem5.setItemType(LoanCalcItem.ItemType.Switch);
            sitem5.setSplitType(LoanCalcItem.SplitType.Space);
            sitem5.setItemDesc("是否有补充公积金");
            sitem5.setItemValue("0");
            ArrayList<FieldOption> sitems5 = new ArrayList<>();
            // Names the m-prefixed supplementary items on this page, not page one's gjjSHF and
            // isSHFFillSix, so each page's switch refers only to its own fields.
            sitems5.add(new FieldOption("1","true", new String[]{"mgjjSHF","misSHFFillSix"}));
            sitems5.add(new FieldOption("0","false"));
            sitem5.setItemDictionary(sitems5);
            LoanCalcItem sitem6 = new LoanCalcItem();
            sitem6.setItemKey("mgjjSHF");
            sitem6.setItemType(LoanCalcItem.ItemType.Edit);
            sitem6.setSplitType(LoanCalcItem.SplitType.Line);
            sitem6.setItemDesc("补充公积金余额");
            sitem6.setItemUnit("元");
            sitem6.setDataType(LoanCalcItem.DataType.Number);
            sitem6.setMaxLength(6);
            sitem6.setMinValue(0d);
            sitem6.setEnable(false);
            sitem6.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem sitem7 = new LoanCalcItem();
            sitem7.setItemKey("misSHFFillSix");
            sitem7.setItemType(LoanCalcItem.ItemType.Switch);
            sitem7.setSplitType(LoanCalcItem.SplitType.Line);
            sitem7.setItemDesc("是否已连续缴纳6个月");
            sitem7.setItemValue("1");
            ArrayList<FieldOption> sitems7 = new ArrayList<>();
            sitems7.add(new FieldOption("1","true"));
            sitems7.add(new FieldOption("0","false"));
            sitem7.setItemDictionary(sitems7);
            sitem7.setEnable(false);
            page2.addItem(sitem1);
            page2.addItem(sitem2);
            page2.addItem(sitem3);
            page2.addItem(sitem4);
            page2.addItem(sitem5);
            page2.addItem(sitem6);
            page2.addItem(sitem7);
            // Unlike page two, this page gets no enable call. It holds the purchase fields, which
            // are built identically in both branches.
            LoanCalcPage<LoanCalcItem> page3 = new LoanCalcPage<>();
            page3.setPageKey("third");
            LoanCalcItem titem1 = new LoanCalcItem();
            titem1.setItemKey("fund");
            titem1.setItemType(LoanCalcItem.ItemType.Edit);
            titem1.setSplitType(LoanCalcItem.SplitType.Space);
            titem1.setItemDesc("实际购房款");
            titem1.setItemUnit("万元");
            // The unit is 万元, ten thousand yuan, and the unit value records that factor. Four
            // characters allow at most 9999 such units, that is 9999 × 10000 = 99,990,000 yuan.
            titem1.setItemUnitValue(10000d);
            titem1.setDataType(LoanCalcItem.DataType.Number);
            titem1.setMaxLength(4);
            titem1.setMinValue(0d);
            titem1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem titem2 = new LoanCalcItem();
            titem2.setItemKey("period");
            titem2.setItemType(LoanCalcItem.ItemType.Edit);
            titem2.setSplitType(LoanCalcItem.SplitType.Space);
            titem2.setItemDesc("贷款期限");
            // The default "30" sits at the maximum of the 1 to 30 range, and two characters cover
            // every value in it.
            titem2.setItemValue("30");
            titem2.setItemUnit("年");
            titem2.setDataType(LoanCalcItem.DataType.Number);
            titem2.setMaxLength(2);
            titem2.setMinValue(1d);
            titem2.setMaxValue(30d);
            titem2.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem titem3 = new LoanCalcItem();
            titem3.setItemKey("houseType");
            // Radio items here get a dictionary in place of data type, length and pattern. The
            // default "0" is the first dictionary value, 首套房 (first home).
            titem3.setItemType(LoanCalcItem.ItemType.Radio);
            titem3.setSplitType(LoanCalcItem.SplitType.None);
            titem3.setItemDesc("您的房屋类型");
            titem3.setItemValue("0");
            ArrayList<FieldOption> titems3 = new ArrayList<>();
            titems3.add(new FieldOption("0","首套房"));
            titems3.add(new FieldOption("1","二套房"));
            titem3.setItemDictionary(titems3);
            LoanCalcItem titem4 = new LoanCalcItem();
            titem4.setItemKey("houseNature");
            titem4.setItemType(LoanCalcItem.ItemType.Radio);
            titem4.setSplitType(LoanCalcItem.SplitType.None);
            titem4.setItemDesc("您的房屋性质");
            titem4.setItemValue("0");
            ArrayList<FieldOption> titems4 = new ArrayList<>();
            titems4.add(new FieldOption("0","新房"));
            titems4.add(new FieldOption("1","二手房"));
            titems4.add(new FieldOption("2","保障房"));
            titem4.setItemDictionary(titems4);
            page3.addItem(titem1);
            page3.addItem(titem2);
            page3.addItem(titem3);
            page3.addItem(titem4);
            // Pages are appended only after every item is attached, giving the fixed order first,
            // second, third.
            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
        }else if("0571".equals(cityCode)){
            LoanCalcPage<LoanCalcItem> page1 = new LoanCalcPage<>();
            page1.setPageKey("first");
            LoanCalcItem item1 = new LoanCalcItem();
            // Reuses the key gjjMonthHF, which the other branch uses for the monthly deposit,
            // while this description asks for a 12-month average balance. The same key therefore
            // holds a different quantity depending on the branch.
            item1.setItemKey("gjjMonthHF");
            item1.setItemType(LoanCalcItem.ItemType.Edit);
            item1.setSplitType(LoanCalcItem.SplitType.Space);
            item1.setItemDesc("您的公积金近12个月平均余额");
            item1.setItemUnit("元");
            // A single-space hint is set here and on the spouse field below; the other branch sets
            // no hint on these fields.
            item1.setEditHint(" ");
            item1.setDataType(LoanCalcItem.DataType.Number);
            item1.setMaxLength(6);
            item1.setMinValue(0d);
            item1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item2 = new LoanCalcItem();
            item2.setItemKey("isHFFillSix");
            item2.setItemType(LoanCalcItem.ItemType.Switch);
            item2.setSplitType(LoanCalcItem.SplitType.Line);
            item2.setItemDesc("是否已连续缴纳6个月");
            item2.setItemValue("1");
            ArrayList<FieldOption> items2 = new ArrayList<>();
            items2.add(new FieldOption("1","true"));
            items2.add(new FieldOption("0","false"));
            item2.setItemDictionary(items2);
            LoanCalcItem item3 = new LoanCalcItem();
            item3.setItemKey("hasmarried");
            item3.setItemType(LoanCalcItem.ItemType.Switch);
            item3.setSplitType(LoanCalcItem.SplitType.Space);
            item3.setItemDesc("是否已婚");
            item3.setItemValue("0");
            ArrayList<FieldOption> items3 = new ArrayList<>();
            // The link works as in the other branch: option "1" names page key "second", and that
            // page starts disabled because the default is "0".
            items3.add(new FieldOption("1","true",null,new String[]{"second"}));
            items3.add(new FieldOption("0","false"));
            item3.setItemDictionary(items3);
            page1.addItem(item1);
            page1.addItem(item2);
            page1.addItem(item3);

            LoanCalcPage<LoanCalcItem> page2 = new LoanCalcPage<>();
            page2.setPageKey("second");
            page2.setEnable(false);
            LoanCalcItem sitem1 = new LoanCalcItem();
            // Spouse counterpart of the average-balance field. This page has only two items, and
            // neither is disabled on its own, so the page-level flag above is the only disabled
            // state here.
            sitem1.setItemKey("mgjjMonthHF");
            sitem1.setItemType(LoanCalcItem.ItemType.Edit);
            sitem1.setSplitType(LoanCalcItem.SplitType.Space);
            sitem1.setItemDesc("配偶公积金近12月平均余额");
            sitem1.setItemUnit("元");
            sitem1.setEditHint(" ");
            sitem1.setDataType(LoanCalcItem.DataType.Number);
            sitem1.setMaxLength(6);
            sitem1.setMinValue(0d);
            sitem1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem sitem2 = new LoanCalcItem();
            sitem2.setItemKey("misHFFillSix");
            sitem2.setItemType(LoanCalcItem.ItemType.Switch);
            sitem2.setSplitType(LoanCalcItem.SplitType.Line);
            sitem2.setItemDesc("是否已连续缴纳6个月");
            sitem2.setItemValue("1");
            ArrayList<FieldOption> sitems2 = new ArrayList<>();
            sitems2.add(new FieldOption("1","true"));
            sitems2.add(new FieldOption("0","false"));
            sitem2.setItemDictionary(sitems2);
            page2.addItem(sitem1);
            page2.addItem(sitem2);

            // Built identically to page three of the other branch. The two copies are separate
            // code, so a change to one is not carried over to the other.
            LoanCalcPage<LoanCalcItem> page3 = new LoanCalcPage<>();
            page3.setPageKey("third");
            LoanCalcItem titem1 = new LoanCalcItem();
            titem1.setItemKey("fund");
            titem1.setItemType(LoanCalcItem.ItemType.Edit);
            titem1.setSplitType(LoanCalcItem.SplitType.Space);
            titem1.setItemDesc("实际购房款");
            titem1.setItemUnit("万元");
            titem1.setItemUnitValue(10000d);
            titem1.setDataType(LoanCalcItem.DataType.Number);
            titem1.setMaxLength(4);
            titem1.setMinValue(0d);
            titem1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem titem2 = new LoanCalcItem();
            titem2.setItemKey("period");
            titem2.setItemType(LoanCalcItem.ItemType.Edit);
            titem2.setSplitType(LoanCalcItem.SplitType.Space);
            titem2.setItemDesc("贷款期限");
            titem2.setItemValue("30");
            titem2.setItemUnit("年");
            titem2.setDataType(LoanCalcItem.DataType.Number);
            titem2.setMaxLength(2);
            titem2.setMinValue(1d);
            titem2.setMaxValue(30d);
            titem2.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem titem3 = new LoanCalcItem();
            titem3.setItemKey("houseType");
            titem3.setItemType(LoanCalcItem.ItemType.Radio);
            titem3.setSplitType(LoanCalcItem.SplitType.None);
            titem3.setItemDesc("您的房屋类型");
            titem3.setItemValue("0");
            ArrayList<FieldOption> titems3 = new ArrayList<>();
            titems3.add(new FieldOption("0","首套房"));
            titems3.add(new FieldOption("1","二套房"));
            titem3.setItemDictionary(titems3);
            LoanCalcItem titem4 = new LoanCalcItem();
            titem4.setItemKey("houseNature");
            titem4.setItemType(LoanCalcItem.ItemType.Radio);
            titem4.setSplitType(LoanCalcItem.SplitType.None);
            titem4.setItemDesc("您的房屋性质");
            titem4.setItemValue("0");
            ArrayList<FieldOption> titems4 = new ArrayList<>();
            titems4.add(new FieldOption("0","新房"));
            titems4.add(new FieldOption("1","二手房"));
            titems4.add(new FieldOption("2","保障房"));
            titem4.setItemDictionary(titems4);
            page3.addItem(titem1);
            page3.addItem(titem2);
            page3.addItem(titem3);
            page3.addItem(titem4);
            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
        }
        // An empty list is returned for unmatched codes, so callers never receive null from this
        // method.
        return pages;
    }

    /**
     * Builds the fund withdrawal calculator page for the given city code; unknown codes yield an empty list.
     */
    public static ArrayList<LoanCalcPage<LoanCalcItem>> buildWithdrawForms(String cityCode,String balance){
        // Each branch produces a single page. The fields for every withdrawal purpose live on that
        // page, and only the enable flags and option key arrays separate them.
        ArrayList<LoanCalcPage<LoanCalcItem>> pages = new ArrayList<>();
        if("021".equals(cityCode)){
            LoanCalcPage<LoanCalcItem> page1 = new LoanCalcPage<>();
            page1.setPageKey("first");
            LoanCalcItem item1 = new LoanCalcItem();
            item1.setItemKey("gjjBalance");
            item1.setItemType(LoanCalcItem.ItemType.Edit);
            item1.setSplitType(LoanCalcItem.SplitType.Space);
            item1.setItemDesc("公积金余额");
            item1.setItemValue(balance);
            item1.setItemUnit("元");
            item1.setDataType(LoanCalcItem.DataType.Number);
            item1.setMaxLength(6);
            item1.setMinValue(0d);
            item1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item2 = new LoanCalcItem();
            // gjjPT drives the page: each of its options names the item keys tied to that purpose.
            // Its default "1" names only fund, which is the one dependent item left enabled;
            // chummage, isfullThree, isSH, workType, isRetired and repayType all start disabled.
            item2.setItemKey("gjjPT");
            item2.setItemType(LoanCalcItem.ItemType.Radio);
            item2.setSplitType(LoanCalcItem.SplitType.None);
            item2.setItemDesc("提取用途");
            item2.setItemValue("1");
            item2.setPageDescEnable(true);
            ArrayList<FieldOption> items2 = new ArrayList<>();
            items2.add(new FieldOption("1","买房",new String[]{"fund"}));
            items2.add(new FieldOption("2","租房",new String[]{"chummage","isfullThree"} ));
            // The fifth argument runs parallel to the key array. {"","","workType"} pairs
            // isRetired with workType, whose option "1" also names isRetired and pairs it back
            // with gjjPT; the empty entries pair with nothing. The fourth argument is null because
            // no page is linked.
            items2.add(new FieldOption("3","离职/退休",new String[]{"isSH","workType","isRetired"},null,new String[]{"","","workType"}));
            // Built as a separate variable so a description can be attached before it is added.
            // Its text explains the two methods that repayType offers: 一次性还款法, a lump-sum
            // repayment, and 逐月还款法, a monthly repayment.
            FieldOption items4 = new FieldOption("4","还贷款", new String[]{"repayType"});
            items4.setDescription("1、一次性还款法(简称“年冲”)：提取住房公积金余额一次性归还贷款余额，重新计算月还款额并继续按月还款的方法。\n2、逐月还款法(简称“月冲”)：每月直接从提取还贷人住房公积金账户中提取用于归还当月住房贷款本金和利息的方法。");
            items2.add(items4);
            item2.setItemDictionary(items2);
            LoanCalcItem item3 = new LoanCalcItem();
            item3.setItemKey("fund");
            item3.setItemType(LoanCalcItem.ItemType.Edit);
            item3.setSplitType(LoanCalcItem.SplitType.Space);
            item3.setItemDesc("实际买房款");
            item3.setItemUnit("万元");
            item3.setItemUnitValue(10000d);
            item3.setDataType(LoanCalcItem.DataType.Number);
            item3.setMaxLength(4);
            item3.setMinValue(0d);
            // Explicitly enabled, because gjjPT defaults to "1" and that option's array names
            // fund.
            item3.setEnable(true);
            item3.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item4 = new LoanCalcItem();
            item4.setItemKey("chummage");
            item4.setItemType(LoanCalcItem.ItemType.Edit);
            item4.setSplitType(LoanCalcItem.SplitType.Space);
            item4.setItemDesc("每月房租");
            item4.setItemUnit("元");
            item4.setDataType(LoanCalcItem.DataType.Number);
            item4.setMaxLength(6);
            item4.setMinValue(0d);
            item4.setEnable(false);
            item4.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item5 = new LoanCalcItem();
            item5.setItemKey("isfullThree");
            item5.setItemType(LoanCalcItem.ItemType.Radio);
            item5.setSplitType(LoanCalcItem.SplitType.None);
            item5.setItemDesc("已连续在本市缴纳");
            item5.setItemValue("0");
            ArrayList<FieldOption> items5 = new ArrayList<>();
            items5.add(new FieldOption("0","未满3个月"));
            items5.add(new FieldOption("1","已满3个月"));
            item5.setItemDictionary(items5);
            item5.setEnable(false);
            LoanCalcItem item6 = new LoanCalcItem();
            item6.setItemKey("isSH");
            item6.setItemType(LoanCalcItem.ItemType.Radio);
            item6.setSplitType(LoanCalcItem.SplitType.None);
            item6.setItemDesc("您的户口");
            item6.setItemValue("0");
            ArrayList<FieldOption> items6 = new ArrayList<>();
            items6.add(new FieldOption("0","上海户口"));
            items6.add(new FieldOption("1","外省市户口"));
            item6.setItemDictionary(items6);
            item6.setEnable(false);
            LoanCalcItem item7 = new LoanCalcItem();
            item7.setItemKey("workType");
            item7.setItemType(LoanCalcItem.ItemType.Radio);
            item7.setSplitType(LoanCalcItem.SplitType.None);
            item7.setItemDesc("您的工作状况");
            item7.setItemValue("0");
            ArrayList<FieldOption> items7 = new ArrayList<>();
            items7.add(new FieldOption("0","已离职"));
            // isRetired is named by two options: here, with gjjPT as the parallel entry, and by
            // gjjPT option "3", with workType as the parallel entry. Neither option is a default,
            // so isRetired starts disabled.
            items7.add(new FieldOption("1","已退休",new String[]{"isRetired"},null,new String[]{"gjjPT"}));
            item7.setItemDictionary(items7);
            item7.setEnable(false);
            LoanCalcItem item8 = new LoanCalcItem();
            item8.setItemKey("isRetired");
            item8.setItemType(LoanCalcItem.ItemType.Radio);
            item8.setSplitType(LoanCalcItem.SplitType.None);
            item8.setItemDesc("是否已达到法定退休年龄");
            item8.setItemValue("0");
            ArrayList<FieldOption> items8 = new ArrayList<>();
            items8.add(new FieldOption("0","达到"));
            items8.add(new FieldOption("1","没达到"));
            item8.setItemDictionary(items8);
            item8.setEnable(false);
            LoanCalcItem item9 = new LoanCalcItem();
            item9.setItemKey("repayType");
            item9.setItemType(LoanCalcItem.ItemType.Radio);
            item9.setSplitType(LoanCalcItem.SplitType.None);
            item9.setItemDesc("冲还贷方法");
            item9.setItemValue("0");
            ArrayList<FieldOption> items9 = new ArrayList<>();
            items9.add(new FieldOption("0","一次性还款法"));
            items9.add(new FieldOption("1","逐月还款法"));
            item9.setItemDictionary(items9);
            item9.setEnable(false);
            // Items are added in definition order, so the dependent fields follow gjjPT in the
            // order its options name them: fund, chummage and isfullThree, isSH, workType and
            // isRetired, then repayType.
            page1.addItem(item1);
            page1.addItem(item2);
            page1.addItem(item3);
            page1.addItem(item4);
            page1.addItem(item5);
            page1.addItem(item6);
            page1.addItem(item7);
            page1.addItem(item8);
            page1.addItem(item9);
            pages.add(page1);
        }else if("0571".equals(cityCode)){
            LoanCalcPage<LoanCalcItem> page1 = new LoanCalcPage<>();
            page1.setPageKey("first");
            LoanCalcItem item1 = new LoanCalcItem();
            item1.setItemKey("gjjBalance");
            item1.setItemType(LoanCalcItem.ItemType.Edit);
            item1.setSplitType(LoanCalcItem.SplitType.Space);
            item1.setItemDesc("公积金余额");
            item1.setItemValue(balance);
            item1.setItemUnit("元");
            item1.setDataType(LoanCalcItem.DataType.Number);
            item1.setMaxLength(6);
            item1.setMinValue(0d);
            item1.setRegularExpression("^([1-9]\\d*)|0$");
            LoanCalcItem item2 = new LoanCalcItem();
            item2.setItemKey("gjjPT");
            item2.setItemType(LoanCalcItem.ItemType.Radio);
            item2.setSplitType(LoanCalcItem.SplitType.None);
            item2.setItemDesc("提取用途");
            item2.setItemValue("1");
            item2.setPageDescEnable(true);
            ArrayList<FieldOption> items2 = new ArrayList<>();
            // Option "1" names gfzt and all four amount fields. The parallel fifth array leaves
            // gfzt's own entry empty and pairs each amount field with gfzt, since each of them is
            // also named by one gfzt option.
            items2.add(new FieldOption("1","买房",new String[]{"gfzt","gjjAmount*1","gjjAmount*2","gjjAmount*3","gjjAmount*4"},null,new String[]{"","gfzt","gfzt","gfzt","gfzt"}));
            items2.add(new FieldOption("2","租房",new String[]{"isBought","isMarried"} ));
            items2.add(new FieldOption("3","离职",new String[]{"isLocal","unemployedTime"}));
            item2.setItemDictionary(items2);
            LoanCalcItem item3 = new LoanCalcItem();
            item3.setItemKey("gfzt");
            item3.setItemType(LoanCalcItem.ItemType.Radio);
            item3.setSplitType(LoanCalcItem.SplitType.None);
            item3.setItemDesc("您现在的购房状态");
            item3.setItemValue("0");
            // Vertical orientation is set only on this item in the file, which has four long
            // option labels.
            item3.setOrientation(LoanCalcItem.Orientation.VERTICAL);
            ArrayList<FieldOption> items3 = new ArrayList<>();
            // Each purchase state names exactly one amount field and pairs it with gjjPT,
            // mirroring the gfzt entries in gjjPT's option "1". The default "0" names gjjAmount*1.
            items3.add(new FieldOption("0","已付首付,未办理按揭",new String[]{"gjjAmount*1"}, null, new String[]{"gjjPT"}));
            items3.add(new FieldOption("1","按揭贷款还款中",new String[]{"gjjAmount*2"}, null, new String[]{"gjjPT"}));
            items3.add(new FieldOption("2","按揭贷款已还清",new String[]{"gjjAmount*3"}, null, new String[]{"gjjPT"}));
            items3.add(new FieldOption("3","已全款买房",new String[]{"gjjAmount*4"}, null, new String[]{"gjjPT"}));
            item3.setItemDictionary(items3);
            item3.setEnable(true);
            LoanCalcItem item4 = new LoanCalcItem();
            item4.setItemKey("gjjAmount*1");
            item4.setItemType(LoanCalcItem.ItemType.Edit);
            item4.setSplitType(LoanCalcItem.SplitType.Space);
            item4.setItemDesc("首付款");
            item4.setItemUnit("元");
            item4.setDataType(LoanCalcItem.DataType.Number);
            // Amount fields allow seven characters, so up to 9999999 under the integer pattern,
            // one digit more than the balance field.
            item4.setMaxLength(7);
            item4.setMinValue(0d);
            item4.setRegularExpression("^([1-9]\\d*)|0$");
            // Enabled because both defaults lead here: gjjPT "1" names gfzt and the amount fields,
            // and gfzt "0" names only gjjAmount*1. The other three amount fields therefore start
            // disabled.
            item4.setEnable(true);
            LoanCalcItem item5 = new LoanCalcItem();
            item5.setItemKey("gjjAmount*2");
            item5.setItemType(LoanCalcItem.ItemType.Edit);
            item5.setSplitType(LoanCalcItem.SplitType.Space);
            item5.setItemDesc("距上次提取，总共还款额");
            item5.setItemUnit("元");
            // Only gjjAmount*2 and gjjAmount*3 carry this input hint.
            item5.setEditHint("请输入金额");
            item5.setDataType(LoanCalcItem.DataType.Number);
            item5.setMaxLength(7);
            item5.setMinValue(0d);
            item5.setRegularExpression("^([1-9]\\d*)|0$");
            item5.setEnable(false);
            LoanCalcItem item6 = new LoanCalcItem();
            item6.setItemKey("gjjAmount*3");
            item6.setItemType(LoanCalcItem.ItemType.Edit);
            item6.setSplitType(LoanCalcItem.SplitType.Space);
            item6.setItemDesc("总还款,本金+利息");
            item6.setItemUnit("元");
            item6.setEditHint("请输入金额");
            item6.setDataType(LoanCalcItem.DataType.Number);
            item6.setMaxLength(7);
            item6.setMinValue(0d);
            item6.setRegularExpression("^([1-9]\\d*)|0$");
            item6.setEnable(false);
            LoanCalcItem item7 = new LoanCalcItem();
            item7.setItemKey("gjjAmount*4");
            item7.setItemType(LoanCalcItem.ItemType.Edit);
            item7.setSplitType(LoanCalcItem.SplitType.Space);
            item7.setItemDesc("总房款");
            item7.setItemUnit("元");
            item7.setDataType(LoanCalcItem.DataType.Number);
            item7.setMaxLength(7);
            item7.setMinValue(0d);
            item7.setRegularExpression("^([1-9]\\d*)|0$");
            item7.setEnable(false);
            LoanCalcItem item8 = new LoanCalcItem();
            item8.setItemKey("isBought");
            item8.setItemType(LoanCalcItem.ItemType.Radio);
            item8.setSplitType(LoanCalcItem.SplitType.None);
            item8.setItemDesc("您是否在本市买过房子");
            item8.setItemValue("0");
            ArrayList<FieldOption> items8 = new ArrayList<>();
            items8.add(new FieldOption("0","没买过"));
            items8.add(new FieldOption("1","买过"));
            item8.setItemDictionary(items8);
            item8.setEnable(false);
            LoanCalcItem item9 = new LoanCalcItem();
            item9.setItemKey("isMarried");
            item9.setItemType(LoanCalcItem.ItemType.Radio);
            item9.setSplitType(LoanCalcItem.SplitType.None);
            item9.setItemDesc("您的婚姻状况");
            item9.setItemValue("0");
            ArrayList<FieldOption> items9 = new ArrayList<>();
            items9.add(new FieldOption("0","未婚"));
            items9.add(new FieldOption("1","已婚"));
            item9.setItemDictionary(items9);
            item9.setEnable(false);
            LoanCalcItem item10 = new LoanCalcItem();
            item10.setItemKey("isLocal");
            item10.setItemType(LoanCalcItem.ItemType.Radio);
            item10.setSplitType(LoanCalcItem.SplitType.None);
            item10.setItemDesc("您的户口");
            // Options are listed "1" before "0", so the default "1" is again the first entry,
            // 杭州户口.
            item10.setItemValue("1");
            ArrayList<FieldOption> items10 = new ArrayList<>();
            items10.add(new FieldOption("1","杭州户口"));
            items10.add(new FieldOption("0","外地户口"));
            item10.setItemDictionary(items10);
            item10.setEnable(false);
            LoanCalcItem item11 = new LoanCalcItem();
            item11.setItemKey("unemployedTime");
            // An edit field rather than a radio. Two characters with no maximum set allow 0 to 99
            // under the integer pattern.
            item11.setItemType(LoanCalcItem.ItemType.Edit);
            item11.setSplitType(LoanCalcItem.SplitType.Space);
            item11.setItemDesc("离职待业时间");
            item11.setItemValue("");
            item11.setItemUnit("年");
            item11.setDataType(LoanCalcItem.DataType.Number);
            item11.setMaxLength(2);
            item11.setMinValue(0d);
            item11.setRegularExpression("^([1-9]\\d*)|0$");
            item11.setEnable(false);
            // Definition order again puts each purpose's fields after gjjPT in the order its
            // options name them.
            page1.addItem(item1);
            page1.addItem(item2);
            page1.addItem(item3);
            page1.addItem(item4);
            page1.addItem(item5);
            page1.addItem(item6);
            page1.addItem(item7);
            page1.addItem(item8);
            page1.addItem(item9);
            page1.addItem(item10);
            page1.addItem(item11);
            pages.add(page1);
        }
        // Empty for any unmatched cityCode, as in buildLoanForms, and never null.
        return pages;
    }
}
