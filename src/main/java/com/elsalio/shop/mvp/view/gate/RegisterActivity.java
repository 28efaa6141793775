/*
 * One form serves three modes chosen by the launch extra: registering, resetting a password, and
 * binding a phone to a given user ID. A send tap asks RegisterPresenter for a code, and on success
 * sendCode runs a 60-second countdown that locks the phone field and send button. The submit tap
 * routes the phone, password and code to the presenter method for the mode. Its callback then puts
 * the phone, and for binding the LoginDto, into the result intent. Register and reset show a
 * prompt whose confirmation closes the screen, while binding closes at once.
 */
package com.elsalio.shop.mvp.view.gate;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.fdroid.mvp.FDActivity;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.dto.LoginDto;
import com.elsalio.shop.mvp.presenter.gate.RegisterContract;
import com.elsalio.shop.mvp.presenter.gate.RegisterPresenter;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.util.InputUtils;
import com.elsalio.shop.util.Views;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity<RegisterContract.View, RegisterContract.Presenter> implements
        RegisterContract.View, PromptDialog.Callback, View.OnClickListener, TextWatcher {
    /**
     * Mode values read back from PARAM_TYPE; any other value, including the -1 default for a
     * missing extra, closes the screen in onCreate.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_FORGET = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final String RESULT_PHONE = "phone";
    public static final String RESULT_USER_INFO = "user_info";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_USER_ID = "user_id";

    public static void start(FDActivity activity, int requestCode, int type) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class)
                .putExtra(PARAM_TYPE, type), requestCode);
    }

    /**
     * Only this overload carries PARAM_USER_ID, which register reads in bind mode.
     */
    public static void start(FDActivity activity, int requestCode, int type, String userId) {
        activity.startActivityForResult(new Intent(activity, RegisterActivity.class)
                .putExtra(PARAM_TYPE, type)
                .putExtra(PARAM_USER_ID, userId), requestCode);
    }

    @Override
    protected RegisterContract.Presenter initPresenter() {
        return new RegisterPresenter();
    }

    private Integer mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra(PARAM_TYPE, -1);
        // An unknown mode finishes and returns before setContentView, so no layout is set for it.
        if (mType != TYPE_REGISTER && mType != TYPE_FORGET && mType != TYPE_BIND_PHONE) {
            finish();
            return;
        }
        setContentView(R.layout.activity_register, Color.WHITE);
    }

    private TextView mSend;
    private EditText mPhone;
    private EditText mCode;
    private EditText mPassword;
    private TextView mRegister;

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mSend = findViewById(R.id.send);
        mSend.setOnClickListener(this);
        mPhone = findViewById(R.id.phone);
        mPhone.addTextChangedListener(this);
        // A second watcher: 11 and mSend::setEnabled go to InputUtils, which drives the send
        // button from the phone text, while this activity's own watcher drives the submit button.
        mPhone.addTextChangedListener(new InputUtils(11, mSend::setEnabled));
        mCode = findViewById(R.id.code);
        mCode.addTextChangedListener(this);
        mPassword = findViewById(R.id.password);
        mPassword.addTextChangedListener(this);
        mRegister = findViewById(R.id.register);
        mRegister.setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        switch (mType) {
            case TYPE_REGISTER:
                title.setText("欢迎注册");
                mRegister.setText("注册");
                break;
            case TYPE_FORGET:
                title.setText("重置密码");
                mRegister.setText("确认重置");
                break;
            case TYPE_BIND_PHONE:
                title.setText("绑定手机");
                mRegister.setText("确认绑定");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.send:
                send();
                break;
            case R.id.register:
                register();
                break;
        }
    }

    private Disposable mCodeDisposable;

    @Override
    public void sendCode(String error) {
        if (showError(error)) return;
        // intervalRange emits 0 through 60, one per second starting at once, on RxJava's
        // computation scheduler, so observeOn moves the label updates to the main thread; the
        // Disposable is kept so onDestroy can stop it.
        mCodeDisposable = Flowable.intervalRange(0, 60 + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // The label counts from 60L - 0 = 60 down to 60L - 60 = 0, so it shows 60s,
                    // then 59s, and so on down to 0s.
                    mSend.setText(String.format(Locale.CHINA, "%ds后获取", 60L - aLong));
                })
                .doOnSubscribe(subscription -> {
                    // Locking the phone field means no edits reach the InputUtils watcher, so send
                    // cannot be re-enabled mid-countdown.
                    mPhone.setEnabled(false);
                    mSend.setEnabled(false);
                })
                .doOnComplete(() -> {
                    // After the 0s tick, the field and button unlock and the label returns to its
                    // default text.
                    mPhone.setEnabled(true);
                    mSend.setEnabled(true);
                    mSend.setText("获取验证码");
                })
                .subscribe();
    }

    @Override
    public void register(String phone, String error) {
        if (showError(error)) return;
        // The launch intent itself is reused as the result, carrying the phone that LoginActivity
        // fills into its form; the result is delivered when onPrompt backs out.
        setResult(RESULT_OK, getIntent().putExtra(RESULT_PHONE, phone));
        showTips("注册成功", "注册成功，点击返回登录");
    }

    @Override
    public void forget(String phone, String error) {
        if (showError(error)) return;
        setResult(RESULT_OK, getIntent().putExtra(RESULT_PHONE, phone));
        showTips("重置成功", "密码重置成功，点击返回登录");
    }

    @Override
    public void bindPhone(LoginDto dto, String phone, String error) {
        if (showError(error)) return;
        // Binding returns without a prompt and adds the LoginDto that LoginActivity logs in with.
        setResult(RESULT_OK, getIntent().putExtra(RESULT_PHONE, phone).putExtra(RESULT_USER_INFO, dto));
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks do not touch views after the activity is
        // gone.
        if (mCodeDisposable != null && !mCodeDisposable.isDisposed()) {
            mCodeDisposable.dispose();
        }
    }

    private void send() {
        String phone = mPhone.getText().toString();
        mPhone.clearFocus();
        mPresenter.sendCode(mType, phone);
    }

    private void register() {
        String phone = mPhone.getText().toString();
        String password = mPassword.getText().toString();
        String code = mCode.getText().toString();
        Views.clearFocus(mPhone, mPassword, mCode);
        switch (mType) {
            case TYPE_REGISTER:
                mPresenter.register(phone, password, code);
                break;
            case TYPE_FORGET:
                mPresenter.forget(phone, password, code);
                break;
            case TYPE_BIND_PHONE:
                // The user ID comes from the launch intent, as set by the four-argument start.
                mPresenter.bindPhone(getIntent().getStringExtra(PARAM_USER_ID), phone, password, code);
                break;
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
        // Submit needs a phone of at least 11 characters, a code of exactly 6 and a password of at
        // least 6; a 5- or 7-digit code keeps it disabled.
        mRegister.setEnabled(mPhone.length() >= 11 && mCode.length() == 6 && mPassword.length() >= 6);
    }

    @Override
    public void onPrompt(String result) {
        // Confirming the success prompt leaves the screen, returning the result set before the
        // prompt appeared.
        onBackPressed();
    }

    private void showTips(String title, String message) {
        PromptDialog.newInstance(title, message, "确定", false).show(getSupportFragmentManager());
    }
}
