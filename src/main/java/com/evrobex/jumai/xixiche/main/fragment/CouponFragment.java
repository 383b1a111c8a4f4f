/*
 * Shows the Card rows stored in the local database, sorted by a column chosen from a popup, and
 * opens a detail screen for a tapped row. setDataToview reloads couponList from the database with
 * the current orderBy and notifies the adapter. It runs from initview, which is called when the
 * view is first built and after each sort pick, and also whenever an action_card_change broadcast
 * arrives. The receiver is registered with the activity when the view is first built and
 * unregistered in onDestroy.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.main.activity.CouponDetailActivity;
import com.evrobex.jumai.xixiche.main.adapter.CouponAdapter;
import com.evrobex.jumai.xixiche.main.adapter.SortByAdapter;
import com.syberel.common.facade.model.Card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class CouponFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Inflated once and reused; onCreateView detaches it from any earlier parent before returning
	 * it.
	 */
	private View rootView;
	@ViewInject(id = R.id.coupon_top_bar)
	private View topBar;
	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
	TextView btnRight;
	@ViewInject(id = R.id.lv_coupon)
	ListView lvCoupon;
	
	private CouponAdapter adapter;
	private List<Card> couponList = new ArrayList<Card>();
	/**
	 * Order clause passed to findAll on every reload.
	 */
	private String orderBy = "salesPrice";
	// The popup entry of orderBy (R.array.sort: price low to high).
	private int selectPosition = 2;
	/**
	 * Reloads the list from the database when an action_card_change broadcast arrives.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("action_card_change")) {
				setDataToview();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on the first call only: it inflates the view, injects views, loads data and
		// registers the receiver, so the receiver is registered once per fragment instance.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_coupon, null);
			FinalActivity.initInjectedView(this, rootView);
			initview();
			registerBoradcastReceiver();
		}
		ViewGroup parent = (ViewGroup)rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);    
        }
		return rootView;
	}
	
	/**
	 * Besides styling the top bar, this builds a new adapter over couponList and reloads it from
	 * the database; the sort popup calls it again to apply a new orderBy.
	 */
	private void initview() {
		btnLeft.setBackgroundResource(R.drawable.selector_btn_filter);
		tvTitle.setBackgroundResource(R.drawable.main_logo);
		btnRight.setBackgroundResource(R.drawable.use_instructions);
		
		adapter = new CouponAdapter(getActivity(), couponList);
		lvCoupon.setAdapter(adapter);
		lvCoupon.setOnItemClickListener(this);
		setDataToview();
	}
	
	public void btnClick(View v) {
		if(R.id.btn_public_topbar_left == v.getId()) {
			showPopupWindow();
		} else if(R.id.btn_public_topbar_right == v.getId()) {
			startActivity(new Intent(getActivity(), WebviewActivity.class).putExtra("url", "http://web.carwash.example/xichequan.htm"));
		}
	}
	
	/**
	 * Sort drop-down under the top bar. Picking entries 0–3 sets orderBy, initview reloads the
	 * rows, and the entry is remembered for the highlight; an entry past 3 reloads with the
	 * current order.
	 */
	private void showPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		String[] array = getActivity().getResources().getStringArray(R.array.sort);
		SortByAdapter adapter = new SortByAdapter(getActivity(), Arrays.asList(array));
		listView.setAdapter(adapter);
		adapter.setSelectedItem(selectPosition);
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
				
				switch(position) {
				case 0:
					orderBy = "ID DESC";
					break;
				case 1:
					orderBy = "salesCount desc";
					break;
				case 2:
					orderBy = "salesPrice";
					initview();
					break;
				case 3:
					orderBy = "salesPrice desc";
					initview();
					break;
				default:
					break;
				}
				initview();
				selectPosition = position;
				popupWindow.dismiss();
	        }
	    });

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	    popupWindow.showAsDropDown(topBar);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used directly as the couponList index.
		if(couponList != null && !couponList.isEmpty() && 
				position <= couponList.size()) {
			startActivity(new Intent(getActivity(), CouponDetailActivity.class).putExtra("productId", couponList.get(position).getId()));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver was registered against the activity, so it is unregistered from the same
		// one.
		if(mBroadcastReceiver != null) {
			getActivity().unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	private void registerBoradcastReceiver() {  
	    IntentFilter myIntentFilter = new IntentFilter();  
	    myIntentFilter.addAction("action_card_change");  
	    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);  
	}
	
	/**
	 * findAll returns all Card rows ordered by orderBy; couponList is cleared and refilled in
	 * place, so the adapter keeps the same list object.
	 */
	private void setDataToview() {
		List<Card> list = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig()).findAll(Card.class, orderBy);
		couponList.clear();
		couponList.addAll(list);
		adapter.notifyDataSetChanged();
	}

}
