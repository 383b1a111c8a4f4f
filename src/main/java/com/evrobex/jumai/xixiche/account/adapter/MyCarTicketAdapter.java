/*
 * Binds car-wash coupon records to list rows, reusing inflated rows through a holder kept in each
 * row's tag so child views are looked up only once. Each row shows the sale price split into
 * integer and decimal parts, the card name, the expiry date and a struck-through original price.
 * It then picks one of four looks from the expiry flag and card status. Unused coupons open a
 * detail screen and used ones open a review screen, both started for a result from the hosting
 * MyCarTicketActivity.
 */
package com.evrobex.jumai.xixiche.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.MyCarTicketActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.order.activity.AddReviewsActivity;
import com.evrobex.jumai.xixiche.order.activity.OrderTicketDetailActivity;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.util.StringUtil;

import java.util.List;

/**
 * 类的描述：洗车券Item适配器
 */
public class MyCarTicketAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<MyCouponDetail> datalist;
    /**
     * Used for resources and also cast to MyCarTicketActivity in button clicks; any other Context
     * makes those clicks throw ClassCastException.
     */
    private Context context;

    public MyCarTicketAdapter(Context context, List<MyCouponDetail> list) {
        layoutInflater = LayoutInflater.from(context);
        datalist = list;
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
        // The row index doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // A null convertView means no row can be reused, so a new one is inflated and its child
        // views are cached in a Viewholder set as its tag; a recycled row gets that holder back
        // from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_my_car_ticket_has, null);
            viewholder = new Viewholder();
            viewholder.price = (TextView) convertView.findViewById(R.id.price);
            viewholder.pricePoint = (TextView) convertView.findViewById(R.id.price_point);
            viewholder.name = (TextView) convertView.findViewById(R.id.car_ticket_name);
            viewholder.enddate = (TextView) convertView.findViewById(R.id.car_ticket_enddate);
            viewholder.use = (TextView) convertView.findViewById(R.id.car_ticket_use);
            viewholder.oldprice = (TextView) convertView.findViewById(R.id.car_ticket_oldprice);
            viewholder.pricebg = (LinearLayout) convertView.findViewById(R.id.ll_price);
            viewholder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        // The formatted price is split at the dot so the integer and decimal parts can be styled
        // apart; a formatted "12.5" shows "12" in price and ".5" in pricePoint, while a string
        // with no dot leaves one element and priceStr[1] throws.
        String[] priceStr = StringUtil.formatPriceOneBit(datalist.get(position).getSalesPrice()).split("\\.");
        viewholder.price.setText(priceStr[0]);
        viewholder.pricePoint.setText("." + priceStr[1]);
        viewholder.name.setText(datalist.get(position).getCardname());
        String enddateStr = datalist.get(position).getExpireTime();
        // Only the first ten characters of the expire time follow the label; a shorter string
        // throws StringIndexOutOfBoundsException.
        viewholder.enddate.setText(context.getString(R.string.expire_date) + enddateStr.substring(0, 10));
        viewholder.oldprice.setText("¥" + StringUtil.formatPriceInteger(datalist.get(position).getOriginalPrice()));
        viewholder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // This expired check must precede the plain unused branch because both match
        // CARDSTATUS_NO_USE; with isExpire 1 and status 0 the row turns gray and its button is set
        // not clickable.
        if (1 == datalist.get(position).getIsExpire() && GlobalConstant.CARDSTATUS_NO_USE == datalist.get(position).getCardStatus()) {
            viewholder.background.setBackgroundResource(R.drawable.bg_common_ticket_gray);
            viewholder.pricebg.setBackgroundResource(R.drawable.bg_ticket_price_gray);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.use.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.use.setClickable(false);
            viewholder.use.setText(R.string.isExpired);
            viewholder.use.setBackgroundResource(R.drawable.btn_use_gray);
        } else if (GlobalConstant.CARDSTATUS_NO_USE == datalist.get(position).getCardStatus()) {
            viewholder.background.setBackgroundResource(R.drawable.bg_common_ticket);
            viewholder.pricebg.setBackgroundResource(R.drawable.bg_ticket_price);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.item_nomal_gray));
            viewholder.enddate.setTextColor(context.getResources().getColor(R.color.item_nomal_gray));
            viewholder.use.setText(R.string.lookup_details);
            viewholder.use.setClickable(true);
            viewholder.use.setTextColor(context.getResources().getColor(R.color.white));
            // The listener is rebuilt on each bind and reads the final position, so it acts on the
            // item the row shows now; the result returns to the activity under request code 18.
            viewholder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, OrderTicketDetailActivity.class);
                    it.putExtra(Config.ORDERID, datalist.get(position).getId())
                            .putExtra("IsBindRed", datalist.get(position).getIsBindRed()
                            );
                    ((MyCarTicketActivity) context).startActivityForResult(it, Config.REQUEST_DETALS_REVIEWS_CODE);
                }
            });
            viewholder.use.setBackgroundResource(R.drawable.selector_btn_yellow);
        } else if (GlobalConstant.CARDSTATUS_USED == datalist.get(position).getCardStatus()) {
            viewholder.background.setBackgroundResource(R.drawable.bg_common_ticket_gray);
            viewholder.pricebg.setBackgroundResource(R.drawable.bg_ticket_price_gray);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.use.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.use.setBackgroundResource(R.drawable.selector_btn_yellow);
            // The button text follows the red-packet flag: 0 and 1 each pick a string, and any
            // other value sets no text, leaving what a recycled row showed before.
            switch (datalist.get(position).getIsBindRed()) {
                case 0:
                    viewholder.use.setText(R.string.add_reviews_review_no_redpacket);
                    break;
                case 1:
                    viewholder.use.setText(R.string.add_reviews_review);
                    break;
            }
            viewholder.use.setClickable(true);
            // Hands the wash id under Config.VCID, the coupon password and the red-packet flag to
            // the review screen; its result returns under request code 17.
            viewholder.use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddReviewsActivity.class);
                    intent.putExtra(Config.VCID, datalist.get(position).getCleanid());
                    intent.putExtra("couponPwd", datalist.get(position).getPassword());
                    intent.putExtra("isBindRed", datalist.get(position).getIsBindRed());
                    ((MyCarTicketActivity) context).startActivityForResult(intent, Config.REQUEST_REVIEWS_CODE);
                }
            });
        } else if (GlobalConstant.CARDSTATUS_REVIEWED == datalist.get(position).getCardStatus()) {
            // Reviewed coupon: fully gray with a disabled button; a status matching no branch
            // keeps every style from the row's previous binding.
            viewholder.background.setBackgroundResource(R.drawable.bg_common_ticket_gray);
            viewholder.pricebg.setBackgroundResource(R.drawable.bg_ticket_price_gray);
            viewholder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            viewholder.use.setTextColor(context.getResources().getColor(R.color.white));
            viewholder.use.setBackgroundResource(R.drawable.btn_use_gray);
            viewholder.use.setClickable(false);
            viewholder.use.setText(R.string.add_reviews_reviewed);
        }
        return convertView;
    }

    /**
     * Holds one inflated row's child views so reuse skips findViewById.
     */
    static class Viewholder {
        TextView price;
        TextView pricePoint;
        TextView name;
        TextView enddate;
        TextView use;
        TextView oldprice;
        LinearLayout pricebg;
        RelativeLayout background;
    }
}
