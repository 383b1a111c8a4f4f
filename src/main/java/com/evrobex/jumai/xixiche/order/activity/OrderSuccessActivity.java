/*
 * Shows an order-confirmation page that fills in the order number and total price from the
 * launching intent's extras. The back button closes the page.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderSuccessActivity extends BaseActivity {

	@ViewInject(click="btnClick",id=R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(id=R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(id=R.id.order_number)
	TextView orderNumber;
	@ViewInject(id=R.id.total_price)
	TextView totalPrice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_successfully);
		initview();
	}

	private void initview() {
		tvTitle.setText(R.string.order_successfully);
		// A missing "ordernumber" extra gives null, which leaves the field blank.
		orderNumber.setText(getIntent().getStringExtra("ordernumber"));
		// The price unit is prefixed to the double's default text, so 25.5 shows as "25.5" rather
		// than "25.50", and a missing extra shows "0.0".
		totalPrice.setText(new StringBuilder().append(getString(R.string.price_unit)).append(getIntent().getDoubleExtra("totalPrice", 0.00)).toString());
	}
	
	public void btnClick(View v) {
		if(R.id.btn_public_topbar_left==v.getId())finish();
	}
	
	
}
