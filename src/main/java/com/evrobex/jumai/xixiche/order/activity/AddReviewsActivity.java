/*
 * Lets the user rate and review the cleaning service identified by the vcid extra. onCreate starts
 * a worker that loads hot review labels into mTags, then the service details, then messages the
 * handler. The handler calls initview to fill the header and the tag layout only when the details
 * arrived. Picking tags rewrites the review text from the selected labels. Submitting sends the
 * rating, text and couponPwd on another worker. On success it opens AddReviewSuccessActivity with
 * vcid, the coupon password and isBindRed, then finishes.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.view.tagview.FlowLayout;
import com.evrobex.jumai.xixiche.common.view.tagview.Tag;
import com.evrobex.jumai.xixiche.common.view.tagview.TagAdapter;
import com.evrobex.jumai.xixiche.common.view.tagview.TagFlowLayout;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.VehicleCleaningInfo;
import com.syberel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 增加评价页面
 */
public class AddReviewsActivity extends BaseActivity implements TagFlowLayout.OnSelectListener {

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;
    @ViewInject(click = "btnClick", id = R.id.btn_buy)
    TextView btnSubmitReview;

    @ViewInject(id = R.id.rb_price_benefit)
    RatingBar rbPriceBenefit;
    @ViewInject(id = R.id.id_flowlayout)
    private TagFlowLayout mFlowLayout;
    @ViewInject(id = R.id.et_reviews_content)
    EditText etReviewsContent;
    @ViewInject(id = R.id.name)
    TextView name;
    @ViewInject(id = R.id.score_count)
    RatingBar score;
    @ViewInject(id = R.id.reviews)
    TextView reviewsCount;
    @ViewInject(id = R.id.server_count)
    TextView serverCount;
    @ViewInject(id = R.id.range)
    TextView range;
    @ViewInject(id = R.id.address)
    TextView address;

    private VehicleCleaningInfo vehicleCleaningInfo;
    private int cleanid;
    private final List<String> mTags = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reviews);

        // Defaults to 0 without the extra; the same id is used for loading details, submitting and
        // the success screen.
        cleanid = getIntent().getIntExtra("vcid", 0);
        getData();
    }

    private void getData() {
        showLoadingDialog(getString(R.string.loading_data));
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // 获取标签
                    List<String> hotLabelList = new BusinessServiceProviderImpl().getReviewHotLabelList();
                    if (hotLabelList != null && !hotLabelList.isEmpty()) {
                        // Labels are added in server order, so index i in mTags is the position
                        // later reported by onSelected and drawn by the adapter.
                        for (int i = 0; i < hotLabelList.size(); i++) {
                            Tag tag = new Tag();
                            tag.setId(i);
                            tag.setChecked(false);
                            tag.setTitle(hotLabelList.get(i));
                            mTags.add(hotLabelList.get(i));
                        }
                    }
                } catch (DxException e1) {
                    // A label failure is only logged; the details still load, and the page then
                    // shows no tags.
                    e1.printStackTrace();
                }
                try {
                    vehicleCleaningInfo = new BusinessServiceProviderImpl().getVehicleCleaningInfo(cleanid);
                } catch (final DxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
                                CustomToast.showShortText(AddReviewsActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                            } else {
                                CustomToast.showShortText(AddReviewsActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
                            }
                        }
                    });
                }
                // mTags and the details are complete before this message is sent, so the adapter
                // sees the full list. initview runs only when the details loaded; otherwise the
                // handler just dismisses the loading dialog.
                handler.sendEmptyMessage(0);
            }
        }).start();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Null means the details call threw and its message was already toasted; the form then
            // stays unfilled with just the dialog closed.
            if (vehicleCleaningInfo != null) {
                initview();
            } else {
                dismissLoadingDialog();
            }
        }
    };

    private void initview() {
        dismissLoadingDialog();
        tvTitle.setText(R.string.add_reviews_title);
        name.setText(vehicleCleaningInfo.getNickName());
        // The average score is rounded to whole stars, e.g. 3.5 gives 4 and 3.4 gives 3.
        score.setRating((float) Math.round(vehicleCleaningInfo.getAvgScope()));
        reviewsCount.setText(getString(R.string.reviews_count, vehicleCleaningInfo.getTotalReviewCount()));
        serverCount.setText(getString(R.string.server_count, vehicleCleaningInfo.getTotalServerCount()));
        range.setText(StringUtil.formatDistance(vehicleCleaningInfo.getRan()));
        address.setText(getString(R.string.address, vehicleCleaningInfo.getAddress()));
        btnSubmitReview.setText(R.string.add_reviews_submit_review);
        // 初始化标签
        mFlowLayout.setMaxSelectCount(3);
        mFlowLayout.setOnSelectListener(this);
        // Each label gets a fresh TextView inflated from flowlayout_adapter with attachToRoot
        // false, so the flow layout adds the view itself.
        mFlowLayout.setAdapter(new TagAdapter<String>(mTags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(AddReviewsActivity.this).inflate(R.layout.flowlayout_adapter,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {
            finish();
        } else if (R.id.btn_buy == v.getId()) {
            addReview();
        }
    }

    /**
     * 提交评价
     */
    private void addReview() {

        // Text is trimmed, and the rating cast to int drops half stars, e.g. 3.5 becomes 3.
        final String content = etReviewsContent.getText().toString().trim();
        final int rating = (int) rbPriceBenefit.getRating();
        // Null when the extra is missing; it is sent with the review and passed on to the success
        // screen under the key couponPassword.
        final String couponPwd=getIntent().getStringExtra("couponPwd");
        new Thread(new Runnable() {


            @Override
            public void run() {
                boolean result = false;
                // result stays false if addReview throws, so a failed submit only shows the mapped
                // error and keeps the user on this form.
                try {
                    result = new BusinessServiceProviderImpl().addReview(cleanid, rating, null, content,
                            GlobalConstant.getUserId(AddReviewsActivity.this),1,couponPwd);
                } catch (final DxException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
                                CustomToast.showShortText(AddReviewsActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
                            } else {
                                CustomToast.showShortText(AddReviewsActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
                            }
                        }
                    });
                }
                if (result) {
                    // Passed through unchanged so the success screen decides whether to request a
                    // red packet.
                    final int isBindRed=getIntent().getIntExtra("isBindRed",0);//0表示非绑定红包，1表示绑定
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showShortText(AddReviewsActivity.this, R.string.add_reviews_submit_review_success);
                        }
                    });
                    // The review form finishes right after launching the success screen, so back
                    // does not return to a review already submitted.
                    startActivity(new Intent(AddReviewsActivity.this, AddReviewSuccessActivity.class)
                            .putExtra("vcid", cleanid)
                            .putExtra("couponPassword",couponPwd)
                            .putExtra("isBindRed",isBindRed));
                    finish();
                }
            }
        }).start();
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {

        // Rebuilds the text from scratch on every change, replacing anything typed; selecting
        // positions 0 and 2 with labels A, B and C yields "A;C;" in the set's iteration order.
        StringBuilder selectedHotTag = new StringBuilder();
        for (Integer position : selectPosSet) {
            selectedHotTag.append(mTags.get(position) + ";");
        }
        etReviewsContent.setText(selectedHotTag);
        // Moves the cursor to the end of the new text so the user can type after the tags.
        etReviewsContent.setSelection(selectedHotTag.length());
    }

}
