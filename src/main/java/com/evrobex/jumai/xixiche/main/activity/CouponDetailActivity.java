/*
 * Shows one coupon product fetched by the productId extra. A worker thread fills
 * productDetailModel, then an empty message to the main-thread handler runs initview to fill the
 * views. The price is shown split into whole and fractional parts, and ImageLoading builds every
 * banner page from the model's single photo. btnClick passes the coupon's sales price and name
 * back to MainActivity, or opens login or ordering.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.view.SlideShowView;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.order.activity.OrderActivity;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.core.Arrays;

public class CouponDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(id = R.id.slideshowView)
	SlideShowView slideShowView;
	@ViewInject(id = R.id.use_rule)
	TextView useRule;// 使用规则
	@ViewInject(id = R.id.coupon_name)
	TextView couponName;// 优惠券名称
	@ViewInject(id = R.id.sales_count)
	TextView salesCount;// 售出数
	@ViewInject(id = R.id.ticket_price)
	TextView ticketPrice;// 券金额
	@ViewInject(id = R.id.price_point)
	TextView pricePoint;// 券金额，小数点以后的数字
	@ViewInject(id = R.id.ticket_name)
	TextView ticketName;// 券名称
	@ViewInject(id = R.id.description)
	TextView description;// 描述
	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;
	@ViewInject(id = R.id.btn_public_topbar_right, click = "btnClick")
	TextView btnRight;
	@ViewInject(id = R.id.btn_buy, click = "btnClick")
	TextView btnBuy;
	@ViewInject(id = R.id.rl_common_ticket, click = "btnClick")
	RelativeLayout rlCommonTicket;

	private FinalBitmap finalBitmap;
	private int productId;
	/**
	 * Null until the fetch succeeds; the buy and common-ticket clicks check it before use.
	 */
	private ProductDetailModel productDetailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_detail);
		// Defaults to 0 when the extra is missing.
		productId = getIntent().getIntExtra("productId", 0);
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
		getProductDetail();
	}

	private void getProductDetail() {
		showLoadingDialog(getString(R.string.loading_data));
		// The fetch runs on a worker thread, and the views are filled only from handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ProductServiceProviderImpl productServiceProviderImpl = new ProductServiceProviderImpl();
					productDetailModel = productServiceProviderImpl.getProductDetail(productId);
				} catch (DxException e) {
					// The error toast is posted to the main thread; MESSAGEMAPSTRING text is
					// preferred, otherwise MESSAGEMAP gives a string resource id.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
								int id = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
								CustomToast.showShortText(CouponDetailActivity.this, getString(id));
							} else {
								CustomToast.showShortText(CouponDetailActivity.this,
										ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
							}
						}
					});
				}
				// Posted on success and failure alike, so the loading dialog is always dismissed.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Bound to the main looper because it is created during activity construction; any message
	 * runs initview.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initview();
		}
	};

	private void initview() {
		dismissLoadingDialog();
		// After a failed fetch only the dialog is dismissed, and the title and fields are left
		// unset.
		if (productDetailModel != null) {
			tvTitle.setText(R.string.tab_my_coupon);
			initTopBanner();
			couponName.setText(productDetailModel.getName());
			// sales_count formats the sold number alone; no remaining count is shown.
			salesCount.setText(getString(R.string.sales_count, productDetailModel.getSalesCount()));
			description.setText(productDetailModel.getDesc());
			// The formatted price is split at its decimal point: "12.50" gives "12" for
			// ticketPrice and ".50" for pricePoint.
			String [] prices = StringUtil.formatPrice(productDetailModel.getSalesPrice()).split("\\.");
			ticketPrice.setText(prices[0]);
			pricePoint.setText("."+prices[1]);
			ticketName.setText(productDetailModel.getName());
			// The usage rule embeds the same formatted sales price.
			useRule.setText(getString(R.string.same_card_use_level, StringUtil.formatPrice(productDetailModel.getSalesPrice())));
			btnBuy.setText(R.string.buy);
		}
	}

	/**
	 * @Description 初始化顶部banner栏
	 */
	private void initTopBanner() {
		List<ImageView> imageViews = new ArrayList<>();
		String images = productDetailModel.getImages();
		if (!TextUtils.isEmpty(images)) {
			// The array stays local because ImageLoading does not read these image addresses.
			String[] imageArray = images.split(",");
			for (int i = 0; i < imageArray.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
				finalBitmap.display(imageView, imageArray[i]);
			}
		}
		// Click URLs are passed to the banner only when present.
		if (!TextUtils.isEmpty(productDetailModel.getUrls())) {
			String[] urlArray = productDetailModel.getUrls().split(",");
			slideShowView.setBinnerUrls(Arrays.asList(urlArray));
		}
		slideShowView.setImageLoadListener(new ImageLoading());
		slideShowView.setBinnerData(imageViews);
		slideShowView.start();
	}

	/**
	 * Builds banner pages on demand; every position loads the model's photo rather than a
	 * per-position image.
	 */
	private class ImageLoading implements SlideShowView.ImageLoadingListener {

		@Override
		public Object loading(ViewGroup container, int position) {
			View imageLayout = LayoutInflater.from(CouponDetailActivity.this).inflate(R.layout.top_image_loading_view,
					container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			// The image view's id is set to the page position.
			imageView.setId(position);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String imgUrl = productDetailModel.getPhoto();
			finalBitmap.display(imageView, imgUrl);
			((ViewPager) container).addView(imageLayout, 0);
			// The layout was added at index 0 of the ViewPager and is returned as the page object.
			return imageLayout;
		}
	}

	/**
	 * The right top-bar button is bound to this method but has no case here, so its clicks do
	 * nothing.
	 */
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.rl_common_ticket:
			// Nothing to pass while the detail has not loaded (or its load failed).
			if (productDetailModel == null) {
				break;
			}
			// Returns to MainActivity with the coupon's sales price as underPrice and its name as
			// ticketName, then finishes.
			startActivity(new Intent(this, MainActivity.class).putExtra("underPrice", productDetailModel.getSalesPrice()).putExtra("ticketName", productDetailModel.getName()));
			finish();
			break;
		case R.id.btn_public_topbar_left:
			finish();
			break;
		case R.id.btn_buy:
			// A user id of 0 means no one is signed in, so the login screen opens.
			if (GlobalConstant.getUserId(this) == 0) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (productDetailModel != null) {
				Intent intent = new Intent(this, OrderActivity.class);
				// The whole loaded model goes to OrderActivity with comefrom "2", as on the ticket
				// screen.
				intent.putExtra("comefrom", "2");
				intent.putExtra("productDetailModel", productDetailModel);
				startActivity(intent);
			}
			break;
		}
	}
}
