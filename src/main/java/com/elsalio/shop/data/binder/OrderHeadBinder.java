/*
 * Draws the header of an order card in the order list, showing the order time and a colored status
 * label. onBindViewHolder stores the OrderHeadVo and then calls status(), which reads the bean, so
 * the assignment must come first. Tapping the header opens the order through
 * OrderListAction.openOrder.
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
import com.elsalio.shop.data.vo.OrderHeadVo;
import com.elsalio.shop.mvp.view.order.OrderListAction;
import com.elsalio.shop.util.DateTimeUtil;
import com.elsalio.shop.util.Views;

public class OrderHeadBinder extends ItemViewBinder<OrderHeadVo, OrderHeadBinder.ViewHolder> {

	private OrderListAction mAction;

	public OrderHeadBinder(OrderListAction action) {
		mAction = action;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new ViewHolder(inflater.inflate(R.layout.binder_order_head, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderHeadVo item) {
		holder.bean = item;
		// DateTimeUtil formats the card time with the pattern yyyy-MM-dd HH:mm, which gives the
		// date and time to the minute.
		holder.time.setText(DateTimeUtil.string(item.orderCard.time, "yyyy-MM-dd HH:mm"));
		holder.status();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		OrderHeadVo bean;

		TextView time, status;

		ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			time = itemView.findViewById(R.id.time);
			status = itemView.findViewById(R.id.status);
		}

		// 1: not paid, 2: paid, 3: finished, 4: unknown
		void status() {
			switch (bean.orderCard.getOrderType()) {
				case OrderStatus.PAY:
					// 待付款 means awaiting payment. This label and the deliver labels share the
					// colorF65252 resource, while the completed label (已完成) uses color929292.
					status.setText("待付款");
					status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorF65252));
					break;
				case OrderStatus.DELIVER:
					// In the deliver state, goodSendStatus 2 reads 待发货 (awaiting shipment), and
					// every other value reads 待收货 (awaiting receipt).
					status.setText(bean.orderCard.goodSendStatus == 2 ? "待发货" : "待收货");
					status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorF65252));
					break;
				case OrderStatus.COMPLETE:
					status.setText("已完成");
					status.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color929292));
					break;
				case OrderStatus.UNKNOWN:
					status.setText("未知");
					break;
			}
		}

		@Override
		public void onClick(View v) {
			// Rapid repeat taps that Views.isFastDoubleClick reports are dropped before the order
			// is opened.
			if (Views.isFastDoubleClick(v)) {
				return;
			}
			mAction.openOrder(bean.orderCard);
		}
	}
}
