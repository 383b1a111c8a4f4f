/*
 * Binds coupon data entries to rows that show a photo, a name and sold versus remaining counts.
 * One FinalBitmap is created per adapter and reused for every row, with its placeholder images set
 * again at each bind. Views are reused through the Viewholder kept in each view's tag.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.main.view.RoundImageView;
import com.syberel.common.facade.model.CouponModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @description   车票列表
 *
 */

public class CarTicketAdapter extends BaseAdapter {
	private List<CouponModel.DataList> datalist;
	private LayoutInflater layoutInflater;
	private FinalBitmap finalBitmap;
	private Context context;

	public CarTicketAdapter(Context ctx, List<CouponModel.DataList> list) {
		layoutInflater = LayoutInflater.from(ctx);
		datalist = list;
		context = ctx;
		finalBitmap = FinalBitmap.create(context);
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
		Viewholder viewholder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_car_ticket_list, null);
			viewholder = new Viewholder();
			viewholder.ivBank = (RoundImageView) convertView.findViewById(R.id.iv_bank);
			viewholder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
			viewholder.salescount = (TextView) convertView.findViewById(R.id.sold_number);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// Both placeholders are the default photo, so a row whose image is still loading or fails
		// to load does not keep a recycled row's picture.
		finalBitmap.configLoadingImage(R.drawable.default_washhouse_photo);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
		// An empty photo path is swapped for "-1" so that display is still called for this view
		// rather than skipped.
		if (TextUtils.isEmpty(datalist.get(position).getSmallPhoto())) {
			finalBitmap.display(viewholder.ivBank, "-1");
		} else {
			finalBitmap.display(viewholder.ivBank, datalist.get(position).getSmallPhoto());
		}
		viewholder.bankName.setText(datalist.get(position).getName());
		// Remaining is total minus sold; for example total 100 and sold 30 fill
		// sold_count_and_remain_count with 30 and 70.
		viewholder.salescount.setText(context.getString(R.string.sold_count_and_remain_count, datalist.get(position).getSalesCount(), datalist.get(position).getTotalCount() - datalist.get(position).getSalesCount()));
		return convertView;
	}

	static class Viewholder {
		RoundImageView ivBank;
		TextView bankName;
		TextView salescount;
	}
}
