/*
 * Renders one category section tile. Bind sets the name and stores the item, and attach loads the
 * image through Glide. A tap opens MallActivity with the section's name as its argument. The
 * holder takes its image and name views by child position, so the layout's child order is part of
 * the contract.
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
import com.elsalio.shop.data.vo.HomeSectionVo;
import com.elsalio.shop.mvp.view.home.tab.HomeAction;
import com.elsalio.shop.mvp.view.mall.MallActivity;
import com.elsalio.shop.util.Views;

public class HomeSectionBinder extends ItemViewBinder<HomeSectionVo, HomeSectionBinder.ViewHolder> {
  private HomeAction mAction;

  public HomeSectionBinder(HomeAction action){
    mAction = action;
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_section, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeSectionVo bean) {
    holder.bean = bean;
    // Only the text is set here; the image waits for attach, and image() reads this bean, so bind
    // must come first.
    holder.name.setText(bean.name);
  }

  @Override
  public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // The image is requested again on every attach, including when a recycled tile scrolls back
    // into view.
    holder.image();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView image;
    TextView name;
    HomeSectionVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      // The root must be a ViewGroup with an ImageView at child 0 and a TextView at child 1, or
      // the casts throw.
      ViewGroup group = (ViewGroup) itemView;
      image = (ImageView) group.getChildAt(0);
      name = (TextView) group.getChildAt(1);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;
      // The same name shown on the tile is what MallActivity receives.
      MallActivity.start(itemView.getContext(), bean.name);
    }

    void image() {
      Glide.with(itemView.getContext())
          .load(bean.image)
          .into(image);
    }
  }
}
