/*
 * Shows one goods image per row by loading its URL with Glide into an ImageView that is the
 * layout's root view.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.GoodsImageVo;

public class GoodsImageBinder extends ItemViewBinder<GoodsImageVo, GoodsImageBinder.ViewHolder> {
  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_image, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsImageVo item) {
    holder.bean = item;
    // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
    // images scrolled back into view reload from the cache.
    Glide.with(holder.itemView.getContext())
        .load(item.url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(holder.image);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView image;

    GoodsImageVo bean;

    ViewHolder(View itemView) {
      super(itemView);
      // The layout root must be an ImageView for this cast to succeed.
      image = (ImageView) itemView;
    }
  }
}
