/*
 * Shows hot search terms as wrapped chips and accepts a typed query. It then either opens the mall
 * with the query or returns the query to the caller. The start overload picks the mode through the
 * PARAM_RESULT extra: the plain context start sets it false, and both requestCode overloads set it
 * true. A tapped term and the keyboard search action both end in search, which reads that extra.
 * Hot terms are requested in onCreate and arrive in showHotSearch.
 */
package com.elsalio.shop.mvp.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellarel.fdroid.mvp.FDActivity;
import com.sellarel.fdroid.mvp.FDFragment;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.binder.SearchValueBinder;
import com.elsalio.shop.data.doo.SearchValue;
import com.elsalio.shop.mvp.presenter.home.SearchContract;
import com.elsalio.shop.mvp.presenter.home.SearchPresenter;
import com.elsalio.shop.mvp.view.mall.MallActivity;
import com.elsalio.shop.util.Views;

import java.util.List;

public class SearchActivity extends BaseActivity<SearchContract.View, SearchContract.Presenter> implements
        SearchContract.View, View.OnClickListener, SearchValueBinder.Callback, TextView.OnEditorActionListener {

    /**
     * PARAM_RESULT is read back in search. RESULT_VALUE is public so callers can read the query
     * from the returned intent.
     */
    private static final String PARAM_RESULT = "result";
    public static final String RESULT_VALUE = "value";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra(PARAM_RESULT, false));
    }

    public static void start(FDActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class)
                .putExtra(PARAM_RESULT, true), requestCode);
    }

    public static void start(FDFragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), SearchActivity.class)
                .putExtra(PARAM_RESULT, true), requestCode);
    }

    @Override
    protected SearchContract.Presenter initPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search, Color.WHITE);
        // showHotSearch fills mAdapter, so the adapter built in initView must exist before the
        // presenter answers.
        mPresenter.getHotSearch();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        mSearch = findViewById(R.id.search);
        mSearch.setOnEditorActionListener(this);
        mRV = findViewById(R.id.rv);
        // The flexbox manager wraps terms across rows. With no item animator, the full refresh in
        // showHotSearch redraws without change animations.
        mRV.setItemAnimator(null);
        mRV.setHasFixedSize(true);
        mRV.setLayoutManager(new FlexboxLayoutManager(this));
        mAdapter = new FAdapter<>();
        // The activity is handed to the binder as its callback, which is how taps on a term reach
        // onClickSearchValue.
        mAdapter.register(SearchValue.class, new SearchValueBinder(this, false));
        mRV.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (Views.isFastDoubleClick(v)) return;
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        }
    }

    private EditText mSearch;
    private RecyclerView mRV;
    private FAdapter<SearchValue> mAdapter;

    @Override
    public void showHotSearch(List<SearchValue> list, String error) {
        if (showError(error)) return;
        // The new list replaces any earlier one and is redrawn in full.
        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickSearchValue(SearchValue value) {
        search(value.value);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action starts a search and returns true as handled; other
        // actions fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(mSearch.getText().toString());
            return true;
        }
        return false;
    }

    private void search(String value) {
        // In result mode the launching intent is reused as result data, with the query added under
        // RESULT_VALUE, and onBackPressed then closes the screen. Otherwise the query opens
        // MallActivity. Typed text is passed unchecked, so an empty query is sent too.
        if (getIntent().getBooleanExtra(PARAM_RESULT, false)) {
            this.setResult(FDActivity.RESULT_OK, getIntent().putExtra(RESULT_VALUE, value));
            onBackPressed();
        } else {
            MallActivity.start(this, value);
        }
    }
}
