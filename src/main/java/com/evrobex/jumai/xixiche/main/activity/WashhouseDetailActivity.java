/*
 * Shows one car-wash store's detail screen: its name, rating, service count, the store's ticket
 * product, the first few reviews and a banner photo, and lets the user buy the ticket, call the
 * store, report an error or get driving directions. onCreate starts a device location fix and a
 * background thread that fetches the store detail and first review page, then posts to a
 * main-thread Handler whose initview fills the views from whatever was fetched. btnClick reads the
 * loaded vehicleCleaningInfo for every action except back. Directions use the stored device fix as
 * the origin and the store's Position_y/Position_X as the destination latitude/longitude.
 */
package com.evrobex.jumai.xixiche.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.config.GlobalConstant;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.PhoneUtil;
import com.evrobex.jumai.xixiche.common.view.CircleImageView;
import com.evrobex.jumai.xixiche.common.view.SlideShowView;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog.SheetItemColor;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.order.activity.OrderActivity;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.ProductDetailModel;
import com.syberel.common.facade.model.ReviewsModel;
import com.syberel.common.facade.model.ReviewsModel.Review;
import com.syberel.common.facade.model.VehicleCleaningInfo;
import com.syberel.common.facade.model.VehicleCleaningInfo.Productdu;
import com.syberel.common.util.StringUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @description: (洗车门店详情) @
 */
public class WashhouseDetailActivity extends BaseActivity {

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnLeft;

	@ViewInject(id = R.id.btn_public_topbar_right, click = "btnClick")
	TextView btnRight;

	@ViewInject(id = R.id.slideshowView)
	SlideShowView slideShowView;

	@ViewInject(id = R.id.name)
	TextView name;

	@ViewInject(id = R.id.review_star)
	RatingBar reviewStar;

	@ViewInject(id = R.id.server_count)
	TextView serverCount;

	@ViewInject(id = R.id.ticket_price)
	TextView ticketPrice;

	@ViewInject(id = R.id.ticket_name)
	TextView ticketName;

	@ViewInject(id = R.id.washhouse_name)
	TextView washhouseName;

	@ViewInject(id = R.id.address)
	TextView address;

	@ViewInject(id = R.id.description)
	TextView description;

	@ViewInject(id = R.id.distance)
	TextView distance;

	@ViewInject(id = R.id.use_rule)
	TextView useRule;

	@ViewInject(id = R.id.reviews_count)
	TextView reviewsCount;

	@ViewInject(id = R.id.btn_buy, click = "btnClick")
	TextView btnBuy;

	@ViewInject(id = R.id.rl_common_ticket, click = "btnClick")
	RelativeLayout rlCommonTicket;

	@ViewInject(id = R.id.ll_bottom_buy)
	LinearLayout llBottomBuy;

	@ViewInject(id = R.id.ll_washhouse_detail)
	LinearLayout llWashhouseDetail;

	@ViewInject(id = R.id.report_error, click = "btnClick")
	LinearLayout reportError;
	
	@ViewInject(id = R.id.dial_telephone, click = "btnClick")
	LinearLayout dialTelephone;

	/**
	 * Store id taken from the launching Intent's "vcid" extra (0 when absent); used for both
	 * fetches, the review-list link and nowhere else.
	 */
	private int vcid;

	private FinalBitmap finalBitmap;
	/**
	 * Written by the worker thread in getData and read on the main thread; stays null if the
	 * detail fetch fails, which disables every button but back.
	 */
	private VehicleCleaningInfo vehicleCleaningInfo;
	/**
	 * Null when either fetch throws, because the review call comes after the detail call inside
	 * the same try.
	 */
	private ReviewsModel reviewsModel;

