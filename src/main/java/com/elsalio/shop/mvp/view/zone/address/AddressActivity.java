/*
 * Lists the user's addresses in one of two modes, chosen by the launch intent. In the plain list,
 * tapping a row opens CreateAddressActivity to edit that address. In select mode, the tapped
 * address is returned to the caller. The presenter fetches the addresses and answers through
 * showAddress, which fills the adapter; the adapter's AddressBinder calls back into selectAddress.
 * Creating or editing goes out through startActivityForResult, and a RESULT_OK reply triggers a
 * fresh fetch so the list reflects the change.
 */
package com.elsalio.shop.mvp.view.zone.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.fdroid.mvp.FDActivity;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.AddressBinder;
import com.elsalio.shop.data.doo.Address;
import com.elsalio.shop.mvp.presenter.zone.address.AddressContract;
import com.elsalio.shop.mvp.presenter.zone.address.AddressPresenter;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.decoration.FDLinearDividerItemDecoration;

import java.util.List;

public class AddressActivity extends BaseActivity<AddressContract.View, AddressContract.Presenter> implements AddressContract.View, View.OnClickListener, AddressAction {
    /**
     * Only the presence of this extra is checked, so the boolean stored with it is never read.
     */
    private static final String PARAM_SELECT = "select";
    private static final int REQ_CREATE_ADDRESS = 10;
    /**
     * Extra key under which the chosen Address is returned in select mode.
     */
    public static final String RESULT_ADDRESS = "address";

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AddressActivity.class));
    }

    /**
     * Opens the screen in select mode; the caller receives the chosen address under RESULT_ADDRESS
     * with the given request code.
     */
    public static void start(FDActivity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, AddressActivity.class).putExtra(PARAM_SELECT, true), requestCode);
    }

    private View mEmpty;
    private RecyclerView mRV;
    private FAdapter<Address> mAdapter;

    @Override
    protected AddressContract.Presenter initPresenter() {
        return new AddressPresenter();
    }

    private boolean mSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the list is loaded so that selectAddress knows which mode it is in.
        mSelect = getIntent().hasExtra(PARAM_SELECT);
        setContentView(R.layout.activity_address);
        refresh();
    }

    @Override
    protected void initView() {
        // topbar
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.create).setOnClickListener(this);
        // rv
        mEmpty = findViewById(R.id.empty);
        mRV = findViewById(R.id.rv);
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mRV.addItemDecoration(new FDLinearDividerItemDecoration(this, R.drawable.shape_divider));
        mAdapter = new FAdapter<>();
        mAdapter.register(Address.class, new AddressBinder(this));
        mRV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.create:
                CreateAddressActivity.start(this, REQ_CREATE_ADDRESS);
                break;
        }
    }

    @Override
    public void selectAddress(Address item) {
        // In select mode the row goes back to the caller. Otherwise it opens for editing with the
        // same request code as creation, so both paths reload the list on success.
        if (mSelect) {
            // Puts the tapped address on this screen's own launch intent and hands that intent
            // back as the result before closing.
            setResult(RESULT_OK, getIntent().putExtra(RESULT_ADDRESS, item));
            onBackPressed();
        } else
            CreateAddressActivity.start(this, REQ_CREATE_ADDRESS, item);
    }

    @Override
    public void showAddress(List<Address> data, String error) {
        // When an error is shown, the current list and empty view are left as they were.
        if (showError(error))
            return;
        // The empty view shows only when the fetched list has no entries.
        Views.visibility(mEmpty, data.isEmpty());
        mAdapter.setList(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CreateAddressActivity reports RESULT_OK after both a save and a delete, so either one
        // reloads the list; backing out of it does not.
        if (resultCode == RESULT_OK && requestCode == REQ_CREATE_ADDRESS)
            refresh();
    }

    private void refresh() {
        mPresenter.getAddress();
    }
}
