/*
 * Shows nearby car-wash shops as a paged list and as price markers on a map, fetched from
 * BusinessServiceProviderImpl with the current coordinates, city, price limit, keyword and sort
 * order. Each query runs on a background thread, stores the returned cards in the FinalDb table
 * and broadcasts "action_card_change". It then posts the page to the main-thread handler, which
 * merges it into vehicleCleaningInfo, switches the empty-state views and redraws the markers.
 * Every trigger (first location fix, map pan, search, sort, city change, refresh) resets the page
 * index start to 0, except load-more, which increments it. initview must run before any of these,
 * since it creates the adapter, map and location client.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import static com.syberel.common.constants.ServerConstant.ReturnCode.MESSAGEMAP;
import static com.syberel.common.constants.ServerConstant.ReturnCode.MESSAGEMAPSTRING;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.evrobex.jumai.xixiche.BaseFragment;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.view.BannerDialog;
import com.evrobex.jumai.xixiche.common.view.ClearEditText;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.main.activity.CityActivity;
import com.evrobex.jumai.xixiche.main.activity.SubmitWashhouseActivity;
import com.evrobex.jumai.xixiche.main.activity.WashhouseDetailActivity;
import com.evrobex.jumai.xixiche.main.adapter.SelectCityAdapter;
import com.evrobex.jumai.xixiche.main.adapter.SortByAdapter;
import com.evrobex.jumai.xixiche.main.adapter.WashhouseAdapter;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.BannerAdvertisementModel;
import com.syberel.common.facade.model.Card;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;
import com.syberel.common.facade.model.VehicleCleaningAndProductList.VehicleCleaning;
import com.syberel.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 洗车行界面
 * 
 */