	/**
	 * Stay 0.0 until the first non-null fix; the map button is held unclickable until then, so
	 * directions normally start from a real fix.
	 */
	private double locLatitude;
	private double locLongitude;
	private String locCity;
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washhouse_detail);
		finalBitmap = FinalBitmap.create(this);
		finalBitmap.configLoadfailImage(R.drawable.default_washhouse_photo);
		// The distance shown comes from the caller, not from this screen's own fix, and is set
		// before the data load begins.
		vcid = getIntent().getIntExtra("vcid", 0);
		double distanceKm = getIntent().getDoubleExtra("distance", 0);
		distance.setText(StringUtil.formatDistance(distanceKm));
		// Location is requested first so the fix can arrive while the store data is still loading.
		getLocation();//获取定位
		getData();
	}

	private void getData() {
		showLoadingDialog(this.getString(R.string.loading_data));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If this call throws, the review call below is skipped and both fields stay
					// null.
					vehicleCleaningInfo = new BusinessServiceProviderImpl().getVehicleCleaningInfo(vcid);
					reviewsModel = new BusinessServiceProviderImpl().getReviewList(vcid, 1, 0, Config.PAGESIZE);
				} catch (final DxException e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The error text is first looked up as a string in MESSAGEMAPSTRING by
							// the server's error message; only when that gives an empty result is
							// a string resource id taken from MESSAGEMAP.
							if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
								CustomToast.showShortText(WashhouseDetailActivity.this,
										WashhouseDetailActivity.this.getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
							} else {
								CustomToast.showShortText(WashhouseDetailActivity.this,
										ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
							}
						}
					});
				}
				// Sent after the try/catch on both success and failure, so initview always runs
				// and always dismisses the loading dialog; it must cope with either model being
				// null.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Created with no Looper during field initialisation, which runs on the main thread, so
	 * handleMessage and thus initview run where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initview();
		}
	};

	private void initview() {
		dismissLoadingDialog();
		// Callers that arrive from a chosen ticket pass isFromUnderPrice so tapping the ticket row
		// does not send the user back to pick one again.
		boolean isFromUnderPrice = getIntent().getBooleanExtra("isFromUnderPrice", false);
		if (isFromUnderPrice) {
			rlCommonTicket.setClickable(false);//当前选中的洗车券点击不可用，不用实现点击跳转
		}
		if (vehicleCleaningInfo != null) {
			tvTitle.setText(vehicleCleaningInfo.getNickName());
			name.setText(vehicleCleaningInfo.getNickName());
			btnRight.setBackgroundResource(R.drawable.loc_logo);
			serverCount.setText(this.getString(R.string.server_count, vehicleCleaningInfo.getTotalServerCount()));
			// The average score is rounded to a whole number of stars, e.g. 4.5 becomes 5 and 4.4
			// becomes 4.
			reviewStar.setRating(Math.round(vehicleCleaningInfo.getAvgScope()));
			Productdu productdu = vehicleCleaningInfo.getProdu();
			if (productdu != null) {
				ticketPrice.setText(StringUtil.formatPrice(productdu.getSalesPrice()));
				ticketName.setText(productdu.getName());
				useRule.setText(this.getString(R.string.same_card_use_level,StringUtil.formatPrice(productdu.getSalesPrice())));
			} else {
				// With no product, the ticket row and buy bar are hidden, which keeps the buy and
				// ticket branches of btnClick, both of which dereference getProdu(), out of reach.
				rlCommonTicket.setVisibility(View.GONE);
				llBottomBuy.setVisibility(View.GONE);
			}
			washhouseName.setText(vehicleCleaningInfo.getNickName());
			address.setText(vehicleCleaningInfo.getAddress());
			description.setText(vehicleCleaningInfo.getContent());
			reviewsCount.setText(this.getString(R.string.washhouse_detail_reviews_count, vehicleCleaningInfo.getTotalReviewCount()));
			btnBuy.setText(R.string.buy_common_ticket);
			initTopBanner();
		}
		if (reviewsModel != null) {
			List<Review> reviewList = reviewsModel.getDataList();
			if (reviewList != null) {
				// More than three reviews: the first three are shown with masked phone number,
				// photo and text, followed by a "more" row; e.g. 5 reviews give 3 rows plus the
				// link, while exactly 3 take the else branch and show all three with no link.
				if (reviewList.size() > 3) {
					for (int i = 0; i < 3; i++) {
						View child = LayoutInflater.from(this).inflate(R.layout.adapter_review_list, null);
						((TextView) child.findViewById(R.id.review_name)).setText(StringUtil.hideMidTel(reviewsModel.getDataList().get(i).getUserTel()));
						CircleImageView userImg = (CircleImageView) child.findViewById(R.id.user_img);//设置用户头像
						FinalBitmap.create(this).display(userImg, reviewsModel.getDataList().get(i).getUserPhoto());
						((TextView) child.findViewById(R.id.review_content)).setText(reviewsModel.getDataList().get(i).getContent());
						llWashhouseDetail.addView(child);
					}
					View moreReview = LayoutInflater.from(this).inflate(R.layout.layout_more_reviews, null);
					moreReview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The full list screen gets the same store id and loads the reviews
							// itself.
							startActivity(new Intent(WashhouseDetailActivity.this, ReviewListActivity.class).putExtra("vcid", vcid));
						}
					});
					llWashhouseDetail.addView(moreReview);
				} else {
					// Three or fewer reviews: each is shown with the user name and content only.
					for (int i = 0; i < reviewList.size(); i++) {
						View child = LayoutInflater.from(this).inflate(R.layout.adapter_review_list, null);
						((TextView) child.findViewById(R.id.review_name)).setText(reviewsModel.getDataList().get(i).getUserName());
						((TextView) child.findViewById(R.id.review_content)).setText(reviewsModel.getDataList().get(i).getContent());
						llWashhouseDetail.addView(child);
					}
				}
			}

		}
	}

	private void initTopBanner() {

		List<ImageView> imageViews = new ArrayList<ImageView>();

		// Always one banner image: the store's single photo.
		int imageCount = 1;

		for (int i = 0; i < imageCount; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews.add(imageView);
			finalBitmap.display(imageView, vehicleCleaningInfo.getPhoto());
		}
		slideShowView.setImageLoadListener(new ImageLoading());
		slideShowView.setBinnerData(imageViews);
		slideShowView.start();

	}

	/**
	 * 
	 * @description: (按钮点击事件集中处理) @
	 */
	public void btnClick(View v) {
		Intent intent = null;
		// Until the detail has loaded (or after its load failed) only the back button acts.
		if (vehicleCleaningInfo == null && v.getId() != R.id.btn_public_topbar_left) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_public_topbar_left:
			finish();
			break;
		case R.id.btn_public_topbar_right:
			showMapChoseDialog();
			break;
		case R.id.btn_buy://购买普通洗车卷
			// A user id of 0 is treated as not logged in, so the login screen opens instead of the
			// order screen.
			if (GlobalConstant.getUserId(this) == 0) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				intent = new Intent(this, OrderActivity.class);
				// The product's name, price and id are sent both as separate extras and inside a
				// ProductDetailModel, which also carries the card and payment flags.
				intent.putExtra("comefrom", "2");
				intent.putExtra("productName", vehicleCleaningInfo.getProdu().getName());
				intent.putExtra("productprice", vehicleCleaningInfo.getProdu().getSalesPrice());
				intent.putExtra("productId", vehicleCleaningInfo.getProdu().getId());
				ProductDetailModel model = new ProductDetailModel();
				model.setSalesPrice(vehicleCleaningInfo.getProdu().getSalesPrice());
				model.setName(vehicleCleaningInfo.getProdu().getName());
				model.setId(vehicleCleaningInfo.getProdu().getId());
				model.setIsNeedCard(vehicleCleaningInfo.getProdu().getIsNeedCard());
				model.setPaymentMethod(vehicleCleaningInfo.getProdu().getPaymentMethod());
				intent.putExtra("productDetailModel", model);
				startActivity(intent);
			}
			break;
		case R.id.dial_telephone://拨打电话
			Uri uri = Uri.parse("tel:" + vehicleCleaningInfo.getTel());
			intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			break;
		case R.id.rl_common_ticket:
			// The store's ticket price and name are handed to the main screen, and this screen
			// finishes so back does not return here.
			startActivity(new Intent(this, MainActivity.class).putExtra("underPrice", vehicleCleaningInfo.getProdu().getSalesPrice()).putExtra("ticketName", vehicleCleaningInfo.getProdu().getName()));
			//洗车门店的详情去购买洗车卷，跳转到首页去购买。
			finish();
			break;
		case R.id.report_error:
			// The store id and its X/Y position are passed on so the error report refers to this
			// store.
			startActivity(new Intent(this,WashhouseErrorActivity.class).putExtra("vcid", vehicleCleaningInfo.getId()).putExtra("longitude", vehicleCleaningInfo.getPosition_X()).putExtra("latitude", vehicleCleaningInfo.getPosition_y()));
			break;
		default:
			break;
		}
	}
	
	private void getLocation() {
		//定位成功前按钮不可点击
		btnRight.setClickable(false);
		// 第一步，创建LocationClient对象
		mLocationClient = new LocationClient(
				getApplicationContext());
		// High-accuracy mode with GCJ-02 coordinates, so the fix matches the coordinate system the
		// Gaode route's destination is converted into.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 国测局经纬度坐标系
		mLocationClient.setLocOption(option);
		// 第二步，开启定位
		mLocationClient.start();

		// 第三步，注册定位
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				// A null location leaves the map button disabled and the previous coordinates in
				// place.
				if (location != null) {
					// 定位成功的回调会调用该方法
					btnRight.setClickable(true);
					// 获取经纬度
					locLatitude = location.getLatitude();
					locLongitude = location.getLongitude();
					locCity = location.getCity();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Ends the fixes that getLocation started, so the listener no longer holds this screen.
		mLocationClient.stop();
		super.onDestroy();
	}
	
	/** 
	 * @description: (请选择导航) 
	 */
	private void showMapChoseDialog() {
		// The sheet cannot be dismissed by cancel or an outside tap, so the user must pick an item
		// or use the sheet's own controls.
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		//判断是否安装百度地图
		if(PhoneUtil.isInstallByread("com.baidu.BaiduMap")){
			dialog.addSheetItem("百度地图", SheetItemColor.Red,new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doBaiduMap();
						}
			});
		}
		//判断是否安装高德地图
		if(PhoneUtil.isInstallByread("com.autonavi.minimap")){
			dialog.addSheetItem("高德地图", SheetItemColor.Red,new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							doGaodeMap();
						}
			});
		}
		
		dialog.show();	
	}
	
	/** 
	 * @description: (百度地图) 
	 */
	private void doBaiduMap() {
		Intent intent = null;
		try {
			// The Baidu route takes the device fix as origin and the store's Position_y,
			// Position_X unchanged as destination latitude, longitude, with empty name fields, and
			// asks for driving mode.
			intent = Intent
					.getIntent("intent://map/direction?" +
					"origin=latlng:"+locLatitude+","+locLongitude+"|name:"+
		                            "&destination=latlng:"+vehicleCleaningInfo.getPosition_y()+","+vehicleCleaningInfo.getPosition_X()+"|name:"+
		                            "&mode=driving&src=democorp|carwash#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}
	
	/** 
	 * @description: (高德地图) 
	 */
	private void doGaodeMap() {
		// Unlike the Baidu route, the destination is first passed through
		// bd_decryptlat/bd_decryptlon, while the origin is the GCJ-02 fix as received; the store
		// nickname is URI-encoded so spaces or non-ASCII text survive in the query.
		Intent intent=new Intent("android.intent.action.VIEW",
				android.net.Uri.parse("androidamap://route?" +
						"sourceApplication=softname&slat="+locLatitude+"&slon="+locLongitude+
						"&dlat="+bd_decryptlat(vehicleCleaningInfo.getPosition_y(),vehicleCleaningInfo.getPosition_X())+
						"&dlon="+bd_decryptlon(vehicleCleaningInfo.getPosition_y(),vehicleCleaningInfo.getPosition_X())+
						"&dname="+Uri.encode(vehicleCleaningInfo.getNickName())+
						"&dev=0&m=0&t=1&showType=1"));
		// Restricting the package makes the route open in that app rather than any handler of the
		// scheme.
		intent.setPackage("com.autonavi.minimap");
		startActivity(intent);
	}
	
	/** 
	 * @description: (百度地图坐标转换) 
	 */
	private double bd_decryptlat(double bd_lat,double bd_lon) { 
	   // Both coordinates are offset, turned into a radius z and angle theta, each nudged by a
	   // small sine/cosine term, and turned back; bd_decryptlon repeats the same steps, so the
	   // pair must be called with identical arguments.
	   double x = bd_lon - 0.0065, y = bd_lat - 0.006; 
	   double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0); 
	   double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0); 
	   double gg_lat = z * Math.sin(theta); 
	   // The latitude is the sine component of the corrected polar point; the longitude method
	   // returns the cosine component.
	   return gg_lat; 
	} 
	
	/** 
	 * @description: (百度坐标转换) 
	 */
	private double bd_decryptlon(double bd_lat,double bd_lon) { 
	   double x = bd_lon - 0.0065, y = bd_lat - 0.006; 
	   double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0); 
	   double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0); 
	   double gg_lon = z * Math.cos(theta); 
	   return gg_lon; 
	} 

	/**
	 * 
	 * @description: (加载网络图片) @
	 */
	private class ImageLoading implements SlideShowView.ImageLoadingListener {

		@Override
		public Object loading(ViewGroup container, int position) {
			// Each pager page is inflated from the loading layout and shows the same store photo
			// whatever its position.
			View imageLayout = LayoutInflater.from(WashhouseDetailActivity.this).inflate(R.layout.top_image_loading_view, container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			// The position becomes the ImageView's id, so each page's image view can be told
			// apart.
			imageView.setId(position);
			imageView.setScaleType(ScaleType.FIT_XY);
			String imgUrl = vehicleCleaningInfo.getPhoto();
			finalBitmap.display(imageView, imgUrl);
			((ViewPager) container).addView(imageLayout, 0);
			// The inflated layout is returned as the page object and was added at index 0 of the
			// ViewPager container.
			return imageLayout;
		}
	}
}
