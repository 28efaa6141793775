/*
 * Creates or edits one address. Opened without an extra, it creates a new address. Opened with an
 * Address parcel, it prefills the form, shows a delete button and saves changes against that
 * address's id. Text edits and picker choices both run checkCreateEnable, which enables the save
 * button only when name, phone, street and a chosen province are present. Province, city and area
 * come from a three-level picker whose data is fetched through ApiWrapper, flattened into
 * ProvinceCityArea and cached in mPCA. Save and delete go through the presenter, whose successful
 * replies set RESULT_OK and close the screen so the caller can reload.
 */
package com.elsalio.shop.mvp.view.zone.address;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sellarel.fdroid.mvp.FDActivity;
import com.sellarel.fdroid.mvp.model.api.bean.ApiFinish;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.Address;
import com.elsalio.shop.data.doo.ProvinceCityArea;
import com.elsalio.shop.data.dto.PcaDto;
import com.elsalio.shop.mvp.model.api.ApiWrapper;
import com.elsalio.shop.mvp.presenter.zone.address.CreateAddressContract;
import com.elsalio.shop.mvp.presenter.zone.address.CreateAddressPresenter;
import com.elsalio.shop.util.Lists;
import com.elsalio.shop.util.Views;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CreateAddressActivity extends BaseActivity<CreateAddressContract.View, CreateAddressContract.Presenter> implements CreateAddressContract.View, View.OnClickListener, TextWatcher {

    /**
     * Extra holding the Address to edit; its absence means create mode.
     */
    private static final String PARAM_MODIFY = "modify";

    public static void start(FDActivity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, CreateAddressActivity.class), requestCode);
    }

    public static void start(FDActivity ctx, int requestCode, Address item) {
        ctx.startActivityForResult(new Intent(ctx, CreateAddressActivity.class).putExtra(PARAM_MODIFY, item), requestCode);
    }

    private Address mModify;
    private EditText mName;
    private EditText mPhone;
    private TextView mProvince;
    private TextView mCity;
    private TextView mArea;
    private EditText mAddress;
    private TextView mDefaultAddress;
    private TextView mCreate;

    @Override
    protected CreateAddressContract.Presenter initPresenter() {
        return new CreateAddressPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when started through the two-argument start, which puts the whole screen in create
        // mode.
        mModify = getIntent().getParcelableExtra(PARAM_MODIFY);
        setContentView(R.layout.activity_create_address);
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        // Assigned before any text watcher is attached, because the watchers call
        // checkCreateEnable, which uses mCreate.
        mCreate = findViewById(R.id.create);
        mCreate.setOnClickListener(this);
        mName = findViewById(R.id.name);
        mName.addTextChangedListener(this);
        mPhone = findViewById(R.id.phone);
        mPhone.addTextChangedListener(this);
        mAddress = findViewById(R.id.address);
        mAddress.addTextChangedListener(this);
        ViewGroup province = findViewById(R.id.province);
        province.setOnClickListener(this);
        // Each picker row is a container whose first child must be the TextView showing the chosen
        // value; taps are taken on the container.
        mProvince = (TextView) province.getChildAt(0);
        ViewGroup city = findViewById(R.id.city);
        city.setOnClickListener(this);
        mCity = (TextView) city.getChildAt(0);
        ViewGroup area = findViewById(R.id.area);
        area.setOnClickListener(this);
        mArea = (TextView) area.getChildAt(0);
        mDefaultAddress = findViewById(R.id.defaultAddress);
        mDefaultAddress.setOnClickListener(this);

        // Watchers are already attached, so each setText below fires afterTextChanged. The
        // province is marked selected before the street is filled, so the last check already sees
        // a chosen province and can enable saving for a complete record.
        if (mModify != null) {
            View delete = findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
            title.setText("编辑地址");
            mName.setText(mModify.name);
            mPhone.setText(mModify.phone);
            mProvince.setText(mModify.provence);
            // The selected flag, not the text, is what marks a province as chosen for
            // checkCreateEnable.
            mProvince.setSelected(true);
            mCity.setText(mModify.city);
            mArea.setText(mModify.area);
            mAddress.setText(mModify.address);
            mDefaultAddress.setSelected(mModify.isDefault);
        } else
            title.setText("新建地址");
    }

    @Override
    public void onClick(View v) {
        // The default toggle is handled before the fast-double-click filter, so quick repeated
        // taps still flip it each time.
        if (v == mDefaultAddress) {
            mDefaultAddress.setSelected(!mDefaultAddress.isSelected());
            return;
        }
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.delete:
                // 删除
                mPresenter.deleteAddress(mModify.id);
                break;
            case R.id.create:
                // 新建 || 修改
                createAddress();
                break;
            case R.id.province:
            case R.id.city:
            case R.id.area:
                // All three rows open the same combined picker, which sets all three values
                // together.
                selectProvince();
                break;
        }
    }

    private void createAddress() {
        String name = mName.getText().toString();
        String phone = mPhone.getText().toString();
        String address = mAddress.getText().toString();
        String province = mProvince.getText().toString();
        String city = mCity.getText().toString();
        String area = mArea.getText().toString();
        boolean isDefault = mDefaultAddress.isSelected();
        // A null id asks the presenter for a new address; the edited address's id asks it to
        // update that one.
        mPresenter.createAddress(mModify != null ? mModify.id : null, name, phone, province, city, area, address, isDefault);
    }

    @Override
    public void createAddress(String error) {
        if (showError(error))
            return;
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void deleteAddress(String error) {
        if (showError(error))
            return;
        setResult(RESULT_OK);
        onBackPressed();
    }

    private ProvinceCityArea mPCA;

    private void selectProvince() {
        // Region data is built once per screen and reused from mPCA on later taps.
        if (mPCA != null) {
            showPca(mPCA);
            return;
        }
        // bindToLifecycle ties the request to the activity's lifecycle, and results are delivered
        // on the main thread for the dialog and the picker.
        ApiWrapper.getInstance().getPca().compose(bindToLifecycle()).map(pca -> {
            PcaDto pcaDto = pca.getData();
            mPCA = new ProvinceCityArea();
            // Builds three index-aligned lists for the picker: province i has city list city[i],
            // and city j of that province has area list area[i][j].
            for (PcaDto.Country country : pcaDto.country) {
                mPCA.province.add(country.province.provinceName);
                if (Lists.ok(country.province.cities)) {
                    List<String> cities = new ArrayList<>();
                    mPCA.city.add(cities);
                    List<List<String>> areas = new ArrayList<>();
                    mPCA.area.add(areas);
                    for (PcaDto.City city : country.province.cities) {
                        cities.add(city.cityName);
                        if (Lists.ok(city.areas)) {
                            List<String> area = new ArrayList<>();
                            areas.add(area);
                            for (PcaDto.Area cityArea : city.areas)
                                area.add(cityArea.areaName);
                        } else {
                            // A city without areas still gets a one-entry list holding an empty
                            // string, so the third wheel has an entry aligned with it.
                            List<String> area = new ArrayList<>();
                            areas.add(area);
                            area.add("");
                        }
                    }
                } else {
                    // A province without cities gets one empty city with one empty area, so
                    // province[i] maps to city[i] = [""] and area[i] = [[""]], keeping every level
                    // as long as its parent.
                    List<String> cities = new ArrayList<>();
                    mPCA.city.add(cities);
                    List<List<String>> areas = new ArrayList<>();
                    mPCA.area.add(areas);
                    cities.add("");
                    List<String> area = new ArrayList<>();
                    areas.add(area);
                    area.add("");
                }
            }
            return mPCA;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(ApiWrapper.getInstance().subscriber(new ApiFinish<ProvinceCityArea>() {
            @Override
            public void start() {
                showLoadingDialog();
            }

            @Override
            public void success(ProvinceCityArea data) {
                // The reply may arrive after the activity has gone, so UI work is skipped unless
                // it is still active.
                if (isActive())
                    showPca(data);
            }

            @Override
            public void fail(Throwable err, String msg) {
                if (isActive())
                    showError(msg);
            }

            @Override
            public void stop() {
                hideLoadingDialog();
            }
        }));
    }

    private void showPca(ProvinceCityArea data) {
        // 选项
        OptionsPickerView pv = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // The callback gives one index per wheel. For example, (2, 0, 1) yields
            // province.get(2), city.get(2).get(0) and area.get(2).get(0).get(1), with the size
            // checks falling back to an empty string.
            String province = data.province.size() > 0 ? data.province.get(options1) : "";
            String city = data.city.size() > 0 && data.city.get(options1).size() > 0 ? data.city.get(options1).get(options2) : "";
            String area = data.city.size() > 0 && data.area.get(options1).size() > 0 && data.area.get(options1).get(options2).size() > 0 ? data.area.get(options1).get(options2).get(options3) : "";
            mProvince.setText(province);
            mProvince.setSelected(true);
            mCity.setText(city);
            mArea.setText(area);
            checkCreateEnable();
        }).setTitleText("城市选择").setSubmitText("确定").setCancelText("取消").setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.colorF65252)) //确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(getApplicationContext(), R.color.colorF65252))// 取消按钮文字颜色
                .setDividerColor(Color.BLACK)// 分割线的颜色
                .setTextColorCenter(Color.BLACK)// 滚轮文字的颜色
                .setContentTextSize(20).build();
        // The nested lists must keep the shape built in selectProvince so that each wheel's index
        // is valid for the list chosen above it.
        pv.setPicker(data.province, data.city, data.area);//三级选择器
        pv.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCreateEnable();
    }

    private void checkCreateEnable() {
        // The province is judged by its selected flag, set by prefilling or a picker choice; city
        // and area are not checked.
        mCreate.setEnabled(mName.length() > 0 && mPhone.length() > 0 && mAddress.length() > 0 && mProvince.isSelected());
    }
}
