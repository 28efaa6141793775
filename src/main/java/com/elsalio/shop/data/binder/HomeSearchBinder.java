/*
 * Renders the home page search entry as one tappable row that shows no bound data. A tap is
 * forwarded to the HomeAction given to the constructor. The holder stores the bound item but reads
 * nothing from it.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.HomeSearchVo;
import com.elsalio.shop.mvp.view.home.tab.HomeAction;
import com.elsalio.shop.util.Views;

public class HomeSearchBinder extends ItemViewBinder<HomeSearchVo, HomeSearchBinder.ViewHolder> {
  /**
   * May be null; clicks then do nothing.
   */
  private HomeAction mAction;

  public HomeSearchBinder(HomeAction action) {
    mAction = action;
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_search, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeSearchVo bean) {
    holder.bean = bean;
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    HomeSearchVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      // The whole row is the click target, since no child views are looked up.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (Views.isFastDoubleClick(v))
        return;

      // The null check lets the binder be built without a handler without crashing on tap.
      if (mAction != null) {
        mAction.onSearch();
      }
    }
  }
}
