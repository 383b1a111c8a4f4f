/*
 * Lets the user pick red packets to apply to an order and returns the choice to the caller.
 * onCreate sets up the list with the preselected ids and total from the intent, then loads the
 * user's red packet logs on a worker thread. handler, on the main thread, fills the adapter,
 * reapplies the preselected ids and recomputes the totals with calculateOrder. The confirm button
 * sends the total value, count and selected ids back with RESULT_OK.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.order.adapter.SelectRedEnvelopeAdapter;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.RedPacketModel;
import com.syberel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/** 选择红包界面 */
public class SelectRedRevelopeActivity extends BaseActivity {

	@ViewInject(id=R.id.tv_public_topbar_title)
	TextView tvTitle;
	
	@ViewInject(click="btnClick",id=R.id.btn_sure)
	TextView btnSure;

	@ViewInject(id=R.id.select_amount)
	TextView totalAmount;

	@ViewInject(click="btnClick",id=R.id.btn_public_topbar_left)
	TextView btnLeft;
	
	@ViewInject(click="btnClick", id=R.id.btn_public_topbar_right)
	TextView btnRight;
	
	@ViewInject(id = R.id.lv_red_envelope)
	ListView lvRedEnvelope;

	private SelectRedEnvelopeAdapter adapter;
	private RedPacketModel redPacketModel;
	/**
	 * Handed to the adapter at construction; calculateOrder reads values from it by the positions
	 * the adapter marks as selected.
	 */
	private List<RedPacketModel.RedPacket> redPacketList = new ArrayList<RedPacketModel.RedPacket>();
	/**
	 * Offset sent to the service, which is asked for up to 10000 entries in one request.
	 */
	private int start = 0;
	private double totalPrice = 0.00;
	private int totalCount = 0;
	/**
	 * True means the next tap on the right top-bar button selects all; initview hides that button.
	 */
	private boolean isSelectAll = true;
	private List<Integer> redIdList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_red_envelope);
		initview();
		getRedPacketLogsListByUserId();
	}
	
	@SuppressWarnings("unchecked")
	private void initview() {
		// Null when the caller sent no ids; handler then skips preselection and the totals stay 0.
		redIdList = getIntent().getIntegerArrayListExtra("redIdList");
		// Shown until calculateOrder recomputes the total after the list loads.
		double totalRedAmount = getIntent().getDoubleExtra("totalRedAmount", 0.00);
		totalAmount.setText(getString(R.string.order_select_red_envelope_total_money, StringUtil.formatPrice(totalRedAmount)));
		tvTitle.setText(R.string.order_select_red_envelope);
		adapter = new SelectRedEnvelopeAdapter(SelectRedRevelopeActivity.this, redPacketList, true);
		lvRedEnvelope.setAdapter(adapter);
		btnRight.setText(R.string.select_all);
		btnRight.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnRight.setVisibility(View.GONE);
	}
	
	private void getRedPacketLogsListByUserId() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					redPacketModel = new UserServiceProviderImpl().getRedPacketLogsListByUserId(GlobalConstant.getUserId(SelectRedRevelopeActivity.this), start, 10000, 1);
				} catch (final DxException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
								CustomToast.showShortText(SelectRedRevelopeActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
							}else {
								CustomToast.showShortText(SelectRedRevelopeActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
							}
						}
					});
				}
				// Sent whether or not the request failed; on failure redPacketModel keeps any
				// earlier value or stays null.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// start stays 0 in this class, so each load replaces the rows instead of appending.
			if(start == 0) {
				adapter.clearOrderList();
			}
			// 请求失败时没有数据
			List<RedPacketModel.RedPacket> list = redPacketModel != null ? redPacketModel.getList() : null;
			if(list != null) {
				adapter.addOrderList(list);
			}
			// Preselected ids are applied after every load and the totals rebuilt from the
			// resulting selection.
			if(redIdList != null) {
				adapter.setRedSeletById(redIdList);
				calculateOrder(adapter.isSelected);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Rebuilds the totals from zero, treating each key marked true as a position in redPacketList;
	 * with {0: true, 1: false, 2: true} and values 5 and 3 at positions 0 and 2, totalPrice is 8
	 * and totalCount 2.
	 */
	public void calculateOrder(Map<Integer, Boolean> isSelected){
		totalPrice = 0.00;
		totalCount = 0;
		for (Integer key : isSelected.keySet()) {
			if(isSelected.get(key)){
				totalPrice += redPacketList.get(key).getValue();
				totalCount++;
			}
		}
		totalAmount.setText(getString(R.string.order_select_red_envelope_total_money, StringUtil.formatPrice(totalPrice)));
	}
	
	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.btn_sure:
			List<Integer> ids = adapter.getSelectId();
			Intent intent = new Intent();
			intent.setClass(SelectRedRevelopeActivity.this, OrderActivity.class);
			// These totals change only in calculateOrder: on loading the preselected ids and on
			// each selection change.
			intent.putExtra("redenvelopeprice", totalPrice);
			intent.putExtra("totalCount", totalCount);
			intent.putIntegerArrayListExtra("ids", (ArrayList<Integer>) ids);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_public_topbar_left:
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		case R.id.btn_public_topbar_right:
			if(isSelectAll) {
				adapter.selectAll();
				btnRight.setText(R.string.select_null);
				isSelectAll = false;
			}else {
				adapter.selectNull();
				btnRight.setText(R.string.select_all);
				isSelectAll = true;
			}
			break;
		}
	}
}
