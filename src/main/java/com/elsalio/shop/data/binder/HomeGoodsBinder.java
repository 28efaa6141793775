/*
 * Renders one goods cell for the nested lists that HomePromotionBinder and HomeSeckillBinder
 * register it in. onCreateViewHolder inflates the cell, and the ViewHolder picks its views by
 * child position. onBindViewHolder then stores the item and fills the image, name and both prices.
 * The whole cell is the click target, and taps are checked against Views.isFastDoubleClick first.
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
import com.elsalio.shop.data.vo.HomeGoodsVo;
import com.elsalio.shop.util.Views;

public class HomeGoodsBinder extends ItemViewBinder<HomeGoodsVo, HomeGoodsBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Passing the parent with attachToRoot false lets the XML root's layout params apply while
    // RecyclerView adds the view itself.
    return new ViewHolder(inflater.inflate(R.layout.binder_home_goods, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeGoodsVo bean) {
    // Holders are recycled across positions, so the bean field always refers to the item bound
    // last.
    holder.bean = bean;

    // Glide is keyed to the target ImageView, so rebinding a recycled holder replaces the earlier
    // image request for that view.
    Glide.with(holder.itemView.getContext()).load(bean.image).into(holder.image);
    holder.name.setText(bean.name);
    holder.price.setText(bean.price);
    holder.originPrice.setText(bean.originPrice);
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView image;
    TextView name;
    TextView price;
    TextView originPrice;
    HomeGoodsVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);

      // The layout root must be a ViewGroup whose first four children are the image, name, price
      // and original price in that order; reordering the XML makes these casts throw
      // ClassCastException.
      ViewGroup group = (ViewGroup) itemView;
      image = (ImageView) group.getChildAt(0);
      name = (TextView) group.getChildAt(1);
      price = (TextView) group.getChildAt(2);
      originPrice = (TextView) group.getChildAt(3);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;

    }
  }
}
