/*
 * Shows a wash house's reviews, page by page, in a list that supports pull to refresh and load
 * more; the wash house id comes from the "vcid" extra. getData calls the review service on a
 * worker thread, stores the reply in reviewsModel, then messages handler. On the main thread,
 * handler either replaces the list (start == 0) or appends to it, and reports how many rows
 * arrived. onRefresh resets start to 0 and onLoad increments it before calling getData again.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.main.adapter.ReviewListAdapter;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.ReviewsModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class ReviewListActivity extends BaseActivity implements RefreshListview.OnLoadListener,
		RefreshListview.OnRefreshListener {

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	// 评论列表
	@ViewInject(id = R.id.lv_review)
	RefreshListview lvReview;

	private ReviewListAdapter adapter;

	private ReviewsModel reviewsModel;

	/**
	 * The same list object is given to the adapter, so handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<ReviewsModel.Review> reviewList = new ArrayList<ReviewsModel.Review>();

	/**
	 * Page index passed to getReviewList. 0 marks a refresh, which clears the list; each onLoad
	 * adds 1.
	 */
	private int start = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list);

		initview();

		getData();
	}

	/**
	 * 获取服务器中的评论列表数据
	 */
	private void getData() {

		// Defaults to 0 when the starting intent carries no "vcid" extra.
		final int vcid = getIntent().getIntExtra("vcid", 0);

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					reviewsModel = new BusinessServiceProviderImpl()
							.getReviewList(vcid, 1, start, Config.PAGESIZE);
				} catch (final DxException e) {
					// On failure the model is cleared, so handler treats the result as zero rows
					// rather than reusing the previous page.
					reviewsModel = null;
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
												ReviewListActivity.this,
												getString(ServerConstant.ReturnCode.MESSAGEMAP
														.get(e.getErrMsg())));
							else
								CustomToast
										.showShortText(
												ReviewListActivity.this,
												ServerConstant.ReturnCode.MESSAGEMAPSTRING
														.get(e.getErrMsg()));
						}
					});
				}
				// Sent whether the call succeeded or failed, so the list's refresh or load
				// indicator is always ended.
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	/**
	 * 加载评论列表数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Must match the value start had when getData began, because onRefresh and onLoad
			// change start before the fetch.
			if (start == 0) {
				lvReview.onRefreshComplete();
				reviewList.clear();
			} else {
				lvReview.onLoadComplete();
			}
			if (reviewsModel != null) {
				List<ReviewsModel.Review> list = reviewsModel.getDataList();
				if (list != null) {
					reviewList.addAll(list);
					// The list is told the size of this page alone, not the running total.
					lvReview.setResultSize(list.size());
				} else {
					lvReview.setResultSize(0);
				}
			} else {
				lvReview.setResultSize(0);
			}
			adapter.notifyDataSetChanged();
		};
	};

	/**
	 * 初始化界面控件
	 */
	private void initview() {
		tvTitle.setText(R.string.add_reviews_title);

		adapter = new ReviewListAdapter(ReviewListActivity.this, reviewList);
		lvReview.setAdapter(adapter);
		lvReview.setOnRefreshListener(this);
		lvReview.setOnLoadListener(this);
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			finish();
		}
	}

	public void onRefresh() {
		start = 0;
		getData();
	}

	public void onLoad() {
		start++;
		getData();
	}
}
