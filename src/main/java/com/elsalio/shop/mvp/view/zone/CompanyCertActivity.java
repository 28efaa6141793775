/*
 * Runs a company certification screen. onCreate asks the presenter for the current status, and
 * showCertStatus picks the layout: a success screen for "1", otherwise the form, with a prompt
 * first for "3" and "4". The form's four text fields and image grid feed checkSubmit. It enables
 * submit only when every field is non-empty and at least one image is present. The grid list
 * always ends with an empty string that acts as the add cell. addImage inserts picked files before
 * that cell, delImage removes them by path, and submit passes the non-empty entries to the
 * presenter.
 */
package com.elsalio.shop.mvp.view.zone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qingmei2.rximagepicker.core.RxImagePicker;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.CompanyImageBinder;
import com.elsalio.shop.data.doo.ImagePicker;
import com.elsalio.shop.mvp.presenter.zone.CompanyCertContract;
import com.elsalio.shop.mvp.presenter.zone.CompanyCertPresenter;
import com.elsalio.shop.mvp.view.common.PromptDialog;
import com.elsalio.shop.util.ImageUri;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.decoration.FDGridDividerItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CompanyCertActivity
        extends BaseActivity<CompanyCertContract.View, CompanyCertContract.Presenter>
        implements CompanyCertContract.View, View.OnClickListener
        , PromptDialog.Callback, CompanyCertAction, TextWatcher {
    /**
     * Gallery subscription held so onDestroy can stop results arriving after the screen is gone.
     */
    private Disposable mImagePickerDisposable;
    private EditText mName, mCode, mNickname, mPhone;
    private TextView mSubmit;
    private FAdapter<String> mAdapter;
    /**
     * Last status code from the presenter, set to "3" after a successful submit; onPrompt reads it
     * to decide whether to leave.
     */
    private String mStatus;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CompanyCertActivity.class));
    }

    @Override
    protected CompanyCertContract.Presenter initPresenter() {
        return new CompanyCertPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.getCertStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mName = findViewById(R.id.name);
        // A layout without the name field, such as the success layout, ends setup here and leaves
        // the form fields and adapter unset.
        if (mName == null) return;
        mName.addTextChangedListener(this);
        mCode = findViewById(R.id.code);
        mCode.addTextChangedListener(this);
        mNickname = findViewById(R.id.nickname);
        mNickname.addTextChangedListener(this);
        mPhone = findViewById(R.id.phone);
        mPhone.addTextChangedListener(this);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        // setup rv
        RecyclerView rv = findViewById(R.id.rv);
        rv.setItemAnimator(null);
        // Five image cells per row.
        rv.setLayoutManager(new GridLayoutManager(this, 5));
        rv.addItemDecoration(new FDGridDividerItemDecoration(ScreenUtils.dp10, 0));
        // the trailing empty entry is the "add image" cell
        List<String> data = new ArrayList<>();
        data.add("");
        mAdapter = new FAdapter<>(data);
        // The binder gets this activity as its CompanyCertAction for add and delete requests.
        mAdapter.register(String.class, new CompanyImageBinder(this));
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        // Only submit and back have this listener, so any other id means back.
        if (v.getId() == R.id.submit) submit();
        else onBackPressed();
    }

    @Override
    public void addImage() {
        mImagePickerDisposable = RxImagePicker.create(ImagePicker.class)
                .openGallery(this)
                .subscribe(result -> {
                    // Converts the picker's content Uri to a file path, which is what the list
                    // stores and the presenter receives.
                    String file = ImageUri.getRealPathFromUri(getApplication(), result.getUri());
                    // The last index is the add cell, so inserting there keeps it last: with two
                    // images the size is 3 and loc is 2, and the add cell moves to 3.
                    int loc = mAdapter.size() - 1;
                    mAdapter.get().add(loc, file);
                    mAdapter.notifyItemInserted(loc);
                    checkSubmit();
                });
    }

    @Override
    public void delImage(String path) {
        // indexOf matches the first equal path, so a file picked twice loses its first copy.
        int loc = mAdapter.indexOf(path);
        mAdapter.get().remove(loc);
        mAdapter.notifyItemRemoved(loc);
        checkSubmit();
    }

    private void submit() {
        String name = mName.getText().toString();
        String code = mCode.getText().toString();
        String nickname = mNickname.getText().toString();
        String phone = mPhone.getText().toString();
        List<String> certImages = new ArrayList<>();
        for (String image : mAdapter.get()) {
            // Skips the empty add-cell entry so only real image paths are sent.
            if (!image.isEmpty()) certImages.add(image);
        }
        mPresenter.submit(name, code, nickname, phone, certImages);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkSubmit();
    }

    private void checkSubmit() {
        // Size above 1 means at least one image besides the add cell.
        mSubmit.setEnabled(mName.length() > 0 && mCode.length() > 0 &&
                mNickname.length() > 0 && mPhone.length() > 0 &&
                mAdapter.size() > 1);
    }

    @Override
    public void showCertStatus(String status, String msg) {
        // If showError returns true, the status and layout stay as they were.
        if (showError(msg)) return;
        mStatus = status;
        if (status.equals("1")) setContentView(R.layout.activity_company_cert_success);
        else {
            // "3" shows a non-cancelable under-review notice, and "4" shows a cancelable retry
            // notice. Other non-"1" codes open the form with no prompt.
            if (status.equals("3")) tips("温馨提示", "审核中", false);
            else if (status.equals("4")) tips("温馨提示", "申请未通过，请重新填写。", true);
            setContentView(R.layout.activity_company_cert);
        }
        // Runs after setContentView because the container belongs to whichever layout was just
        // set.
        Views.fitsSystemWindows(findViewById(R.id.container));
    }

    @Override
    public void submit(String msg) {
        if (showError(msg)) return;
        // Marks the request as under review so confirming the prompt closes the screen.
        mStatus = "3";
        tips("提交成功", "我们将在3-7个工作日进行审核", false);
    }

    @Override
    public void onPrompt(String from) {
        // With status "4" the user stays on the form to refill it; any other status leaves the
        // screen.
        if (!mStatus.equals("4")) onBackPressed();
    }

    private void tips(String title, String content, boolean cancelable) {
        PromptDialog.newInstance(title, content, "确定", cancelable)
                .show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImagePickerDisposable != null && !mImagePickerDisposable.isDisposed()) mImagePickerDisposable.dispose();
    }
}
