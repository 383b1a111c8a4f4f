/*
 * Shows the detail of one coupon order, loaded by the order id in the launching intent, and runs
 * the red-envelope sharing flow attached to it. getModel fetches the coupon on a worker thread.
 * When the intent's IsBindRed flag is 1 and the card status is 2, it also fetches the coupon's red
 * packet, then messages handler so initview fills the views on the main thread. btnClick sends
 * taps to the gift or review screens, or to a second red-packet fetch that reaches showShare
 * through applyHandler. The fields myCouponDetail, applyRedPacketModel and isRedClickable are
 * written on worker threads and read on the main thread after a handler message.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.GiftActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.QRCodeUtil;
import com.evrobex.jumai.xixiche.common.widget.dialog.AlertDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderTicketDetailActivity extends BaseActivity {

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.car_ticket_enddate)
	TextView expireDate;

	@ViewInject(click = "btnClick", id = R.id.btn_use)
	TextView btnUse;
	
	@ViewInject(click = "btnClick", id = R.id.btn_add_reviews)
	TextView btnAddReviews;

	@ViewInject(id = R.id.price)
	TextView price;

	@ViewInject(id = R.id.price_point)
	TextView pricePoint;

	@ViewInject(id = R.id.car_ticket_name)
	TextView carTicketName;

	@ViewInject(id = R.id.car_ticket_oldprice)
	TextView oldprice;

	@ViewInject(id = R.id.card_number)
	TextView cardNumber;

	@ViewInject(id = R.id.qrcode_img)
	private ImageView qrcodeImg;

	@ViewInject(id = R.id.order_number)
	TextView orderNumber;

	@ViewInject(id = R.id.createuserid)
	TextView createuserid;

	@ViewInject(id = R.id.createTime)
	TextView createTime;

	@ViewInject(id = R.id.cardStatus)
	TextView cardStatus;

	@ViewInject(id = R.id.ll_createuserid)
	LinearLayout llCreateuserid;
	@ViewInject(id = R.id.cardArea)
	private TextView cardArea;

	@ViewInject(click = "btnClick", id = R.id.btn_click_redenvelop)
	private ImageView btnClickRedenvelop;

	/**
	 * Set by getModel's worker thread and stays null if the load throws; initview and btnClick
	 * both check for that.
	 */
	private MyCouponDetail myCouponDetail;
	/**
	 * Set either by getModel or by the envelope tap; its status decides the envelope button in
	 * initview, and its title, image and link feed showShare.
	 */
	private ApplyRedPacketModel applyRedPacketModel;
	/**
	 * Value of the IsBindRed intent extra, 0 when absent; only 1 lets getModel fetch a red packet.
	 */
	private int isBindRed;
	private boolean isRedClickable = true; //默认可以抢红包  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_ticket);
		isBindRed = getIntent().getIntExtra("IsBindRed", 0);
		getModel();
	}

	private void getModel() {
		// Defaults to 0 when the extra is missing, and that id is still sent to the service.
		final int orderId = getIntent().getIntExtra("orderid", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					myCouponDetail = new UserServiceProviderImpl().getModel(orderId);
					// Only a bound coupon whose card status is 2 has its red packet looked up;
					// otherwise applyRedPacketModel keeps its previous value.
					if(1 == isBindRed && 2 == myCouponDetail.getCardStatus()) { //判断是否可以领取红包  
						applyRedPacketModel = new UserServiceProviderImpl().getRedPacketByCouponPwd(myCouponDetail.getPassword());
					}
				}catch(final DxException e){
					// Once a load fails the envelope stays disabled, because nothing sets this
					// flag back and initview applies it last.
					isRedClickable = false;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Error code 106110 gets no toast; others show the MESSAGEMAPSTRING
							// text, or, when that is empty, the string resource MESSAGEMAP maps
							// the code to.
							if (!"106110".equals(e.getErrMsg())) {
								if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
									CustomToast.showShortText(OrderTicketDetailActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
								}else {
									CustomToast.showShortText(OrderTicketDetailActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
								}
							}
						}
					});
				}
				// Sent after success and failure alike, so initview runs once per load; with a
				// null coupon it sets only the title.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so initview runs there even though getModel
	 * posts from a worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			initview();
		};
	};
	
	/**
	 * Reached only after the envelope tap fetched a packet with status 0; it opens the share sheet
	 * if WeChat is installed and otherwise shows a toast.
	 */
	private Handler applyHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoadingDialog();
			IWXAPI api = WXAPIFactory.createWXAPI(OrderTicketDetailActivity.this, null);
			if(!api.isWXAppInstalled()) {
				Toast.makeText(OrderTicketDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			}else {
				showShare();
			}
		};
	};

	private void initview() {
		tvTitle.setText(R.string.order_detail_ticket);
		if (myCouponDetail != null) {
			// Splits the formatted sale price at its dot into a large integer part and a small
			// fraction part; the text 12.5 shows as 12 and .5.
			String[] prices = StringUtil.formatPriceOneBit(myCouponDetail.getSalesPrice()).split("\\.");
			price.setText(prices[0]);
			pricePoint.setText("." + prices[1]);
			oldprice.setText("¥" + StringUtil.formatPriceInteger(myCouponDetail.getOriginalPrice()));
			oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			carTicketName.setText(myCouponDetail.getCardname());
			// Server timestamps carry a T between date and time; replacing it separates them with
			// a space.
			expireDate.setText(getString(R.string.expire_date) + myCouponDetail.getExpireTime().replace("T", " "));
			cardNumber.setText(addSpaces(myCouponDetail.getPassword()));

			// 二维码显示
			if (1 == myCouponDetail.getIsExpire()) {
				qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,
						0xFFCFCFCF));
			} else {
				if (myCouponDetail.getCardStatus() == 0) {
					qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,
							Color.BLACK));
				} else {
					qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,
							0xFFCFCFCF));
				}
			}

			orderNumber.setText(myCouponDetail.getCardno());
			createuserid.setText(myCouponDetail.getCreateuserid() + "");
			String time = myCouponDetail.getCreateTime().replace("T", " ");
			// Cuts from the last dot on, so a time ending in 10:30:00.123 shows as 10:30:00.
			createTime.setText(time.substring(0, time.lastIndexOf(".")));
			llCreateuserid.setVisibility(View.GONE);

			// 判断 卡是否过期了
			if (1 == myCouponDetail.getIsExpire() && myCouponDetail.getCardStatus() == 0) {// 过期
				btnUse.setClickable(false);
				btnUse.setBackgroundResource(R.drawable.btn_use_gray);
				btnUse.setText(R.string.isExpired);
				cardStatus.setText(R.string.isExpired);
				btnAddReviews.setClickable(false);
				btnAddReviews.setBackgroundResource(R.drawable.btn_reviewed);
			
				btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop_invalid);
				btnClickRedenvelop.setClickable(false);
					
			} else {
				// 判断是否能抢红包
				if(isBindRed == 0) {
					btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop_invalid);
					btnClickRedenvelop.setClickable(false);
				}else {
					btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop);
					btnClickRedenvelop.setClickable(true);
				}
					
				// 按卡状态设置按钮
				if (myCouponDetail.getCardStatus() == 0) {
					btnUse.setText(R.string.gift);
					btnUse.setBackgroundResource(R.drawable.selector_btn_yellow);
					btnAddReviews.setClickable(false);
					btnAddReviews.setBackgroundResource(R.drawable.btn_used_review);
				} else if (1 == myCouponDetail.getCardStatus()) {
					btnUse.setClickable(false);
					btnUse.setBackgroundResource(R.drawable.btn_use_gray);
					cardStatus.setText(myCouponDetail.getUsedTime().replace("T", " ")
							.substring(0, time.lastIndexOf(".")));
				} else if (2 == myCouponDetail.getCardStatus()) {
					btnUse.setClickable(false);
					btnUse.setBackgroundResource(R.drawable.btn_use_gray);
					cardStatus.setText(myCouponDetail.getUsedTime().replace("T", " ")
							.substring(0, time.lastIndexOf(".")));
					btnAddReviews.setClickable(false);
					btnAddReviews.setBackgroundResource(R.drawable.btn_reviewed);
				}
			}
			
			// 按红包状态设置按钮
			if(applyRedPacketModel != null) {
				if(applyRedPacketModel.getStatus() == 1){
					btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop_invalid);
					btnClickRedenvelop.setClickable(false);
				} else {
					btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop);
					btnClickRedenvelop.setClickable(true);
				}
			}
			
			// Applied last so a failed load wins over every earlier envelope setting.
			if(!isRedClickable) {
				btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop_invalid);
				btnClickRedenvelop.setClickable(false);
			}
			
			cardArea.setText(myCouponDetail.getUseArea());
		}

	}

	public void btnClick(View v) {
		// Until the coupon has loaded only the back button acts.
		if (myCouponDetail == null && v.getId() != R.id.btn_public_topbar_left) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_public_topbar_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_use:
			// Opens the gift screen for this card id under Config.REQUEST_GIFT_CODE.
			startActivityForResult(new Intent(this, GiftActivity.class).putExtra("productId", myCouponDetail.getCardid()), Config.REQUEST_GIFT_CODE);
			break;
		case R.id.btn_add_reviews:
			Intent mIntent = new Intent(this, AddReviewsActivity.class);
			mIntent.putExtra("vcid", myCouponDetail.getCleanid());
			mIntent.putExtra("couponPwd", myCouponDetail.getPassword());
			mIntent.putExtra("isBindRed", isBindRed);
			// Request code 0 makes onActivityResult reload the coupon when the review screen
			// returns.
			startActivityForResult(mIntent, 0);
			break;
		case R.id.btn_click_redenvelop:
			// Statuses 0 and 1 only show a tips dialog, status 2 fetches the packet by coupon
			// password, and other statuses do nothing.
			switch(myCouponDetail.getCardStatus()) {
				case 0:
				case 1:
					new AlertDialog(this).builder().setMsg(getString(R.string.get_redenvelope_tips))
							.setPositiveButton(getString(R.string.I_know), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								}
							}).show();
					break;
				case 2:
					new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								applyRedPacketModel = new UserServiceProviderImpl().getRedPacketByCouponPwd(myCouponDetail.getPassword());
								// Status 0 leads to sharing through applyHandler; a null packet or
								// any other status disables the envelope on the main thread.
								if(applyRedPacketModel != null && applyRedPacketModel.getStatus() == 0) {
									applyHandler.sendEmptyMessage(0);
								}else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											btnClickRedenvelop.setImageResource(R.drawable.click_red_envelop_invalid);
											btnClickRedenvelop.setClickable(false);
										}
									});
								}
							}catch(final DxException e){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
											CustomToast.showShortText(OrderTicketDetailActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
										}else {
											CustomToast.showShortText(OrderTicketDetailActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
										}
									}
								});
							}
						}
					}).start();
					break;
				default:
					break;
			}
			
			break;
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 reloads, and the result code is not checked, so a cancelled review
		// also refreshes.
		switch (requestCode) {
		case 0:
			getModel();
			break;

		default:
			break;
		}
	}

	/**
	 * 转换 密码
	 */
	private String addSpaces(String input) {
		// Appends a space after each full block of four characters: 12345678 becomes "1234 5678 "
		// and 123456 becomes "1234 56".
		String regex = "(.{4})";
		input = input.replaceAll(regex, "$1 ");
		return input;
	}

	/**
	 * 分享
	 * 
	 */
	private void showShare() {
		// Reads applyRedPacketModel, which the envelope tap's thread sets before messaging
		// applyHandler; the share text and title are both the packet's title.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setText(applyRedPacketModel.getRedTitle());
		// title标题
		oks.setTitle(applyRedPacketModel.getRedTitle());
		// 分享网络图片
		oks.setImageUrl(applyRedPacketModel.getSmallPhoto());
		// 分享链接
		oks.setUrl(applyRedPacketModel.getUrl());

		// 启动分享界面
		oks.show(this);
	}
	
}
