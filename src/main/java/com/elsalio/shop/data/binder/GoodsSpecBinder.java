/*
 * Binds a list of selectable goods specs and tracks which one is chosen. The binder holds the
 * single selected spec. A click only reports the spec to the Callback. The selection changes only
 * through setSelect, which stores the spec and triggers a CHANGE_SELECT payload rebind so each row
 * updates its selected state.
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
import com.elsalio.shop.data.doo.GoodsSpec;

import java.util.List;

public class GoodsSpecBinder extends ItemViewBinder<GoodsSpec, GoodsSpecBinder.ViewHolder> {
  private static final int CHANGE_SELECT = 10;

  public interface Callback {
    void onSelectGoodsSpec(GoodsSpec bean);
  }

  private GoodsSpec mSelect;

  private Callback mAction;

  public GoodsSpecBinder(Callback action) {
    mAction = action;
  }

  /**
   * Sets the selection without notifying the adapter, so it suits use before the rows are first
   * bound. After that, setSelect is needed to refresh them.
   */
  public void initSelect(GoodsSpec select) {
    mSelect = select;
  }

  public void setSelect(GoodsSpec select) {
    mSelect = select;
    getAdapter().notifyItemRangeChanged(0, getAdapterItems().size(), CHANGE_SELECT);
  }

  public GoodsSpec getSelect() {
    return mSelect;
  }

  public boolean isSelect(GoodsSpec bean) {
    // Compares with GoodsSpec.equals against the stored spec. With no selection, mSelect is null
    // and every row shows as unselected.
    return bean.equals(mSelect);
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_spec, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsSpec item) {
    holder.bean = item;
    holder.name.setText(item.name);
    holder.select();
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsSpec item, @NonNull List<?> payloads) {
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
    TextView name;

    GoodsSpec bean;

    ViewHolder(View itemView) {
      super(itemView);
      name = (TextView) itemView;
      name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Does not change mSelect itself.
      if (mAction != null) {
        mAction.onSelectGoodsSpec(bean);
      }
    }

    void select() {
      name.setSelected(isSelect(bean));
    }
  }
}
