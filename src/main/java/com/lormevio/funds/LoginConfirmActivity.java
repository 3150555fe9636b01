/*
 * Checks the SMS code for a phone number passed in the launching Intent and lets the user ask for
 * a new code after a countdown. onCreate reads the phone number, binds the views and starts a
 * 60-second countdown on a java.util.Timer. A CountdownTask, a LoginConfirmHandler and a
 * CodeTextWatcher each get this activity and use the package-visible countdown, timer and
 * updateResendButton. Confirming posts the code and phone number, and resending posts the same
 * signed request as the login screen. Both request results go to callback classes.
 */
package com.lormevio.funds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormevio.fundhz.R;
import com.lormevio.nets.NetClient;
import com.lormevio.util.AppUtils;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.Timer;

public class LoginConfirmActivity extends BaseActivity implements View.OnClickListener {
    private String phone;

    private EditText codeInput;
    TextView confirmButton;
    TextView resendButton;

    /**
     * Seconds left before the resend button can be used; updateResendButton treats any value of
     * zero or less as finished.
     */
    int countdown = 60;
    Timer timer;
    Handler handler = new LoginConfirmHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_confirm);

        loadParams(getIntent());

        initViews();
        // The countdown starts only on first creation; onNewIntent does not start it again.
        startCountdown();                   //第一次进入,开启倒计时
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent changes only the phone number and leaves the countdown and the typed code
        // as they are.
        loadParams(intent);
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.gjj_login_title));

        codeInput = (EditText) findViewById(R.id.login_securitycode);

        confirmButton = (TextView) findViewById(R.id.login_confirm);
        confirmButton.setOnClickListener(this);

        resendButton = (TextView) findViewById(R.id.resend_btn);
        resendButton.setOnClickListener(this);

        codeInput.addTextChangedListener(new CodeTextWatcher(this));

        findViewById(R.id.login_protocol).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling the timer in onDestroy stops further scheduled ticks once the activity is
            // gone.
            timer.cancel();
            timer = null;
        }
    }

    private void loadParams(Intent intent){
        if(intent != null){
            // If the extra is missing, phone is null and the form's "mobileNo" field is built from
            // null.
            phone = intent.getStringExtra("PARAM_PHONE_KEY");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resend_btn:
                resendCode();
                break;
            case R.id.login_protocol:
                Intent i = new Intent(this, WebActivity.class);
                i.putExtra("WEBPAGE_TITLE", "用户协议");
                i.putExtra("WEBPAGE_URL", "http://cms.example/gongjijinwenzhang/2016/0117/673.html");
                startActivity(i);
                break;
            case R.id.login_confirm: {
                confirmCode();
            }
        }
    }

    /**
     * 验证验证码
     */
    private void confirmCode() {
        if (checkNetwork()) {
            String code = codeInput.getText().toString().trim();
            // An empty code or one made only of spaces shows a toast and an inline error, and no
            // request is sent.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码!");
                codeInput.setError("请输入验证码!");
                return;
            }

            showProgressDialog();
            FormEncodingBuilder requestParams = new FormEncodingBuilder();
            requestParams.add("yzm", code);
            requestParams.add("mobileNo", phone);
            showProgressDialog();
            NetClient.enqueueForm(this, "https://funds.example/user/mobRegisterOrLogin.go", requestParams, new LoginConfirmResultCallback(this));
        }
    }

    /**
     * 重新获取验证码
     */
    private void resendCode() {
        if (checkNetwork()) {
            FormEncodingBuilder requestParams = new FormEncodingBuilder();
            requestParams.add("mobileNo", phone);

            // The signature is built exactly as in LoginActivity.sendCode: one timestamp is used
            // in both the signed string and the "timestamp" field.
            long timestamp = System.currentTimeMillis();
            // 拼装验签字符串
            StringBuilder builder = new StringBuilder();
            builder.append("mobileNo").append("=").append(phone).append("&");
            builder.append("timestamp").append("=").append(timestamp).append("&");
            builder.append("key").append("=").append("YOUR_SIGN_KEY");

            requestParams.add("signMsg", AppUtils.md5(builder.toString(), true));
            requestParams.add("timestamp", String.valueOf(timestamp));
            showProgressDialog();
            // Only SendCodeResultCallback handles the result; nothing here restarts the countdown.
            NetClient.enqueueForm(this, "https://funds.example/user/mobgetYzm.go", requestParams, new SendCodeResultCallback(this));
        }
    }

    /**
     * Resets the counter to 60 and replaces any running timer, so two timers never tick against
     * the same counter. A new Timer is needed because a cancelled java.util.Timer cannot schedule
     * further tasks.
     */
    final void startCountdown() {
        countdown = 60;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        CountdownTask task = new CountdownTask(this);
        timer = new Timer();
        // The first run happens at once, with a 0 ms delay, and later runs follow every 1000 ms on
        // the Timer's own background thread.
        timer.schedule(task, 0, 1000);
    }

    final void updateResendButton() {
        // At zero or below, the button becomes clickable with the green style; any positive count
        // keeps it unclickable with the disabled colours.
        if (countdown <= 0) {
            resendButton.setClickable(true);
            resendButton.setTextColor(getResources().getColor(R.color.gjj_white));
            resendButton.setBackgroundResource(R.drawable.gjj_login_submit_green_selector);
        } else {
            resendButton.setClickable(false);
            resendButton.setBackgroundResource(R.drawable.gjj_login_sendcode_disabled);
            resendButton.setTextColor(getResources().getColor(R.color.gjj_login_sendcode_disabled_color));
        }
    }
}
