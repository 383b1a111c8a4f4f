/*
 * The friend's number is checked first. A worker thread then calls ProductServiceProviderImpl.gift
 * with the card id, the user's own phone and the friend's phone. The boolean result and any
 * DxException are reduced to one toast text, which the UI thread shows after dismissing the
 * dialog. Only a true result sets RESULT_OK and closes the screen, so the caller can refresh its
 * ticket list.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 赠送: gives the ticket (extra productId, the card id) to the friend whose phone number is typed
 * in; RESULT_OK once it is given.
 */
public class GiftActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.et_phone)
	EditText etPhone;

	@ViewInject(id = R.id.btn_sure, click = "btnClick")
	TextView btnSure;

	private int cardid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		tvTitle.setText(R.string.gift_title);
		// When the extra is missing this is 0, and 0 is passed to gift as it is.
		cardid = getIntent().getIntExtra("productId", 0);
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		} else if (R.id.btn_sure == v.getId()) {
			gift();
		}
	}

	private void gift() {
		final String friendPhone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(friendPhone)) {
			CustomToast.showShortText(this, R.string.please_select_contacter);
			return;
		}
		showLoadingDialog(getString(R.string.loading_sumbit));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// given stays false when the call throws, so an exception and a false return both
				// end as a failure.
				boolean given = false;
				Integer message = null;
				try {
					given = new ProductServiceProviderImpl().gift(cardid, GlobalConstant.getTelephone(GiftActivity.this), friendPhone);
				} catch (DxException e) {
					message = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
				}
				// These are copied into finals so the inner Runnable can read them.
				final boolean success = given;
				// Success wins. Otherwise the mapped error message is used, and failing that the
				// generic failure text. For example, a DxException whose errMsg has no MESSAGEMAP
				// entry shows gift_failed, and so does a plain false return.
				final int text = success ? R.string.gift_success : message == null ? R.string.gift_failed : message;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						CustomToast.showShortText(GiftActivity.this, text);
						if (success) {
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		}).start();
	}
}
