/*
 * Binds FilterType items to text rows in the same binder_filter_type layout that FilterSpecBinder
 * uses, keeping one selected type per binder. setSelect records the choice and sends the
 * CHANGE_SELECT payload to every adapter position, so rows only restyle instead of rebinding their
 * text. A click forwards the type to MallAction.onSelectType after the fast-click check;
 * highlighting follows only when the caller calls setSelect.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.doo.FilterType;
import com.elsalio.shop.mvp.view.mall.MallAction;
import com.elsalio.shop.util.Views;

import java.util.List;

public class FilterTypeBinder extends ItemViewBinder<FilterType, FilterTypeBinder.ViewHolder> {
    private static final int CHANGE_SELECT = 10;
    private MallAction mAction;
    private FilterType mSelect;

    public FilterTypeBinder(MallAction action) {
        mAction = action;
    }

    public void setSelect(FilterType select) {
        mSelect = select;
        // getAdapterItems().size() counts items of every type, so with 5 items the notify covers
        // positions 0 to 4, whichever binder owns them.
        getAdapter().notifyItemRangeChanged(0, getAdapterItems().size(), CHANGE_SELECT);
    }

    public FilterType getSelect() {
        return mSelect;
    }

    public boolean isSelect(FilterType bean) {
        // A null selection leaves every row unselected, since equals(null) is false by contract.
        return bean.equals(mSelect);
    }

    @NonNull
    @Override
    public FilterTypeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FilterTypeBinder.ViewHolder(inflater.inflate(R.layout.binder_filter_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FilterTypeBinder.ViewHolder holder, @NonNull FilterType item, @NonNull List<?> payloads) {
        // RecyclerView may pass several payloads; each CHANGE_SELECT entry re-runs select(), which
        // gives the same result each time.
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

    @Override
    public void onBindViewHolder(@NonNull FilterTypeBinder.ViewHolder holder, @NonNull FilterType bean) {
        // Storing the item lets later payload-only updates and clicks use it without a full bind.
        holder.bean = bean;
        holder.name.setText(bean.name);
        holder.select();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FilterType bean;
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row root itself is the TextView, so the cast fails if the layout gains a
            // wrapper.
            name = (TextView) itemView;
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (Views.isFastDoubleClick(v)) return;
            if (mAction != null) {
                mAction.onSelectType(bean);
            }
        }

        void select() {
            if (isSelect(bean)) {
                name.setSelected(true);
                Views.drawableRight(itemView.getContext(), name, R.drawable.icon_select);
                name.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorF65252));
            } else {
                name.setSelected(false);
                Views.drawableRight(itemView.getContext(), name, 0);
                name.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
            }
        }
    }
}
