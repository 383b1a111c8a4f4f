/*
 * Lists the user's type-2 coupons with pull-to-refresh and load-more paging. A worker thread
 * started by getMyCouponList stores one page in the field list, then signals the handler. On the
 * main thread, the handler copies that page into myCouponList, which backs the adapter, and
 * chooses between the list and the no-data text. The start field is shared by both steps: 0 means
 * the rows are replaced, and a higher value means they are appended. Rows open a coupon detail
 * screen, and some returns from other screens restart paging from 0.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.app.Activity;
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
import com.evrobex.jumai.xixiche.account.adapter.MyCarCouponAdapter;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.order.activity.OrderCouponDetailActivity;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.MyCouponDetail;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListview.OnRefreshListener, RefreshListview.OnLoadListener {
    /**
     * The field is bound to the view with this id, and a click on either top-bar button is
     * dispatched to btnClick.
     */
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;

    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
    TextView btnRight;

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;

    @ViewInject(id = R.id.lv_my_coupon)
    RefreshListview lvMyCoupon;

    @ViewInject(id = R.id.no_my_coupon_data)
    TextView noData;

    /**
     * The only list the adapter reads; it is cleared and filled in place, never replaced.
     */
    private List<MyCouponDetail> myCouponList = new ArrayList<MyCouponDetail>();

    private MyCarCouponAdapter adapter;
    /**
     * Starts at 0 for a fresh list and goes up by one on each load-more, so the first load-more
     * requests index 1.
     */
    private int start = 0;
    /**
     * Holds the page from the last fetch for the handler; it becomes null when the service call
     * throws.
     */
    private List<MyCouponDetail> list;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // A fetch for start 0 drops the rows already shown before adding the new page;
            // otherwise it closes the load-more footer and keeps them.
            if(start == 0){
                lvMyCoupon.onRefreshComplete();
                myCouponList.clear();
            }else{
                lvMyCoupon.onLoadComplete();
            }

            if(list != null){
                myCouponList.addAll(list);
                lvMyCoupon.setResultSize(list.size());
                lvMyCoupon.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
            }else{
                // When the first page fails or is null, the list is hidden behind the no-data
                // text; a failed later page keeps the existing rows and sets a result size of 1.
                if(start == 0){
                    lvMyCoupon.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }else{
                    lvMyCoupon.setResultSize(1);
                }
            }

            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // initview uses the injected views, so it runs only after setContentView has inflated the
        // layout.
        initview();
        getMyCouponList();
    }

    /**
     * 根据类型获取我的优惠券列表（类型2）
     */
    private void getMyCouponList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a synchronous service call made on the worker thread; the value 2
                    // requests the second coupon type.
                    list = new UserServiceProviderImpl().getMyCouponList(GlobalConstant.getUserId(MyCouponActivity.this), 2,start, Config.PAGESIZE);
                } catch (DxException e) {
                    list = null;
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // If MESSAGEMAPSTRING has no text for this error message, the toast
                            // shows the resource string from MESSAGEMAP instead.
                            if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))){
                                CustomToast.showShortText(MyCouponActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                            }else{
                                CustomToast.showShortText(MyCouponActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
                            }
                        }
                    });
                }

                // The stored count is set back to 0 after each attempt, even a failed one, and
                // before the UI is updated.
                TAPreferenceConfig.getPreferenceConfig(MyCouponActivity.this).setInt("normalCardCount", 0);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void initview() {
        tvTitle.setText(R.string.my_coupon_title);
        btnRight.setBackgroundResource(R.drawable.use_instructions);
        adapter = new MyCarCouponAdapter(this,myCouponList);
        lvMyCoupon.setAdapter(adapter);
        lvMyCoupon.setOnItemClickListener(this);
        lvMyCoupon.setOnRefreshListener(this);
        lvMyCoupon.setOnLoadListener(this);
    }

    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {// 返回事件
            finish();
        } else if (R.id.btn_public_topbar_right == v.getId()) {// 使用说明
            startActivity(new Intent(this, WebviewActivity.class)
                    .putExtra("url", "http://web.app-host.example/xichequan.htm"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Rows are matched to myCouponList with an offset of one, so tapping position 3 opens
        // element 2; positions beyond the list size do nothing.
        if(myCouponList == null || myCouponList.isEmpty() || position > myCouponList.size()){
            return;
        }
        Intent intent = new Intent(this,OrderCouponDetailActivity.class);
        intent.putExtra("orderid", myCouponList.get(position-1).getId()).putExtra("IsBindRed", myCouponList.get(position-1).getIsBindRed());
        startActivityForResult(intent, Config.REQUEST_DETALS_REVIEWS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns from the review and gift screens always reload; the detail screen causes a
        // reload only when it reports RESULT_OK.
        switch (requestCode) {
            case Config.REQUEST_REVIEWS_CODE:
            case Config.REQUEST_GIFT_CODE:
                doRefreshData();
                break;
            case Config.REQUEST_DETALS_REVIEWS_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    doRefreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置页面
     */
    public void doRefreshData() {
        start = 0;
        // Rebuilds the adapter over the existing myCouponList and rebinds the listeners, then
        // fetches from index 0.
        initview();
        getMyCouponList();
    }

    @Override
    public void onLoad() {
        // start is raised before the fetch, so the handler sees a non-zero value and appends.
        start ++;
        getMyCouponList();
    }

    @Override
    public void onRefresh() {
        // With start back at 0, the handler empties the rows and ends the refresh indicator.
        start = 0;
        getMyCouponList();
    }
}
