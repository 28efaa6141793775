/*
 * Binds one scan record row: an image loaded with Glide, plus name, info and time strings shown
 * exactly as the ScanRecordVo supplies them. The binder takes no action object, and the row's
 * click handler does nothing beyond the fast double-click check, so tapping a record reaches no
 * other code here.
 */
package com.elsalio.shop.data.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.elsalio.shop.R;
import com.elsalio.shop.data.vo.ScanRecordVo;
import com.elsalio.shop.util.Views;

public class ScanRecordBinder extends ItemViewBinder<ScanRecordVo, ScanRecordBinder.ViewHolder> {

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new ViewHolder(inflater.inflate(R.layout.binder_scan_record, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ScanRecordVo item) {
		holder.bean = item;
		Glide.with(holder.itemView.getContext()).load(item.image).into(holder.image);
		holder.name.setText(item.name);
		holder.info.setText(item.info);
		// time is set as a ready-made string, unlike the order header, which formats a timestamp.
		holder.time.setText(item.time);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * Keeps the bound record on the holder, though onClick does not read it.
		 */
		ScanRecordVo bean;

		ImageView image;
		TextView name, info, time;

		ViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(this);
			image = itemView.findViewById(R.id.image);
			name = itemView.findViewById(R.id.name);
			info = itemView.findViewById(R.id.info);
			time = itemView.findViewById(R.id.time);
		}

		@Override
		public void onClick(View v) {
			if (Views.isFastDoubleClick(v)) {
				return;
			}
		}
	}
}
