/*
 * Every screen extends this class, so onCreate registers each one in WashCarApplication's activity
 * list, and exitAllActivity later finishes that list. The loading dialog is created on the first
 * show and then reused. Show and dismiss both post their work to the UI thread, so code running on
 * a worker thread, as in FeedbackActivity, can call them directly.
 */
package com.evrobex.jumai.xixiche;

import android.app.ProgressDialog;
import android.os.Bundle;

import net.tsz.afinal.FinalActivity;

/**
 * Base of every screen: afinal view injection (FinalActivity), the application, and one loading
 * dialog that can be shown or dismissed from any thread.
 */
public class BaseActivity extends FinalActivity {

	protected WashCarApplication mApplication;

	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (WashCarApplication) getApplication();
		mApplication.addActivityToLists(this);
	}

	public void showLoadingDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A finishing activity must not open a new window, so the request is dropped.
				if (isFinishing()) {
					return;
				}
				if (loadingDialog == null) {
					loadingDialog = new ProgressDialog(BaseActivity.this);
					loadingDialog.setCanceledOnTouchOutside(false);
				}
				loadingDialog.setMessage(msg);
				// Repeated show calls only replace the message of the dialog already on screen.
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
				}
			}
		});
	}

	public void dismissLoadingDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Called on the UI thread, runOnUiThread runs the dismiss at once, so the dialog is gone
		// before the window is torn down.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
