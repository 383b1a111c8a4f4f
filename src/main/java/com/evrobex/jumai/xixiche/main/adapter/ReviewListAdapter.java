/*
 * Binds reviews to rows holding the reviewer's avatar, the reviewer's phone number passed through
 * StringUtil.hideMidTel in place of a name, and the review text. Views are reused through the
 * Viewholder kept in each view's tag. Every field is rewritten at each bind, so nothing from an
 * earlier row stays on a reused view.
 */
package com.evrobex.jumai.xixiche.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.view.CircleImageView;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.util.StringUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 类说明     评论用户列表
 */
public class ReviewListAdapter extends BaseAdapter {
	private List<ReviewsModel.Review> datalist;
	private LayoutInflater layoutInflater;
	private Context context;

	public ReviewListAdapter(Context ctx, List<ReviewsModel.Review> list) {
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
			convertView = layoutInflater.inflate(R.layout.adapter_review_list, null);
			viewholder = new Viewholder();
			viewholder.userImage = (CircleImageView) convertView.findViewById(R.id.user_img);
			viewholder.reviewName = (TextView) convertView.findViewById(R.id.review_name);
			viewholder.reviewContent = (TextView) convertView.findViewById(R.id.review_content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// A new loader is created on every bind. Both the loading and failure images are the default
		// user photo, so a missing or broken URL still replaces a recycled avatar.
		FinalBitmap finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadfailImage(R.drawable.default_user);
		finalBitmap.configLoadingImage(R.drawable.default_user);
		finalBitmap.display(viewholder.userImage, datalist.get(position).getUserPhoto());
		// The phone number, passed through StringUtil.hideMidTel, is shown where a name would go.
		viewholder.reviewName.setText(StringUtil.hideMidTel(datalist.get(position).getUserTel()));
		viewholder.reviewContent.setText(datalist.get(position).getContent());
		return convertView;
	}

	static class Viewholder {
		CircleImageView userImage;
		TextView reviewName;
		TextView reviewContent;
	}
}
