/*
 * Shows a block of hot search terms as a wrapping list of tags. Each holder owns a nested
 * RecyclerView with a FlexboxLayoutManager and an FAdapter that draws SearchValue items through
 * SearchValueBinder. Binding swaps in the bound item's list and refreshes the adapter. Tapping a
 * term calls back into the holder, which opens MallActivity with that term's value.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.elsalio.shop.R;
import com.elsalio.shop.data.adapter.FAdapter;
import com.elsalio.shop.data.doo.SearchValue;
import com.elsalio.shop.data.vo.HomeHotSearchVo;
import com.elsalio.shop.mvp.view.mall.MallActivity;

public class HomeHotSearchBinder extends ItemViewBinder<HomeHotSearchVo, HomeHotSearchBinder.ViewHolder> {
  @Override
  public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ViewHolder(inflater.inflate(R.layout.binder_home_hot_search, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeHotSearchVo bean) {
    holder.bean = bean;

    // set data
    holder.adapter.setList(bean.list);
    // The list is replaced wholesale rather than diffed, so a full refresh is needed for the
    // nested list to show the new terms.
    holder.adapter.notifyDataSetChanged();
  }

  /**
   * The holder is static because it needs nothing from the outer binder; it passes itself to
   * SearchValueBinder as the click callback.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder implements SearchValueBinder.Callback {
    TextView title;
    RecyclerView rv;
    FAdapter<SearchValue> adapter;
    HomeHotSearchVo bean;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
      rv = itemView.findViewById(R.id.rv);
      // With no item animator, the full refresh redraws the tags without change animations.
      rv.setItemAnimator(null);
      rv.setHasFixedSize(true);
      // FlexboxLayoutManager places terms side by side and wraps them onto new lines when a row is
      // full.
      rv.setLayoutManager(new FlexboxLayoutManager(itemView.getContext()));

      adapter = new FAdapter<>();
      // The adapter and its binder are created once per holder and reused for every item that
      // holder binds.
      adapter.register(SearchValue.class, new SearchValueBinder(this, true));
      rv.setAdapter(adapter);
    }

    @Override
    public void onClickSearchValue(SearchValue searchValue) {
      // The term's value field, not its display, is what MallActivity receives.
      MallActivity.start(itemView.getContext(), searchValue.value);
    }
  }
}
