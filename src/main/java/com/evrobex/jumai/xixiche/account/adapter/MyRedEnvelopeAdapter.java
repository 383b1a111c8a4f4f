/*
 * Fills list rows with red-packet values and expiry dates, caching each row's two text views in a
 * holder kept in the row's tag so recycled rows skip the lookups.
 */
package com.evrobex.jumai.xixiche.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.syberel.common.facade.model.RedPacketModel;

import java.util.List;

/**
 * 类的描述：洗车红包Adapter
 */
public class MyRedEnvelopeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RedPacketModel.RedPacket> datalist;
    private Context context;

    /**
     * The list is kept by reference, so getCount and getView follow later changes made to it.
     */
    public MyRedEnvelopeAdapter(Context context, List<RedPacketModel.RedPacket> datalist) {
        inflater = LayoutInflater.from(context);
        this.datalist = datalist;
        this.context = context;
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
            convertView = inflater.inflate(R.layout.adapter_my_red_envelope, null);
            viewholder = new Viewholder();
            viewholder.price = (TextView) convertView.findViewById(R.id.red_envelope_price);
            viewholder.expireDate = (TextView) convertView.findViewById(R.id.expire_date);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // The value is shown converted to text, with no currency sign or number formatting.
        viewholder.price.setText(datalist.get(position).getValue() + "");
        // Only the first ten characters of the expiry time follow the label; a shorter string
        // throws StringIndexOutOfBoundsException.
        viewholder.expireDate.setText(context.getString(R.string.expire_date) + datalist.get(position).getExpiretime().substring(0, 10));
        return convertView;
    }

    static class Viewholder {
        TextView price;
        TextView expireDate;
    }
}
