/*
 * Shows a fixed order-failure page that only sets the top bar title and closes when the back
 * button is tapped.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderFailedActivity extends BaseActivity {

	@ViewInject(click="btnClick",id=R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(id=R.id.tv_public_topbar_title)
	TextView tvTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_failed);
		initview();
	}

	private void initview() {
		tvTitle.setText(R.string.order_failed);
	}
	
	/**
	 * Called through the click attribute of the injected back button; clicks on any other view are
	 * ignored.
	 */
	public void btnClick(View v) {
		if(R.id.btn_public_topbar_left==v.getId())finish();
	}
	
	
	
}
