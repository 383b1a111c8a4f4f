/*
 * A form for reporting a wash house that the app does not list. The name is required; phone and
 * address can be typed only after ticking their checkboxes. The submit button sends all three
 * fields and the user id on a worker thread. If the call succeeds, a success toast is shown and
 * the screen closes; if it throws DxException, a mapped error toast is shown and the screen stays
 * open. The top-right button opens a dialog offering to call customer service.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.PhoneUtil;
import com.evrobex.jumai.xixiche.common.widget.dialog.AlertDialog;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;

import net.tsz.afinal.annotation.view.ViewInject;

public class SubmitWashhouseActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
	TextView btnRight;

	@ViewInject(id = R.id.et_info_name)
	EditText etName;

	@ViewInject(id = R.id.cb_info_phone)
	CheckBox cbPhone;

	@ViewInject(id = R.id.et_info_phone)
	EditText etPhone;

	@ViewInject(id = R.id.cb_info_address)
	CheckBox cbAddress;

	@ViewInject(id = R.id.et_info_address)
	EditText etAddress;

	@ViewInject(click = "btnClick", id = R.id.btn_buy)
	TextView btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washhouse_submit);

		initView();
	}

	private void initView() {
		tvTitle.setText(R.string.submit_washhouse_info_title);
		btnRight.setText(R.string.submit_washhouse_info_customer_service);
		btnRight.setTextColor(getResources().getColor(R.color.yellow));
		btnRight.setBackgroundResource(R.drawable.btn_title_right_bg);

		// 默认二个都是不可用的
		etPhone.setEnabled(false);
		// Both optional fields start disabled, so each can be edited only after its checkbox is
		// ticked.
		etAddress.setEnabled(false);

		// Unticking a checkbox clears its field as well as disabling it, so a field typed into
		// earlier and then unticked is sent empty.
		cbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					etPhone.setEnabled(true);
				} else {
					etPhone.setEnabled(false);
					etPhone.setText("");
				}
			}
		});

		cbAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					etAddress.setEnabled(true);
				} else {
					etAddress.setEnabled(false);
					etAddress.setText("");
				}
			}
		});
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_public_topbar_left:
			finish();
			break;

		case R.id.btn_public_topbar_right:
			showContactUsDialog();
			break;

		case R.id.btn_buy:
			addUnFindVehicleCleaning();
			break;

		default:
			break;
		}
	}

	/**
	 * 提交未收录的洗车点信息
	 */
	boolean result = false;

	/**
	 * The name is trimmed before the check, so a name of only spaces counts as empty and nothing
	 * is sent.
	 */
	private void addUnFindVehicleCleaning() {
		final String name = etName.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			CustomToast.showShortText(SubmitWashhouseActivity.this,
					R.string.submit_washhouse_info_name_input_isnot_empty);
		} else {
			// All field values are read on the UI thread and captured as finals, so the worker
			// thread never reads the views.
			final String tel = etPhone.getText().toString().trim();
			final String address = etAddress.getText().toString().trim();

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						result = new BusinessServiceProviderImpl()
								.addUnFindVehicleCleaning(name, tel, address,
										GlobalConstant
												.getUserId(SubmitWashhouseActivity.this));
					} catch (final DxException e) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Uses the text message mapped for the error code if there is one,
								// otherwise the string resource mapped for it.
								if (TextUtils
										.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING
												.get(e.getErrMsg())))
									CustomToast
											.showShortText(
													SubmitWashhouseActivity.this,
													getString(ServerConstant.ReturnCode.MESSAGEMAP
															.get(e.getErrMsg())));
								else
									CustomToast
											.showShortText(
													SubmitWashhouseActivity.this,
													ServerConstant.ReturnCode.MESSAGEMAPSTRING
															.get(e.getErrMsg()));
							}
						});
						// Returning here skips the success toast and finish, so a failed submit
						// keeps the form open with its input.
						return;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							CustomToast
									.showShortText(
											SubmitWashhouseActivity.this,
											R.string.submit_washhouse_info_title_successfully);
						}
					});

					// Reached only when the service call did not throw.
					finish();
				}
			});
			thread.start();
		}
	}

	private void showContactUsDialog() {
		// The message shows the number with dashes, while the call is given the digits alone. The
		// negative button does nothing of its own.
		new AlertDialog(SubmitWashhouseActivity.this)
				.builder()
				.setMsg("400-0000-000")
				.setPositiveButton("呼叫", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PhoneUtil.call(SubmitWashhouseActivity.this,
								"4000000000");
					}
				}).setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).show();
	}

}
