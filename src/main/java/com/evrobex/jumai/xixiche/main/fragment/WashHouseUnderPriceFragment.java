/*
 * Shows a paged, pull-to-refresh list of wash houses for one price and the city saved in
 * preferences, with a popup to change the sort order. Pull-down refresh, load-more, sort choice
 * and each onStart all set the page index in start and call getVehicleCleaningAndProductList. That
 * method checks the city against the city list cached in FinalDb, then fetches on a worker thread.
 * It also updates the stored Card rows and posts the page to handler. handler then fills the list
 * that the adapter shares, or shows a no-data notice. The price label is formatted once when the
 * view is first built, so setUnderPrice must run before then for the label to match the fetches.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseFragment;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.main.activity.WashhouseDetailActivity;
import com.evrobex.jumai.xixiche.main.adapter.SortByAdapter;
import com.evrobex.jumai.xixiche.main.adapter.WashhouseAdapter;
import com.evrobex.jumai.xixiche.splash.activity.GuideActivity;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.BusinessServiceProviderImpl;
import com.syberel.common.facade.model.Card;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.VehicleCleaningAndProductList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The list view's item-click, refresh and load callbacks are implemented here, so touch, pull-down
 * and scroll-to-end all route into the same fetch method.
 */
public class WashHouseUnderPriceFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RefreshListview.OnRefreshListener, RefreshListview.OnLoadListener {

	@ViewInject(id = R.id.search_top_title_ll)
	LinearLayout topTitle;

	@ViewInject(id = R.id.search_top_title_ll)
	private LinearLayout topbarll;

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;

	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
	TextView btnRight;

	@ViewInject(click = "btnClick", id = R.id.btn_filter)
	ImageView btnFilter;

	@ViewInject(id = R.id.lv_washhouse)
	RefreshListview lvWashhouse;

	@ViewInject(id = R.id.under_price)
	TextView underPrice;

	@ViewInject(id = R.id.no_data)
	TextView noData;

