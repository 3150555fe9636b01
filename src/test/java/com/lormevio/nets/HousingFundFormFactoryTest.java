/*
 * Checks the loan and withdrawal forms the factory builds for city codes: their page order, which
 * pages start off, and whether options, dependencies and default values agree. assertJoinedUp
 * walks each page's items twice. The first pass gathers which items and pages the options name and
 * which of them a default value turns on; the second compares that with each item's isEnable.
 * Pages are then compared the same way. Unknown or null city codes give no forms.
 */
package com.lormevio.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormevio.model.FieldOption;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class HousingFundFormFactoryTest {

    private static List<String> pageKeys(List<LoanCalcPage<LoanCalcItem>> pages) {
        List<String> keys = new ArrayList<>();
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            // A page that starts off gets " (off)" appended, so a single list comparison checks
            // both the order and the starting state.
            keys.add(page.getPageKey() + (page.isEnable() ? "" : " (off)"));
        }
        return keys;
    }

    /**
     * Every key an option names is an item of its page or a page; an item or page some option names
     * starts shown exactly when a default choice names it; a default choice is one of the options.
     */
    private static void assertJoinedUp(List<LoanCalcPage<LoanCalcItem>> pages) {
        // All page keys are gathered before the walk, because an option on an early page may name
        // a later page.
        Set<String> pageKeys = new HashSet<>(), namedPages = new HashSet<>(), chosenPages = new HashSet<>();
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            pageKeys.add(page.getPageKey());
        }
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            Set<String> named = new HashSet<>(), chosen = new HashSet<>();
            Map<String, LoanCalcItem> keys = new HashMap<>();
            for (LoanCalcItem item : page.getListData()) {
                keys.put(item.getItemKey(), item);
            }
            for (LoanCalcItem item : page.getListData()) {
                if (item.getItemDictionary() == null) {
                    continue;
                }
                boolean defaultFound = false;
                for (FieldOption option : item.getItemDictionary()) {
                    // An option is the default when its value equals the item's current value; the
                    // check after the loop needs at least one such option per item.
                    boolean isDefault = option.getValue().equals(item.getItemValue());
                    defaultFound |= isDefault;
                    String[] items = option.getDependencyItems() == null ? new String[0] : option.getDependencyItems();
                    String[] controls = option.getDependencyExcludes();
                    // When controls are present they line up with the dependency items by index:
                    // controls[i] lists, comma-separated, the keys of other items whose default
                    // option must also name items[i].
                    assertTrue(controls == null || controls.length == items.length);
                    for (int i = 0; i < items.length; i++) {
                        assertTrue(items[i], keys.containsKey(items[i]));
                        named.add(items[i]);
                        // For example, if A's default option names B and the control for B is C,
                        // then B starts shown only if C's default option also names B; if A's
                        // non-default option names B, this option leaves B hidden.
                        boolean shown = isDefault;
                        // 另有控制项时，还要它的默认选项也列出这一项
                        for (String key : controls == null || controls[i].isEmpty() ? new String[0] : controls[i].split(",")) {
                            assertTrue(key, keys.containsKey(key));
                            shown &= defaultOption(keys.get(key)).contains(items[i]);
                        }
                        if (shown) {
                            chosen.add(items[i]);
                        }
                    }
                    for (String key : option.getPageItems() == null ? new String[0] : option.getPageItems()) {
                        assertTrue(key, pageKeys.contains(key));
                        namedPages.add(key);
                        if (isDefault) {
                            chosenPages.add(key);
                        }
                    }
                }
                assertTrue(item.getItemKey(), defaultFound);
            }
            for (LoanCalcItem item : page.getListData()) {
                // An item that no option names always starts shown; a named item starts shown
                // exactly when some default choice turned it on.
                assertEquals(item.getItemKey(), !named.contains(item.getItemKey()) || chosen.contains(item.getItemKey()),
                        item.isEnable());
            }
        }
        for (LoanCalcPage<LoanCalcItem> page : pages) {
            assertEquals(page.getPageKey(), !namedPages.contains(page.getPageKey()) || chosenPages.contains(page.getPageKey()),
                    page.isEnable());
        }
    }

    /**
     * Returns the dependency items of the first option that matches the current value and has
     * some; it returns an empty list when there is none, so an item with no default dependencies
     * shows nothing.
     */
    private static List<String> defaultOption(LoanCalcItem item) {
        for (FieldOption option : item.getItemDictionary()) {
            if (option.getValue().equals(item.getItemValue()) && option.getDependencyItems() != null) {
                return Arrays.asList(option.getDependencyItems());
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void formsOfBothCitiesJoinUpAndOtherCitiesHaveNone() {
        // Both city codes give three loan pages with the second one off, and a single withdrawal
        // page.
        for (String city : new String[]{"021", "0571"}) {
            List<LoanCalcPage<LoanCalcItem>> loan = HousingFundFormFactory.buildLoanForms(city, "5000");
            assertEquals(Arrays.asList("first", "second (off)", "third"), pageKeys(loan));
            assertJoinedUp(loan);
            List<LoanCalcPage<LoanCalcItem>> withdrawal = HousingFundFormFactory.buildWithdrawForms(city, "5000");
            assertEquals(Arrays.asList("first"), pageKeys(withdrawal));
            assertJoinedUp(withdrawal);
        }
        assertTrue(HousingFundFormFactory.buildLoanForms("010", "5000").isEmpty());
        assertTrue(HousingFundFormFactory.buildWithdrawForms("010", "5000").isEmpty());
        assertTrue(HousingFundFormFactory.buildLoanForms(null, "5000").isEmpty());
    }
}
