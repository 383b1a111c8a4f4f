/*
 * Collects an error report for the item identified by the "vcid" intent extra: five check boxes
 * pick the error kinds, two of them unlock text fields and one unlocks a map picker. The caller's
 * "latitude" and "longitude" extras seed the coordinate fields, ChoseWashhouseActivity can replace
 * them through onActivityResult, and unticking the map box resets both to -1. On submit,
 * reportErrors reads the views on the UI thread and sends each box as 1 or 0, with the texts,
 * coordinates and user id, from a background thread. It then returns to the UI thread to show the
 * outcome. The top-right button offers a call dialog instead.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class WashhouseErrorActivity extends BaseActivity {
	// btn
	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;
	@ViewInject(id = R.id.btn_public_topbar_right, click = "btnClick")
	TextView btnRight;
	// tv
	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	// cb
	@ViewInject(id = R.id.cb_address)
	CheckBox cbAddress;
	@ViewInject(id = R.id.cb_phone)
	CheckBox cbPhone;
	@ViewInject(id = R.id.cb_map_info)
	CheckBox cbMapInfo;
	@ViewInject(id = R.id.cb_closed)
	CheckBox cbClosed;
	@ViewInject(id = R.id.cb_same)
	CheckBox cbSame;
	// other
	@ViewInject(id = R.id.btn_buy, click = "btnClick")
	TextView btnSubmit;
	@ViewInject(id = R.id.et_address)
	EditText etAddress;
	@ViewInject(id = R.id.et_phone)
	EditText etPhone;
	@ViewInject(id = R.id.ll_map_info, click = "btnClick")
	LinearLayout llMapInfo;
	// local var
	private static final int MAP_INFO_CODE = 1;
	/**
	 * -1 marks "no coordinate"; reportErrors sends whatever these fields hold at send time, and
	 * the map-box check in btnClick compares against -1.
	 */
	private double latitude = -1;
	private double longitude = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washhouse_error);
		initview();
	}

	private void initview() {
		tvTitle.setText(R.string.washhouse_error_title);
		btnSubmit.setText(R.string.submit);
		btnRight.setText(R.string.submit_washhouse_info_customer_service);
		btnRight.setTextColor(getResources().getColor(R.color.yellow));
		btnRight.setBackgroundResource(R.drawable.btn_title_right_bg);

		// An absent extra falls back to -1; these values only seed the picker and do not count as
		// a pick by the user.
		latitude = getIntent().getDoubleExtra("latitude", -1);
		longitude = getIntent().getDoubleExtra("longitude", -1);

		// Both text fields start locked and are unlocked only by their check boxes below, so text
		// can be typed only for a ticked error kind.
		etAddress.setEnabled(false);
		etPhone.setEnabled(false);
		cbAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					etAddress.setEnabled(true);
				else {
					etAddress.setEnabled(false);
					// Clearing on untick keeps stale text out of the report, because reportErrors
					// sends the field contents whatever the box state.
					etAddress.setText("");
				}
			}
		});
		cbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					etPhone.setEnabled(true);
				else {
					etPhone.setEnabled(false);
					etPhone.setText("");
				}
			}
		});
		cbMapInfo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					llMapInfo.setEnabled(true);
				else {
					llMapInfo.setEnabled(false);
					// Resetting to -1 drops any picked location, so the next submit sends -1 for
					// both and the picker opens without a preset point.
					latitude = -1;
					longitude = -1;
				}
			}
		});
	}

	/**
	 * 提交相关错误信息（每种错误类型：是-1，否-0）
	 */
	private void reportErrors() {
		// Nothing is sent unless at least one of the five boxes is ticked; otherwise only a toast
		// is shown.
		if (!cbAddress.isChecked() && !cbPhone.isChecked() && !cbMapInfo.isChecked() && !cbClosed.isChecked() && !cbSame.isChecked()) {
			CustomToast.showShortText(this, R.string.please_select_error_type);
		} else {
			// Falls back to 0 when the caller passed no vcid.
			final int vcid = getIntent().getIntExtra("vcid", 0);
			final int addressInfo = cbAddress.isChecked() ? 1 : 0;
			final int phoneInfo = cbPhone.isChecked() ? 1 : 0;
			final int mapInfo = cbMapInfo.isChecked() ? 1 : 0;
			final int isClose = cbClosed.isChecked() ? 1 : 0;
			final int sameValue = cbSame.isChecked() ? 1 : 0;

			// Text is read here on the UI thread and captured as finals, because the worker thread
			// below must not touch views.
			final String address = etAddress.getText().toString().trim();
			final String userphone = etPhone.getText().toString().trim();

			showLoadingDialog(getString(R.string.loading_sumbit));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The call blocks, so it runs off the UI thread; latitude and longitude
						// are read from the fields at the moment the worker runs.
						final String result = new BusinessServiceProviderImpl().reportErrors(userphone, vcid, addressInfo, address, phoneInfo, mapInfo, longitude,
								latitude, isClose, sameValue, GlobalConstant.getUserId(WashhouseErrorActivity.this));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								// The server result is used as a key into MESSAGEMAPSTRING; when
								// that gives an empty or missing message the raw result is shown
								// instead, and the screen closes after any result that did not
								// throw.
								if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(result)))
									CustomToast.showShortText(WashhouseErrorActivity.this, result);
								else
									CustomToast.showShortText(WashhouseErrorActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(result));
								finish();
							}
						});

					} catch (final DxException e) {
						// On DxException the error message is mapped to a string resource id
						// through MESSAGEMAP, and the screen stays open so the user can submit
						// again.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
								CustomToast.showShortText(WashhouseErrorActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
							}
						});
					}
				}
			}).start();
		}
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_public_topbar_left:
			finish();
			break;
		case R.id.btn_buy:
			reportErrors();
			break;
		case R.id.ll_map_info:
			// The current coordinates go to the picker as its starting point, and its answer comes
			// back to onActivityResult under MAP_INFO_CODE.
			Intent intent = new Intent(this, ChoseWashhouseActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivityForResult(intent, MAP_INFO_CODE);
			// startActivityForResult returns at once, so this checks the coordinates held before
			// the new pick; the caller's coordinates only seed the picker and are no pick.
			// onActivityResult ticks the box once a location comes back.
			if (latitude == -1 && longitude == -1 || latitude == getIntent().getDoubleExtra("latitude", -1)
					&& longitude == getIntent().getDoubleExtra("longitude", -1))
				cbMapInfo.setChecked(false);
			else
				cbMapInfo.setChecked(true);
			break;
		case R.id.btn_public_topbar_right:
			showContactUsDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves both the coordinates and the box state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MAP_INFO_CODE:
				latitude = data.getDoubleExtra("latitude", -1);
				longitude = data.getDoubleExtra("longitude", -1);
				// Ticking after the coordinates are stored fires the box listener with isChecked
				// true, which only enables llMapInfo, so the new point is kept.
				cbMapInfo.setChecked(true);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The positive button dials the service number through PhoneUtil; the negative button only
	 * closes the dialog.
	 */
	private void showContactUsDialog() {
		new AlertDialog(WashhouseErrorActivity.this).builder().setMsg("400-0000-000").setPositiveButton("呼叫", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneUtil.call(WashhouseErrorActivity.this, "4000000000");
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		}).show();
	}

}
