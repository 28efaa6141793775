/*
 * Shows the user's profile tab: avatar, nickname, membership type, certification hint and WeChat
 * binding state when logged in, or an info line and login button when not. refreshSelfStatus
 * redraws this whenever the tab becomes visible or the host calls onSelfStatusChange or
 * onSelfProfileChange. Settings and login open directly. Every other tap goes through needLogin,
 * which does nothing while logged out and otherwise opens the matching screen or asks the
 * presenter to bind WeChat, whose result returns through bindWX.
 */
package com.elsalio.shop.mvp.view.home.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsalio.shop.R;
import com.elsalio.shop.base.BaseFragment;
import com.elsalio.shop.data.doo.Master;
import com.elsalio.shop.mvp.presenter.home.tab.ZoneContract;
import com.elsalio.shop.mvp.presenter.home.tab.ZonePresenter;
import com.elsalio.shop.mvp.view.gate.LoginActivity;
import com.elsalio.shop.mvp.view.home.MainAction;
import com.elsalio.shop.mvp.view.order.OrderActivity;
import com.elsalio.shop.mvp.view.zone.CompanyCertActivity;
import com.elsalio.shop.mvp.view.zone.ScanRecordActivity;
import com.elsalio.shop.mvp.view.zone.SettingActivity;
import com.elsalio.shop.mvp.view.zone.address.AddressActivity;
import com.elsalio.shop.util.Views;

public class ZoneFragment extends BaseFragment<ZoneContract.View, ZoneContract.Presenter>
		implements ZoneContract.View, View.OnClickListener {

	public static ZoneFragment newInstance() {
		return new ZoneFragment();
	}

	@Override
	public ZoneContract.Presenter initPresenter() {
		return new ZonePresenter();
	}

	private MainAction mAction;

	private ImageView avatar;
	private TextView nickname;
	private TextView info;
	private TextView type;
	private TextView login;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof MainAction)
			mAction = (MainAction)context;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_zone;
	}

	@Override
	protected void initView(View root, Bundle savedInstanceState) {
		// The settings button is padded for the status bar and then given this click listener.
		Views.fitsSystemWindows(root.findViewById(R.id.setting)).setOnClickListener(this);

		avatar = root.findViewById(R.id.avatar);
		nickname = root.findViewById(R.id.nickname);
		type = root.findViewById(R.id.type);
		info = root.findViewById(R.id.info);

		login = root.findViewById(R.id.login);
		login.setOnClickListener(this);

		root.findViewById(R.id.pay).setOnClickListener(this);
		root.findViewById(R.id.deliver).setOnClickListener(this);
		root.findViewById(R.id.complete).setOnClickListener(this);
		root.findViewById(R.id.order).setOnClickListener(this);
		root.findViewById(R.id.scan).setOnClickListener(this);
		root.findViewById(R.id.address).setOnClickListener(this);
		root.findViewById(R.id.cert).setOnClickListener(this);

		mCertStatus = root.findViewById(R.id.certStatus);

		mWx = root.findViewById(R.id.wx);
		mWx.setOnClickListener(this);

		mWxStatus = root.findViewById(R.id.wxStatus);
	}

	@Override
	public void onVisible(boolean visible) {
		if (mAction != null) {
			// The transparent status bar with light icons is applied on every visibility change,
			// including on hide.
			mAction.setStatusBarColor(Color.TRANSPARENT);
			mAction.toggleStatusMode(false);
		}

		if (visible) {
			refreshSelfStatus();
		}
	}

	@Override
	public void onClick(View view) {
		if (Views.isFastDoubleClick(view)) return;

		switch (view.getId()) {
			case R.id.setting:
				SettingActivity.start(requireContext());
				break;

			case R.id.login:
				LoginActivity.start(requireContext());
				break;

			// The order, scan, address, certification and WeChat rows fall through to needLogin.
			default:
				needLogin(view);
				break;
		}
	}

	private void needLogin(View view) {
		// Opens the login screen instead while not logged in.
		if (!Master.isLogin(requireContext())) return;

		switch (view.getId()) {
			case R.id.pay:
				// The number passed selects which order list opens: 1 pay, 2 deliver, 3 complete,
				// 4 all orders.
				OrderActivity.start(requireContext(), 1);
				break;

			case R.id.deliver:
				OrderActivity.start(requireContext(), 2);
				break;

			case R.id.complete:
				OrderActivity.start(requireContext(), 3);
				break;

			case R.id.order:
				OrderActivity.start(requireContext(), 4);
				break;

			case R.id.scan:
				ScanRecordActivity.start(requireContext());
				break;

			case R.id.address:
				AddressActivity.start(requireContext());
				break;

			case R.id.cert:
				CompanyCertActivity.start(requireContext());
				break;

			case R.id.wx:
				mPresenter.bindWX();
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mAction = null;
	}

	public void onSelfStatusChange() {
		refreshSelfStatus();
	}

	public void onSelfProfileChange() {
		refreshSelfStatus();
	}

	private TextView mCertStatus;
	private TextView mWx;
	private TextView mWxStatus;

	private void refreshSelfStatus() {
		// When logged in, company members get the badge next to their nickname and no
		// certification hint; others get no badge and see the hint.
		if (Master.isLogin()) {
			Views.visible(avatar, nickname, type);
			Views.gone(info, login);

			nickname.setText(Master.self().nickName);
			type.setText(Master.self().isCompanyVip() ? "企业会员" : "普通会员");

			Views.drawableRight(requireContext(), nickname, Master.self().isCompanyVip() ? R.drawable.icon_vip_badge : 0);

			Glide.with(requireContext()).load(Master.self().userImg)
					.circleCrop().into(avatar);

			Views.visibility(mCertStatus, !Master.self().isCompanyVip());

			Views.visible(mWxStatus);

			// A bound account disables the WeChat row and drops its arrow; an unbound one keeps it
			// tappable with an arrow.
			if (Master.self().isBindWx()) {
				mWx.setEnabled(false);
				mWxStatus.setText("已绑定");
				mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zone_wx, 0, 0, 0);
			} else {
				mWx.setEnabled(true);
				mWxStatus.setText("待绑定");
				mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zone_wx, 0, R.drawable.icon_more, 0);
			}
		} else {
			// When logged out, the user views are hidden and the badge is removed, so a later
			// login starts without stale decorations.
			Views.gone(avatar, nickname, type, mCertStatus, mWxStatus);
			Views.visible(info, login);

			Views.drawableRight(requireContext(), nickname, 0);

			mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zone_wx, 0, R.drawable.icon_more, 0);
		}
	}

	@Override
	public void bindWX(String err) {
		// Success only shows a message; the row's label changes the next time refreshSelfStatus
		// runs.
		if (showError(err)) return;

		showSuccess("微信绑定成功");
	}
}
