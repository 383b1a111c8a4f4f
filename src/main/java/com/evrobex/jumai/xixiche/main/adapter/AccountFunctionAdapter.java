/*
 * Supplies account function rows, each pairing a label from the caller's list with the icon at the
 * same index in resIds. Views are reused through the Viewholder kept in each view's tag. The red
 * dot on the first row depends both on the isFirst flag set by setFirst and on card counts read
 * from preferences at every bind. A change to either appears only when the list redraws that row.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;

import java.util.List;

public class AccountFunctionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<String> datalist;
	/**
	 * Icons are looked up by row index, so the list must not have more entries than there are icons.
	 */
	private Integer[] resIds = { R.drawable.car_ticket_icon, R.drawable.red_envelope, R.drawable.owner_benefits_con, R.drawable.feedback, R.drawable.setting, R.drawable.wishlist };
	/**
	 * Stays false until setFirst(true) is called, and while it is false the red dot never shows.
	 */
	private boolean isFirst;

	public AccountFunctionAdapter(Context ctx, List<String> list) {
		context = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		// The caller's list is held by reference, so its changes appear after
		// notifyDataSetChanged.
		datalist = list;
	}
	public void setFirst(boolean isFirst){
		this.isFirst = isFirst;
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
			convertView = layoutInflater.inflate(R.layout.adapter_account_function, null);
			viewholder = new Viewholder();
			viewholder.icon = (ImageView) convertView.findViewById(R.id.icon);
			viewholder.functionName = (TextView) convertView.findViewById(R.id.function_name);
			viewholder.redDot = (ImageView) convertView.findViewById(R.id.red_dot);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		//有卡时在第一项显示小红点
		TAIConfig taiConfig=TAPreferenceConfig.getPreferenceConfig(context);
		// Missing keys read as 0, so with no stored counts the dot stays hidden.
		int normalCardCount=taiConfig.getInt("normalCardCount", 0);
		int couponCardCount=taiConfig.getInt("couponCardCount", 0);
		// For example, normalCardCount 0, couponCardCount 2 and isFirst true show the dot on row 0
		// only; every other row gets GONE, so a recycled view that once held row 0 loses its dot.
		if((normalCardCount!=0||couponCardCount!=0)&&position==0&&isFirst){
			viewholder.redDot.setVisibility(View.VISIBLE);
		}else{
			viewholder.redDot.setVisibility(View.GONE);
		}
		viewholder.icon.setImageResource(resIds[position]);
		viewholder.functionName.setText(datalist.get(position));

		return convertView;
	}

	static class Viewholder {
		ImageView icon;
		TextView functionName;
		ImageView redDot;
	}
	
}
