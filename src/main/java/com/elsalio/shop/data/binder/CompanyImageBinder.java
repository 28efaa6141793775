/*
 * Binds image strings into a picture grid where an empty string is the add slot. Empty items show
 * the add icon with the delete button hidden; any other string is loaded with Glide and gets a
 * visible delete button. A click on the image of the add slot calls addImage, and a click on
 * delete passes the item to delImage.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.mvp.view.zone.CompanyCertAction;
import com.elsalio.shop.util.Views;

public class CompanyImageBinder extends ItemViewBinder<String, CompanyImageBinder.ViewHolder> {
    private CompanyCertAction mAction;

    public CompanyImageBinder(CompanyCertAction action) {
        mAction = action;
    }

    @NonNull
    @Override
    public CompanyImageBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CompanyImageBinder.ViewHolder(inflater.inflate(R.layout.binder_company_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyImageBinder.ViewHolder holder, @NonNull String bean) {
        holder.bean = bean;
        if (bean.isEmpty()) {
            holder.image.setImageResource(R.drawable.icon_company_image_add);
            Views.gone(holder.delete);
        } else {
            Glide.with(holder.itemView.getContext()).load(bean).into(holder.image);
            Views.visible(holder.delete);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String bean;
        ImageView image, delete;

        ViewHolder(@NonNull View view) {
            super(view);
            // itemView, image and delete all share this listener; onClick acts only on the image
            // and delete ids.
            view.setOnClickListener(this);
            image = view.findViewById(R.id.image);
            image.setOnClickListener(this);
            delete = view.findViewById(R.id.delete);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Too-quick repeat taps are dropped before the id is checked.
            if (Views.isFastDoubleClick(v)) return;
            switch (v.getId()) {
                case R.id.image:
                    // Clicking a loaded picture does nothing; only the empty add slot reacts.
                    if (mAction != null && bean.isEmpty()) {
                        mAction.addImage();
                    }
                    break;
                case R.id.delete:
                    // delImage receives the string value, not a position.
                    if (mAction != null) {
                        mAction.delImage(bean);
                    }
                    break;
            }
        }
    }
}
