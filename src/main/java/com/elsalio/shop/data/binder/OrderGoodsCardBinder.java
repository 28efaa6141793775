/*
 * Binds a single product line inside an order card of the order list, loading its image with Glide
 * and filling in the name, price, spec text and quantity. Tapping anywhere on the row opens the
 * order the product belongs to through OrderListAction.openOrder, using the card reference kept on
 * the bound OrderGoodsCard.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.OrderGoodsCard;
import com.elsalio.shop.mvp.view.order.OrderListAction;
import com.elsalio.shop.util.Views;

import java.util.Locale;

public class OrderGoodsCardBinder extends ItemViewBinder<OrderGoodsCard, OrderGoodsCardBinder.ViewHolder> {

	private OrderListAction mAction;

	public OrderGoodsCardBinder(OrderListAction action) {
		mAction = action;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new ViewHolder(inflater.inflate(R.layout.binder_order_goods_card, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderGoodsCard item) {
		holder.bean = item;
		Glide.with(holder.itemView.getContext()).load(item.image).into(holder.image);
		holder.name.setText(item.name);
		holder.price.setText(item.price);
		holder.info.setText(item.info);
		// Prefixes the quantity with x, so a count of 2 shows as x2.
		holder.count.setText(String.format(Locale.CHINA, "x%d", item.count));
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		OrderGoodsCard bean;

		ImageView image;
		TextView name, price, info, count;

		ViewHolder(View itemView) {
			super(itemView);
			// The whole row is the only click target; this holder has no separate buttons.
			itemView.setOnClickListener(this);
			image = itemView.findViewById(R.id.image);
			name = itemView.findViewById(R.id.name);
			price = itemView.findViewById(R.id.price);
			info = itemView.findViewById(R.id.info);
			count = itemView.findViewById(R.id.count);
		}

		@Override
		public void onClick(View v) {
			if (Views.isFastDoubleClick(v)) {
				return;
			}
			// Opens the parent order card rather than the product itself, so product rows and the
			// card's header lead to the same order.
			mAction.openOrder(bean.orderCard);
		}
	}
}
