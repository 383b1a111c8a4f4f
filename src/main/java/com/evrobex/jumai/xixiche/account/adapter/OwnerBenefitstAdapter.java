/*
 * Shows promotion records as rows with a rounded image, title and end date, reusing inflated rows
 * through a holder kept in each row's tag. Images load through one FinalBitmap instance built in
 * the constructor, configured with a fallback photo before any row is bound.
 */
package com.evrobex.jumai.xixiche.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.view.RoundImage;
import com.syberel.common.facade.model.BusinessActivitiesModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/** 类的描述：车主福利Item适配器
 * */
public class OwnerBenefitstAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private List<BusinessActivitiesModel> datalist;
	private Context context;
	/**
	 * One loader per adapter, shared by every row this adapter binds.
	 */
	private FinalBitmap finalBitmap;
	
	public OwnerBenefitstAdapter(Context context, List<BusinessActivitiesModel> datalist) {
		this.layoutInflater = LayoutInflater.from(context);
		this.datalist = datalist;
		this.context = context;
		// Configured once here, so the fallback applies to every later display call from getView.
		this.finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo); // 图片加载失败, 使用默认图片填充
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
		
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.adapter_owner_benefits, null);
			viewholder = new Viewholder();
			viewholder.ivOwnerBenefits = (RoundImage) convertView.findViewById(R.id.iv_owner_benefits);
			viewholder.ownerBenefitsTitle = (TextView) convertView.findViewById(R.id.owner_benefits_title);
			viewholder.ownerBenefitsEnddate = (TextView) convertView.findViewById(R.id.owner_benefits_enddate);
			convertView.setTag(viewholder);
		}else {
			viewholder = (Viewholder) convertView.getTag();
		}
		
		// Called on every bind, so a recycled row's image view is asked for the current item's
		// URL.
		finalBitmap.display(viewholder.ivOwnerBenefits, datalist.get(position).getImgUrl());
		viewholder.ownerBenefitsTitle.setText(datalist.get(position).getTitle());
		// The end date is shown as received, without the ten-character cut the coupon adapters
		// apply.
		viewholder.ownerBenefitsEnddate.setText(datalist.get(position).getEndDate());
		return convertView;
	}
	
	/**
	 * Caches one row's image and text views for reuse.
	 */
	static class Viewholder{
		RoundImage ivOwnerBenefits;
		TextView ownerBenefitsTitle;
		TextView ownerBenefitsEnddate;
	}

}
