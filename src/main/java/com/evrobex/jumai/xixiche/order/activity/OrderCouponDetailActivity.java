/*
 * Shows one purchased car-wash coupon order. A worker thread loads it by the intent's order id and
 * then signals `handler`, which draws it on the UI thread. If launched with IsBindRed 1 and the
 * card status is 2, the load also fetches a red-packet record. The red-envelope button fetches
 * that record again and, through `applyHandler`, opens a one-key share when WeChat is installed.
 * `myCouponDetail` and `applyRedPacketModel` are written on worker threads and read on the UI
 * thread only after a handler message or `runOnUiThread`.
 */
package com.evrobex.jumai.xixiche.order.activity;

import android.content.Intent;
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
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.QRCodeUtil;
import com.evrobex.jumai.xixiche.common.widget.dialog.AlertDialog;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.ApplyRedPacketModel;
import com.syberel.common.facade.model.MyCouponDetail;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.util.StringUtil;

import net.tsz.afinal.annotation.view.ViewInject;

public class OrderCouponDetailActivity extends BaseActivity {

	@ViewInject(click="btnClick",id=R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(id=R.id.tv_public_topbar_title)
	TextView tvTitle;
	
	@ViewInject(id=R.id.card_number)
	TextView cardNumber;
	@ViewInject(id=R.id.order_number)
	TextView orderNumber;
	@ViewInject(id=R.id.createuserid)
	TextView createuserid;
	@ViewInject(id = R.id.car_ticket_enddate)
	TextView expireDate;
	@ViewInject(id = R.id.car_ticket_name)
	TextView carTicketName;
	@ViewInject(id=R.id.createTime)
	TextView createTime;
	@ViewInject(id=R.id.originPrice)
	TextView originPrice;
	@ViewInject(id=R.id.price)
	TextView price;
	@ViewInject(id=R.id.tv_price)
	TextView tvPrice;
	@ViewInject(id=R.id.cardStatus)
	TextView cardStatus;
	@ViewInject(id=R.id.useArea)
	TextView useArea;
	@ViewInject(click="btnClick",id=R.id.btn_buy)
	private TextView checkButton;
	@ViewInject(id = R.id.iv_car_used)
	private ImageView usedImg;
	@ViewInject(id = R.id.qrcode_img)
	private ImageView qrcodeImg;
	@ViewInject(id=R.id.ll_createuserid)
	LinearLayout llCreateuserid;
	/**
	 * Stays null if the load throws, and `initview` then draws nothing but the title.
	 */
	private MyCouponDetail myCouponDetail;
	/**
	 * Read once from the "IsBindRed" extra, defaulting to 0; only the value 1 makes `getModel`
	 * fetch the red packet.
	 */
	private int isBindRed;
	private ApplyRedPacketModel applyRedPacketModel;
	
	/**
	 * Ignores the message contents; any message just redraws from whatever `myCouponDetail` holds
	 * at that moment.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			initview();
		}
	};
	
	/**
	 * Runs on the UI thread after a red-packet fetch with status 0, so `applyRedPacketModel` is
	 * already set when `showShare` reads it.
	 */
	private Handler applyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			// The WeChat API object is made with a null app id only to test whether the client is
			// installed before sharing.
			IWXAPI api = WXAPIFactory.createWXAPI(OrderCouponDetailActivity.this, null);
			if (!api.isWXAppInstalled()) {
				Toast.makeText(OrderCouponDetailActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			} else {
				showShare();
			}
		}
	};
	
