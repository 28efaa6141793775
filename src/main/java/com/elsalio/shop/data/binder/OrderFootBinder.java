/*
 * Draws the footer of an order card in the order list: the price, the item count, and two action
 * buttons. The buttons' labels and visibility, and the text colors, follow the order's type and,
 * for orders in the deliver state, its goodSendStatus. onBindViewHolder stores the OrderFootVo on
 * the holder before calling status(), because status() reads the bean. Taps go through onClick,
 * which repeats the same type and goodSendStatus checks to route to openOrder, cancelOrder or
 * openLogistics on the OrderListAction.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.type.OrderStatus;
import com.elsalio.shop.data.vo.OrderFootVo;
import com.elsalio.shop.mvp.view.order.OrderListAction;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.PriceView;

import java.util.Locale;

public class OrderFootBinder extends ItemViewBinder<OrderFootVo, OrderFootBinder.ViewHolder> {

	private OrderListAction mAction;

	public OrderFootBinder(OrderListAction action) {
		mAction = action;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new ViewHolder(inflater.inflate(R.layout.binder_order_foot, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderFootVo item) {
		holder.bean = item;
		holder.price.setText(item.orderCard.price);
		// Uses the order card's count, so 5 gives 共5件商品 (five items in total).
		holder.count.setText(String.format(Locale.CHINA, "共%d件商品", item.orderCard.count));
		holder.status();
	}

	/**
	 * Non-static so that the click handler can reach the binder's mAction.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		OrderFootVo bean;

		PriceView price;
		TextView count, total, pay, cancel;

		ViewHolder(View itemView) {
			super(itemView);
			// The row itself is also a click target, but onClick matches neither button for it, so
			// a tap there only passes the fast-click check and ends.
			itemView.setOnClickListener(this);
			price = itemView.findViewById(R.id.price);
			count = itemView.findViewById(R.id.count);
			total = itemView.findViewById(R.id.total);
			pay = itemView.findViewById(R.id.pay);
			pay.setOnClickListener(this);
			cancel = itemView.findViewById(R.id.cancel);
			cancel.setOnClickListener(this);
		}

		// 1: not paid, 2: paid, 3: finished
		void status() {
			switch (bean.orderCard.getOrderType()) {
				case OrderStatus.PAY:
					// Every branch sets all three text colors, and the unpaid and deliver branches
					// set both buttons' visibility, because a recycled holder keeps whatever the
					// previous order set.
					pay.setText("立即付款");
					pay.setVisibility(View.VISIBLE);
					cancel.setText("取消订单");
					cancel.setVisibility(View.VISIBLE);
					price.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorF65252));
					count.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
					total.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
					break;
				case OrderStatus.DELIVER:
					// Only goodSendStatus 1 shows confirm receipt (确认收货) on pay and view logistics
					// (查看物流) on cancel. Any other value hides both buttons.
					if (bean.orderCard.goodSendStatus == 1) {
						pay.setText("确认收货");
						pay.setVisibility(View.VISIBLE);
						cancel.setText("查看物流");
						cancel.setVisibility(View.VISIBLE);
					} else {
						pay.setVisibility(View.GONE);
						cancel.setVisibility(View.GONE);
					}
					price.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
					count.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
					total.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
					break;
				case OrderStatus.COMPLETE:
					pay.setVisibility(View.GONE);
					cancel.setVisibility(View.GONE);
					price.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color929292));
					count.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color929292));
					total.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color929292));
					break;
			}
		}

		@Override
		public void onClick(View v) {
			if (Views.isFastDoubleClick(v)) {
				return;
			}
			// The branches mirror status(). Pay opens the order when it is awaiting payment or
			// when goodSendStatus is 1. Cancel cancels an unpaid order, or opens logistics when
			// goodSendStatus is 1. Any other combination calls nothing.
			if (v == pay) {
				if (bean.orderCard.getOrderType() == OrderStatus.PAY) {
					mAction.openOrder(bean.orderCard);
				} else if (bean.orderCard.getOrderType() == OrderStatus.DELIVER) {
					if (bean.orderCard.goodSendStatus == 1) {
						mAction.openOrder(bean.orderCard);
					}
				}
			} else if (v == cancel) {
				if (bean.orderCard.getOrderType() == OrderStatus.PAY) {
					mAction.cancelOrder(bean.orderCard);
				} else if (bean.orderCard.getOrderType() == OrderStatus.DELIVER) {
					if (bean.orderCard.goodSendStatus == 1) {
						mAction.openLogistics(bean.orderCard);
					}
				}
			}
		}
	}
}
