/*
 * Binds FilterBrand items to single-line text rows and keeps one selected brand for this binder.
 * setSelect stores the choice and refreshes every row with the CHANGE_SELECT payload, so rows
 * update only their selected state instead of rebinding text. Clicks do not change the selection;
 * they report the brand to MallAction.onSelectBrand, and the caller decides whether to call
 * setSelect.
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
import com.elsalio.shop.data.doo.FilterBrand;
import com.elsalio.shop.mvp.view.mall.MallAction;

import java.util.List;

public class FilterBrandBinder extends ItemViewBinder<FilterBrand, FilterBrandBinder.ViewHolder> {
    private static final int CHANGE_SELECT = 10;
    private MallAction mAction;
    private FilterBrand mSelect;

    public FilterBrandBinder(MallAction action) {
        mAction = action;
    }

    public void setSelect(FilterBrand select) {
        mSelect = select;
        // The range spans all adapter items, including rows bound by other binders, which receive
        // the same payload value.
        getAdapter().notifyItemRangeChanged(0, getAdapterItems().size(), CHANGE_SELECT);
    }

    public FilterBrand getSelect() {
        return mSelect;
    }

    public boolean isSelect(FilterBrand bean) {
        // Uses FilterBrand.equals, so an equal but distinct object counts as selected; a null
        // selection selects nothing, since equals(null) is false by contract.
        return bean.equals(mSelect);
    }

    @NonNull
    @Override
    public FilterBrandBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FilterBrandBinder.ViewHolder(inflater.inflate(R.layout.binder_filter_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBrandBinder.ViewHolder holder, @NonNull FilterBrand bean) {
        holder.bean = bean;
        holder.name.setText(bean.name);
        holder.select();
    }

    @Override
    public void onBindViewHolder(@NonNull FilterBrandBinder.ViewHolder holder, @NonNull FilterBrand item, @NonNull List<?> payloads) {
        // An empty payload list means a full bind; otherwise only the CHANGE_SELECT integer is
        // handled, relying on the bean set by an earlier full bind.
        if (payloads.isEmpty())
            onBindViewHolder(holder, item);
        else
            for (Object payload : payloads) {
                if (payload instanceof Integer) {
                    switch ((Integer) payload) {
                        case CHANGE_SELECT:
                            holder.select();
                            break;
                    }
                }
            }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FilterBrand bean;
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout's root must be a TextView, or this cast throws
            // ClassCastException.
            name = (TextView) itemView;
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mAction != null) {
                mAction.onSelectBrand(bean);
            }
        }

        void select() {
            name.setSelected(isSelect(bean));
        }
    }

}
