/*
 * Binds the main goods info row: name, description, a price, a second price and a stock line. When
 * GoodsDetailAction reports a selected spec, its price, secondPrice and count replace the item's
 * own price, vipPrice and store, so the row shows the chosen variant.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.GoodsDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.mvp.view.mall.GoodsDetailAction;
import com.elsalio.shop.widget.PriceView;

import java.util.Locale;

public class GoodsBinder extends ItemViewBinder<GoodsDetail, GoodsBinder.ViewHolder> {
  private GoodsDetailAction mAction;

  public GoodsBinder(GoodsDetailAction action) {
    mAction = action;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsDetail item) {
    holder.bean = item;
    holder.name.setText(item.name);
    holder.desc.setText(item.desc);

    // getSelectSpec is queried only at bind time. A new selection therefore shows up only after
    // the adapter rebinds this row.
    GoodsSpec spec = mAction.getSelectSpec();
    if (spec != null) {
      holder.priceRange.setText(spec.price);
      holder.vipPrice.setText(spec.secondPrice);
      // Locale.CHINA fixes how %d is formatted whatever the device locale is; a count of 12 yields
      // the label followed by 12.
      holder.store.setText(String.format(Locale.CHINA, "库存：%d", spec.count));
    } else {
      holder.priceRange.setText(item.price);
      holder.vipPrice.setText(item.vipPrice);
      holder.store.setText(String.format(Locale.CHINA, "库存：%d", item.store));
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView name;
    TextView desc;
    PriceView priceRange;
    PriceView vipPrice;
    TextView store;

    GoodsDetail bean;

    /**
     * Looks up each child view by id. The layout must contain every id, or the matching field
     * stays null.
     */
    ViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.image);
      name = itemView.findViewById(R.id.name);
      desc = itemView.findViewById(R.id.desc);
      priceRange = itemView.findViewById(R.id.priceRange);
      vipPrice = itemView.findViewById(R.id.vipPrice);
      store = itemView.findViewById(R.id.store);
    }
  }
}
