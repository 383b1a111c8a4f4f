/*
 * Shows the screen that follows a posted review and, when the launching intent asks for it,
 * requests a red packet for the user on a worker thread. The worker stores the reply in
 * applyRedPacketModel, shows a mapped error on the UI thread if the call throws a DxException, and
 * then messages the handler either way. The handler closes the loading dialog and reveals the
 * red-packet panel only when a model with a URL came back. The share button first checks for the
 * WeChat client, then opens the ShareSDK panel filled from that same model.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.ApplyRedPacketModel;

import net.tsz.afinal.annotation.view.ViewInject;

public class AddReviewSuccessActivity extends BaseActivity {

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;
    @ViewInject(click = "btnClick", id = R.id.btn_review_share)
    TextView btnReviewShare;
    @ViewInject(id = R.id.ll_send_redpacket)
    LinearLayout llSendRedpacket;
    private ApplyRedPacketModel applyRedPacketModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review_success);
        initview();
        // isBindRed defaults to 0 when the extra is missing, so the request runs only when the
        // caller passed exactly 1; otherwise nothing here makes the panel visible.
        if (1==getIntent().getIntExtra("isBindRed",0)){ //绑定红包
            applyRedPacket();
        }
    }

    private void initview() {
        tvTitle.setText(R.string.add_reviews_success_title);
    }
    /**
     * 发送红包
     */
    private void applyRedPacket() {
        showLoadingDialog(getString(R.string.loading_data));
        // vcid falls back to 0 and couponPassword to null when absent; both are read on the UI
        // thread and captured as finals for the worker.
        final int cleanid = getIntent().getIntExtra("vcid", 0);
        final String couponPassword=getIntent().getStringExtra("couponPassword");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    applyRedPacketModel = new UserServiceProviderImpl().applyRedPacket(cleanid, GlobalConstant.getUserId(AddReviewSuccessActivity.this),1,couponPassword);

                } catch (final DxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error text lookup: a non-empty entry in MESSAGEMAPSTRING for the
                            // error message is shown as is; otherwise the MESSAGEMAP entry is used
                            // as a string resource id.
                            if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
                                CustomToast.showShortText(AddReviewSuccessActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                            } else {
                                CustomToast.showShortText(AddReviewSuccessActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
                            }
                        }
                    });
                }
                // Sent after the try/catch so the loading dialog is closed whether the request
                // succeeded or threw a DxException.
                handler.sendEmptyMessage(0);
            }
        }).start();
    }
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views that the worker thread must not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissLoadingDialog();
            // Both checks are needed: the model stays null after a failed request, and a model
            // without a URL gives nothing to share.
            if (applyRedPacketModel!=null && applyRedPacketModel.getUrl()!=null){
                llSendRedpacket.setVisibility(View.VISIBLE);
            }
        }
    };
    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {
            // Reports RESULT_OK to the caller when leaving through the top-bar back button.
            setResult(Activity.RESULT_OK);
            finish();
        } else if (R.id.btn_review_share == v.getId()) {
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                showShare();
            }
        }
    }

    /**
     * Fills the one-key share panel from the red-packet model: redTitle is used as both text and
     * title, smallPhoto as the image URL, and url as the link.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

// text是分享文本，所有平台都需要这个字段
        oks.setText(applyRedPacketModel.getRedTitle());
        oks.setTitle(applyRedPacketModel.getRedTitle());
        oks.setImageUrl(applyRedPacketModel.getSmallPhoto());
        oks.setUrl(applyRedPacketModel.getUrl());
        // 启动分享GUI
        oks.show(this);
    }
    /**
     * Builds a WeChat webpage message with a fixed link, title and description and the launcher
     * icon as thumbnail; flag picks the target scene, and the current time in milliseconds tags
     * the request as its transaction.
     */
    private void share2weixin(int flag){
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);


        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "http://baidu.com";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "title";
            msg.description = "description";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag;
            api.sendReq(req);
        }
    }
}
