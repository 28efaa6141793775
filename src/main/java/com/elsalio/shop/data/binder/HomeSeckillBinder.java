/*
 * Sets up a seckill block holding a title, a countdown view and a nested RecyclerView. That
 * RecyclerView's FAdapter draws HomeGoodsVo cells through HomeGoodsBinder. The holder creates the
 * adapter once and listens for taps on the whole block. Binding only records the item on the
 * holder.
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
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.doo.Vo;
import com.elsalio.shop.data.vo.HomeGoodsVo;
import com.elsalio.shop.data.vo.HomeSeckillVo;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.CountdownView;

public class HomeSeckillBinder extends ItemViewBinder<HomeSeckillVo, HomeSeckillBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_seckill, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeSeckillVo bean) {
    holder.bean = bean;
    
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    CountdownView countdown;
    RecyclerView rv;
    /**
     * Typed on the base Vo, while only HomeGoodsVo has a binder registered below.
     */
    FAdapter<Vo> adapter;

    HomeSeckillVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      itemView.setOnClickListener(this);
      title = itemView.findViewById(R.id.title);
      countdown = itemView.findViewById(R.id.countdown);
      rv = itemView.findViewById(R.id.rv);

      adapter = new FAdapter<>();
      // Each holder gets its own HomeGoodsBinder instance, registered before the adapter is
      // attached.
      adapter.register(HomeGoodsVo.class, new HomeGoodsBinder());
      rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;

    }
  }
}
