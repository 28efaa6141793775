/*
 * Renders a section header: bind writes the title and subtitle and passes the item's resId to
 * Views.drawableLeft for the title view. The holder has no click handling.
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
import com.elsalio.shop.data.vo.HomeTitleVo;
import com.elsalio.shop.util.Views;

public class HomeTitleBinder extends ItemViewBinder<HomeTitleVo, HomeTitleBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_title, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTitleVo bean) {
    holder.bean = bean;
    holder.title.setText(bean.title);
    holder.subtitle.setText(bean.subtitle);
    Views.drawableLeft(holder.title, bean.resId);
  }

  /**
   * No click listener is attached, so the header does not react to taps.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView subtitle;
    HomeTitleVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      ViewGroup group = (ViewGroup) itemView;
      // Children 1 and 2 are taken, so the layout must keep exactly one view before the title for
      // these casts to hit the right TextViews.
      title = (TextView) group.getChildAt(1);
      subtitle = (TextView) group.getChildAt(2);
    }
  }
}