	private boolean isRedClickable = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail_coupon);
		isBindRed = getIntent().getIntExtra("IsBindRed", 0);
		getModel();
	}
	
	private void getModel(){
		// A missing "orderid" extra falls back to 0, which is still sent to the server.
		final int orderId = getIntent().getIntExtra("orderid", 0);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					myCouponDetail = new UserServiceProviderImpl().getModel(orderId);
					// The red packet is fetched only when the screen was opened with IsBindRed 1
					// and the loaded card status is 2.
					if(1==isBindRed&&2==myCouponDetail.getCardStatus()){
						applyRedPacketModel = new UserServiceProviderImpl().getRedPacketByCouponPwd(myCouponDetail.getPassword());
					}
				} catch (final DxException e) {
					isRedClickable = false;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Error message "106110" produces no toast; every other code is shown
							// to the user.
							if(!"106110".equals(e.getErrMsg())){
								// A mapped text string is preferred; when none exists, the code is
								// looked up instead as a string resource id in MESSAGEMAP.
								if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))){
									CustomToast.showShortText(OrderCouponDetailActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
								}else{
									CustomToast.showShortText(OrderCouponDetailActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
								}
							}
						}
					});
				}
				// Sent whether or not the load failed, so the title is always set and the body is
				// drawn only when a model exists.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initview() {
		tvTitle.setText(R.string.order_detail);
		if(myCouponDetail!=null){
			String priceDic = StringUtil.formatPrice(myCouponDetail.getSalesPrice());
			price.setText(priceDic);
			originPrice.setText("￥"+myCouponDetail.getOriginalPrice());
			// Strikes through the original price so that it reads as the price before discount.
			originPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			checkButton.setText("查看当地" + priceDic + "元及以下的洗车房");
			// Built here and nowhere else, so the buy button does nothing until a model has been
			// drawn.
			productDetailModel = new ProductDetailModel();
			productDetailModel.setSalesPrice(myCouponDetail.getSalesPrice());
			productDetailModel.setName(myCouponDetail.getCardname());
			carTicketName.setText(myCouponDetail.getCardname());
			// Turns a timestamp shaped like "yyyy-MM-ddTHH:mm:ss.SSS" into "yyyy-MM-dd HH:mm:ss"
			// by swapping the T and cutting at the last dot.
			String expireTime = myCouponDetail.getExpireTime().replace("T", " ");
			expireDate.setText(expireTime.substring(0,expireTime.lastIndexOf(".")));
			
			cardNumber.setText(addSpaces(myCouponDetail.getPassword()));
			useArea.setText(myCouponDetail.getUseArea());
			// Only a coupon that is not expired and has card status 0 gets a black QR code; an
			// expired coupon or any other status gets the gray one.
			if(1 == myCouponDetail.getIsExpire()){
				qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,  0xffcfcfcf));
			}else{
				if (myCouponDetail.getCardStatus() == 0) {
					qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,  0xff000000));
				} else {
					qrcodeImg.setImageBitmap(QRCodeUtil.createQRImage(myCouponDetail.getPassword(), 300, 300,  0xffcfcfcf));
				}
			}
			orderNumber.setText(myCouponDetail.getCardno());
			createuserid.setText(myCouponDetail.getCreateuserid()+"");
			String time = myCouponDetail.getCreateTime().replace("T", " ");
			createTime.setText(time.substring(0, time.lastIndexOf(".")));
			
			// The creator id is filled in above, but its row is always hidden.
			llCreateuserid.setVisibility(View.GONE);
			// An expired coupon with status 0 is grayed and marked expired, and an unexpired one
			// with status 0 keeps its normal look. Status 1 or 2 shows the used stamp, grays the
			// text and puts the used time in the status field.
			if(1==myCouponDetail.getIsExpire()&&myCouponDetail.getCardStatus()==0){
				tvPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
				price.setTextColor(getResources().getColor(R.color.item_selected_gray));
				originPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
				carTicketName.setTextColor(getResources().getColor(R.color.item_selected_gray));
				cardNumber.setTextColor(getResources().getColor(R.color.item_selected_gray));
				cardStatus.setText(R.string.isExpired);
			}else if(myCouponDetail.getCardStatus() == 0){
				
			}else{
				if(1==myCouponDetail.getCardStatus()){
					usedImg.setVisibility(View.VISIBLE);
					tvPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
					price.setTextColor(getResources().getColor(R.color.item_selected_gray));
					originPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
					carTicketName.setTextColor(getResources().getColor(R.color.item_selected_gray));
					cardNumber.setTextColor(getResources().getColor(R.color.item_selected_gray));
					cardStatus.setText(myCouponDetail.getUsedTime().replace("T", " ").substring(0,time.lastIndexOf(".")));
				}else if(2==myCouponDetail.getCardStatus()){
					usedImg.setVisibility(View.VISIBLE);
					tvPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
					price.setTextColor(getResources().getColor(R.color.item_selected_gray));
					originPrice.setTextColor(getResources().getColor(R.color.item_selected_gray));
					carTicketName.setTextColor(getResources().getColor(R.color.item_selected_gray));
					cardNumber.setTextColor(getResources().getColor(R.color.item_selected_gray));
					cardStatus.setText(myCouponDetail.getUsedTime().replace("T", " ").substring(0,time.lastIndexOf(".")));
				}
			}
		}
	}
	
	
	/**
	 * Inserts a space after every full group of four characters. For example, "ABCDEFGHIJ" becomes
	 * "ABCD EFGH IJ", and "ABCDEFGH" becomes "ABCD EFGH " with a trailing space.
	 */
	private String addSpaces(String input) {
	    String regex = "(.{4})";
	    input = input.replaceAll(regex, "$1" + " ");
	 
	    return input;
	}
	
	private ProductDetailModel productDetailModel;
	
	/**
	 * Called by the click attribute of the view injection annotations, and switches on the clicked
	 * view's id.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_public_topbar_left:
			// Reports RESULT_OK to the caller before closing.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_buy:
			if (productDetailModel != null) {
				// Opens the main screen filtered to car washes at or below this coupon's sales
				// price, and passes the ticket name along.
				startActivity(new Intent(OrderCouponDetailActivity.this, MainActivity.class).putExtra("underPrice",
						productDetailModel.getSalesPrice()).putExtra("ticketName", productDetailModel.getName()));
			}
			break;
		case R.id.btn_click_redenvelop:
			// Statuses 0 and 1 only show an explanatory dialog whose button does nothing. Status 2
			// fetches the red packet in the background, and other values are ignored.
			switch (myCouponDetail.getCardStatus()) {
			case 0:
			case 1:
				new AlertDialog(this).builder().setMsg(getString(R.string.get_redenvelope_tips)).setPositiveButton(getString(R.string.I_know), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
				break;
			case 2:
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							applyRedPacketModel = new UserServiceProviderImpl().getRedPacketByCouponPwd(myCouponDetail
									.getPassword());
							// A non-null packet with a status other than 0 ends silently, with no
							// share and no message.
							if(applyRedPacketModel!=null)
								if(applyRedPacketModel.getStatus()==0)
									applyHandler.sendEmptyMessage(0);
						} catch (final DxException e) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Uses the same message lookup as `getModel`, but here no
									// error code is suppressed.
									if(TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))){
										CustomToast.showShortText(OrderCouponDetailActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
									}else{
										CustomToast.showShortText(OrderCouponDetailActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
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
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 0 reloads the coupon from the same intent extras and redraws it.
		case 0:
			getModel();
			break;

		default:
			break;
		}
	}
	
	private void showShare() {
		 ShareSDK.initSDK(this);
         OnekeyShare oks = new OnekeyShare();
         //关闭sso授权
         oks.disableSSOWhenAuthorize(); 
          // The red packet's title serves as both the share text and the share title, with its
          // small photo as the image and its URL as the link.
          oks.setText(applyRedPacketModel.getRedTitle());
          oks.setTitle(applyRedPacketModel.getRedTitle());
         oks.setImageUrl(applyRedPacketModel.getSmallPhoto());
         oks.setUrl(applyRedPacketModel.getUrl());
         oks.show(this);
       }
	
}
