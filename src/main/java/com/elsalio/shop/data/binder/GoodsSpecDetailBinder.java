/*
 * Binds the spec summary row on the goods detail screen. It shows the name of the spec selected
 * through GoodsDetailAction, falling back to the item's own name when none is selected. Tapping
 * the spec text asks the action to open its dialog.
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
import com.elsalio.shop.data.doo.GoodsSpecDetail;
import com.elsalio.shop.mvp.view.mall.GoodsDetailAction;
import com.elsalio.shop.util.Views;

public class GoodsSpecDetailBinder extends ItemViewBinder<GoodsSpecDetail, GoodsSpecDetailBinder.ViewHolder> {
  private GoodsDetailAction mAction;

  public GoodsSpecDetailBinder(GoodsDetailAction action) {
    mAction = action;
  }

  @NonNull @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_goods_detail, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GoodsSpecDetail item) {
    holder.bean = item;

    // Read only at bind time, so the label changes only when this row is rebound.
    GoodsSpec spec = mAction.getSelectSpec();
    if (spec != null) {
      holder.spec.setText(spec.name);
    } else {
      holder.spec.setText(item.name);
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView spec;

    GoodsSpecDetail bean;

    ViewHolder(View itemView) {
      super(itemView);
      spec = itemView.findViewById(R.id.spec);
      // Only the spec text is clickable, not the whole row.
      spec.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // A tap that Views.isFastDoubleClick flags is dropped before any action runs.
      if (Views.isFastDoubleClick(v)) return;

      if (v == spec && mAction != null) {
        mAction.openDialog();
      }
    }
  }
}