	/**
	 * Local database holding the cached city list and the Card rows that each first-page fetch
	 * replaces.
	 */
	private FinalDb finalDb;
	/**
	 * The same list instance is given to the adapter, so it is only changed in place (clear and
	 * addAll) inside handler, never reassigned.
	 */
	private List<VehicleCleaningAndProductList.VehicleCleaning> vehicleCleaningInfo = new ArrayList<VehicleCleaningAndProductList.VehicleCleaning>();
	private WashhouseAdapter adapter;
	/**
	 * Page index of the latest request; 0 means the first page, and the handler clears the list
	 * for it.
	 */
	private int start = 0;
	/**
	 * Sent unchanged with every fetch; nothing in this class assigns it.
	 */
	private String searchkey = "";
	/**
	 * Order clause sent to the service, set by the sort popup; empty asks for the service's
	 * default order.
	 */
	private String sorttype = "";
	private String city = "";
	private double price = 0.00;
	private String titleName = "";
	/**
	 * Sort option highlighted when the popup next opens.
	 */
	private int selectPosition = 0;
	/**
	 * Read once from preferences when the view is built; 0 when no location was stored.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Kept across onCreateView calls so the inflated view and its injected fields survive the
	 * fragment's view being recreated.
	 */
	private View rootView;
	/**
	 * Handles the result of one fetch on the looper the fragment was created on: msg.obj is the
	 * page fetched (null when the fetch failed) and msg.arg1 its page index. Page 0 is a fresh first
	 * page, so the list is cleared before new rows are added.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The screen may have been left (its activity gone) while the fetch ran.
			if (getActivity() == null) {
				return;
			}
			VehicleCleaningAndProductList listResult = (VehicleCleaningAndProductList) msg.obj;
			dismissLoadingDialog();
			// Only an open city's fetch gets here, so sorting is allowed again.
			btnFilter.setClickable(true);
			if (msg.arg1 == 0) {
				lvWashhouse.onRefreshComplete();
				vehicleCleaningInfo.clear();
			} else {
				lvWashhouse.onLoadComplete();
			}

			// A null result (failed fetch) and an empty page are handled alike below.
			if (listResult != null && listResult.getListVC() != null && !listResult.getListVC().isEmpty()) {
				noData.setVisibility(View.GONE);
				lvWashhouse.setVisibility(View.VISIBLE);
				vehicleCleaningInfo.addAll(listResult.getListVC());
				// The list view is told how many rows this page brought.
				lvWashhouse.setResultSize(listResult.getListVC().size());
			} else {
				if (msg.arg1 == 0) {
					noData.setVisibility(View.VISIBLE);
					lvWashhouse.setVisibility(View.GONE);
					noData.setText(R.string.no_search_data);
					noData.setCompoundDrawablesWithIntrinsicBounds(null,
							getResources().getDrawable(R.drawable.icon_nodata), null, null);
				} else {
					// An empty or failed later page keeps the rows already shown and only reports
					// a size of 1 to the list.
					lvWashhouse.setResultSize(1);
				}
			}

			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, injection, database set-up and location reading happen on the first call
		// only.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_wash_house_under_price, null);
			FinalActivity.initInjectedView(this, rootView);
			finalDb = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
			latitude = TAPreferenceConfig.getPreferenceConfig(getActivity()).getDouble(
					"location_latitude", 0d);
			longitude = TAPreferenceConfig.getPreferenceConfig(getActivity()).getDouble(
					"location_longitude", 0d);
			initview();
		}
		// A view can have only one parent, so the reused root is detached from its previous
		// container before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Fetches the first page again every time the fragment starts.
		start = 0;
		getVehicleCleaningAndProductList();
	}

	private void getVehicleCleaningAndProductList() {
		// Read on the calling thread; the worker thread below only compares against it. The
		// activity and page are kept too, as the screen may be left and start change meanwhile.
		city = TAPreferenceConfig.getPreferenceConfig(getActivity()).getString(
				"selected_city", "");
		final Activity activity = getActivity();
		final int page = start;
		new Thread(new Runnable() {
			@Override
			public void run() {
				VehicleCleaningAndProductList listResult = null;
				// With no cities cached, cityList stays empty, no city matches, and the not-open
				// notice is shown.
				List<CityListModel> cityListModelDb = finalDb.findAll(CityListModel.class);
				List<String> cityList = new ArrayList<String>();
				if (cityListModelDb != null) {
					for (CityListModel cityModel : cityListModelDb) {
						cityList.add(cityModel.getAreaName());
					}
				}
				if (cityList.contains(city)) {
					try {
						// page is a page index, not a row offset: each request asks for 20 rows
						// of that page.
						listResult = new BusinessServiceProviderImpl().getVehicleCleaningAndProductList(latitude, longitude,
								city, price, searchkey, sorttype, 50000000, page, Config.PAGESIZE);
					} catch (final DxException e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The error text comes from the string map when it has an entry,
								// otherwise from the string resource the id map gives.
								if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
									CustomToast.showShortText(activity,
											activity.getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
								} else {
									CustomToast.showShortText(activity,
											ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
								}
							}
						});

					}
					// A first-page fetch replaces the stored cards; later pages only add to them.
					if (page == 0) {
						finalDb.deleteAll(Card.class);
					}
					// Ids already stored are collected so cards already in the database are not
					// saved twice.
					List<Integer> ids = new ArrayList<Integer>();
					List<Card> cardlist = finalDb.findAll(Card.class);
					for (Card card : cardlist) {
						ids.add(card.getId());
					}
					if (listResult != null && listResult.getListGPDR() != null) {
						for (Card card : listResult.getListGPDR()) {
							if (!ids.contains(card.getId())) {
								finalDb.save(card);
							}
						}
					}
					// arg1 carries the page index the request was made for, not the current start,
					// which a later refresh or load may have changed.
					handler.obtainMessage(0, page, 0, listResult).sendToTarget();
				}else{
					// For a city not in the list no request is made; the list is hidden, the
					// not-open notice shown and sorting disabled until an open city's fetch
					// re-enables it.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							btnFilter.setClickable(false);
							noData.setVisibility(View.VISIBLE);
							lvWashhouse.setVisibility(View.GONE);
							noData.setText(R.string.city_not_open);
							noData.setCompoundDrawablesWithIntrinsicBounds(null,
									activity.getResources().getDrawable(R.drawable.icon_no_city), null, null);
						}
					});
				}
			}
		}).start();

	}

	private void initview() {
		tvTitle.setBackgroundResource(R.drawable.main_logo);
		btnRight.setBackgroundResource(R.drawable.iconproblem);
		underPrice.setText(getString(R.string.under_prices, price));
		adapter = new WashhouseAdapter(getActivity(), vehicleCleaningInfo);
		lvWashhouse.setAdapter(adapter);
		lvWashhouse.setOnItemClickListener(this);
		lvWashhouse.setOnRefreshListener(this);
		lvWashhouse.setOnLoadListener(this);
		// The page size given here matches the size each fetch requests.
		lvWashhouse.setPageSize(Config.PAGESIZE);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 of the list is not a data row, so rows are read at position - 1; e.g. a tap
		// at position 1 opens row 0, and a position of 0 or past the list does nothing.
		if (vehicleCleaningInfo != null && !vehicleCleaningInfo.isEmpty() && position > 0
				&& position <= vehicleCleaningInfo.size()) {
			startActivity(new Intent(getActivity(), WashhouseDetailActivity.class)
					.putExtra("vcid", vehicleCleaningInfo.get(position - 1).getId()).putExtra("isFromUnderPrice", true)
					.putExtra("distance", vehicleCleaningInfo.get(position - 1).getRan()));
		}
	}

	@Override
	public void onLoad() {
		// Requests the next page; its rows are appended after those already shown.
		start += 1;
		getVehicleCleaningAndProductList();
	}

	@Override
	public void onRefresh() {
		start = 0;
		getVehicleCleaningAndProductList();
	}

	/**
	 * Affects each later fetch; the label shows the value the price held when the view was first
	 * built.
	 */
	public void setUnderPrice(double price) {
		this.price = price;
	}

	public void setTicketName(String titleName) {
		this.titleName = titleName;
	}

	/**
	 * Bound to the three top-bar and filter views through the click attribute of their injection
	 * annotations.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filter:
			showSortPopupWindow();
			break;
		case R.id.btn_public_topbar_left:
			getActivity().finish();
			break;
		case R.id.btn_public_topbar_right:
			startActivity(new Intent(getActivity(), GuideActivity.class).putExtra("isNotFromLogin", true));
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showSortPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		String[] str = getActivity().getResources().getStringArray(R.array.washhouse_sort);
		SortByAdapter sortByAdapter = new SortByAdapter(getActivity(), Arrays.asList(str));
		listView.setAdapter(sortByAdapter);

		// 设置列表选项
		sortByAdapter.setSelectedItem(selectPosition);
		// Focusable, so the popup takes touches; together with outside-touchable and the
		// background set below, a touch outside closes it.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions follow the order of the washhouse_sort string array; each one maps to
				// the order clause sent to the service.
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
				default:
					break;
				}
				// Sorting restarts at page 0 so the handler clears the old rows before showing the
				// newly ordered ones.
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getVehicleCleaningAndProductList();
				selectPosition = position;
				popupWindow.dismiss();
			}
		});
		popupWindow.setOutsideTouchable(true);
		// A non-null background lets the popup handle outside touches; colour 0 makes it fully
		// transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAsDropDown(topbarll);
	}
}
