/*
 * Binds VehicleCleaning entries to station rows: photo, price prefixed with the price_unit string,
 * name, star rating, review and service counts, distance and address. Views are reused through the
 * ViewHolder kept in each view's tag, and all eight views are rewritten at each bind, so a reused
 * row keeps no field from its earlier station.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.main.view.RoundImageView;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.util.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 类说明     服务站adapter
 */
public class WashhouseAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<VehicleCleaningAndProductList.VehicleCleaning> datalist;
	private Context context;

	public WashhouseAdapter(Context ctx, List<VehicleCleaningAndProductList.VehicleCleaning> list) {
		layoutInflater = LayoutInflater.from(ctx);
		datalist = list;
		context = ctx;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_wash_house_list, null);
			viewHolder = new ViewHolder();
			viewHolder.washhousePhoto = (RoundImageView) convertView.findViewById(R.id.washhouse_photo);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.score = (RatingBar) convertView.findViewById(R.id.score);
			viewHolder.reviews = (TextView) convertView.findViewById(R.id.reviews);
			viewHolder.serverCount = (TextView) convertView.findViewById(R.id.server_count);
			viewHolder.range = (TextView) convertView.findViewById(R.id.range);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A new FinalBitmap is made at each bind, with the default photo as both the loading and
		// the failure image, so a reused row does not keep the previous station's picture while
		// the new one loads or after it fails.
		FinalBitmap finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
		finalBitmap.configLoadingImage(R.drawable.default_washhouse_photo);
		finalBitmap.display(viewHolder.washhousePhoto, datalist.get(position).getSmallPhoto());
		// The price_unit string is put in front of the mPrice value formatted by
		// StringUtil.formatPrice.
		viewHolder.price.setText((context.getString(R.string.price_unit)) + StringUtil.formatPrice(datalist.get(position).getmPrice()));
		viewHolder.name.setText(datalist.get(position).getNickName());
		// The average score is rounded to the nearest whole number before it is set, so 3.5 shows
		// as 4 stars and 3.4 as 3.
		viewHolder.score.setRating(Math.round(datalist.get(position).getAvgScope()));
		viewHolder.reviews.setText(context.getString(R.string.reviews_count, datalist.get(position).getTotalReviewCount()));
		viewHolder.serverCount.setText(context.getString(R.string.server_count, datalist.get(position).getTotalServerCount()));
		// The getRan value goes through StringUtil.formatDistance before it is shown.
		viewHolder.range.setText(StringUtil.formatDistance(datalist.get(position).getRan()));
		// The address is inserted into the address format string instead of being set on its own.
		viewHolder.address.setText(context.getString(R.string.address, datalist.get(position).getAddress()));
		return convertView;
	}

	static class ViewHolder {
		RoundImageView washhousePhoto;
		TextView price;
		TextView name;
		RatingBar score;
		TextView reviews;
		TextView serverCount;
		TextView range;
		TextView address;
	}
}
