/*
 * Asks for a phone number and requests a login verification code for it. A click on the submit
 * button calls sendCode. sendCode checks the network and the number format, then posts the number
 * with a timestamp and an MD5 signature over both. The reply goes to LoginSendCodeCallback.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.nets.NetClient;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.FormEncodingBuilder;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText phoneInput;
    TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.gjj_login_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.gjj_text_primary));
        setSupportActionBar(toolbar);

        phoneInput = (EditText) findViewById(R.id.login_phone);
        submitButton = (TextView) findViewById(R.id.login_submit);
        submitButton.setOnClickListener(this);

        // The watcher receives this activity, so it can act on the screen as the number is typed.
        phoneInput.addTextChangedListener(new LoginPhoneTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_submit:
                sendCode();
                break;
        }
    }

    private void sendCode() {
        if (checkNetwork()) {
            String phone = phoneInput.getText().toString().trim();
            // An input that fails AppUtils.isMobileNumber stops here with a toast, and no request
            // is sent.
            if (!AppUtils.isMobileNumber(phone)) {
                showToast(getString(R.string.gjj_login_phone_error));
                return;
            }

            FormEncodingBuilder requestParams = new FormEncodingBuilder();
            requestParams.add("mobileNo", phone);

            // The timestamp is read once, so the signed string and the "timestamp" form field
            // carry the same value.
            long timestamp = System.currentTimeMillis();
            // 拼装验签字符串
            StringBuilder builder = new StringBuilder();
            // The signed string is "mobileNo=<phone>&timestamp=<ms>&key=<key>" in this fixed
            // order; for phone 13800000000 and timestamp 1000 it starts
            // "mobileNo=13800000000&timestamp=1000&key=".
            builder.append("mobileNo").append("=").append(phone).append("&");
            builder.append("timestamp").append("=").append(timestamp).append("&");
            builder.append("key").append("=").append("YOUR_SIGN_KEY");

            requestParams.add("signMsg", AppUtils.md5(builder.toString(), true));
            requestParams.add("timestamp", String.valueOf(timestamp));
            // The progress dialog is shown just before the request is queued.
            showProgressDialog();
            NetClient.enqueueForm(this, "https://funds.example/user/mobgetYzm.go", requestParams, new LoginSendCodeCallback(this));
        }
    }
}
