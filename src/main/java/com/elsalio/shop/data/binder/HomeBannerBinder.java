/*
 * Binds the home page header: an image banner, and below it a scrolling notice marquee. The
 * ViewHolder acts as the banner's IBannerView source, giving one ImageView per entry in mImages.
 * Binding only stores the item and registers the holder. Banner auto-scroll and the marquee run
 * only while the row is attached to the window: they start on attach and stop on detach.
 */
package com.elsalio.shop.data.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.sellarel.banner.BannerView;
import com.sellarel.banner.IBannerView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.HomeBannerVo;
import com.elsalio.shop.util.Views;

public class HomeBannerBinder extends ItemViewBinder<HomeBannerVo, HomeBannerBinder.ViewHolder> {
  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_banner, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeBannerVo item) {
    holder.bean = item;
    holder.banner.setBannerViewImpl(holder);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // Relies on bean having been set in onBindViewHolder, since notice reads bean.notices.
    holder.banner(true);
    holder.notice(true);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    holder.banner(false);
    holder.notice(false);
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements IBannerView {
    BannerView banner;
    View wrapper;
    View notice;
    MarqueeView<String> marquee;

    HomeBannerVo bean;

    ViewHolder(View itemView) {
      super(itemView);
      // The banner is taken as the first child of the root layout, so the layout must keep a
      // BannerView at index 0.
      banner = (BannerView) ((ViewGroup) itemView).getChildAt(0);
      wrapper = itemView.findViewById(R.id.wrapper);
      notice = itemView.findViewById(R.id.notice);
      marquee = itemView.findViewById(R.id.marquee);
      // Keeps the marquee from starting by itself, so it runs only when notice(true) is called on
      // attach.
      marquee.setAutoStart(false);
    }

    @Override
    public View getDefaultView(Context context) {
      ImageView iv = new ImageView(context);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      iv.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
      return iv;
    }

    @Override
    public int getCount() {
      return bean.mImages.size();
    }

    @Override
    public View getItemView(Context context) {
      ImageView iv = new ImageView(context);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      return iv;
    }

    @Override
    public void onBindView(View view, int position) {
      Glide.with(itemView.getContext()).load(bean.mImages.get(position)).into((ImageView) view);
    }

    @Override
    public boolean isDefaultAutoScroll() {
      // Returns false for default auto-scroll. Scrolling here is started and stopped explicitly
      // through banner() on attach and detach.
      return false;
    }

    @Override
    public void onPageSelected(int position) {

    }

    void banner(boolean start) {
      if (start) {
        banner.startAutoScroll();
      } else {
        banner.stopAutoScroll();
      }
    }

    void notice(boolean start) {
      // With no notice list, the wrapper, notice and marquee are hidden together. The same check
      // runs on both attach and detach, so visibility follows the current bean each time.
      if (bean.notices == null) {
        Views.gone(wrapper, notice, marquee);
      } else {
        Views.visible(wrapper, notice, marquee);
        if (start) {
          marquee.startWithList(bean.notices);
        } else {
          marquee.stopFlipping();
        }
      }
    }
  }
}
