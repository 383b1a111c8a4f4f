/*
 * Shows one ticket product fetched by the productId extra. onCreate opens a loading dialog and
 * starts a worker thread that calls the product service. The worker then posts an empty message to
 * the main-thread handler, which runs initview to fill the views from the shared
 * productDetailModel field. initTopBanner splits the comma-separated images into the banner and
 * keeps imageArray, which ImageLoading later indexes by page position. btnClick routes the clicked
 * views to the main screen, back, login, ordering or a share popup.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class CarTicketDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(id = R.id.slideshowView)
	SlideShowView slideShowView;
	@ViewInject(id = R.id.use_rule)
	TextView useRule;// 使用规则
	@ViewInject(id = R.id.name)
	TextView name;
	@ViewInject(id = R.id.sales_count)
	TextView soldNumber;// 剩余张数，已售数量
	@ViewInject(id = R.id.ticket_price)
	TextView ticketPrice;// 机洗票面价格
	@ViewInject(id = R.id.ticket_name)
	TextView ticketName;// 机洗券名称
	@ViewInject(id = R.id.area_limit)
	TextView areaLimit;// 限制区域
	@ViewInject(id = R.id.description)
	TextView description;// 描述
	@ViewInject(id = R.id.sales_price)
	TextView salesPrice;
	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;
	@ViewInject(id = R.id.btn_public_topbar_right, click = "btnClick")
	TextView btnRight;
	@ViewInject(id = R.id.btn_buy, click = "btnClick")
	TextView btnBuy;
	@ViewInject(id = R.id.rl_common_ticket, click = "btnClick")
	RelativeLayout rlCommonTicket;
	/**
	 * Image loader set up in onCreate with a fallback drawable for failed loads, shared by the
	 * banner views and ImageLoading.
	 */
	private FinalBitmap finalBitmap;
	private int productId;
	/**
	 * Written by the worker thread and read on the main thread by initview, initTopBanner,
	 * ImageLoading and btnClick; it stays null until a fetch succeeds.
	 */
	private ProductDetailModel productDetailModel;
	/** 图片数组 */
	private String[] imageArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_ticket_detail);
		// A missing extra leaves productId at 0, which is still sent to the service.
		productId = getIntent().getIntExtra("productId", 0);
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
		getProductDetail();
	}

	private void getProductDetail() {
		showLoadingDialog(getString(R.string.loading_data));
		// The service call runs off the main thread; its result reaches the views only through
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					ProductServiceProviderImpl productServiceProviderImpl = new ProductServiceProviderImpl();
					productDetailModel = productServiceProviderImpl.getProductDetail(productId);
				} catch (DxException e) {
					// Toasts must be shown on the main thread, so the error message is posted
					// through runOnUiThread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A text message mapped to the error code is preferred; when none is
							// mapped, MESSAGEMAP supplies a string resource id instead.
							if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
								int id = ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg());
								CustomToast.showShortText(CarTicketDetailActivity.this, getString(id));
							} else {
								CustomToast.showShortText(CarTicketDetailActivity.this,
										ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
							}
						}
					});
				}
				// Sent after both success and failure, so initview always runs and dismisses the
				// loading dialog; after a failure the model is still null and only the dialog goes
				// away.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main looper; any message runs initview there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initview();
		}
	};

	private void initview() {
		dismissLoadingDialog();
		// The top-bar right button is hidden here even though it is given a background just after.
		btnRight.setVisibility(View.GONE);
		btnRight.setBackgroundResource(R.drawable.selector_btn_more);
		if (productDetailModel != null) {
			tvTitle.setText(R.string.tab_my_car_ticket);
			initTopBanner();
			name.setText(productDetailModel.getName());
			// Sold and remaining counts, remaining being total minus sold: a total of 100 with 30
			// sold shows 30 and 70.
			soldNumber.setText(getString(R.string.sales_count_and_remain_count, productDetailModel.getSalesCount(),
					productDetailModel.getTotalCount() - productDetailModel.getSalesCount()));
			ticketPrice.setText(StringUtil.formatPrice(productDetailModel.getOriginalPrice()));
			ticketName.setText(productDetailModel.getName());
			// The usage rule and the area limit are both built from the area name.
			useRule.setText(getString(R.string.car_ticket_use_limit_area, productDetailModel.getAreaName()));
			areaLimit.setText(getString(R.string.car_ticket_limit_area, productDetailModel.getAreaName()));
			description.setText(productDetailModel.getDesc());
			salesPrice.setText(StringUtil.formatPrice(productDetailModel.getSalesPrice()));
		}
	}

	/**
	 * @Description 初始化顶部banner栏
	 */
	private void initTopBanner() {
		List<ImageView> imageViews = new ArrayList<>();
		String images = productDetailModel.getImages();
		// With no images the banner gets an empty list and imageArray stays null.
		if (!TextUtils.isEmpty(images)) {
			// The list is comma-separated: "a.jpg,b.jpg" gives two ImageViews, each loaded by
			// finalBitmap, and imageArray keeps both entries for ImageLoading.
			imageArray = images.split(",");
			for (int i = 0; i < imageArray.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViews.add(imageView);
				finalBitmap.display(imageView, imageArray[i]);
			}
		}
		// Click URLs are split the same way and passed to the banner only when present.
		if (!TextUtils.isEmpty(productDetailModel.getUrls())) {
			String[] urlArray = productDetailModel.getUrls().split(",");
			slideShowView.setBinnerUrls(Arrays.asList(urlArray));
		}
		// The listener and the data are both set before start.
		slideShowView.setImageLoadListener(new ImageLoading());
		slideShowView.setBinnerData(imageViews);
		slideShowView.start();
	}

	/**
	 * Builds each banner page on demand from a layout, loading the imageArray entry for its
	 * position.
	 */
	private class ImageLoading implements SlideShowView.ImageLoadingListener {

		@Override
		public Object loading(ViewGroup container, int position) {
			View imageLayout = LayoutInflater.from(CarTicketDetailActivity.this).inflate(R.layout.top_image_loading_view,
					container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			// The image view's id is set to the page position.
			imageView.setId(position);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// position must be below imageArray's length, which initTopBanner set from the same
			// image list.
			String imgUrl = imageArray[position];
			finalBitmap.display(imageView, imgUrl);
			((ViewPager) container).addView(imageLayout, 0);
			// The inflated layout was added at index 0 of the ViewPager and is returned as the
			// page's object.
			return imageLayout;
		}
	}

	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.rl_common_ticket:
			// Opens MainActivity with underPrice 0 and comefrom true, then closes this screen.
			startActivity(new Intent(this, MainActivity.class).putExtra("underPrice", 0).putExtra("comefrom", true));
			finish();
			break;
		case R.id.btn_public_topbar_left:
			finish();
			break;
		case R.id.btn_buy:
			// A user id of 0 means no one is signed in, so the login screen opens instead of
			// ordering.
			if (GlobalConstant.getUserId(this) == 0) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (productDetailModel != null) {
				Intent intent = new Intent(this, OrderActivity.class);
				intent.putExtra("comefrom", "2");
				// OrderActivity gets the whole loaded model together with comefrom "2"; before it
				// has loaded (or after its load failed) buy does nothing.
				intent.putExtra("productDetailModel", productDetailModel);
				startActivity(intent);
			}
			break;
		case R.id.btn_public_topbar_right:
			showShareDialog();
			break;
		}
	}

	/**
	 * @Description 显示分享对话框
	 */
	private void showShareDialog() {
		// Inflated with no parent because the popup window supplies its own container.
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
		PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				true);
		// The transparent background set next, together with outside-touchable, lets a tap outside
		// dismiss the popup; the true constructor argument makes it focusable.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// btnBuy only supplies the window; the popup appears at the bottom of that window at full
		// width.
		popupWindow.showAtLocation(btnBuy, Gravity.BOTTOM, 0, 0);
	}
}
