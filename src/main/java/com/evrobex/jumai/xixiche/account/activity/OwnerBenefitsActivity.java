/*
 * Shows a list of business activity entries that the user can tap to open in a web view. onCreate
 * binds an OwnerBenefitstAdapter to ownerBenefitsList, then getOwnerBenefitsList fetches one page
 * on a worker thread into the shared field list. The worker then posts message 0 to handler, which
 * runs on the main thread, appends that page and refreshes the adapter. On a DxException the
 * worker shows a toast and leaves list null. onActivityResult calls doRefreshData for some request
 * codes, which repeats the set-up and fetch.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.account.adapter.OwnerBenefitstAdapter;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.view.NoScrollListView;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.BusinessActivitiesModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 * 车主特权
 * @Title: OwnerBenefitsActivity.java
 */
public class OwnerBenefitsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private OwnerBenefitstAdapter adapter;
    /**
     * Handoff slot between the worker thread and handler: written just before message 0 is sent
     * and read when it is handled, with null marking a failed fetch.
     */
    private List<BusinessActivitiesModel> list;

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;
    @ViewInject(id = R.id.lv_owner_benefits)
    NoScrollListView lvOwnerBenefits;
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;

    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
    TextView btnRight;

    /**
     * The list the adapter displays; it is only appended to, on the main thread inside handler.
     */
    private List<BusinessActivitiesModel> ownerBenefitsList = new ArrayList<BusinessActivitiesModel>();
    /**
     * Page offset given to getListPage; doRefreshData resets it to 0, and handler uses 0 to tell a
     * failed first page from a later one.
     */
    private int start = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_benefits);
        initview();
        getOwnerBenefitsList();
    }

    private void initview() {
        tvTitle.setText(R.string.owner_benefits_title);
        btnRight.setVisibility(View.GONE);
        adapter = new OwnerBenefitstAdapter(this, ownerBenefitsList);
        lvOwnerBenefits.setAdapter(adapter);
        lvOwnerBenefits.setOnItemClickListener(this);
    }

    private void getOwnerBenefitsList() {
        // The service call runs off the main thread, so results reach the views only through
        // handler, and the error toast only through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    list = new BusinessServiceProviderImpl()
                    .getListPage(start, Config.PAGESIZE);
                } catch (DxException e) {
                    list = null;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
							// The error text is looked up by e.getErrMsg(): when MESSAGEMAPSTRING
							// yields null or empty, the string resource id stored in MESSAGEMAP
							// under the same key is shown, otherwise the mapped string itself.
							if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING
									.get(e.getErrMsg()))) {

								CustomToast
										.showShortText(
												OwnerBenefitsActivity.this,
												getString(ServerConstant.ReturnCode.MESSAGEMAP
														.get(e.getErrMsg()).intValue()));
							} else {
								CustomToast
										.showShortText(
												OwnerBenefitsActivity.this,
												ServerConstant.ReturnCode.MESSAGEMAPSTRING
														.get(e.getErrMsg()));
							}
						}
                    });
                }
                // Sent after both success and failure, and after list is assigned, so handler
                // always runs once per fetch and sees that fetch's outcome.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created as a field while the activity is built on the main thread, so it binds to the main
     * looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (list != null) {
                ownerBenefitsList.addAll(list);
                lvOwnerBenefits.setVisibility(View.VISIBLE);
            } else {
                // A failed first page hides the list; a failure on a later page keeps the entries
                // already shown.
                if (start == 0) {
                    lvOwnerBenefits.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * The left top-bar button closes the screen; the right one, hidden in initview, would open a
     * web page.
     */
    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {
            finish();
        } else if (R.id.btn_public_topbar_right == v.getId()) {
            this.startActivity(new Intent(this, WebviewActivity.class).putExtra("url", "http://web.shop.example/tehuiquan.htm"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ownerBenefitsList == null || ownerBenefitsList.isEmpty()||position>ownerBenefitsList.size()) {
            return;
        }
        this.startActivity(new Intent(this, WebviewActivity.class).putExtra("url", ownerBenefitsList.get(position).getLinkUrl()).putExtra("title", getString(R.string.owner_benefits_title)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Review and gift results refresh whatever the result code; the detail-review result
        // refreshes only on RESULT_OK.
        switch (requestCode) {
        case Config.REQUEST_REVIEWS_CODE:
            doRefreshData();
            break;
        case Config.REQUEST_DETALS_REVIEWS_CODE:
            if (resultCode == RESULT_OK) {
                doRefreshData();
            }
            break;
        case Config.REQUEST_GIFT_CODE:

            doRefreshData();

            break;
        default:
            break;
        }
    }

    /**
     * 刷新数据
     */
    public void doRefreshData() {
        // Resets the offset, then initview attaches a new adapter over the same ownerBenefitsList
        // before the fetch runs again.
        start = 0;
        initview();
        getOwnerBenefitsList();
    }
}
