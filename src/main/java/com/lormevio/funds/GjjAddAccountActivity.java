/*
 * Collects a housing-fund login (account and password) for the city the user picks and posts it as
 * a form to the login endpoint. onCreate reads the optional account extra, then initViews wires
 * the views, loads the stored city code and calls updateCityViews, which decides whether the
 * login-type toggle is shown and which hints apply. Text watchers on both inputs keep the submit
 * button enabled only while both trimmed fields are non-empty, and onClick routes city picking,
 * type switching, help and submit. The city picker answers through onActivityResult, which
 * replaces cityCode and reruns updateCityViews, and submitLogin later reads cityCode and loginType
 * to build the request.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.model.AccountData;
import com.lormevio.model.GjjCityData;
import com.lormevio.nets.NetClient;
import com.lormevio.ui.BorderTextVeiw;
import com.lormevio.ui.LoginHelpDialog;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.FormEncodingBuilder;

public class GjjAddAccountActivity extends BaseActivity implements View.OnClickListener, LoginHelpDialog.HelpItemListener {

    private BorderTextVeiw typeButtonKhh;
    private BorderTextVeiw typeButtonYhm;
    private LinearLayout typeLayout;
    private LoginHelpDialog helpDialog;
    EditText accountInput;
    EditText passwordInput;
    private TextView cityNameText;
    private TextView helpText;
    private TextView submitButton;
    /**
     * Current login mode. It starts as typeKhh in initViews and changes only through the two type
     * buttons, and submitLogin turns it into a per-city clogintype value.
     */
    private AccountType loginType;
    /**
     * Read from AppUtils in initViews and replaced by the city picker result. It is compared with
     * string literals in several places, so it must be non-null before updateCityViews or onClick
     * run.
     */
    private String cityCode;
    private AccountData gjjData;

    /**
     * Two login modes, each with a display label and an int code. submitLogin picks its clogintype
     * strings with its own per-city switch on the constant.
     */
    public enum AccountType {
        typeKhh("客户号", 0),
        typeYhm("用户名", 1);
        private AccountType(String label, int code) {
            this.label = label;
            this.code = code;
        }

        private String label;
        private int code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gjj_add_account);
        readIntent(getIntent());
        initViews();
    }

    /**
     * Reruns readIntent so that a relaunch of an existing instance replaces gjjData. The views are
     * not rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * A null intent leaves gjjData as it was. An intent without the extra sets it to null.
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            gjjData = (AccountData)intent.getSerializableExtra("PARAM_GJJDATA");
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_query));
        setSupportActionBar(toolbar);
        helpDialog = new LoginHelpDialog(this, this);
        accountInput = (EditText)findViewById(R.id.gjj_account);
        passwordInput = (EditText)findViewById(R.id.gjj_account_pwd);
        helpText = (TextView)findViewById(R.id.gjj_login_help);
        helpText.setOnClickListener(this);
        submitButton = (TextView)findViewById(R.id.login_submit);
        submitButton.setOnClickListener(this);
        typeButtonKhh = (BorderTextVeiw)findViewById(R.id.login_type1);
        typeButtonYhm = (BorderTextVeiw)findViewById(R.id.login_type2);
        typeLayout = (LinearLayout)findViewById(R.id.gjj_type_linear);
        cityCode = AppUtils.getCityCode(this);
        typeButtonKhh.setOnClickListener(this);
        typeButtonYhm.setOnClickListener(this);
        // The default mode must be set before updateCityViews, because updateLoginTypeViews
        // switches on loginType and a null value would throw there.
        loginType = AccountType.typeKhh;
        findViewById(R.id.gjj_account_loc).setOnClickListener(this);
        cityNameText = (TextView)findViewById(R.id.gjj_account_locstr);
        updateCityViews();
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher pairs its own new text with the other field's current text, so
                // after any edit the button state reflects both fields.
                updateSubmitState(s.toString().trim(), passwordInput.getText().toString().trim());
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState(accountInput.getText().toString().trim(), s.toString().trim());
            }
        });
    }

    // City codes: 021 Shanghai, 0571 Hangzhou, 010 Beijing
    private void updateCityViews() {
        // A code that matches no branch leaves the views as the previous city set them. For 010
        // the hint comes only from updateLoginTypeViews, and the help text keeps its earlier
        // value.
        if (cityCode.equals("021")) {
            cityNameText.setText("上海市公积金");
            typeLayout.setVisibility(View.GONE);
            helpText.setText(getString(R.string.gjj_account_login_help_text));
            // The type toggle is hidden here, so the hint is set directly, and loginType keeps
            // whatever value it had.
            accountInput.setHint(getString(R.string.gjj_account_login_hint));
        } else if (cityCode.equals("0571")) {
            cityNameText.setText("杭州市公积金");
            typeLayout.setVisibility(View.VISIBLE);
            helpText.setText(getString(R.string.gjj_city_forgotpwd));
            updateLoginTypeViews();
        } else if (cityCode.equals("010")) {
            cityNameText.setText("北京市公积金");
            typeLayout.setVisibility(View.VISIBLE);
            updateLoginTypeViews();
        }
    }

    /**
     * Swaps the setParams arguments, text colors and account hint between the two buttons so that
     * exactly one reads as selected. It runs on a city change to 0571 or 010 and on each toggle
     * click.
     */
    private void updateLoginTypeViews() {
        switch (loginType) {
            case typeKhh:
                typeButtonKhh.setParams(false, BorderTextVeiw.BorderSide.right);
                typeButtonYhm.setParams(true, null);
                typeButtonKhh.setTextColor(getResources().getColor(R.color.gjj_login_help_color));
                typeButtonYhm.setTextColor(getResources().getColor(R.color.gjj_login_type_color));
                accountInput.setHint(getString(R.string.gjj_login_type_khh_hint));
                break;
            case typeYhm:
                typeButtonKhh.setParams(true, null);
                typeButtonYhm.setParams(false, BorderTextVeiw.BorderSide.left);
                typeButtonYhm.setTextColor(getResources().getColor(R.color.gjj_login_help_color));
                typeButtonKhh.setTextColor(getResources().getColor(R.color.gjj_login_type_color));
                accountInput.setHint(getString(R.string.gjj_account_login_hint));
                break;
        }
    }

    /**
     * Both arguments arrive already trimmed, so whitespace-only input counts as empty and leaves
     * the button unclickable. submitLogin still repeats the emptiness checks itself.
     */
    final void updateSubmitState(String account, String pwd) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            this.submitButton.setClickable(true);
            this.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
            this.submitButton.setTextColor(getResources().getColor(R.color.gjj_white));
        } else {
            this.submitButton.setClickable(false);
            this.submitButton.setTextColor(getResources().getColor(R.color.gjj_login_submit_disabled_color));
            this.submitButton.setBackgroundResource(R.drawable.gjj_login_submit_disabled);
        }
    }

    public static Intent createIntent(Context context) {
        Intent ret = new Intent(context, GjjAddAccountActivity.class);
        // The new-task flag lets callers start this screen from a non-activity Context.
        ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return ret;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gjj_account_loc:
                // Request code 0 is the value onActivityResult checks for.
                startActivityForResult(GjjCitiesActivity.createIntent(this), 0);
                break;
            case R.id.login_type1:
                this.loginType = AccountType.typeKhh;
                updateLoginTypeViews();
                break;
            case R.id.login_type2:
                this.loginType = AccountType.typeYhm;
                updateLoginTypeViews();
                break;
            case R.id.login_submit:
                // A submission is sent only when checkNetwork returns true.
                if (checkNetwork()) {
                    submitLogin();
                }
                break;
            case R.id.gjj_login_help:
                // Help does something only for 021 and 0571: the first shows the help item dialog
                // and the second opens a password-recovery web page. Any other code does nothing.
                if (cityCode.equals("021")) {
                    helpDialog.show();
                } else if (cityCode.equals("0571")) {
                    AppUtils.openWebPage(this, "忘记密码", "http://www.hzgjj.gov.cn:8080/WebAccounts/pages/com/getPassword.jsp?cust_type=2");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the city picker
        if (requestCode == 0 && data != null) {
            // The picker result must carry a GjjCityEntry under "entity". resultCode is not
            // checked, so any returned data with that extra switches the city.
            GjjCityData.GjjCityEntry city = (GjjCityData.GjjCityEntry)data.getSerializableExtra("entity");
            if (city != null) {
                this.cityCode = city.getCityCode();
                updateCityViews();
            }
        }
    }

    /**
     * Checks the trimmed inputs again and shows a mode-specific toast when the account is missing,
     * then sends cusername, cpassword and city. For example, 0571 with typeYhm adds clogintype 3
     * and 010 with typeYhm adds 4. Both cities send 1 for typeKhh, and 021 sends no clogintype at
     * all.
     */
    private void submitLogin() {
        String username = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            switch (loginType) {
                case typeKhh:
                    showToast(getString(R.string.gjj_account_login_khh_hint));
                    break;
                case typeYhm:
                    showToast(getString(R.string.gjj_account_login_toast_hint));
                    break;
            }
        } else if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.gjj_account_pwd_hint));
        } else {
            // The progress dialog appears only on the path that actually enqueues a request.
            showProgressDialog();
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("cusername", username);
            params.add("cpassword", pwd);
            params.add("city", cityCode);
            // Hangzhou and Beijing each use their own login type codes
            if (cityCode.equals("0571")) {
                switch (loginType) {
                    case typeKhh:
                        params.add("clogintype", "1");
                        break;
                    case typeYhm:
                        params.add("clogintype", "3");
                        break;
                }
            } else if (cityCode.equals("010")) {
                switch (loginType) {
                    case typeKhh:
                        params.add("clogintype", "1");
                        break;
                    case typeYhm:
                        params.add("clogintype", "4");
                        break;
                }
            }
            NetClient.enqueueForm(this, "https://gjj.example/user/gjjlogin.go", params, new AddAccountResponseHandler(this));
        }
    }

    /**
     * Callback from LoginHelpDialog, which onClick shows only for 021. Each of the three item ids
     * opens a WebActivity titled with the matching string resource.
     */
    @Override
    public void onHelpItemClick(int id) {
        switch (id) {
            case R.id.login_help_item1:
                WebActivity.start(this, getString(R.string.gjj_account_login_help_dialog_item1), "http://m.shgjj.com/verifier/verifier/index");
                break;
            case R.id.login_help_item2:
                WebActivity.start(this, getString(R.string.gjj_account_login_help_dialog_item2), "http://m.shgjj.com/gjjwx/weixin/toregister");
                break;
            case R.id.login_help_item3:
                WebActivity.start(this, getString(R.string.gjj_account_login_help_dialog_item3), "http://m.shgjj.com/gjjwx/jsp/get_pass.jsp");
                break;
        }
    }
}
