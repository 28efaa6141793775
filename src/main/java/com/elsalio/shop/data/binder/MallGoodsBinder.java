/*
 * Renders one goods card in the mall listing. The holder finds its views by id, and
 * onBindViewHolder loads the image and fills the name, description, price, VIP price and place. It
 * then applies side padding from the item's index, and a tap opens the goods detail screen. Unlike
 * HomePromotionGoodsBinder, it loads the image at bind time rather than on attach. It also opens
 * detail through GoodsDetailActivity.startGoods, not startActivityGoods.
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
import com.elsalio.shop.data.vo.MallGoodsVo;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.util.ScreenUtils;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.PriceView;

public class MallGoodsBinder extends ItemViewBinder<MallGoodsVo, MallGoodsBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_mall_goods, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MallGoodsVo bean) {
    holder.bean = bean;

    // Loading here means every bind, including each rebind of a recycled holder, issues a Glide
    // request for the new item's image.
    Glide.with(holder.itemView.getContext()).load(bean.image).into(holder.image);
    holder.name.setText(bean.name);
    holder.desc.setText(bean.desc);
    // The item's price field is shown in the view held as priceRange.
    holder.priceRange.setText(bean.price);
    holder.vipPrice.setText(bean.vipPrice);
    holder.place.setText(bean.place);
    
    // index() reads bean.index, so it runs after the bean is stored and the text fields are
    // filled.
    holder.index();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView image;
    TextView name;
    TextView desc;
    PriceView priceRange;
    PriceView vipPrice;
    TextView place;

    MallGoodsVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);

      image = itemView.findViewById(R.id.image);
      name = itemView.findViewById(R.id.name);
      desc = itemView.findViewById(R.id.desc);
      priceRange = itemView.findViewById(R.id.priceRange);
      vipPrice = itemView.findViewById(R.id.vipPrice);
      place = itemView.findViewById(R.id.place);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;
      // bean.id comes from the last bind, so the holder must be bound before a tap arrives.
      GoodsDetailActivity.startGoods(itemView.getContext(), bean.id);
    }

    /** 按序号设置左右内边距 */
    void index() {
      // Index 1 gets ScreenUtils.dp15 on the left and dp7 on the right, and index 2 gets the
      // mirror image. Any other index keeps whatever padding the view already had, including
      // padding set for an earlier item.
      if (bean.index == 1) {
        itemView.setPadding(ScreenUtils.dp15, 0, ScreenUtils.dp7, 0);
      }
      else if (bean.index == 2) {
        itemView.setPadding(ScreenUtils.dp7, 0, ScreenUtils.dp15, 0);
      }
    }
  }
}
