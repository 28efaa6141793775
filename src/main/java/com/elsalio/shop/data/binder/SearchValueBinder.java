/*
 * Binds search keyword chips in either the home style or the regular style, chosen once per binder
 * by isHome. Each chip shows the keyword, marks hot keywords through the view's selected state,
 * and reports taps with the bound SearchValue to an optional Callback.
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
import com.elsalio.shop.data.doo.SearchValue;
import com.elsalio.shop.util.Views;

public class SearchValueBinder extends ItemViewBinder<SearchValue, SearchValueBinder.ViewHolder> {

	private Callback mCallback;
	private boolean isHome;

	public SearchValueBinder(Callback callback, boolean isHome) {
		mCallback = callback;
		this.isHome = isHome;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new ViewHolder(inflater.inflate(isHome ? R.layout.binder_search_value_home : R.layout.binder_search_value, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchValue item) {
		holder.bean = item;
		holder.value.setText(item.value);
		// The selected state lets state-list drawables or colors in the layout style hot entries.
		// It is set on every bind, so a recycled chip takes the new item's value.
		holder.value.setSelected(item.hot);
	}

	public interface Callback {
		void onClickSearchValue(SearchValue item);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		SearchValue bean;

		TextView value;

		ViewHolder(View itemView) {
			super(itemView);
			// Both layouts need a TextView as their root, since the item view itself is cast and
			// used as the label.
			value = (TextView) itemView;
			value.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (Views.isFastDoubleClick(v)) {
				return;
			}
			// With a null callback, taps do nothing.
			if (mCallback != null) {
				mCallback.onClickSearchValue(bean);
			}
		}
	}
}
