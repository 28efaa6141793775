/*
 * Binds a flash-sale style goods header row showing name, description, prices, stock and a live
 * countdown to the item's finish time. Prices and stock come from the spec currently selected
 * through GoodsDetailAction when there is one, and from the item itself otherwise. The countdown
 * runs only while the row is attached to the window. Attaching starts it from finishTime,
 * detaching cancels it, and each tick reaches the holder, which rewrites the day label.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.GoodsActivityDetail;
import com.elsalio.shop.data.doo.GoodsSpec;
import com.elsalio.shop.mvp.view.mall.GoodsDetailAction;
import com.elsalio.shop.util.TimeUtil;
import com.elsalio.shop.widget.CountdownView;
import com.elsalio.shop.widget.PriceView;

import java.util.Locale;

public class GoodsActivityDetailBinder extends ItemViewBinder<GoodsActivityDetail, GoodsActivityDetailBinder.ViewHolder> {
  private GoodsDetailAction mAction;

  public GoodsActivityDetailBinder(GoodsDetailAction action) {
    mAction = action;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_activity, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsActivityDetail item) {
    holder.bean = item;
    holder.name.setText(item.name);
    holder.desc.setText(item.desc);

    // The selected spec takes priority so the header reflects the user's choice. getSelectSpec is
    // read only at bind time, so the adapter must rebind this row after the selection changes
    // before new prices appear.
    GoodsSpec spec = mAction.getSelectSpec();
    if (spec != null) {
      holder.price.setText(spec.price);
      holder.originPrice.setText(spec.secondPrice);
      holder.store.setText(String.format(Locale.CHINA, "库存：%d", spec.count));
    } else {
      holder.price.setText(item.price);
      holder.originPrice.setText(item.originPrice);
      holder.store.setText(String.format(Locale.CHINA, "库存：%d", item.store));
    }
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Relies on onBindViewHolder having already set bean. The holder itself is passed as the
    // listener that receives each tick.
    holder.countdown.setCountdown(holder.bean.finishTime.getMillis(), holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    holder.countdown.cancel();
  }

  /**
   * Implements the countdown listener so that every tick updates the day text of this same row.
   */
  public class ViewHolder extends RecyclerView.ViewHolder implements CountdownView.UpdateListener {
    TextView day;
    TextView self;
    TextView name;
    TextView desc;
    TextView store;
    PriceView price;
    PriceView originPrice;
    CountdownView countdown;

    GoodsActivityDetail bean;

    ViewHolder(View itemView) {
      super(itemView);
      day = itemView.findViewById(R.id.day);
      self = itemView.findViewById(R.id.self);
      name = itemView.findViewById(R.id.name);
      desc = itemView.findViewById(R.id.desc);
      store = itemView.findViewById(R.id.store);
      price = itemView.findViewById(R.id.price);
      originPrice = itemView.findViewById(R.id.originPrice);
      countdown = itemView.findViewById(R.id.countdown);
    }

    @Override
    public void onCountdownUpdate(int time) {
      // Splits the TimeUtil.dhms result on colons and treats the first field as the day count.
      // When that count is above zero the label includes the number of days; otherwise it shows
      // the label without a day figure.
      String[] dhms = TimeUtil.dhms(time).split(":");
      if (Integer.valueOf(dhms[0]) > 0) {
        day.setText(String.format("距结束还有%s天", dhms[0]));
      } else {
        day.setText("距结束还有");
      }
    }
  }
}
