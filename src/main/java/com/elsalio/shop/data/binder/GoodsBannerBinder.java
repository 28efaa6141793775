/*
 * Feeds a BannerView with the image URLs of a GoodsBannerVo. The ViewHolder is itself the banner's
 * IBannerView implementation. Binding stores the item and registers the holder, after which the
 * banner asks it for the page count, creates ImageViews and has Glide load each URL into them.
 * Auto-scroll is off by default, and page selection is ignored.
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
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.GoodsBannerVo;

public class GoodsBannerBinder extends ItemViewBinder<GoodsBannerVo, GoodsBannerBinder.ViewHolder> {
  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_banner, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsBannerVo item) {
    holder.bean = item;
    holder.banner();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements IBannerView {
    BannerView banner;

    GoodsBannerVo bean;

    ViewHolder(View itemView) {
      super(itemView);
      // The inflated layout root must itself be a BannerView, or this cast fails.
      banner = (BannerView) itemView;
    }

    @Override
    public View getDefaultView(Context context) {
      ImageView iv = new ImageView(context);
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      // The placeholder view is stretched to fill the banner and painted with the background
      // colour.
      iv.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
      return iv;
    }

    @Override
    public int getCount() {
      // Reads from bean, so it is valid only after onBindViewHolder has set it.
      return bean.urls.size();
    }

    @Override
    public View getItemView(Context context) {
      ImageView iv = new ImageView(context);
      iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return iv;
    }

    @Override
    public void onBindView(View view, int position) {
      Glide.with(itemView.getContext()).load(bean.urls.get(position)).into((ImageView) view);
    }

    void banner() {
      banner.setBannerViewImpl(this);
    }

    @Override
    public boolean isDefaultAutoScroll() {
      return false;
    }

    @Override
    public void onPageSelected(int position) {

    }
  }
}
