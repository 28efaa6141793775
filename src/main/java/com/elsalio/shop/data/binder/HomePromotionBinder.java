/*
 * Renders a promotion block: a header with a title, a countdown and a "more" control above a
 * horizontally scrolling row of goods. Each holder builds its nested RecyclerView and FAdapter
 * once and registers HomeGoodsBinder for HomeGoodsVo cells. Each bind then replaces that adapter's
 * list with the bound item's list and refreshes it. Only the "more" view has the holder as its
 * click listener.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.vo.HomeGoodsVo;
import com.elsalio.shop.data.vo.HomePromotionVo;
import com.elsalio.shop.util.Views;
import com.elsalio.shop.widget.CountdownView;

public class HomePromotionBinder extends ItemViewBinder<HomePromotionVo, HomePromotionBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_promotion, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomePromotionVo bean) {
    holder.bean = bean;

    // set data
    holder.adapter.setList(bean.list);
    // A full refresh is needed because the whole list was swapped; without it a recycled holder
    // would keep showing the goods of its previous block.
    holder.adapter.notifyDataSetChanged();
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title;
    CountdownView countdown;
    TextView more;
    RecyclerView rv;

    HomePromotionVo bean;

    FAdapter<HomeGoodsVo> adapter;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      countdown = itemView.findViewById(R.id.countdown);
      more = itemView.findViewById(R.id.more);
      // Only "more" is wired, so taps on the title, countdown or goods row never reach this
      // holder's onClick.
      more.setOnClickListener(this);
      rv = itemView.findViewById(R.id.rv);
      // Horizontal and not reversed, so the first goods item sits at the start of the row.
      rv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
      rv.setItemAnimator(null);
      rv.setHasFixedSize(true);
      
      // The adapter is made once per holder; every later bind only changes its list.
      adapter = new FAdapter<>();
      adapter.register(HomeGoodsVo.class, new HomeGoodsBinder());
      rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v)) return;

    }
  }
}
