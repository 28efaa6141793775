/*
 * Binds shopping cart rows and manages their selection checkboxes. Selection state lives in the
 * shared CartManager.instance, not in the binder. addSelect, delSelect and selectAll change it
 * there, then ask the adapter for a payload-only rebind with CHANGE_SELECT so that only the
 * checkbox refreshes, and then tell CartAction through onSelectChange. Row clicks open the goods
 * detail screen, and the plus and minus buttons update the shown count and report it through
 * onCountChange.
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
import com.elsalio.shop.data.doo.CartManager;
import com.elsalio.shop.data.doo.GoodsCart;
import com.elsalio.shop.mvp.view.home.tab.CartAction;
import com.elsalio.shop.mvp.view.mall.GoodsDetailActivity;
import com.elsalio.shop.util.Views;

import java.util.List;

public class GoodsCartBinder extends ItemViewBinder<GoodsCart, GoodsCartBinder.ViewHolder> {
  /**
   * Payload that marks a selection-only change. The payload bind refreshes just the checkbox
   * instead of reloading the image and text.
   */
  private static final int CHANGE_SELECT = 10;

  private CartAction mAction;

  public GoodsCartBinder(CartAction action) {
    mAction = action;
  }

  public void addSelect(int position, GoodsCart bean) {
    CartManager.instance.addSelect(bean);
    // Runs after the manager update, so the rebind reads the new state through isSelect.
    getAdapter().notifyItemChanged(position, CHANGE_SELECT);
    mAction.onSelectChange();
  }

  public void delSelect(int position, GoodsCart bean) {
    CartManager.instance.delSelect(bean);
    getAdapter().notifyItemChanged(position, CHANGE_SELECT);
    mAction.onSelectChange();
  }

  public int getSelectCount() {
    return CartManager.instance.getSelectSize();
  }

  public int getMaxSelectCount() {
    // Counts every item in the adapter. With 5 rows and 5 selected in CartManager, isAllSelect
    // returns true.
    return getAdapterItems().size();
  }

  public boolean isSelect(GoodsCart bean) {
    return CartManager.instance.isSelect(bean);
  }

  public boolean isAllSelect() {
    return getSelectCount() == getMaxSelectCount();
  }

  public void selectAll(boolean select) {
    CartManager.instance.selectAll(select);
    // Rebinds the whole adapter range, since the checkbox of any row may have changed.
    getAdapter().notifyItemRangeChanged(0, getAdapter().getItemCount(), CHANGE_SELECT);
    mAction.onSelectChange();
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_cart, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsCart item) {
    holder.bean = item;
    holder.select();
    Glide.with(holder.itemView.getContext()).load(item.image).into(holder.image);
    holder.name.setText(item.name);
    holder.info.setText(item.spec);
    holder.price.setText(item.price);
    holder.count.setText(String.valueOf(item.count));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsCart item, @NonNull List<?> payloads) {
    // An empty payload list means a full rebind. Otherwise only CHANGE_SELECT payloads are
    // handled, and any other payload is ignored.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, item);
    } else {
      for (Object object : payloads) {
        if (object instanceof Integer && (Integer) object == CHANGE_SELECT) {
          holder.select();
        }
      }
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ImageView select;
    ImageView image;
    TextView name;
    TextView info;
    TextView price;

    TextView del;
    TextView count;
    TextView add;

    GoodsCart bean;

    ViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);

      select = itemView.findViewById(R.id.select);
      select.setOnClickListener(this);
      image = itemView.findViewById(R.id.image);
      name = itemView.findViewById(R.id.name);
      info = itemView.findViewById(R.id.info);
      price = itemView.findViewById(R.id.price);

      del = itemView.findViewById(R.id.del);
      count = itemView.findViewById(R.id.count);
      add = itemView.findViewById(R.id.add);

      del.setOnClickListener(this);
      add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // The checkbox toggles selection at once, without the fast double click check used for the
      // other targets.
      if (v == select) {
        if (isSelect(bean)) {
          delSelect(getAdapterPosition(), bean);
        } else {
          addSelect(getAdapterPosition(), bean);
        }
      } else if (!Views.isFastDoubleClick(v)) {
        if (v == del) {
          // Clamps the new count to the range 0 to 100: at 0, minus stays 0, and at 100, plus
          // stays 100. The text changes immediately, but bean.count itself is not changed here.
          modifyCount(Math.max(0, bean.count - 1));
        } else if (v == add) {
          modifyCount(Math.min(100, bean.count + 1));
        } else {
          // Activity items open by activityId, and all others by goodsId.
          if (bean.isActivity.equals("1")) {
            GoodsDetailActivity.startActivityGoods(itemView.getContext(), bean.activityId);
          } else {
            GoodsDetailActivity.startGoods(itemView.getContext(), bean.goodsId);
          }
        }
      }
    }

    void select() {
      select.setSelected(isSelect(bean));
    }

    private void modifyCount(int count) {
      this.count.setText(String.valueOf(count));
      // mAction may be null, in which case only the shown text changes.
      if (mAction != null) {
        mAction.onCountChange(bean, count);
      }
    }
  }
}