public class WashHouseFragment extends BaseFragment implements
		OnItemClickListener, RefreshListview.OnRefreshListener, RefreshListview.OnLoadListener,OnEditorActionListener,OnGetGeoCoderResultListener {
	/**
	 * Inflated once and kept across view recreations, so the list, map and injected fields survive
	 * while the fragment is reused.
	 */
	private View rootView;
	private BaiduMap mBaiduMap;
	
	/**
	 * Map coordinate of the screen centre after the last pan, or the first fix when no pan has
	 * happened yet.
	 */
	private LatLng centerLL;
	/**
	 * Query coordinates, both 0 until the first location fix; the pan listener uses that pair to
	 * skip queries before a fix.
	 */
	private double latitude;
	private double longitude;
	

	private WashhouseAdapter adapter;

	private MapView mapview;
	@ViewInject(click = "btnClick", id = R.id.btn_filter)
	ImageView btnFilter;
	@ViewInject(click = "btnClick", id = R.id.btn_washhouse_list)
	ImageView btnWashhouseList;
	@ViewInject(click = "btnClick", id = R.id.btn_washhouse_map)
	ImageView btnWashhouseMap;
	@ViewInject(click = "btnClick", id = R.id.btn_locate)
	private ImageView btnLocate;
	@ViewInject(id = R.id.lv_washhouse)
	RefreshListview lvWashhouse;
	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(id = R.id.et_search)
	ClearEditText etSearch;
	@ViewInject(id = R.id.et_list_search)
	ClearEditText etListSearch;
	@ViewInject(id = R.id.no_data)
	TextView noData;
	@ViewInject(id = R.id.map_no_data)
	TextView mapnoData;
	@ViewInject(id = R.id.ll_washhouse_list)
	LinearLayout llWashhouseList;
	@ViewInject(id = R.id.fl_washhouse_map)
	FrameLayout flWashhouseMap;
	@ViewInject(click = "btnClick", id = R.id.btn_submit)
	TextView btnSubmit;
	@ViewInject(click = "btnClick", id = R.id.map_btn_submit)
	TextView mapbtnSubmit;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
	TextView btnRight;
	BitmapDescriptor mCurrentMarker;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true; // 是否首次定位
	LocationClient mLocClient;
	/**
	 * Rows shown by both the list adapter and the map markers; the handler clears it on page 0 and
	 * appends on later pages.
	 */
	private List<VehicleCleaning> vehicleCleaningInfo = new ArrayList<VehicleCleaning>();
	/**
	 * Zero-based page index sent with each query and captured by value when the fetch thread
	 * starts.
	 */
	private int start = 0;
    /**
     * Keyword sent with each query; an empty string means no keyword filter.
     */
    private String searchkey="";
    /**
     * Order clause sent to the service as is; it is set from the sort popup, and an empty string
     * leaves the order to the service.
     */
    private String sorttype = "";
    private String city = "";
    /**
     * Price limit sent with each query; 0 until setUnderPrice is called.
     */
    private double price = 0;
    /**
     * Pixel centre of the whole display, e.g. 1080x1920 gives (540, 960), converted to a map
     * coordinate after each pan.
     */
    private int x,y;
	/**
	 * Index of the sort option last chosen, so the popup highlights it when reopened.
	 */
	private int selectPosition = 0;
    /**
     * True after a keyword search, so submitting an empty box clears the keyword once instead of
     * showing the input prompt.
     */
    private boolean isEditSearch = false;
	/**
	 * When true, onStart always reloads and the location listener skips the city and centring
	 * logic of the first fix.
	 */
	private boolean isComefromCarticket = false;
    private GeoCoder mSearch = null;
    /**
     * Last advertisement result; the right top-bar button shows the dialog only when this is
     * non-empty.
     */
    private List<BannerAdvertisementModel> bannerAdvertisements;
    private FinalDb finalDb;
    /**
     * Created once on the first non-empty advertisement result and reshown by the right top-bar
     * button.
     */
    private BannerDialog bannerDialog;
    /**
     * Marker popup currently shown; each marker tap replaces it.
     */
    private InfoWindow mInfoWindow;

	/**
	 * Because rootView is reused, the injection, database setup and initview run only on the first
	 * call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The saved selected_city seeds the query city before the first location fix.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wash_house, null);
			mapview = (MapView) rootView.findViewById(R.id.bmapView);
			FinalActivity.initInjectedView(this, rootView);
			finalDb = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
			city = TAPreferenceConfig.getPreferenceConfig(getActivity()).getString("selected_city", "");
			initview();
		}
		// A View can have only one parent, so the kept rootView is detached from the container it
		// had last time before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Recomputed on each call, so x and y follow the current display size, for example after
		// rotation.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		x= width/2;
		y= height/2;
		return rootView;
	}

	/**
	 * Reloads page 0 only when needed, so returning to the screen does not refetch every time.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Reloads when the caller set the car-ticket flag, or when selected_city in preferences no
		// longer matches the top-bar text, for example after another screen changed it.
		if(isComefromCarticket||!btnLeft.getText().toString().equals(TAPreferenceConfig.getPreferenceConfig(getActivity()).getString("selected_city", ""))){
			city = TAPreferenceConfig.getPreferenceConfig(getActivity()).getString("selected_city", "");
			btnLeft.setText(city);
			start = 0;
			showLoadingDialog(getString(R.string.loading_data));
			getVehicleCleaningAndProductList();
		}
	}
	
	/**
	 * Must be called before onStart to take effect for that start; the location listener also
	 * reads the flag on every fix.
	 */
	public void setComefrom(boolean isComefrom){
		isComefromCarticket = isComefrom;
	}

	/**
	 * Runs the network call and the card-table update off the main thread, then hands the page to
	 * the handler with its index in arg1.
	 */
	private void getVehicleCleaningAndProductList() {
		// The page and activity are kept as they are now: start may change and the screen may be
		// left while the thread runs.
		final int page = start;
		final Activity activity = getActivity();
		// A new thread is started on each call, so overlapping queries can finish in any order;
		// each result carries its own page index.
		new Thread(new Runnable() {
			public void run() {
				VehicleCleaningAndProductList listResult;
				try {
					listResult =
							new BusinessServiceProviderImpl()
							.getVehicleCleaningAndProductList(latitude,
									longitude, city, price, searchkey,
									sorttype, 10, page, Config.PAGESIZE);
				} catch (final DxException e) {
					// A failed fetch leaves listResult null, so the handler below shows it as an empty
					// result. The toast prefers the text in MESSAGEMAPSTRING and falls back to the
					// string resource from MESSAGEMAP.
					listResult = null;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(MESSAGEMAPSTRING
									.get(e.getErrMsg()))) {
								CustomToast
										.showShortText(
												activity,
												activity.getString(MESSAGEMAP.get(e
														.getErrMsg())));
							} else {
								CustomToast
										.showShortText(
												activity,
												MESSAGEMAPSTRING.get(e
														.getErrMsg()));
							}
						}
					});
				}
				// Collects ids already stored, so a card is saved only once across pages.
				List<Integer> ids = new ArrayList<Integer>();
				// Page 0 is a fresh query, so the card table is emptied before this result is
				// merged in.
				if(page == 0){
					finalDb.deleteAll(Card.class);
				}
				// Read after the optional clear, so on page 0 the id list holds nothing and every
				// returned card is saved.
				List<Card> cardlist = finalDb.findAll(Card.class);
                for (Card card2 : cardlist) {
                	ids.add(card2.getId());
				}
                // On a failed fetch listResult is null, so no cards are saved, but the broadcast
                // and handler message still go out.
                if(listResult != null && listResult.getListGPDR() != null){
                	for (Card card : listResult.getListGPDR()) {
    					if(!ids.contains(card.getId())){
    						finalDb.save(card);
    					}
    				}
                }
                // Listeners are told the card table changed even when no new card was saved.
                sendBroadcast();
				// arg1 carries the page index and obj the result, which may be null; the handler
				// reads both.
				handler.obtainMessage(0, page, 0, listResult).sendToTarget();
			}
		}).start();

	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Nothing is shown once the map view is destroyed (the screen was left meanwhile).
			if (mapview == null) {
				return;
			}
			// msg.obj is the page fetched (null when the fetch failed) and msg.arg1 its index.
			VehicleCleaningAndProductList listResult = (VehicleCleaningAndProductList) msg.obj;
			// Dismissed on every result, including queries started without showLoadingDialog.
			dismissLoadingDialog();
			// Page 0 means a fresh query, so the old rows are dropped. Any other page appends
			// the new page to the rows already shown.
			if (msg.arg1 == 0) {
				lvWashhouse.onRefreshComplete();
				vehicleCleaningInfo.clear();
			} else {
				lvWashhouse.onLoadComplete();
			}
			// A non-empty page shows the list, map and locate button and hides both no-data
			// notices and submit buttons.
			if (listResult != null && listResult.getListVC() != null
					&& !listResult.getListVC().isEmpty()) {
				noData.setVisibility(View.GONE);
				btnSubmit.setVisibility(View.GONE);
				mapnoData.setVisibility(View.GONE);
				mapbtnSubmit.setVisibility(View.GONE);
				lvWashhouse.setVisibility(View.VISIBLE);
				mapview.setVisibility(View.VISIBLE);
				btnLocate.setVisibility(View.VISIBLE);
				vehicleCleaningInfo.addAll(listResult.getListVC());
				lvWashhouse.setResultSize(listResult.getListVC().size());
			} else {
				// Only an empty first page switches to the no-data state; an empty later page
				// leaves the rows already shown.
				if (msg.arg1 == 0) {
					noData.setVisibility(View.VISIBLE);
					btnSubmit.setVisibility(View.VISIBLE);
					lvWashhouse.setVisibility(View.GONE);
					mapview.setVisibility(View.GONE);
					btnLocate.setVisibility(View.GONE);
					mapnoData.setVisibility(View.VISIBLE);
					mapbtnSubmit.setVisibility(View.VISIBLE);
					noData.setText(R.string.no_search_data);
					noData.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.icon_nodata),
							null, null);
					mapnoData.setText(R.string.no_search_data);
					mapnoData.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.icon_nodata),
							null, null);
				} else {
					// An empty later page reports a size of 1 to the list instead of 0.
					lvWashhouse.setResultSize(1);
				}
			}
			// Markers are rebuilt from all rows on every result, so the map matches the list after
			// both refreshes and appends.
			initOverlay();
			adapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Fetches advertisements on a background thread and shows the banner dialog on the main
	 * thread.
	 */
	private void getAdvertisement(){
		// Kept for the thread, as the screen may be left while it runs.
		final Activity activity = getActivity();
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					bannerAdvertisements = new BusinessServiceProviderImpl()
							.getAdvertisement();
				} catch (final DxException e) {
					bannerAdvertisements = null;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(MESSAGEMAPSTRING
									.get(e.getErrMsg()))) {
								CustomToast
										.showShortText(
												activity,
												activity.getString(MESSAGEMAP.get(e
														.getErrMsg())));
							} else {
								CustomToast
										.showShortText(
												activity,
												MESSAGEMAPSTRING.get(e
														.getErrMsg()));
							}
						}
					});
				}
				// Runs after both success and failure; on failure bannerAdvertisements is null, so
				// no dialog is shown.
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// isFinishing keeps the dialog from being shown on an activity that is
						// closing.
						if(bannerAdvertisements != null && !bannerAdvertisements.isEmpty() && !activity.isFinishing()){
							// The dialog is created and shown only for the first non-empty result,
							// and not once the screen is left. Later the right top-bar button shows
							// it again.
							if(bannerDialog == null){
								bannerDialog = new BannerDialog(activity, bannerAdvertisements);
								bannerDialog.show();
							}
						}
						
					}});
			}}).start();
	}

	/**
	 * Sets up the top bar, the map, continuous location updates, geocoding, the list and search
	 * boxes, and starts the advertisement fetch; it runs once per kept rootView.
	 */
	@SuppressWarnings("deprecation")
	private void initview() {
		btnLeft.setText(city);
		btnLeft.setBackgroundResource(0);
		btnLeft.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnLeft.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(
						R.drawable.icon_down_arrow),
				null);
		tvTitle.setBackgroundResource(R.drawable.main_logo);
		btnRight.setBackgroundResource(R.drawable.iconproblem);
		
		// Hides the first ZoomControls child of the map view.
		int childCount = mapview.getChildCount();    
		View zoom = null;    
		for (int i = 0; i < childCount; i++) {
		View child = mapview.getChildAt(i);    
		if (child instanceof ZoomControls){
		zoom = child;
		break;    
		}  
		}
		zoom.setVisibility(View.GONE);
		
		// Scans the children again for ZoomControls and hides the one found.
		int count = mapview.getChildCount();    
		View scale = null;    
		for (int i = 0; i < count; i++) {
		View child = mapview.getChildAt(i);    
		if (child instanceof ZoomControls){
		scale = child;
		break;    
		}  
		}
		scale.setVisibility(View.GONE);
		// Zoom gestures are turned off below, so the zoom level changes only through code.
		mBaiduMap = mapview.getMap();
		// Maximum 14 and minimum 12, followed by an initial zoom request of 15.
		mBaiduMap.setMaxAndMinZoomLevel(14, 12);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setZoomGesturesEnabled(false);
		// Removes the map view's child at index 1.
		mapview.removeViewAt(1);
		mapview.showScaleControl(false);
		// Only the end of a pan matters: the new screen centre becomes the query position and page
		// 0 is reloaded.
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener(){
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// No query before the first fix (the initial zoom), nor in a city that is not open
				// (filter disabled), which keeps its notice.
				if ((latitude == 0 && longitude == 0) || !btnFilter.isClickable()) {
					return;
				}
				// The display centre, not the map view's own centre, is the point turned into map
				// coordinates.
				Point point = new Point(x,y);
				centerLL = mBaiduMap.getProjection().fromScreenLocation(point);
				latitude = centerLL.latitude;
				longitude = centerLL.longitude;
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getVehicleCleaningAndProductList();
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// Location updates go to myListener, which sets the coordinates and handles the first fix.
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms, so onReceiveLocation runs repeatedly until the client is
		// stopped in onDestroy.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		//初始化地理编码
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// The adapter holds the same list object the handler fills, so notifyDataSetChanged shows
		// the merged rows.
		adapter = new WashhouseAdapter(getActivity(), vehicleCleaningInfo);
		lvWashhouse.setAdapter(adapter);
		lvWashhouse.setOnItemClickListener(this);
		lvWashhouse.setOnRefreshListener(this);
		lvWashhouse.setOnLoadListener(this);
		// Matches the PAGESIZE passed as the last argument of the list query.
		lvWashhouse.setPageSize(Config.PAGESIZE);
		// Both search boxes share onEditorAction, which tells them apart by view id.
		etListSearch.setOnEditorActionListener(this);
		etSearch.setOnEditorActionListener(this);
		etListSearch.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
			@Override
			public void clearText() {
				// Clearing either box drops the keyword and reloads from the first page.
				searchkey = "";
				start = 0;
				getVehicleCleaningAndProductList();
			}
		});
		etSearch.setOnClearTextListener(new ClearEditText.OnClearTextListener() {
			@Override
			public void clearText() {
				searchkey = "";
				start = 0;
				getVehicleCleaningAndProductList();
			}
		});
		// Started last, after the views it may need are set up.
		getAdvertisement();
	}

	/**
	 * Click target named in the ViewInject annotations above, dispatched by view id.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filter:
			showSortPopupWindow();
			break;
		// Switching to the list copies the map's search text across, so both boxes show the same
		// keyword.
		case R.id.btn_washhouse_list:
			flWashhouseMap.setVisibility(View.GONE);
			llWashhouseList.setVisibility(View.VISIBLE);
			etListSearch.setText(etSearch.getText().toString());
			break;
		// Re-arming isFirstLoc makes the next fix rerun the city lookup and recentre the map, as
		// on the first start.
		case R.id.btn_locate:
			isFirstLoc = true;
			mLocClient.start();
			break;
		case R.id.map_btn_submit:
		case R.id.btn_submit:
			startActivity(new Intent(getActivity(),
					SubmitWashhouseActivity.class));
			break;
		case R.id.btn_washhouse_map:
			flWashhouseMap.setVisibility(View.VISIBLE);
			llWashhouseList.setVisibility(View.GONE);
			// Switching to the map copies the list's search text across.
			etSearch.setText(etListSearch.getText().toString());
			break;
		// The chosen city comes back through onActivityResult with this request code.
		case R.id.btn_public_topbar_left:
			startActivityForResult(new Intent(getActivity(),
					CityActivity.class), Config.CityConstant.REQUESTCODE_WASHHOUSEFRAGMENT);
			break;
		// Reshows the dialog only when one was created from a non-empty advertisement result.
		case R.id.btn_public_topbar_right:
			if(bannerAdvertisements != null && !bannerAdvertisements.isEmpty()){
				if(bannerDialog != null){
					bannerDialog.show();
				}
			}
			break;

		}

	}
	
	/**
	 * Shows the sort options under the filter button; choosing one sets sorttype and reloads page
	 * 0.
	 */
	private void showSortPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		String[] array = getActivity().getResources().getStringArray(
				R.array.washhouse_sort);
		final SortByAdapter sortByAdapter = new SortByAdapter(getActivity(),
				Arrays.asList(array));
		listView.setAdapter(sortByAdapter);
		// Highlights the option chosen last time, so the popup reflects the current order.
		sortByAdapter.setSelectedItem(selectPosition);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Positions follow the washhouse_sort array: 0 clears the order, 1 sorts by
				// distance, 2 by score descending, 3 and 4 by price up and down.
				switch (position) {
				case 0:
					sorttype = "";
					break;
				case 1:
					sorttype = "Distance ASC";
					break;
				case 2:
					sorttype = "AVGScope DESC";
					break;
				case 3:
					sorttype = "mPrice ASC";
					break;
				case 4:
					sorttype = "mPrice DESC";
					break;
				default:
					break;
				}
				// A new order invalidates the pages loaded so far, so the query restarts at page
				// 0.
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getVehicleCleaningAndProductList();
				// Stored after the query starts, so reopening the popup highlights this option.
				selectPosition = position;
				popupWindow.dismiss();
			}
		});
		// With outside touches and a background drawable set, tapping outside closes the popup.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(btnFilter);
	}
	
	/**
	 * Lists the cities stored in FinalDb in a popup 600 px high under the city button, offset 40
	 * px down.
	 */
	private void showAllCityPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		// The same city table the location listener checks to decide whether a city is open.
		final List<CityListModel> allCity = finalDb.findAll(CityListModel.class);
		SelectCityAdapter sortByAdapter = new SelectCityAdapter(getActivity(),
				allCity);
		listView.setAdapter(sortByAdapter);
		// The final true makes the popup focusable, so it takes key events while shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				600, true);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				city = allCity.get(position).getAreaName();
				TAPreferenceConfig.getPreferenceConfig(getActivity()).setString("selected_city", city);
				btnLeft.setText(city);
				// Geocodes the city name, and onGetGeoCodeResult then recentres the map on it.
				mSearch.geocode(new GeoCodeOption()
				.city(city)
				.address(city));
				// Re-enables the filter that the location listener disables when the located city
				// is not open, which also re-allows pan queries.
				btnFilter.setClickable(true);
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				// Cards from the previous city are removed before the new query.
				finalDb.deleteAll(Card.class);
				getVehicleCleaningAndProductList();
				popupWindow.dismiss();
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(btnLeft, 0, 40);
	}

	@Override
	public void onResume() {
		super.onResume();
		mapview.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapview.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 关闭定位图层
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
		}
		if (mapview != null) {
			mapview.onDestroy();
			mapview = null;
		}
	}

	/**
	 * Receives each location update: it always refreshes the my-location dot and the query
	 * coordinates, and on the first fix it also resolves the city and centres the map.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapview == null)
				return;
			// Every update overwrites the query coordinates, so later queries use the latest fix
			// until a pan replaces them.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			// The direction is fixed at 100 and the accuracy circle uses the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(latitude).longitude(longitude)
					.build();
			mBaiduMap.setMyLocationData(locData);
			// Runs once per arming of isFirstLoc; the car-ticket flag skips it so the city set by
			// that caller is kept.
			if (isFirstLoc && !isComefromCarticket) {
				isFirstLoc = false;
				LatLng ll = new LatLng(latitude, longitude);
				// Uses the located city with the 市 suffix removed, e.g. 北京市 becomes 北京, or keeps
				// the current city when the fix has none.
				btnLeft.setText(TextUtils.isEmpty(location.getCity())?city:location.getCity().replace("市", ""));
				final String locCity = btnLeft.getText().toString();
				city = locCity;
				// Saves the located city as both the location city and the selected city, plus the
				// coordinates, for other screens to read.
				TAPreferenceConfig.getPreferenceConfig(getActivity()).setString("location_city", locCity);
				TAPreferenceConfig.getPreferenceConfig(getActivity()).setString("selected_city", locCity);
				TAPreferenceConfig.getPreferenceConfig(getActivity()).setDouble("location_latitude", latitude);
				TAPreferenceConfig.getPreferenceConfig(getActivity()).setDouble("location_longitude", longitude);
				// A null table read is treated as an empty list, so the city then counts as not
				// open.
				List<CityListModel> cityListModelDb = finalDb.findAll(CityListModel.class);
				List<String> cityList = new ArrayList<String>();
				if (cityListModelDb != null) {
					for (CityListModel cityModel : cityListModelDb) {
						cityList.add(cityModel.getAreaName());
					}
				}
				// Shops are queried only for a city in the stored list; otherwise cards are
				// cleared, listeners notified, the filter disabled and the not-open notice shown.
				if(cityList.contains(locCity)){
					getVehicleCleaningAndProductList();
				}else{
					// Clears cards from an earlier city, so screens listening for the broadcast
					// see an empty table.
					finalDb.deleteAll(Card.class);
					sendBroadcast();
					btnFilter.setClickable(false);
					noData.setVisibility(View.VISIBLE);
					btnSubmit.setVisibility(View.GONE);
					lvWashhouse.setVisibility(View.GONE);
					noData.setText(R.string.city_not_open);
					noData.setCompoundDrawablesWithIntrinsicBounds(
							null,
							getResources().getDrawable(
									R.drawable.icon_no_city),
							null, null);
				}
				// Centres the map on the fix whether or not the city is open.
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mBaiduMap.setMapStatus(u);
				// Set only when no pan has set it yet, so an earlier pan centre is kept.
				if (centerLL == null) {
					centerLL = new LatLng(latitude, longitude);
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list reports positions one higher than data indices (row 0 is the pull-to-refresh
		// header), so row p reads vehicleCleaningInfo at p-1; the check keeps p-1 within the list.
		if (vehicleCleaningInfo != null && !vehicleCleaningInfo.isEmpty() && position > 0
				&& position <= vehicleCleaningInfo.size()) {
			startActivity(new Intent(getActivity(),
					WashhouseDetailActivity.class).putExtra("vcid",
					vehicleCleaningInfo.get(position - 1).getId()).putExtra("distance", vehicleCleaningInfo.get(position - 1).getRan()));
		}
	}
	
	/**
	 * Load-more from the list: it moves to the next page, and the handler appends its rows.
	 */
	@Override
	public void onLoad() {
		// Incremented before the fetch, so the thread captures the new page index.
		start++;
		getVehicleCleaningAndProductList();
	}

	/**
	 * Pull-to-refresh restarts at page 0, and the handler replaces the rows.
	 */
	@Override
	public void onRefresh() {
		start = 0;
		getVehicleCleaningAndProductList();
	}

	/**
	 * Clears the map and adds one price marker per row, then sets a single click listener that
	 * shows an info window for the tapped shop.
	 */
	private void initOverlay() {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		// Rows keyed by nickname, which is also the marker title; two shops with the same nickname
		// map to the later row.
		final Map<String ,VehicleCleaning> map = new HashMap<String ,VehicleCleaning >();
		for(int i = 0;i < vehicleCleaningInfo.size();i++) {
			final VehicleCleaning vehicleCleaning = vehicleCleaningInfo.get(i);
			map.put(vehicleCleaning.getNickName(), vehicleCleaning);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_point_price, null);

			TextView price = (TextView) view.findViewById(R.id.price_amount);
			// Splits the formatted price at the dot, e.g. "25.00" shows "25" in the large view and
			// ".00" in the small one.
			String[] prices = StringUtil.formatPrice(vehicleCleaning.getmPrice()).split("\\.");
			price.setText(prices[0]);
			TextView pricePoint = (TextView) view
					.findViewById(R.id.price_point);
			pricePoint.setText("." + prices[1]);
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromBitmap(getBitmapFromView(getActivity(), view));

			// Position_y is passed as latitude and Position_X as longitude.
			LatLng latLng = new LatLng(vehicleCleaning.getPosition_y(),
					vehicleCleaning.getPosition_X());

			OverlayOptions overlayOptions = new MarkerOptions()
										.title(vehicleCleaning.getNickName())
										.position(latLng).icon(bd).zIndex(9)
										.draggable(true);
			
			mBaiduMap.addOverlay(overlayOptions);
		
			// Set again on each pass, so only the last listener remains; it reads the shared map,
			// so it covers every marker.
			mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener(){
				@Override
				public boolean onMarkerClick(final Marker marker) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_bd_carticket, null);
		            TextView cardName = (TextView) view.findViewById(R.id.card_name);
		            cardName.setText(marker.getTitle());
		            TextView price = (TextView) view.findViewById(R.id.price_amount);
		            // Looks up the row by marker title, so a tap shows the row stored last under
		            // that nickname.
		            final VehicleCleaning markerCleaning = map.get(marker.getTitle());
		            String[] prices = StringUtil.formatPrice(markerCleaning.getmPrice()).split("\\.");
				    price.setText(prices[0]);
				    TextView pricePoint = (TextView) view.findViewById(R.id.price_point);
				    pricePoint.setText("." + prices[1]); 
				    RatingBar ratingBar = (RatingBar) view.findViewById(R.id.washhouse_rating);
				    // Rounds the average score to a whole star count, e.g. 3.6 shows 4 stars.
				    ratingBar.setRating(Math.round(markerCleaning.getAvgScope()));
		            InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
		                public void onInfoWindowClick() {
		                	mBaiduMap.hideInfoWindow();
		                	startActivity(new Intent(getActivity(), WashhouseDetailActivity.class).putExtra("vcid", markerCleaning.getId()));
		                }
		            };
		            // Moves the marker point 20 px left and 47 px up on screen and converts it
		            // back to a coordinate to anchor the info window.
		            LatLng ll = marker.getPosition();
		            Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		            p.x -= 20;
		            p.y -= 47;
		            LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
		            // The window is drawn 100 px above the anchor, and tapping it opens the shop's
		            // detail screen.
		            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), llInfo, -100, listener);
		            mBaiduMap.showInfoWindow(mInfoWindow);
		            // Replaced on each marker tap; a tap on the map itself closes the info window.
		            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener(){
						@Override
						public boolean onMapPoiClick(MapPoi arg0) {
							return false;
						}

						@Override
						public void onMapClick(LatLng arg0) {
							mBaiduMap.hideInfoWindow();
						}});
					return true;
				}});
		}
	}

	/**
	 * Renders an unattached view to a bitmap so it can serve as a marker icon.
	 */
	public static Bitmap getBitmapFromView(Context context, View view) {
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Measured with no size limit, then laid out at its natural size, because the view is
		// never attached to a window.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The bitmap returned is the view's drawing cache.
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * Returns false in every case, so the editor also carries out its default action.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The IME search action, or Enter pressed on a keyboard (which comes with no action).
		if (actionId == EditorInfo.IME_ACTION_SEARCH||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Both boxes follow the same rule: empty text clears the keyword only after a search,
			// non-empty text copies the keyword to the other box and searches.
			switch (v.getId()) {
			case R.id.et_search:
				if(TextUtils.isEmpty(etSearch.getText().toString())){
					// After a search an empty submit reloads without a keyword; before any search
					// it prompts for input.
					if(isEditSearch){
						searchkey ="";
						start = 0;
						getVehicleCleaningAndProductList();
						isEditSearch = false;
					}else{
						CustomToast.showShortText(getActivity(), R.string.input_search_text);
					}
				}else{
					searchkey = etSearch.getText().toString().trim();
					// Mirrors the trimmed keyword into the other box, so switching views keeps
					// them in step.
					etListSearch.setText(searchkey);
					setDataSearch();
				}
				break;
			case R.id.et_list_search:
				if(TextUtils.isEmpty(etListSearch.getText().toString())){
					if(isEditSearch){
						searchkey ="";
						start = 0;
						getVehicleCleaningAndProductList();
						isEditSearch = false;
					}else{
						CustomToast.showShortText(getActivity(), R.string.input_search_text);
					}
				}else{
					searchkey = etListSearch.getText().toString().trim();
					etSearch.setText(searchkey);
					setDataSearch();
				}
				break;
			default:
				break;

			}
		}
		return false;
	}

	/**
	 * 隐藏键盘并按当前关键字重新查询
	 */
	public void setDataSearch() {
		((InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				getActivity().getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// A new keyword invalidates the loaded pages, so the query restarts at page 0.
		start = 0;
		showLoadingDialog(getString(R.string.loading_data));
		getVehicleCleaningAndProductList();
		// Set after the query starts, so the next empty submit clears the keyword.
		isEditSearch = true;
	}
	
	/**
	 * 设置查询条件
	 */
	public void setUnderPrice(double underPrice) {
		// Only stores the limit; it takes effect on the next query.
		price = underPrice;
	}
	
	/**
	 * Sent after each card-table change, so screens registered for "action_card_change" can reread
	 * the cards.
	 */
	public void sendBroadcast(){
		Intent mIntent = new Intent("action_card_change");
		// The view's context (the activity) stays set when the screen is left while a fetch runs.
		rootView.getContext().sendBroadcast(mIntent);
	}

	/**
	 * Recentres the map on the geocoded city chosen from the popup or CityActivity.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed result shows a toast and leaves the map as it is.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG)
            .show();
            return;
        }else{
            // Removes the current markers before moving the map; the handler redraws them when the
            // city's query returns.
            mBaiduMap.clear();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
	}
	
	/**
	 * Handles only the city chosen in CityActivity, and only when that screen returned RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The request code matches the one used by the left top-bar button.
	    if (resultCode == Activity.RESULT_OK && requestCode == Config.CityConstant.REQUESTCODE_WASHHOUSEFRAGMENT) {
	        if (data == null) {
	            return;
	        }
	        // Follows the same steps as a city picked from the popup: save, geocode, re-enable the
	        // filter, clear cards and reload page 0.
	        city = data.getStringExtra("city");
        	TAPreferenceConfig.getPreferenceConfig(getActivity()).setString("selected_city", city);
        	btnLeft.setText(city);
        	mSearch.geocode(new GeoCodeOption()
			.city(city)
			.address(city));
        	btnFilter.setClickable(true);
			start = 0;
			showLoadingDialog(getString(R.string.loading_data));
			finalDb.deleteAll(Card.class);
			getVehicleCleaningAndProductList();
			
	    }
	}
}
