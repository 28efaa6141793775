/*
 * Binds Address items to rows showing name, phone and address, with the default marker visible
 * only when isDefault is set. A click anywhere on the row sends the bound Address to
 * AddressAction.selectAddress.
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
import com.elsalio.shop.data.doo.Address;
import com.elsalio.shop.mvp.view.zone.address.AddressAction;
import com.elsalio.shop.util.Views;

public class AddressBinder extends ItemViewBinder<Address, AddressBinder.ViewHolder> {
    private AddressAction mAction;

    public AddressBinder(AddressAction action) {
        mAction = action;
    }

    @NonNull
    @Override
    public AddressBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AddressBinder.ViewHolder(inflater.inflate(R.layout.binder_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressBinder.ViewHolder holder, @NonNull Address bean) {
        // The holder keeps the bound item so its click handler reports the Address shown at click
        // time, even after view recycling.
        holder.bean = bean;
        holder.name.setText(bean.name);
        holder.phone.setText(bean.phone);
        holder.address.setText(bean.address);
        Views.visibility(holder.defaultAddress, bean.isDefault);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Address bean;
        TextView defaultAddress, name, phone, address;

        ViewHolder(@NonNull View view) {
            super(view);
            view.setOnClickListener(this);
            defaultAddress = view.findViewById(R.id.defaultAddress);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            address = view.findViewById(R.id.address);
        }

        @Override
        public void onClick(View v) {
            // Taps that Views.isFastDoubleClick flags are dropped; with a null action, clicks do
            // nothing.
            if (Views.isFastDoubleClick(v)) return;
            if (mAction != null) {
                mAction.selectAddress(bean);
            }
        }
    }
}
