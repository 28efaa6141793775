/*
 * Shows the shipping company name and tracking number for one order. The start method puts the
 * order id into the launching Intent, and onCreate reads it back and asks the presenter for
 * logistics data. The getLogistics view callback then writes the result into the two text views
 * found in initView.
 */
package com.elsalio.shop.mvp.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.Logistics;
import com.elsalio.shop.mvp.presenter.order.LogisticsContract;
import com.elsalio.shop.mvp.presenter.order.LogisticsPresenter;
import com.elsalio.shop.util.Views;

/**
 * 物流信息
 */
public class LogisticsActivity extends BaseActivity<LogisticsContract.View, LogisticsContract.Presenter>
        implements LogisticsContract.View, View.OnClickListener {

    /**
     * Intent extra key shared by start and onCreate. Both must use the same key, or the id arrives
     * as null.
     */
    private static final String PARAM_ORDER_ID = "order_id";

    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, LogisticsActivity.class)
                .putExtra(PARAM_ORDER_ID, orderId));
    }

    private TextView mCompany, mNo;

    @Override
    protected LogisticsContract.Presenter initPresenter() {
        return new LogisticsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        // 参数非法直接finish
        if (finishWhenEmpty(orderId)) {
            // Returning here skips the layout and the presenter request when the id is missing.
            return;
        }
        setContentView(R.layout.activity_logistics);
        mPresenter.getLogistics(orderId);
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mCompany = findViewById(R.id.company);
        mNo = findViewById(R.id.no);
    }

    @Override
    public void onClick(View view) {
        // When Views.isFastDoubleClick reports a repeated tap, the click is ignored, so one quick
        // double tap doesn't go back twice.
        if (Views.isFastDoubleClick(view)) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void getLogistics(Logistics info, String error) {
        // When showError reports an error, info is never read and the fields keep their previous
        // text. Otherwise info is expected to be non-null.
        if (showError(error)) {
            return;
        }
        mCompany.setText(info.logisticsName);
        mNo.setText(info.logisticsCode);
    }
}
