/*
 * Shows red packets as list rows, each with a checkbox, and tracks which rows are checked in a map
 * keyed by row position. A click on a box clears every entry and then stores that box's state for
 * its own row, so a click leaves at most one row checked. selectAll and selectNull change every
 * entry at once. After a click, selectAll or selectNull, the view is redrawn and the map is passed
 * to the hosting activity's calculateOrder. Because of that cast, the context must be a
 * SelectRedRevelopeActivity for those paths.
 */
package com.evrobex.jumai.xixiche.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.order.activity.SelectRedRevelopeActivity;
import com.syberel.common.facade.model.RedPacketModel.RedPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRedEnvelopeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RedPacket> datalist;
	private Context context;
	/**
	 * Row position to checked state. getView unboxes this entry, so each position it shows needs
	 * one.
	 */
	public Map<Integer, Boolean> isSelected;
	/**
	 * Can only make the checkbox visible; when false, the layout's own visibility is kept.
	 */
	private boolean isShowSelectIcon;
	
	public SelectRedEnvelopeAdapter(Context context, List<RedPacket> list, boolean isShowSelectIcon) {
		inflater = LayoutInflater.from(context);
		datalist = list;
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		this.isShowSelectIcon = isShowSelectIcon;
	}
	
	public void addOrderList(List<RedPacket> addDatalist) {
		for (RedPacket data : addDatalist) {
			datalist.add(data);
			// Each appended packet gets an unchecked entry under the index indexOf returns for it.
			isSelected.put(datalist.indexOf(data), false);
		}
	}

	public void removeOrderList(List<RedPacket> list) {
		for (RedPacket data : list) {
			isSelected.remove(datalist.indexOf(data));
			datalist.remove(data);
		}
		// Removal shifts positions, so every remaining row is re-keyed as unchecked and any
		// earlier selection is lost; removing row 0 of three moves rows 1 and 2 to keys 0 and 1.
		for (RedPacket data : datalist) {
			isSelected.put(datalist.indexOf(data), false);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Checks every row whose packet id is in redIds, scanning all rows for each id. Entries
	 * already true stay true, and nothing is redrawn here.
	 */
	public void setRedSeletById(List<Integer> redIds) {
		for (Integer id : redIds) {
			for (int i = 0; i < datalist.size(); i++) {
				if (datalist.get(i).getId() == id) {
					isSelected.put(i, true);
				}
			}
		}
		
	}

	public void clearOrderList() {
		datalist.clear();
		isSelected.clear();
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
		// A row's position doubles as its item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.adapter_my_red_envelope, null);
			viewholder = new Viewholder();
			viewholder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select_redenvelope);
			viewholder.price = (TextView) convertView.findViewById(R.id.red_envelope_price);
			viewholder.expireDate = (TextView) convertView.findViewById(R.id.expire_date);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The box is shown only when the flag is set and is never hidden here.
		if (isShowSelectIcon) {
			viewholder.cbSelect.setVisibility(View.VISIBLE);
		}
		// The listener is replaced on every bind, so a recycled view reports its current position
		// and not one captured earlier.
		viewholder.cbSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every entry first means that after a click at most this position is
				// selected; it takes the box's new state, so a second tap deselects it.
				for (RedPacket data : datalist) {
					isSelected.put(datalist.indexOf(data), false);
				}
				isSelected.put(position, ((CheckBox) v).isChecked());
				notifyDataSetChanged();
				((SelectRedRevelopeActivity)context).calculateOrder(isSelected);
			}
		});
		viewholder.price.setText(""+datalist.get(position).getValue());
		// Shows only the first ten characters of the expiry string; a shorter string throws
		// StringIndexOutOfBoundsException.
		viewholder.expireDate.setText(context.getString(R.string.expire_date) + datalist.get(position).getExpiretime().substring(0, 10));
		// setChecked does not fire the OnClickListener, so binding a row never triggers
		// calculateOrder.
		viewholder.cbSelect.setChecked(isSelected.get(position));
		return convertView;
	}
	
	static class Viewholder {
		CheckBox cbSelect;
		TextView price;
		TextView expireDate;
	}

	/**
	 * Walks keys 0 to size-1 and returns the packet ids of the checked rows, in row order.
	 */
	public List<Integer> getSelectId() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {
				ids.add(datalist.get(i).getId());
			}
		}
		return ids;
	}

	/**
	 * Unlike a click, this checks every row; it then redraws and recalculates.
	 */
	public void selectAll() {
		for (int i = 0; i < isSelected.size(); i++) {
			isSelected.put(i, true);
		}
		notifyDataSetChanged();
		((SelectRedRevelopeActivity)context).calculateOrder(isSelected);
	}

	public void selectNull() {
		for (int i = 0; i < isSelected.size(); i++) {
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
		((SelectRedRevelopeActivity)context).calculateOrder(isSelected);
	}
	
}
