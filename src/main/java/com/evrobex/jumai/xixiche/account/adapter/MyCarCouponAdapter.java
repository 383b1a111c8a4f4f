/*
 * List adapter that renders one coupon row per MyCouponDetail and reuses row views through a
 * Viewholder stored as the view tag. Each row's colours, used badge and the text and action of its
 * use button come from cardStatus and isExpire. An expired unused coupon is grey and inert. An
 * unused one offers gift, which opens GiftActivity. Status 1 offers a review through
 * AddReviewsActivity. Status 2 shows reviewed and cannot be tapped. The click handlers cast
 * context to MyCouponActivity and start activities for a result there, so the adapter must be
 * built with that activity.
 */
package com.evrobex.jumai.xixiche.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.GiftActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCouponActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.order.activity.AddReviewsActivity;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.util.StringUtil;

import java.util.List;

public class MyCarCouponAdapter extends BaseAdapter{

    /**
     * Held as passed in, not copied, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private List<MyCouponDetail> datalist;
    private LayoutInflater layoutInflater;
    private Context context;

    public MyCarCouponAdapter(Context ctx,List<MyCouponDetail> list){
        this.layoutInflater = LayoutInflater.from(ctx);
        this.datalist = list;
        this.context = ctx;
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
        // The row id is just the position, so ids do not follow an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_my_car_ticket, null);
            holder = new Viewholder();
            holder.price = (TextView) convertView.findViewById(R.id.car_ticket_price);
            holder.originprice = (TextView) convertView.findViewById(R.id.car_ticket_originprice);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.name = (TextView) convertView.findViewById(R.id.car_ticket_name);
            holder.enddate = (TextView) convertView.findViewById(R.id.car_ticket_enddate);
            holder.use = (TextView) convertView.findViewById(R.id.car_ticket_use);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            holder.ivUsed=(ImageView) convertView.findViewById(R.id.iv_car_used);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        // The sale price goes through StringUtil.formatPrice, while the original price is shown
        // raw after a "￥" sign.
        String price = StringUtil.formatPrice(datalist.get(position).getSalesPrice());
        holder.price.setText(price);
        holder.originprice.setText("￥"+datalist.get(position).getOriginalPrice());
        holder.name.setText(datalist.get(position).getCardname());
        String time=datalist.get(position).getExpireTime();
        // Keeps the first ten characters, so a time in yyyy-MM-dd HH:mm:ss form shows only the
        // date part. The value must be non-null and at least ten characters long, or substring
        // throws.
        holder.enddate.setText(context.getString(R.string.expire_date)+time.substring(0,10));
        // Replaces the paint flags with strike-through only, marking the original price as crossed
        // out.
        holder.originprice.setPaintFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);

        // Expiry is checked before status, so an expired coupon with status 0 is greyed rather
        // than giftable. Expired coupons with status 1 or 2 fall into their own branches.
        if (1==datalist.get(position).getIsExpire()&&datalist.get(position).getCardStatus()==0) {
            holder.background.setBackgroundResource(R.drawable.bg_list_item_gray);
            holder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.originprice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.price.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.ivUsed.setVisibility(View.GONE);
            // Rows are recycled, so clickability is set on every branch. setClickable(false) stops
            // a listener left from an earlier item from firing.
            holder.use.setClickable(false);
            holder.use.setText(R.string.isExpired);
        }else if(datalist.get(position).getCardStatus()==0){
            holder.background.setBackgroundResource(R.drawable.bg_list_item_yellow);
            holder.name.setTextColor(context.getResources().getColor(R.color.deep_black));
            holder.enddate.setTextColor(context.getResources().getColor(R.color.deep_black));
            holder.ivUsed.setVisibility(View.GONE);
            holder.originprice.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.price.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.yellow));
            holder.use.setText(R.string.gift);
            holder.use.setClickable(true);
            holder.use.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((MyCouponActivity)context).startActivityForResult(new Intent(context,GiftActivity.class).putExtra("productId", datalist.get(position).getCardid()), Config.REQUEST_GIFT_CODE);
                }
            });
        }else if(1==datalist.get(position).getCardStatus()){
            holder.background.setBackgroundResource(R.drawable.bg_list_item_gray);
            holder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.ivUsed.setVisibility(View.VISIBLE);
            holder.originprice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.price.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            // isBindRed 0 and 1 choose between the two review labels; any other value leaves the
            // text as the recycled row had it.
            switch (datalist.get(position).getIsBindRed()) {
            case 0:
                holder.use.setText(R.string.add_reviews_review_no_redpacket);
                break;
            case 1:
                holder.use.setText(R.string.add_reviews_review);
                break;
            default:
                break;
            }
            holder.use.setClickable(true);
            holder.use.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The review screen receives the clean id, coupon password and isBindRed, and
                    // reports back under REQUEST_REVIEWS_CODE.
                    Intent intent = new Intent(context, AddReviewsActivity.class);
                    intent.putExtra("vcid", datalist.get(position).getCleanid());
                    intent.putExtra("couponPwd", datalist.get(position).getPassword());
                    intent.putExtra("isBindRed", datalist.get(position).getIsBindRed());
                    ((MyCouponActivity) context).startActivityForResult(intent, Config.REQUEST_REVIEWS_CODE);
                }
            });
        }else if(2==datalist.get(position).getCardStatus()){
            holder.background.setBackgroundResource(R.drawable.bg_list_item_gray);
            holder.name.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.enddate.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.originprice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.price.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            holder.tvPrice.setTextColor(context.getResources().getColor(R.color.item_selected_gray));
            // The used badge appears for statuses 1 and 2 and is hidden for status 0, whether
            // expired or not.
            holder.ivUsed.setVisibility(View.VISIBLE);
            holder.use.setClickable(false);
            holder.use.setText(R.string.add_reviews_reviewed);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById when a row is recycled.
     */
    static class Viewholder{
        TextView price;
        TextView name;
        TextView use;
        TextView enddate;
        RelativeLayout background;
        TextView originprice;
        TextView tvPrice;
        ImageView ivUsed;
    }
}
