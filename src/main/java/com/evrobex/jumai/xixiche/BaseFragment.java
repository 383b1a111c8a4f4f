/*
 * Main pages reach the loading dialog through their host activity. While the fragment is detached,
 * or its host is not a BaseActivity, both calls do nothing.
 */
package com.evrobex.jumai.xixiche;

import android.support.v4.app.Fragment;

/**
 * Base of the main pages. The loading dialog is the hosting BaseActivity's one, so it is safe from
 * worker threads and when nothing is showing.
 */
public class BaseFragment extends Fragment {

	public void showLoadingDialog(String msg) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showLoadingDialog(msg);
		}
	}

	public void dismissLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissLoadingDialog();
		}
	}
}
