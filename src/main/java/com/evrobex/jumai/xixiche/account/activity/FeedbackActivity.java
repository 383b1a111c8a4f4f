/*
 * The feedback text is checked on the UI thread. A worker thread then sends it through
 * UserServiceProviderImpl, together with the phone number from GlobalConstant. The outcome is
 * posted back to the UI thread, which dismisses the loading dialog. On success it shows a toast
 * and closes the screen; on failure it shows the server error as a toast.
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
import com.syberel.common.facade.impl.UserServiceProviderImpl;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 意见反馈: sends the text with the user's phone number.
 */
public class FeedbackActivity extends BaseActivity {

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.et_feedback)
	EditText etFeedback;

	@ViewInject(id = R.id.btn_submit_feedback, click = "btnClick")
	TextView btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		tvTitle.setText(R.string.feedback_title);
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		} else if (R.id.btn_submit_feedback == v.getId()) {
			submit();
		}
	}

	private void submit() {
		final String content = etFeedback.getText().toString().trim();
		// Input that is only whitespace trims to "" and is refused before any request is made.
		if (TextUtils.isEmpty(content)) {
			CustomToast.showShortText(this, R.string.feedback_add_hint);
			return;
		}
		showLoadingDialog(getString(R.string.loading_sumbit));
		// The service call blocks, so it runs off the UI thread. Dialogs, toasts and finish are
		// only touched inside runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new UserServiceProviderImpl().addProblemFeedback(GlobalConstant.getTelephone(FeedbackActivity.this), content);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							CustomToast.showShortText(FeedbackActivity.this, R.string.feedback_successfully);
							finish();
						}
					});
				} catch (final DxException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
							// The server's error text is looked up in MESSAGEMAP. A match gives a
							// string resource id. With no match, the raw server text is shown as
							// it is.
							Integer message = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
							CustomToast.showShortText(FeedbackActivity.this,
									message == null ? e.getErrMsg() : getString(message));
						}
					});
				}
			}
		}).start();
	}
}
