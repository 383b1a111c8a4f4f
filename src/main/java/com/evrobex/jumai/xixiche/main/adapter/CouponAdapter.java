/*
 * Binds Card entries to coupon rows. The formatted sale price is split into an integer part and a
 * decimal part shown in separate views, followed by name, a level description and the sales count.
 * Views are reused through the Viewholder kept in each view's tag.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.syberel.common.facade.model.Card;
import com.syberel.common.util.StringUtil;

import java.util.List;

/**
 * 类说明     优惠券列表 adapter
 */
public class CouponAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Card> datalist;
	private Context context;

	public CouponAdapter(Context ctx, List<Card> list) {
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
		Viewholder viewholder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_coupon_list, null);
			viewholder = new Viewholder();
			viewholder.price = (TextView) convertView.findViewById(R.id.price);
			viewholder.pricePoint = (TextView) convertView.findViewById(R.id.price_point);
			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.description = (TextView) convertView.findViewById(R.id.description);
			viewholder.soldNumber = (TextView) convertView.findViewById(R.id.sold_number);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The formatted price must contain a dot, because prices[1] is read next; for example
		// "25.00" splits into "25" and "00", shown as "25" and ".00".
		String[] prices = StringUtil.formatPrice(datalist.get(position).getSalesPrice()).split("\\.");
		viewholder.price.setText(prices[0]);
		viewholder.pricePoint.setText(".".concat(prices[1]));
		viewholder.name.setText(datalist.get(position).getName());
		// The raw sales price, not the formatted one, is turned into a string for the description.
		viewholder.description.setText(context.getString(R.string.same_card_use_level, datalist.get(position).getSalesPrice() + ""));
		viewholder.soldNumber.setText(context.getString(R.string.sales_count, datalist.get(position).getSalesCount()));
		return convertView;
	}

	static class Viewholder {
		TextView price;
		TextView pricePoint;
		TextView name;
		TextView description;
		TextView soldNumber;
	}
}
