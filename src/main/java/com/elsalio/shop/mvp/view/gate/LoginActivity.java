/*
 * Login screen that collects a phone number and password and hands them to LoginPresenter, which
 * answers through login(error) or bindPhone(userId). The register and forget links open
 * RegisterActivity in different modes for a result. On return, the phone field is filled in, or
 * after a phone binding the returned user info goes back to the presenter to log in. Guest entry
 * and a successful login both open MainActivity and close this screen.
 */
package com.elsalio.shop.mvp.view.gate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.mvp.presenter.gate.LoginContract;
import com.elsalio.shop.mvp.presenter.gate.LoginPresenter;
import com.elsalio.shop.mvp.view.common.WebActivity;
import com.elsalio.shop.mvp.view.home.MainActivity;
import com.elsalio.shop.util.Views;

public class LoginActivity extends BaseActivity<LoginContract.View, LoginContract.Presenter> implements
        LoginContract.View, View.OnClickListener, TextWatcher {
    /**
     * Request codes that let onActivityResult tell the three RegisterActivity modes apart.
     */
    private static final int REQ_REGISTER = 10;
    private static final int REQ_FORGET = 20;
    private static final int REQ_BIND_PHONE = 30;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        statusBarColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, Color.WHITE);
    }

    private EditText mPhone;
    private EditText mPassword;
    private TextView mLogin;

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.guest).setOnClickListener(this);
        mPhone = findViewById(R.id.phone);
        mPhone.addTextChangedListener(this);
        mPassword = findViewById(R.id.password);
        mPassword.addTextChangedListener(this);
        findViewById(R.id.forget).setOnClickListener(this);
        mLogin = findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        findViewById(R.id.wx).setOnClickListener(this);
        TextView info = findViewById(R.id.info);
        info.setOnClickListener(this);
        // Indices 7 to 13 cover the 《用户协议》 part of this 13-character text, so only the agreement
        // title is tinted while the whole line stays clickable through the info listener.
        Views.foregroundColor(info, "登录即表示接受《用户协议》",
                ContextCompat.getColor(this, R.color.colorF65252), 7, 13);
        findViewById(R.id.register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by Views.isFastDoubleClick are dropped, so a quick second tap cannot start
        // two screens or send two requests.
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.register:
                RegisterActivity.start(this, REQ_REGISTER, RegisterActivity.TYPE_REGISTER);
                break;
            case R.id.forget:
                // The forget link reuses RegisterActivity in TYPE_FORGET mode rather than opening
                // ForgetActivity.
                RegisterActivity.start(this, REQ_FORGET, RegisterActivity.TYPE_FORGET);
                break;
            case R.id.login:
                login();
                break;
            case R.id.wx:
                mPresenter.loginByWX();
                break;
            case R.id.guest:
                jumpMain();
                break;
            case R.id.info:
                WebActivity.start(this, "https://www.shop.example/app/2.html");
                break;
        }
    }

    /**
     * When showError returns true the user stays here; otherwise the login counts as successful
     * and main opens.
     */
    @Override
    public void login(String error) {
        if (showError(error)) return;
        jumpMain();
    }

    @Override
    public void bindPhone(String userId) {
        // The result comes back under REQ_BIND_PHONE carrying the bound user's LoginDto.
        RegisterActivity.start(this, REQ_BIND_PHONE, RegisterActivity.TYPE_BIND_PHONE, userId);
    }

    private void login() {
        String phone = mPhone.getText().toString();
        String password = mPassword.getText().toString();
        Views.clearFocus(mPhone, mPassword);
        mPresenter.loginByPassword(phone, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less return leaves the form as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_REGISTER:
                case REQ_FORGET:
                    String phone = data.getStringExtra(RegisterActivity.RESULT_PHONE);
                    // Setting the text fires afterTextChanged, so the login button state is
                    // rechecked against the new phone.
                    mPhone.setText(phone);
                    mPassword.requestFocus();
                    break;
                case REQ_BIND_PHONE:
                    LoginDto userInfo = data.getParcelableExtra(RegisterActivity.RESULT_USER_INFO);
                    // The bound account is logged in straight from the returned LoginDto, with no
                    // password asked again.
                    mPresenter.loginByUserInfo(userInfo);
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only with at least 11 phone characters and 6 password characters; for
        // example, an 11-character phone with a 5-character password keeps it disabled.
        mLogin.setEnabled(mPhone.length() >= 11 && mPassword.length() >= 6);
    }

    private void jumpMain() {
        MainActivity.start(this);
        // Finishing removes the login screen, so going back from main does not return here.
        finish();
    }
}
