/*
 * Shows one promoted goods card with a live countdown to the item's finish time. The text fields
 * and side padding are set in onBindViewHolder. The image load and the countdown follow the view's
 * attach and detach: attaching loads the image and starts a new CountDownTimer from
 * bean.finishTime, and detaching cancels it. The whole card and its buy button share one click
 * handler that opens the goods detail screen. Because image() and countdown() read the bean field,
 * bind has to run before attach.
 */
package com.elsalio.shop.data.binder;

import android.os.CountDownTimer;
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
import com.elsalio.shop.data.vo.HomePromotionGoodsVo;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.TimeUtil;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.PriceView;

public class HomePromotionGoodsBinder extends ItemViewBinder<HomePromotionGoodsVo, HomePromotionGoodsBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_promotion_goods, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomePromotionGoodsVo bean) {
    holder.bean = bean;
    holder.name.setText(bean.name);
    holder.desc.setText(bean.desc);
    holder.price.setText(bean.price);
    holder.originPrice.setText(bean.originPrice);
    // index() reads bean.index, so it must come after the bean is stored.
    holder.index();
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    holder.image();
    // Starting the timer on attach means only cards on screen tick.
    holder.countdown(true);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // Cancelling on detach stops onTick from writing into a card that is off screen or about to be
    // rebound.
    holder.countdown(false);
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView countdown;
    ImageView image;
    TextView name;
    TextView desc;
    PriceView originPrice;
    PriceView price;

    /**
     * Holds the timer from the last attach; countdown(false) cancels this one.
     */
    CountDownTimer timer;
    HomePromotionGoodsVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      countdown = itemView.findViewById(R.id.countdown);
      image = itemView.findViewById(R.id.image);
      name = itemView.findViewById(R.id.name);
      desc = itemView.findViewById(R.id.desc);
      originPrice = itemView.findViewById(R.id.originPrice);
      price = itemView.findViewById(R.id.price);

      // The buy button shares the card's listener, so it opens the same detail screen.
      itemView.findViewById(R.id.buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;

      // start goods detail
      GoodsDetailActivity.startActivityGoods(itemView.getContext(), bean.id);
    }

    /** 按序号设置左右内边距 */
    void index() {
      // Index 1 gets ScreenUtils.dp15 on the left and dp7 on the right, and index 2 gets the
      // mirror image. Any other index leaves the padding as it was, which on a recycled view is
      // whatever an earlier bind set.
      if (bean.index == 1) {
        itemView.setPadding(ScreenUtils.dp15, 0, ScreenUtils.dp7, 0);
      }
      else if (bean.index == 2) {
        itemView.setPadding(ScreenUtils.dp7, 0, ScreenUtils.dp15, 0);
      }
    }

    void countdown(boolean start) {
      if (start) {
        // Remaining time is clamped at zero, so a finish time already in the past gives a
        // zero-length timer that goes straight to onFinish. For example, a finish time 90,500 ms
        // ahead ticks once a second from 90,500 down.
        timer = new CountDownTimer(Math.max(bean.finishTime - System.currentTimeMillis(), 0), 1000L) {
          @Override
          public void onTick(long millisUntilFinished) {
            // Integer division drops the milliseconds, e.g. 3,661,900 ms becomes 3661 whole
            // seconds before being formatted by TimeUtil.dhms.
            String time = TimeUtil.dhms((int) (millisUntilFinished / 1000), "天", true);
            countdown.setText("距结束还剩" + time);
          }

          @Override
          public void onFinish() {
            // Once time runs out, the fixed ended label replaces the running countdown text.
            countdown.setText("已结束");
          }
        };
        timer.start();
      }
      else {
        // timer stays null until the first attach, so a detach before any start must not call
        // cancel.
        if (null != timer) {
          timer.cancel();
        }
      }
    }

    void image() {
      Glide.with(itemView.getContext()).load(bean.image).into(image);
    }
  }
}
