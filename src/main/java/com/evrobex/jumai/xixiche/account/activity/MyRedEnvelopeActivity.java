/*
 * Shows the user's red packets with a running total amount, using pull-to-refresh and load-more
 * paging. getRedPacketLogsListByUserId fetches a RedPacketModel on a worker thread into a shared
 * field, then sends an empty message to the handler. The handler runs on the main thread, updates
 * the total and hands the model's page to the adapter. The start field decides whether the rows
 * are first cleared (0) or kept for appending. Rows have no click handling.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.order.adapter.SelectRedEnvelopeAdapter;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.RedPacketModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的红包
 */
public class MyRedEnvelopeActivity extends BaseActivity implements RefreshListview.OnRefreshListener, RefreshListview.OnLoadListener {
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;

    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
    TextView btnRight;

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;

    @ViewInject(id = R.id.lv_red_envelope)
    RefreshListview lvRedEnvelope;

    @ViewInject(id = R.id.total_amount)
    TextView totalAmount;

    /**
     * The adapter is built over this list, and the handler clears it in place on a first-page
     * result.
     */
    private List<RedPacketModel.RedPacket> redPacketList = new ArrayList<RedPacketModel.RedPacket>();

    private SelectRedEnvelopeAdapter adapter;
    /**
     * The latest service result, set by the worker thread and read by the handler; it is null
     * after a failed call.
     */
    private RedPacketModel redPacketModel;
    /**
     * 0 requests the first page and each onLoad adds one, so two load-more calls lead to a request
     * with 2.
     */
    private int start = 0;
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            // The total is refreshed only on a successful fetch; it is turned into text through a
            // StringBuilder whatever its type.
            if(redPacketModel != null) {
                totalAmount.setText(new StringBuilder().append(redPacketModel.getTotalMoney()).toString());
                if(start == 0){
                    lvRedEnvelope.onRefreshComplete();
                    redPacketList.clear();
                }else{
                    lvRedEnvelope.onLoadComplete();
                }
                List<RedPacketModel.RedPacket> list = redPacketModel.getList();
                if(list != null){
                    // New entries go through the adapter's addOrderList rather than directly into
                    // redPacketList.
                    adapter.addOrderList(list);
                    lvRedEnvelope.setResultSize(list.size());
                }else{
                    lvRedEnvelope.setResultSize(0);
                }
            }else{
                // When the fetch fails, the indicator matching the request kind is closed and the
                // rows already shown are left as they were, even on a refresh.
                if(start == 0){
                    lvRedEnvelope.onRefreshComplete();
                }else{
                    lvRedEnvelope.onLoadComplete();
                }
                lvRedEnvelope.setResultSize(0);
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope);
        initview();
        getRedPacketLogsListByUserId();
    }

    /**
     * 获取红包列表
     */
    private void getRedPacketLogsListByUserId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A synchronous call made off the main thread, with start and Config.PAGESIZE
                    // passed before the final argument 1.
                    redPacketModel = new UserServiceProviderImpl().getRedPacketLogsListByUserId(GlobalConstant.getUserId(MyRedEnvelopeActivity.this),
                            start, Config.PAGESIZE,1);
                } catch (DxException e) {
                    redPacketModel = null;
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // If MESSAGEMAPSTRING has no text for the error message, the toast
                            // uses the string resource that MESSAGEMAP maps it to.
                            if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))){
                                CustomToast.showShortText(MyRedEnvelopeActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                            }else{
                                CustomToast.showShortText(MyRedEnvelopeActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
                            }
                        }
                    });
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void initview() {
        tvTitle.setText(R.string.my_red_envelope_title);
        btnRight.setBackgroundResource(R.drawable.use_instructions);
        // The third argument is false for this screen.
        adapter = new SelectRedEnvelopeAdapter(this,redPacketList,false);
        lvRedEnvelope.setAdapter(adapter);
        lvRedEnvelope.setOnRefreshListener(this);
        lvRedEnvelope.setOnLoadListener(this);
    }

    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {// 返回事件
            finish();
        } else if (R.id.btn_public_topbar_right == v.getId()) {// 使用说明
            startActivity(new Intent(this, WebviewActivity.class)
                    .putExtra("url", "http://web.app-host.example/hongbao.htm"));
        }
    }

    @Override
    public void onLoad() {
        // Raising start first makes the handler keep the current rows and close the load-more
        // footer.
        start ++;
        getRedPacketLogsListByUserId();
    }

    @Override
    public void onRefresh() {
        // With start at 0, a successful result clears the rows before the new page is added.
        start = 0;
        getRedPacketLogsListByUserId();
    }
}
