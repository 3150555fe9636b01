/*
 * Runs a multi-page calculation form of one of two kinds, loan or withdrawal. The form is
 * submitted as a URL-encoded POST request. createIntent builds all pages ahead of time and passes
 * them as an intent extra. onCreate reads the extras back, then creates one hidden ScrollView per
 * page. The shared list items holds every page and item value, and page i of that list always
 * lives in child i of pageLayout. movePage shows one enabled page at a time, building its views on
 * the first visit. It also rewires the footer buttons and refreshes the submit button's state.
 * Listener classes receive this activity and call back into validatePage, submit and the
 * visibility methods.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormevio.adapter.ViewFinder;
import com.lormevio.fundhz.R;
import com.lormevio.model.FieldOption;
import com.lormevio.model.LoanCalcItem;
import com.lormevio.model.LoanCalcPage;
import com.lormevio.nets.HousingFundFormFactory;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.SlideSwitch;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener only to satisfy the interface; the footer buttons get
 * dedicated listener objects instead.
 */
public class LoanCalcActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Selects the form set built in createIntent, the toolbar title and the endpoint used by
     * submit.
     */
    public enum CalcType {ExtractCalc,LoanCalc};
    /**
     * Direction for movePage: PrePage searches backward for an enabled page, NextPage searches
     * forward.
     */
    public enum PageDirection{PrePage,NextPage};

    /**
     * Pages in display order, including disabled ones, so each list index matches a child index in
     * pageLayout. Validation and submission read values from these item objects, not from the
     * views.
     */
    private ArrayList<LoanCalcPage<LoanCalcItem>> items;
    /**
     * Read from the intent; initViews and submit call equals on it, so it must be non-null.
     */
    CalcType calcType;
    /**
     * Sent as the addressCode form field on submit.
     */
    String cityCode;
    /**
     * Container with one ScrollView per page; only the current page is VISIBLE.
     */
    FrameLayout pageLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentParams must run before initViews, because initViews reads calcType and items.
        super.onCreate(savedInstanceState);
        readIntentParams(getIntent());
        setContentView(R.layout.activity_loan_calc);
        initViews();
    }

    /**
     * Normalizes the balance text and builds the matching page set for calcType, then packs the
     * type, city code and pages into extras. readIntentParams reads them back under the same keys.
     * For example, a balance of 1234.56 followed by the unit character becomes "1235", and
     * unparsable text becomes "".
     */
    public static Intent createIntent(Context context, LoanCalcActivity.CalcType calcType, String cityCode, String balance) {
        Intent intent = new Intent(context, LoanCalcActivity.class);
        // Every occurrence of the unit character is removed, so only the digits are left to parse.
        String calcBalance = balance.replace("元", "");
        // An empty balance skips parsing and is passed to the factory as "".
        if (!TextUtils.isEmpty(calcBalance)) {
            Double parsedBalance = 0D;
            try {
                parsedBalance = Double.parseDouble(calcBalance);
                // Math.round on the double gives a long, so 99.5 becomes "100" and 99.4 becomes
                // "99".
                calcBalance = Long.toString(Math.round(parsedBalance));
            } catch (NumberFormatException ex) {
                Log.e("LoanCalcActivity", ex.toString());
                calcBalance = "";
            }
        }

        // Stays empty only if calcType matches neither branch; a null calcType throws here
        // instead.
        ArrayList<LoanCalcPage<LoanCalcItem>> items = new ArrayList<LoanCalcPage<LoanCalcItem>>();
        if (calcType.equals(LoanCalcActivity.CalcType.LoanCalc)) {
            items = HousingFundFormFactory.buildLoanForms(cityCode, calcBalance);
        }else if (calcType.equals(LoanCalcActivity.CalcType.ExtractCalc)) {
            items = HousingFundFormFactory.buildWithdrawForms(cityCode, calcBalance);
        }
        // These keys must match the ones readIntentParams uses, or the activity starts with null
        // fields.
        intent.putExtra("PARAMS_USER_CALC_TYPE_KEY", calcType);
        intent.putExtra("PARAMS_CALC_CITY_CODE_KEY", cityCode);
        intent.putExtra("PARAMS_LOAN_CALC_ITEM_DATA_KEY", items);
        return intent;
    }

    /**
     * A null intent leaves all three fields null, and initViews would then fail on calcType.
     */
    private void readIntentParams(Intent intent) {
        if (intent != null) {
            calcType = (CalcType) intent.getSerializableExtra("PARAMS_USER_CALC_TYPE_KEY");
            cityCode = intent.getStringExtra("PARAMS_CALC_CITY_CODE_KEY");
            // This cast is unchecked; the extra is expected to be the list put in by createIntent.
            items = (ArrayList<LoanCalcPage<LoanCalcItem>>)intent.getSerializableExtra("PARAMS_LOAN_CALC_ITEM_DATA_KEY");
        }
    }

    /**
     * Installs the toolbar, then creates one empty, hidden ScrollView per page before showing the
     * first enabled page.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (calcType.equals(LoanCalcActivity.CalcType.LoanCalc)) {
            getSupportActionBar().setTitle(getString(R.string.gjj_loan_calc_title));
        }else if (calcType.equals(LoanCalcActivity.CalcType.ExtractCalc)) {
            getSupportActionBar().setTitle(getString(R.string.gjj_extract_calc_title));
        }

        pageLayout = (FrameLayout)findViewById(R.id.loan_calc_main_layout);
        // A container is added even for disabled pages, because later code addresses pages by list
        // index through getChildAt. A page's content is added lazily by buildPage.
        for (LoanCalcPage<LoanCalcItem> pageItem:items) {
            ScrollView scrollView = new ScrollView(this);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            scrollView.setBackgroundResource(R.color.gjj_def_bg);
            scrollView.setVisibility(View.GONE);
            pageLayout.addView(scrollView);
        }

        // Starting from -1 makes the forward search begin at page 0. No outgoing page is animated,
        // since index is below zero. If the first enabled page is page 0, it appears without the
        // slide-in.
        movePage(LoanCalcActivity.PageDirection.NextPage,-1);
    }

    /**
     * Searches from index in the given direction for the nearest enabled page. A page not yet
     * loaded is built; a loaded page only gets its footer rewired, because the set of enabled
     * pages may have changed. The old page slides out only when going back, and the new page
     * slides in only when going forward. If no enabled page is found, nextIndex stays -1 and no
     * page is made visible.
     */
    void movePage(LoanCalcActivity.PageDirection direction, int index) {
        int nextIndex = -1;
        if (direction.equals(LoanCalcActivity.PageDirection.NextPage)) {
            for (int i = index + 1; i < items.size(); i++) {
                if (items.get(i).isEnable()) {
                    nextIndex = i;
                    if (items.get(i).isLoaded()) {
                        createFooter(nextIndex, false);
                    } else {
                        buildPage(nextIndex);
                    }

                    // This must run after the footer is wired, because setOnClickListener marks a
                    // view clickable and would undo a disabled submit button.
                    updateSubmitState(nextIndex);
                    break;
                }
            }
        } else {
            for (int i = index - 1; i >= 0; i--) {
                if (items.get(i).isEnable()) {
                    nextIndex = i;
                    if (items.get(i).isLoaded()) {
                        createFooter(nextIndex, false);
                    } else {
                        buildPage(nextIndex);
                    }

                    updateSubmitState(nextIndex);
                    break;
                }
            }
        }

        // right_in is used for the incoming page on forward moves, and right_out for the outgoing
        // page on back moves.
        Animation animation = null;
        if (LoanCalcActivity.PageDirection.NextPage.equals(direction)) {
            animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
        }else {
            animation = AnimationUtils.loadAnimation(this, R.anim.right_out);
        }

        // The listener receives index, the page being left, not the one being shown.
        animation.setAnimationListener(new HideChildAnimationListener(this, index));
        // Back moves animate only the current page leaving; the page below it is already VISIBLE.
        if (index >= 0 && LoanCalcActivity.PageDirection.PrePage.equals(direction)) {
            pageLayout.getChildAt(index).startAnimation(animation);
        }

        if (nextIndex >= 0) {
            pageLayout.getChildAt(nextIndex).setVisibility(View.VISIBLE);
            // Forward moves animate the new page in on top of the old one; page 0 is shown without
            // animation.
            if (LoanCalcActivity.PageDirection.NextPage.equals(direction) && nextIndex != 0) {
                pageLayout.getChildAt(nextIndex).startAnimation(animation);
            }
        }
    }

    /**
     * Builds a vertical list with one view per item, then the footer, then the description. Item
     * views must come first, so that item j of the page is child j of this layout. validatePage
     * and applyDependencyVisibility rely on that order. The list goes into the page's ScrollView,
     * which must still be empty, because a ScrollView accepts only one direct child.
     */
    private void buildPage(int pageIndex) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.gjj_loan_calc_page_padding_bottom);
        linearLayout.setPadding(0, 0, 0, paddingBottom);

        if (items !=null && items.size() > pageIndex) {
            LoanCalcPage<LoanCalcItem> pageItem = items.get(pageIndex);
            for (int j = 0; j < pageItem.getItemCount(); j++) {
                LoanCalcItem item = pageItem.getItem(j);
                LinearLayout itemLayout = null;
                // Any item type other than Edit or Switch is rendered as a radio group.
                if (item.getItemType().equals(LoanCalcItem.ItemType.Edit)) {
                    itemLayout = createEditItem(item, pageIndex);
                } else if (item.getItemType().equals(LoanCalcItem.ItemType.Switch)) {
                    itemLayout = createSwitchItem(item, pageIndex);
                } else {
                    itemLayout = createRadioItem(item, pageIndex);
                }

                linearLayout.addView(itemLayout);
            }

            // The footer is inflated fresh here; later visits find it again by id through
            // createFooter with create false.
            LinearLayout footerLayout = createFooter(pageIndex, true);
            linearLayout.addView(footerLayout);
            LinearLayout footerDescLayout = createFooterDesc(pageIndex);
            linearLayout.addView(footerDescLayout);
        }

        // Marks the page so movePage only refreshes its footer on later visits instead of adding a
        // second list.
        items.get(pageIndex).setLoaded(true);
        ((ScrollView)pageLayout.getChildAt(pageIndex)).addView(linearLayout);
    }

    /**
     * Configures the back and forward buttons for a page. With create true it inflates a new
     * footer; with false it looks up the existing footer inside the page's views, so the page must
     * already be built. Both buttons are tagged with the page index, presumably for their
     * listeners. For example, with pages 0 and 2 enabled, page 0 is first but not last and shows
     * next alone. Page 2 is last and shows back and submit.
     */
    private LinearLayout createFooter(int pageIndex, boolean create) {
        LinearLayout footerLayout = null;
        if (create) {
            footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_loan_calc_footer, null, false);
        } else {
            footerLayout = (LinearLayout)pageLayout.getChildAt(pageIndex).findViewById(R.id.loan_calc_footer);
        }

        TextView preButton = ViewFinder.findView(footerLayout, R.id.loan_calc_pre);
        View splitor = ViewFinder.findView(footerLayout, R.id.loan_calc_button_splitor);
        TextView submitButton = ViewFinder.findView(footerLayout, R.id.loan_calc_submit);

        preButton.setTag(Integer.valueOf(pageIndex));
        submitButton.setTag(Integer.valueOf(pageIndex));

        // Four layouts: the only enabled page shows submit alone; the last enabled page shows back
        // and submit; the first enabled page shows next alone; any other page shows back and next.
        if (isFirstPage(pageIndex) && countEnabledPages() == 1) {
            preButton.setVisibility(View.GONE);
            splitor.setVisibility(View.GONE);

            submitButton.setText(getString(R.string.gjj_loan_calc_submit_text));
            submitButton.setOnClickListener(new LoanCalcSubmitClickListener(this));
        } else if (isLastPage(pageIndex)) {
            preButton.setVisibility(View.VISIBLE);
            preButton.setText(getString(R.string.gjj_loan_calc_pre_step));
            preButton.setOnClickListener(new LoanPrePageClickListener(this));
            splitor.setVisibility(View.VISIBLE);

            submitButton.setText(getString(R.string.gjj_loan_calc_submit_text));
            submitButton.setOnClickListener(new LoanCalcSubmitClickListener(this));
        } else if (isFirstPage(pageIndex)){
            preButton.setVisibility(View.GONE);
            splitor.setVisibility(View.GONE);

            submitButton.setText(getString(R.string.gjj_loan_calc_next_step));
            submitButton.setOnClickListener(new LoanCalcNextClickGuardListener(this));
        } else {
            preButton.setVisibility(View.VISIBLE);
            preButton.setText(getString(R.string.gjj_loan_calc_pre_step));
            preButton.setOnClickListener(new LoanCalcPrePageClickListener(this));
            splitor.setVisibility(View.VISIBLE);
            // The submit button serves as the next button here; its clickability is later set by
            // updateSubmitState.
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(getString(R.string.gjj_loan_calc_next_step));
            submitButton.setOnClickListener(new LoanCalcNextPageClickListener(this));
        }

        return footerLayout;
    }

    /**
     * Inflates a fresh description block for a page and hides it when the page description is null
     * or empty; setFooterDesc updates the same block later.
     */
    private LinearLayout createFooterDesc(int pageIndex) {
        LinearLayout footerDescLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_loan_calc_footer_desc, null, false);
        TextView footerDescTextView = ViewFinder.findView(footerDescLayout, R.id.loan_calc_footer_desc);
        footerDescTextView.setText(items.get(pageIndex).getPageDesc());
        if (TextUtils.isEmpty(items.get(pageIndex).getPageDesc())) {
            footerDescLayout.setVisibility(View.GONE);
        } else {
            footerDescLayout.setVisibility(View.VISIBLE);
        }

        return footerDescLayout;
    }

    /**
     * Checks a page's enabled items in order and stops at the first failure. It focuses that
     * item's EditText and shows the error, then returns false. Items that allow empty are checked
     * only when their value isn't blank, so "  " is skipped. Required items are always checked.
     * For Edit items, a non-empty regex must match the whole value, then Number and Double values
     * must fall within the bounds. A disabled page always passes.
     */
    final boolean validatePage(int pageIndex) {
        LoanCalcPage<LoanCalcItem> loanCalcPage = items.get(pageIndex);
        if (loanCalcPage.isEnable()) {
            for (int i = 0; i < loanCalcPage.getItemCount(); i++) {
                LoanCalcItem item = loanCalcPage.getItem(i);
                if (item.isEnable()) {
                    // For a required item with an empty value and no regex, the number check below
                    // fails to parse "" and reports the format error.
                    if (!item.isAllowEmpty() || (item.isAllowEmpty()
                            && (!TextUtils.isEmpty(item.getItemValue()) && !TextUtils.isEmpty(item.getItemValue().trim())))) {
                        if (item.getItemType().equals(LoanCalcItem.ItemType.Edit)) {
                            if (!TextUtils.isEmpty(item.getRegularExpression())) {
                                Pattern pattern = Pattern.compile(item.getRegularExpression());
                                // matches() requires the whole value to fit the pattern, not just
                                // a substring.
                                if (!pattern.matcher(item.getItemValue()).matches()) {
                                    // The error view is found by position: child i of the page's
                                    // list is the view for item i, as built by buildPage.
                                    LinearLayout linearLayout = (LinearLayout) ((ScrollView) pageLayout.getChildAt(pageIndex)).getChildAt(0);
                                    View editItemLayout = linearLayout.getChildAt(i);
                                    EditText editText = (EditText) editItemLayout.findViewById(R.id.loan_calc_edit);
                                    editText.requestFocus();
                                    editText.setError(item.getRegularExpressionTip());
                                    return false;
                                }
                            }

                            // Switch and Radio items never reach this check, because it sits
                            // inside the Edit-only branch.
                            if (item.getDataType().equals(LoanCalcItem.DataType.Number) || item.getDataType().equals(LoanCalcItem.DataType.Double)) {
                                try {
                                    Double value = Double.parseDouble(item.getItemValue());
                                    // NaN marks an absent bound. For example, with a maximum of
                                    // 30, "35" fails here with the maximum tip, while "30" passes.
                                    if (!Double.isNaN(item.getMaxValue()) && value > item.getMaxValue()) {
                                        LinearLayout linearLayout = (LinearLayout) ((ScrollView) pageLayout.getChildAt(pageIndex)).getChildAt(0);
                                        View editItemLayout = linearLayout.getChildAt(i);
                                        EditText editText = (EditText) editItemLayout.findViewById(R.id.loan_calc_edit);
                                        editText.requestFocus();
                                        editText.setError(item.getMaxTip());
                                        return false;
                                    }

                                    // With a minimum of 1, "0.5" fails here with the minimum tip.
                                    if (!Double.isNaN(item.getMinValue()) && value < item.getMinValue()) {
                                        LinearLayout linearLayout = (LinearLayout) ((ScrollView) (pageLayout.getChildAt(pageIndex))).getChildAt(0);
                                        View editItemLayout = linearLayout.getChildAt(i);
                                        EditText editText = (EditText) editItemLayout.findViewById(R.id.loan_calc_edit);
                                        editText.requestFocus();
                                        editText.setError(item.getMinTip());
                                        return false;
                                    }
                                } catch (NumberFormatException ex) {
                                    Log.e("LoanCalcActivity", ex.toString());
                                    LinearLayout linearLayout = (LinearLayout) ((ScrollView) pageLayout.getChildAt(pageIndex)).getChildAt(0);
                                    View editItemLayout = linearLayout.getChildAt(i);
                                    EditText editText = (EditText) editItemLayout.findViewById(R.id.loan_calc_edit);
                                    editText.requestFocus();
                                    editText.setError("格式错误！");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when the page is disabled or every enabled item passed.
        return true;
    }

    /**
     * True when no page after pageIndex is enabled. For example, with pages 0, 1 and 2 where only
     * page 1 is disabled, page 1 is not last, but page 2 is.
     */
    private boolean isLastPage(int pageIndex) {
        boolean retVal = true;
        for (int i = pageIndex + 1; i < items.size(); i++) {
            if (items.get(i).isEnable()) {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * True when no page before pageIndex is enabled, so a page after only disabled pages counts as
     * first.
     */
    private boolean isFirstPage(int pageIndex) {
        for (int i = 0; i < pageIndex; i++) {
            if (items.get(i).isEnable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts enabled pages; createFooter uses this to spot a form with a single enabled page.
     */
    private int countEnabledPages() {
        int n = 0;
        for (LoanCalcPage<LoanCalcItem> loanForm:items) {
            if (loanForm.isEnable())
                n++;
        }
        return n;
    }

    /**
     * Does nothing when checkNetwork returns false. Otherwise it builds the form with addressCode
     * plus one field per enabled item on each enabled page, in page and item order. A blank value
     * is sent as "". The request goes to the endpoint for calcType, and LoanCalcResultCallback
     * receives the response. The progress dialog is shown before the request is queued.
     */
    final void submit() {
        if (!this.checkNetwork())
            return;
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("addressCode", this.cityCode);
        StringBuilder sb = new StringBuilder();
        for (LoanCalcPage<LoanCalcItem> pageItem : items) {
            if (!pageItem.isEnable())
                continue;
            ArrayList<LoanCalcItem> formItems = pageItem.getListData();
            for (LoanCalcItem formItem : formItems) {
                if (!formItem.isEnable())
                    continue;
                // The key is cut at its first "*" in both branches, so "rate*2" is sent as "rate".
                String key = "";
                String value;
                // Keys may carry a "*" suffix; only the part before it is sent.
                if (TextUtils.isEmpty(formItem.getItemValue()) || TextUtils.isEmpty(formItem.getItemValue().trim())) {
                    key = formItem.getItemKey();
                    int pos = key.indexOf("*");
                    if (pos != -1)
                        key = key.substring(0, pos);
                    value = "";
                } else {
                    key = formItem.getItemKey();
                    int pos = key.indexOf("*");
                    if (pos != -1)
                        key = key.substring(0, pos);
                    // Numeric Edit values with a unit value other than 1 are scaled before
                    // sending. For example, "50" with a unit value of 10000 is sent as "500000.0",
                    // because Double.toString keeps the decimal part.
                    if (formItem.getItemType().equals(LoanCalcItem.ItemType.Edit)
                            && (formItem.getDataType().equals(LoanCalcItem.DataType.Number) || formItem.getDataType().equals(LoanCalcItem.DataType.Double))
                            && formItem.getItemUnitValue() != 1) {
                        Double inputValue = Double.valueOf(formItem.getItemValue());
                        Double product = formItem.getItemUnitValue() * inputValue;
                        value = product.toString();
                    } else {
                        // Other values are sent exactly as stored, without trimming; a Radio value
                        // is its selected option's value.
                        value = formItem.getItemValue();
                    }
                }
                params.add(key, value);
            }
        }

        this.showProgressDialog();
        String postUrl = "";
        // The endpoint is chosen from the two calculation kinds.
        if (calcType.equals(LoanCalcActivity.CalcType.LoanCalc)) {
            postUrl = "https://fund-api.example/gjj/daikuancesuan.go";
        }else if (calcType.equals(LoanCalcActivity.CalcType.ExtractCalc)) {
            postUrl = "https://fund-api.example/gjj/tiqucesuan.go";
        }

        NetClient.enqueueForm(this, postUrl, params, new LoanCalcResultCallback(this));
    }

    /**
     * Builds one text-entry row. The row is still added when the item is disabled, but set to
     * GONE, which keeps the view index equal to the item index. The data type picks the keyboard,
     * and a maximum length of zero or more installs a length filter. A negative maximum means no
     * limit. The unit text is shown to the right of the input.
     */
    private LinearLayout createEditItem(final LoanCalcItem item, final int pageIndex) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(LoanCalcActivity.this)
                .inflate(R.layout.list_loan_calc_edit_item, null, false);
        FrameLayout itemLine = ViewFinder.findView(itemLayout, R.id.loan_calc_item_top_line);
        TextView leftTextView = ViewFinder.findView(itemLayout, R.id.loan_calc_edit_left);
        EditText editText = ViewFinder.findView(itemLayout, R.id.loan_calc_edit);
        TextView rightTextView = ViewFinder.findView(itemLayout, R.id.loan_calc_edit_right);

        if (item.isEnable()) {
            itemLayout.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        // None removes the top line and padding; Line shows the top line; Space adds
        // divider-height top padding. Any other split type keeps the layout defaults.
        if (LoanCalcItem.SplitType.None.equals(item.getSplitType())) {
            itemLayout.setPadding(0, 0, 0, 0);
            itemLine.setVisibility(View.GONE);
        } else if (LoanCalcItem.SplitType.Line.equals(item.getSplitType())) {
            itemLayout.setPadding(0, 0, 0, 0);
            itemLine.setVisibility(View.VISIBLE);
        } else if (LoanCalcItem.SplitType.Space.equals(item.getSplitType())) {
            itemLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.gjj_common_divier_height), 0, 0);
            itemLine.setVisibility(View.GONE);
        }

        leftTextView.setText(item.getItemDesc());
        // Text gives a plain keyboard, Double adds a decimal point to the number keyboard, and
        // Number allows digits only.
        if (LoanCalcItem.DataType.Text.equals(item.getDataType())) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (LoanCalcItem.DataType.Double.equals(item.getDataType())) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (LoanCalcItem.DataType.Number.equals(item.getDataType())) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        editText.setText(item.getItemValue());
        editText.setHint(item.getEditHint());
        if (item.getMaxLength() >= 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(item.getMaxLength())};
            editText.setFilters(filters);
        }

        // The watcher is attached after setText, so filling in the initial value doesn't reach it.
        FieldTextWatcher watcher = new FieldTextWatcher(this, item, pageIndex);
        editText.addTextChangedListener(watcher);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());

        rightTextView.setText(item.getItemUnit());

        return itemLayout;
    }

    /**
     * Builds an on/off row. The initial state comes from the dictionary option whose value equals
     * the item value. That option's text is parsed as a boolean, so "true" in any case means on
     * and anything else means off. With no matching option, the switch keeps its layout default.
     * The item value must be non-null here, because equals is called on it.
     */
    private LinearLayout createSwitchItem(final LoanCalcItem item, final int pageIndex) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(LoanCalcActivity.this)
                .inflate(R.layout.list_loan_calc_switch_item, null, false);

        FrameLayout itemLine = ViewFinder.findView(itemLayout, R.id.loan_calc_item_top_line);
        TextView textViewLeft = ViewFinder.findView(itemLayout, R.id.loan_calc_switch_left);
        SlideSwitch switchRight = ViewFinder.findView(itemLayout, R.id.loan_calc_switch);

        if (item.isEnable()) {
            itemLayout.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        if (LoanCalcItem.SplitType.None.equals(item.getSplitType())) {
            itemLayout.setPadding(0, 0, 0, 0);
            itemLine.setVisibility(View.GONE);
        } else if (LoanCalcItem.SplitType.Line.equals(item.getSplitType())) {
            itemLayout.setPadding(0, 0, 0, 0);
            itemLine.setVisibility(View.VISIBLE);
        }else if (LoanCalcItem.SplitType.Space.equals(item.getSplitType())) {
            itemLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.gjj_common_divier_height), 0, 0);
            itemLine.setVisibility(View.GONE);
        }

        textViewLeft.setText(item.getItemDesc());
        for (FieldOption option : item.getItemDictionary()) {
            if (item.getItemValue().equals(option.getValue())) {
                switchRight.setStatus(Boolean.parseBoolean(option.getText()));
                break;
            }
        }

        switchRight.setOnSwitchChangedListener(new LoanSlideSwitchListener(this, item, pageIndex));
        return itemLayout;
    }

    /**
     * Builds a radio group with one button per dictionary option, in dictionary order. Only the
     * Space split type changes the padding; every other split type gets none. The button whose
     * option value equals a non-empty item value starts checked. Each button gets its
     * checked-change listener only after its own initial check, so that check doesn't reach the
     * listener.
     */
    private LinearLayout createRadioItem(final LoanCalcItem item, final int pageIndex) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(LoanCalcActivity.this)
                .inflate(R.layout.list_loan_calc_radio_item, null, false);
        TextView textViewMain = ViewFinder.findView(itemLayout, R.id.loan_calc_radio_desc);
        RadioGroup radioGroup = ViewFinder.findView(itemLayout, R.id.loan_calc_radio_group);

        if (item.isEnable()) {
            itemLayout.setVisibility(View.VISIBLE);
        } else {
            itemLayout.setVisibility(View.GONE);
        }

        if (LoanCalcItem.SplitType.Space.equals(item.getSplitType())) {
            int paddingTop = getResources().getDimensionPixelSize(R.dimen.gjj_common_divier_height);
            itemLayout.setPadding(0, paddingTop, 0, 0);
        } else {
            itemLayout.setPadding(0, 0, 0, 0);
        }

        if (LoanCalcItem.Orientation.HORIZONTAL.equals(item.getOrientation())) {
            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            radioGroup.setOrientation(LinearLayout.VERTICAL);
        }

        textViewMain.setText(item.getItemDesc());
        for (FieldOption opt : item.getItemDictionary()) {
            RadioButton radioButton = createRadioButton(opt, item.getOrientation());
            radioGroup.addView(radioButton);
        }

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // The tag was set to the option by createRadioButton, so it maps the button back to
            // the value to store.
            FieldOption option = (FieldOption) radioButton.getTag();
            if (!TextUtils.isEmpty(item.getItemValue()) && option.getValue().equals(item.getItemValue())) {
                radioButton.setChecked(true);
            }

            radioButton.setOnCheckedChangeListener(new LoanCheckedChangeListener(this, item, pageIndex));
        }
        return itemLayout;
    }

    /**
     * Shows or hides the items on a page whose keys appear in relatedKeys, using the first match
     * for each key. The page must be built, because item j is addressed as child j of the page's
     * list. Hiding always disables the item and sets its view GONE. Showing is gated by the
     * controlling keys at the same index in relatedDependentKeys. For example, with relatedKeys
     * ["B"] and dependent keys ["A"], B is shown only if A's selected option lists "B".
     */
    void applyDependencyVisibility(String[] relatedKeys, boolean bVisible, int pageIndex, String[] relatedDependentKeys) {
        if (relatedKeys != null && relatedKeys.length > 0) {
            LoanCalcPage<LoanCalcItem> loanCalcPage = items.get(pageIndex);
            LinearLayout itemsLayout = (LinearLayout)((ScrollView)this.pageLayout.getChildAt(pageIndex)).getChildAt(0);
            for (int i = 0; i < relatedKeys.length; i++) {
                for (int j = 0; j < loanCalcPage.getItemCount(); j++) {
                    LoanCalcItem itemData = loanCalcPage.getItem(j);
                    if (itemData.getItemKey().equals(relatedKeys[i])) {
                        if (bVisible) {
                            // Shown only if every controlling item has a value whose option lists this key.
                            boolean bCanVisible = true;
                            // With no entry at index i, or an empty one, the item is shown
                            // unconditionally.
                            if (relatedDependentKeys != null
                                    && relatedDependentKeys.length > 0 && relatedDependentKeys.length > i
                                    && !TextUtils.isEmpty(relatedDependentKeys[i])) {

                                // Several controlling keys are separated by commas, and all of
                                // them must allow the item. A controlling key that matches no item
                                // on the page is ignored.
                                String[] columnKeys = relatedDependentKeys[i].split(",");
                                for (String columnKey : columnKeys) {
                                    for (int k = 0; k < loanCalcPage.getItemCount(); k++) {
                                        if (loanCalcPage.getItem(k).getItemKey().equals(columnKey)) {
                                            if (!TextUtils.isEmpty(loanCalcPage.getItem(k).getItemValue())) {
                                                // A non-empty value that matches no option doesn't
                                                // block showing; only a matching option without this
                                                // key does.
                                                for (FieldOption opt: loanCalcPage.getItem(k).getItemDictionary()) {
                                                    if (opt.getValue().equals(loanCalcPage.getItem(k).getItemValue())) {
                                                        if (!LoanCalcActivity.containsValue(relatedKeys[i], opt.getDependentKeys())) {
                                                            bCanVisible = false;
                                                        }
                                                        break;
                                                    }
                                                }
                                            } else {
                                                bCanVisible = false;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }

                            // If showing is not allowed, the item is left as it was, not hidden.
                            if (bCanVisible) {
                                itemData.setEnable(true);
                                itemsLayout.getChildAt(j).setVisibility(View.VISIBLE);
                            }

                        } else {
                            itemData.setEnable(false);
                            itemsLayout.getChildAt(j).setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the pages whose page key is listed, using the first matching page only.
     * It then rewires the footer of page pageIndex, since its buttons depend on which later
     * pages are enabled. Nothing happens for a null or empty array.
     */
    final void setPageItemsVisibility(String[] pageKeys, boolean bEnable, int pageIndex) {
        if (pageKeys != null && pageKeys.length > 0) {
            for (String pageKey : pageKeys) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getPageKey().equals(pageKey)) {
                        if (bEnable) {
                            items.get(i).setEnable(true);
                        } else {
                            items.get(i).setEnable(false);
                        }
                        break;
                    }
                }
            }

            // Enabling or disabling later pages can change whether this page is last, so its
            // footer buttons are rewired. This needs the page to be built already.
            createFooter(pageIndex, false);
        }
    }

    /**
     * Updates the description text shown under a built page. It also stores the text on the page,
     * keeping the model in step with the view. An empty or null description hides the block.
     */
    void setFooterDesc(String pageDesc, int pageIndex) {
        LinearLayout footerDescLayout = (LinearLayout)pageLayout.getChildAt(pageIndex).findViewById(R.id.loan_calc_footer_desc_layout);
        TextView footerDescTextView = ViewFinder.findView(footerDescLayout, R.id.loan_calc_footer_desc);
        footerDescTextView.setText(pageDesc);
        items.get(pageIndex).setPageDesc(pageDesc);
        if (TextUtils.isEmpty(pageDesc)) {
            footerDescLayout.setVisibility(View.GONE);
        } else {
            footerDescLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a styled radio button for one option and tags it with that option. Horizontal
     * buttons get width 0 and weight 1, so they split the row evenly, with a 1px left margin.
     * Vertical buttons fill the width, with a 1px top margin. The transparent button drawable
     * hides the radio circle, leaving the background selector to show the checked state.
     */
    private RadioButton createRadioButton(FieldOption option, LoanCalcItem.Orientation orientation) {
        RadioButton radioButton = new RadioButton(this);
        RadioGroup.LayoutParams layoutParams = null;
        if (LoanCalcItem.Orientation.HORIZONTAL.equals(orientation)) {
            layoutParams = new RadioGroup.LayoutParams(0,
                    getResources().getDimensionPixelSize(R.dimen.gjj_loan_calc_item_height), 1);
            layoutParams.setMargins(1, 0, 0, 0);
        } else {
            layoutParams = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.gjj_loan_calc_item_height));
            layoutParams.setMargins(0, 1, 0, 0);
        }
        radioButton.setLayoutParams(layoutParams);
        radioButton.setBackgroundResource(R.drawable.gjj_normal_radiobtn_selector);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setGravity(Gravity.CENTER);
        // Colors pair with states by position: white when checked, primary text color when not
        // checked.
        int[] colors = new int[]{getResources().getColor(R.color.gjj_white),
                getResources().getColor(R.color.gjj_text_primary)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        ColorStateList csl = new ColorStateList(states, colors);
        radioButton.setTextColor(csl);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gjj_loan_calc_normal_size));
        radioButton.setText(option.getText());
        radioButton.setTag(option);
        return radioButton;
    }

    /**
     * Exact, case-sensitive match of value against each entry; a null or empty array gives false.
     * For example, "B" in ["A","B"] gives true, and "b" gives false.
     */
    public static boolean containsValue(String value, String[] values) {
        boolean bRet = false;
        if (values == null || values.length == 0) {
            return bRet;
        }

        for (int i = 0; i < values.length;i++) {
            if (values[i].equals(value)) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }

    /**
     * Enables the page's forward or submit button only when every enabled, required Edit or Radio
     * item has a non-blank value. Switch items never block it. Whitespace alone counts as blank,
     * so "  " disables the button. A disabled page always gets an enabled button. The footer is
     * found by id, so the page must be built.
     */
    final void updateSubmitState(int pageIndex) {
        boolean retVal = true;
        LoanCalcPage<LoanCalcItem> page = items.get(pageIndex);
        if (page.isEnable()) {
            for (LoanCalcItem item : page.getListData()) {
                if (item.isEnable() && !item.isAllowEmpty()) {
                    if (item.getItemType().equals(LoanCalcItem.ItemType.Edit)) {
                        if (TextUtils.isEmpty(item.getItemValue()) || TextUtils.isEmpty(item.getItemValue().trim())) {
                            retVal = false;
                        }
                    } else if(item.getItemType().equals(LoanCalcItem.ItemType.Radio)) {
                        if (TextUtils.isEmpty(item.getItemValue()) || TextUtils.isEmpty(item.getItemValue().trim())) {
                            retVal = false;
                        }
                    }
                }
            }
        }

        LinearLayout footerLayout = (LinearLayout)pageLayout.getChildAt(pageIndex).findViewById(R.id.loan_calc_footer);
        TextView submitButton = ViewFinder.findView(footerLayout, R.id.loan_calc_submit);
        // Clickability and styling change together, so a disabled button both ignores taps and
        // looks inactive.
        if (retVal) {
            submitButton.setClickable(true);
            submitButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            submitButton.setTextColor(getResources().getColor(R.color.gjj_white));
        } else {
            submitButton.setClickable(false);
            submitButton.setTextColor(getResources().getColor(R.color.gjj_login_submit_disabled_color));
            submitButton.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }

    /**
     * Left empty; the footer buttons use their own listener objects rather than this method.
     */
    @Override
    public void onClick(View v) {

    }
}
