/*
 * Shows one row per city in the list it was given. It holds that list itself, so the caller's
 * changes show after notifyDataSetChanged.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.syberel.common.facade.model.CityListModel;

import java.util.List;

/**
 * Rows of open cities, by area name.
 */
public class SelectCityAdapter extends BaseAdapter {

	private final Context context;
	private final List<CityListModel> list;

	public SelectCityAdapter(Context context, List<CityListModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and the name is set on every call, so a reused row never keeps an old
		// name.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
		}
		((TextView) convertView.findViewById(R.id.city)).setText(list.get(position).getAreaName());
		return convertView;
	}
}
