/*
 * Draws one row per string and highlights the row at selectedItem. setSelectedItem moves the
 * highlight and redraws the list.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;

import java.util.List;

/**
 * Rows of a sort popup; the selected row is marked and shown in yellow.
 */
public class SortByAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;
	/**
	 * -1, or any index outside the list, highlights no row.
	 */
	private int selectedItem = -1;

	public SortByAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public void setSelectedItem(int position) {
		selectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sort_by, parent, false);
		}
		// Both the colour and the marker are set for both states on every call, because a recycled
		// row would otherwise keep the look of the row it last showed.
		boolean selected = position == selectedItem;
		TextView type = (TextView) convertView.findViewById(R.id.tv_type);
		type.setText(list.get(position));
		type.setTextColor(context.getResources().getColor(selected ? R.color.yellow : R.color.gray));
		// INVISIBLE rather than GONE keeps the marker's space, so the text lines up in every row.
		convertView.findViewById(R.id.iv_circle).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
