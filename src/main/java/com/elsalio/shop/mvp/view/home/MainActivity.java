/*
 * Hosts four tab fragments in one container and switches among them by hiding and showing, so each
 * fragment is built once and then kept. A tab click passes the fast-double-click check in onClick
 * and calls the matching show method. That method hides the other three fragments, adds or shows
 * the chosen one, commits, and marks only its own tab view selected. The selected flag is also the
 * guard each show method checks first, so tab state and fragment visibility must change together.
 * Login status and profile changes go to whichever of the cart and zone fragments exist, and an
 * invalid token raises a dialog.
 */
package com.elsalio.shop.mvp.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseActivity;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.presenter.home.MainContract;
import com.elsalio.shop.mvp.presenter.home.MainPresenter;
import com.elsalio.shop.mvp.view.home.tab.CartFragment;
import com.elsalio.shop.mvp.view.home.tab.HomeFragment;
import com.elsalio.shop.mvp.view.home.tab.MallFragment;
import com.elsalio.shop.mvp.view.home.tab.ZoneFragment;
import com.elsalio.shop.util.Views;

public class MainActivity extends BaseActivity<MainContract.View, MainContract.Presenter> implements MainContract.View,
        MainAction, View.OnClickListener {

    /**
     * Opens the activity with no extras; all start-up state comes from onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    private TextView mTabHome;
    private TextView mTabMall;
    private TextView mTabCart;
    private TextView mTabZone;

    @Override
    protected MainContract.Presenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        statusBarDarkMode = true;
        statusBarColor = Color.TRANSPARENT;
        super.onCreate(savedInstanceState);
        Master.isLogin(this);
        // 初始化 Fragment
        mFragmentManager = getSupportFragmentManager();
        // After process death the fragment manager restores the fragments itself. Looking them up
        // by the same class-name tags the show methods pass to add() rebinds the fields; a null
        // field would make a show method add a second copy over the restored one.
        if (savedInstanceState != null) { // 被回收
            mHomeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(HomeFragment.class.getName());
            mMallFragment = (MallFragment) mFragmentManager.findFragmentByTag(MallFragment.class.getName());
            mCartFragment = (CartFragment) mFragmentManager.findFragmentByTag(CartFragment.class.getName());
            mZoneFragment = (ZoneFragment) mFragmentManager.findFragmentByTag(ZoneFragment.class.getName());
        }
        setContentView(R.layout.activity_main);
        // Selecting the first tab goes through onClick, so the tab fields must already be bound by
        // initView once setContentView returns; otherwise this call throws a NullPointerException.
        mTabHome.callOnClick();
    }

    @Override
    protected void initView() {
        mTabHome = findViewById(R.id.tabHome);
        mTabHome.setOnClickListener(this);
        mTabMall = findViewById(R.id.tabMall);
        mTabMall.setOnClickListener(this);
        mTabCart = findViewById(R.id.tabCart);
        mTabCart.setOnClickListener(this);
        mTabZone = findViewById(R.id.tabZone);
        mTabZone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by Views.isFastDoubleClick are dropped before any tab switch starts.
        if (Views.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.tabHome:
                showHome();
                break;
            case R.id.tabMall:
                showMall();
                break;
            case R.id.tabCart:
                showCart();
                break;
            case R.id.tabZone:
                showZone();
                break;
        }
    }

    /**
     * Only fragments already created are told. They get a no-argument call, so the isLogin value
     * is not passed on.
     */
    @Override
    public void onSelfStatusChange(boolean isLogin) {
        if (mZoneFragment != null) {
            mZoneFragment.onSelfStatusChange();
        }
        if (mCartFragment != null) {
            mCartFragment.onSelfStatusChange();
        }
    }

    @Override
    public void onSelfProfileChange() {
        if (mZoneFragment != null) {
            mZoneFragment.onSelfProfileChange();
        }
    }

    @Override
    public void onTokenInvalid() {
        TokenInvalidDialog.newInstance()
                .showOne(getSupportFragmentManager(), TokenInvalidDialog.class.getName());
    }

    /**
     * Each fragment stays null until its tab is first opened or onCreate finds it restored. Every
     * show method treats null as not yet added.
     */
    private FragmentManager mFragmentManager;
    private HomeFragment mHomeFragment;
    private MallFragment mMallFragment;
    private CartFragment mCartFragment;
    private ZoneFragment mZoneFragment;

    public void showHome() {
        // Returns early if the tab views are not bound yet or this tab is already selected, so
        // tapping Home twice builds no second transaction.
        if (mTabHome == null || mTabHome.isSelected()) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mMallFragment != null) {
            transaction.hide(mMallFragment);
        }
        if (mCartFragment != null) {
            transaction.hide(mCartFragment);
        }
        if (mZoneFragment != null) {
            transaction.hide(mZoneFragment);
        }
        // The first visit creates the fragment and adds it under its class-name tag, the tag
        // onCreate later searches for. Later visits only show it, keeping its view and state.
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.newInstance();
            transaction.add(R.id.container, mHomeFragment
                    , HomeFragment.class.getName());
        } else {
            transaction.show(mHomeFragment);
        }
        // commitAllowingStateLoss does not throw when the activity state was already saved, but a
        // switch made then can be lost on restore.
        transaction.commitAllowingStateLoss();
        // 切换 TAB
        mTabHome.setSelected(true);
        mTabMall.setSelected(false);
        mTabCart.setSelected(false);
        mTabZone.setSelected(false);
    }

    public void showMall() {
        // Same steps as showHome with the mall tab as target: hide the rest, add on the first
        // visit, show afterwards, then select only this tab.
        if (mTabMall == null || mTabMall.isSelected()) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mCartFragment != null) {
            transaction.hide(mCartFragment);
        }
        if (mZoneFragment != null) {
            transaction.hide(mZoneFragment);
        }
        if (mMallFragment == null) {
            mMallFragment = MallFragment.newInstance();
            transaction.add(R.id.container, mMallFragment
                    , MallFragment.class.getName());
        } else {
            transaction.show(mMallFragment);
        }
        transaction.commitAllowingStateLoss();
        // 切换 TAB
        mTabHome.setSelected(false);
        mTabMall.setSelected(true);
        mTabCart.setSelected(false);
        mTabZone.setSelected(false);
    }

    public void showCart() {
        // Same pattern for the cart tab; the cart fragment exists only after this first runs or
        // after a restore.
        if (mTabCart == null || mTabCart.isSelected()) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mMallFragment != null) {
            transaction.hide(mMallFragment);
        }
        if (mZoneFragment != null) {
            transaction.hide(mZoneFragment);
        }
        if (mCartFragment == null) {
            mCartFragment = CartFragment.newInstance();
            transaction.add(R.id.container, mCartFragment
                    , CartFragment.class.getName());
        } else {
            transaction.show(mCartFragment);
        }
        transaction.commitAllowingStateLoss();
        // 切换 TAB
        mTabHome.setSelected(false);
        mTabMall.setSelected(false);
        mTabCart.setSelected(true);
        mTabZone.setSelected(false);
    }

    public void showZone() {
        // Same pattern for the zone tab, which also receives login status and profile changes once
        // created.
        if (mTabZone == null || mTabZone.isSelected()) return;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mMallFragment != null) {
            transaction.hide(mMallFragment);
        }
        if (mCartFragment != null) {
            transaction.hide(mCartFragment);
        }
        if (mZoneFragment == null) {
            mZoneFragment = ZoneFragment.newInstance();
            transaction.add(R.id.container, mZoneFragment
                    , ZoneFragment.class.getName());
        } else {
            transaction.show(mZoneFragment);
        }
        transaction.commitAllowingStateLoss();
        // 切换 TAB
        mTabHome.setSelected(false);
        mTabMall.setSelected(false);
        mTabCart.setSelected(false);
        mTabZone.setSelected(true);
    }
}
