/*
 * Reads the phone and code fields and checks them in order. It asks LoginPresenter for an SMS code
 * or a login, passing a Message aimed at this activity. The presenter's reply comes back through
 * handleMessage.
 */
package com.mivivel.business.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivivel.base.BaseActivity;
import com.mivivel.base.Message;
import com.mivivel.optimization.R;

import com.mivivel.base.BaseView;
import com.mivivel.utils.ToastUtil;

/** Phone login: get a code by SMS, then log in with it (LoginPresenter). */
public class LoginActivity extends BaseActivity implements BaseView, View.OnClickListener {
    /**
     * One presenter per activity instance.
     */
    private final LoginPresenter presenter = new LoginPresenter();
    private EditText etPhone;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_login_phone);
        etCode = findViewById(R.id.et_login_code);
        findViewById(R.id.btn_login_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, whichever button was pressed.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // The phone is checked before the button. An empty phone with either button shows the
        // toast and sends no request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(R.string.net_login_no_phone);
        } else if (v.getId() == R.id.btn_login_get_code) {
            // Asking for a code needs only the phone; an empty code is allowed here.
            presenter.requestSmsCode(phone, new Message(this));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.show(R.string.net_login_no_code);
        } else {
            // Reached only from the login button, with both phone and code non-empty after
            // trimming.
            presenter.requestNormalLogin(phone, code, new Message(this));
        }
    }

    /** 1 code sent, 2 logged in, 3 cancelled account (the presenter shows the toasts). */
    @Override
    public void handleMessage(Message msg) {
        // Code 1 moves focus to the code field and code 2 closes the screen; code 3 and any other
        // value do nothing here.
        if (msg.what == 1) {
            etCode.requestFocus();
        } else if (msg.what == 2) {
            finish();
        }
    }
}
