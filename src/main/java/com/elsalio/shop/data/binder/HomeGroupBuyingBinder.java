/*
 * Shows one group-buying item. The holder looks up its views by id, and onBindViewHolder loads the
 * image with Glide and sets the name, description, price and original price. A tap anywhere on the
 * item opens the goods detail screen for the bound item's id. The bean field links binding to
 * clicking: onClick reads whatever item was bound last to this recycled holder.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.HomeGroupBuyingVo;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.CountdownView;

public class HomeGroupBuyingBinder extends ItemViewBinder<HomeGroupBuyingVo, HomeGroupBuyingBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_group_buying, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeGroupBuyingVo bean) {
    // onClick reads bean.id, so the holder has to be bound before it can be clicked.
    holder.bean = bean;

    Glide.with(holder.itemView.getContext()).load(bean.image).into(holder.image);
    holder.name.setText(bean.name);
    holder.desc.setText(bean.desc);
    holder.price.setText(bean.price);
    holder.originPrice.setText(bean.originPrice);
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CountdownView countdown;
    ImageView image;
    TextView name;
    TextView desc;
    TextView price;
    TextView originPrice;
    ProgressBar progress;

    HomeGroupBuyingVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      // Lookups go by id, so child order in the layout does not matter, but each id must exist or
      // the field is null and the later setText throws.
      countdown = itemView.findViewById(R.id.countdown);
      image = itemView.findViewById(R.id.image);
      name = itemView.findViewById(R.id.name);
      desc = itemView.findViewById(R.id.desc);
      price = itemView.findViewById(R.id.price);
      originPrice = itemView.findViewById(R.id.originPrice);
      progress = itemView.findViewById(R.id.progress);
    }

    @Override
    public void onClick(View v) {
      // When Views.isFastDoubleClick reports true, the tap is dropped before the detail screen is
      // started.
      if (Views.isFastDoubleClick(v)) return;
      GoodsDetailActivity.startActivityGoods(itemView.getContext(), bean.id);
    }
  }
}
