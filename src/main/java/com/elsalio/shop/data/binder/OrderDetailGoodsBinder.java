/*
 * Binds one ordered product row on the order detail screen, showing its image, name, price, spec
 * text and quantity. The OrderDetailAction passed in is asked isOrderPay() at two points: when a
 * row view is created, to pick between two layouts, and when it is bound, to decide whether the
 * per-row total fields are filled. Both answers must agree for a given holder.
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
import com.elsalio.shop.data.doo.OrderGoods;
import com.elsalio.shop.mvp.view.order.OrderDetailAction;

import java.util.Locale;

public class OrderDetailGoodsBinder extends ItemViewBinder<OrderGoods, OrderDetailGoodsBinder.ViewHolder> {

	private OrderDetailAction mAction;

	public OrderDetailGoodsBinder(OrderDetailAction action) {
		mAction = action;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// The layout is chosen once per created view, so each view keeps the layout that matched
		// isOrderPay() when it was created.
		int layoutId = mAction.isOrderPay() ? R.layout.binder_order_detail_goods_pay : R.layout.binder_order_detail_goods_paid;
		return new ViewHolder(inflater.inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OrderGoods item) {
		holder.bean = item;
		Glide.with(holder.itemView.getContext()).load(item.image).into(holder.image);
		holder.name.setText(item.name);
		holder.price.setText(item.price);
		holder.info.setText(item.info);
		// Prefixes the quantity with x, so a count of 3 shows as x3.
		holder.count.setText(String.format(Locale.CHINA, "x%d", item.count));
		// Only in this case are the pay layout's totalCount and totalPrice written. For example, a
		// count of 3 gives 共3件商品 (three items in total).
		if (mAction.isOrderPay()) {
			holder.totalCount.setText(String.format(Locale.CHINA, "共%d件商品", item.count));
			holder.totalPrice.setText(item.totalPrice);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		OrderGoods bean;

		ImageView image;
		TextView name, price, info, count, totalCount, totalPrice;

		ViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.image);
			name = itemView.findViewById(R.id.name);
			price = itemView.findViewById(R.id.price);
			info = itemView.findViewById(R.id.info);
			count = itemView.findViewById(R.id.count);
			totalCount = itemView.findViewById(R.id.totalCount);
			totalPrice = itemView.findViewById(R.id.totalPrice);
		}
	}
}
