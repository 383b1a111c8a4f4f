/*
 * Shows a paged, pull-to-refresh list of car tickets for one city, fetched from the product
 * service on a background thread. Every fetch goes through getCouponList, which reads the shared
 * fields start (page index), orderBy, city and searchkey. So each trigger sets those fields first
 * and then calls it: refresh, load-more, the sort popup, the search box, a city choice and
 * onStart. The worker posts the page to handler, which clears couponList for page 0 and appends
 * for later pages, then updates the empty view and the list's result size. The chosen city is kept
 * in preferences under selected_city, which onStart compares with the label on screen.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseFragment;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.view.ClearEditText;
import com.evrobex.jumai.xixiche.common.view.RefreshListview;
import com.evrobex.jumai.xixiche.common.widget.dialog.AlertDialog;
import com.evrobex.jumai.xixiche.main.activity.CarTicketDetailActivity;
import com.evrobex.jumai.xixiche.main.activity.CityActivity;
import com.evrobex.jumai.xixiche.main.adapter.CarTicketAdapter;
import com.evrobex.jumai.xixiche.main.adapter.SelectCityAdapter;
import com.evrobex.jumai.xixiche.main.adapter.SortByAdapter;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.ProductServiceProviderImpl;
import com.syberel.common.facade.model.CityListModel;
import com.syberel.common.facade.model.CouponModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

public class CarTicketFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		RefreshListview.OnRefreshListener, RefreshListview.OnLoadListener, TextView.OnEditorActionListener {

	/**
	 * Inflated once and kept across view recreations; onCreateView detaches it from any earlier
	 * parent before returning it.
	 */
	private View rootView;
	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;
	@ViewInject(click = "btnClick", id = R.id.btn_filter)
	ImageView btnFilter;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
	TextView btnLeft;
	@ViewInject(click = "btnClick", id = R.id.btn_public_topbar_right)
	TextView btnRight;
	@ViewInject(id = R.id.lv_car_ticket)
	RefreshListview lvCarTicket;
	@ViewInject(id = R.id.no_data)
	TextView noData;
	@ViewInject(id = R.id.et_search)
	ClearEditText etSearch;

	private CarTicketAdapter adapter;
	/**
	 * Area name sent with every request; it starts empty, is set from the located city preference
	 * in onCreateView, and is later set from the selected city.
	 */
	private String city = "";
	private List<CouponModel.DataList> couponList = new ArrayList<CouponModel.DataList>();
	/**
	 * Zero-based page index of the next request: reset to 0 for a fresh list and incremented by
	 * onLoad for the next page.
	 */
	private int start = 0;
	/**
	 * Sort clause passed to the service; the sort popup maps its entries to these values, and
	 * entry 0 matches this default.
	 */
	private String orderBy = "ID DESC";
	/**
	 * Index of the highlighted sort popup entry, kept so the popup reopens with the last choice
	 * marked.
	 */
	private int selectPosition = 0;
	/**
	 * Trimmed search text sent with each request; an empty string means no filter.
	 */
	private String searchkey = "";
	/**
	 * True after a non-empty search has run; onEditorAction uses it to decide what an empty submit
	 * does.
	 */
	private boolean isEditSearch = false;

	/**
	 * Runs on the thread that created the fragment after each fetch. msg.obj is the page the worker
	 * thread fetched (null when the fetch failed) and msg.arg1 its page index.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The screen may have been left (its activity gone) while the fetch ran.
			if (getActivity() == null) {
				return;
			}
			CouponModel couponModel = (CouponModel) msg.obj;
			dismissLoadingDialog();
			// Page 0 replaces the list, so couponList is cleared before rows are added and a
			// refresh or a new filter never mixes with earlier rows; any other page appends.
			if (msg.arg1 == 0) {
				lvCarTicket.onRefreshComplete();
				couponList.clear();
			} else {
				lvCarTicket.onLoadComplete();
			}
			if (couponModel != null) {
				List<CouponModel.DataList> list = couponModel.getDataList();
				if (list != null && !list.isEmpty()) {
					noData.setVisibility(View.GONE);
					lvCarTicket.setVisibility(View.VISIBLE);
					couponList.addAll(list);
					// Passes this page's row count to the list view.
					lvCarTicket.setResultSize(list.size());
				} else {
					// An empty first page shows the no-data view in place of the list; an empty
					// later page only reports zero results and leaves the rows already shown.
					if (msg.arg1 == 0) {
						noData.setVisibility(View.VISIBLE);
						lvCarTicket.setVisibility(View.GONE);
						noData.setText(R.string.no_search_carticket_data);
						noData.setCompoundDrawablesWithIntrinsicBounds(
								null,
								getResources().getDrawable(
										R.drawable.icon_nodata), null, null);
					} else {
						lvCarTicket.setResultSize(0);
					}
				}
			} else {
				// On a failed fetch (null page) only zero results are reported; for page 0 the
				// list was still cleared above, so it shows empty without the no-data view.
				lvCarTicket.setResultSize(0);
			}
			// Runs on every path, since couponList may have been cleared or extended above.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates the view, injects the annotated views, reads the located
		// city and starts the first fetch (page 0, default sort); later calls reuse the same view
		// tree and data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_car_ticket, null);
			FinalActivity.initInjectedView(this, rootView);
			city = TAPreferenceConfig.getPreferenceConfig(getActivity())
					.getString("location_city", "");
			initview();
			getCouponList();
		}
		// A kept rootView may still be attached to the container from an earlier view; it must be
		// removed before the framework adds it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void getCouponList() {
		// The page and activity are kept as they are now: start may change and the screen may be
		// left while the thread runs.
		final int page = start;
		final Activity activity = getActivity();
		Thread getcouponlist = new Thread(new Runnable() {

			@Override
			public void run() {
				CouponModel couponModel;
				// Each request reads orderBy, city and searchkey as they are when the thread
				// runs, so callers set them before calling this.
				try {
					couponModel = new ProductServiceProviderImpl()
							.getCouponList(page, Config.PAGESIZE, orderBy,
									city, 1, 0, searchkey);
				} catch (final DxException e) {
					couponModel = null;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING
									.get(e.getErrMsg()))) {
								CustomToast.showShortText(
										activity,
										activity.getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e
												.getErrMsg())));
							} else {
								CustomToast.showShortText(activity,
										ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e
												.getErrMsg()));
							}
							dismissLoadingDialog();
						}
					});
				}
				// Sent after success and after a DxException alike, so the handler ends the
				// refresh or load state either way; arg1 carries the page captured when the call
				// was made.
				handler.obtainMessage(0, page, 0, couponModel).sendToTarget();
			}
		});
		getcouponlist.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads only when the stored selection differs from the city label on screen; with none
		// stored yet, the city shown stays. Paths that change the city also store it, so returning
		// from them does not fetch twice.
		if (!btnLeft.getText().toString()
				.equals(TAPreferenceConfig.getPreferenceConfig(getActivity()).getString("selected_city", city))) {
			city = TAPreferenceConfig.getPreferenceConfig(getActivity())
					.getString("selected_city", "");
			btnLeft.setText(city);
			// Example: the label shows one city and the preference holds another, so the label and
			// city take the stored name and page 0 reloads behind the loading dialog.
			start = 0;
			showLoadingDialog(getString(R.string.loading_data));
			getCouponList();
		}
	}

	/**
	 * Styles the top bar and wires the list and search box to this fragment's listeners; it needs
	 * the injected views and city, so onCreateView calls it after injection.
	 */
	private void initview() {
		btnLeft.setText(city);
		btnLeft.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.icon_down_arrow), null);
		btnLeft.setBackgroundResource(0);
		btnLeft.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvTitle.setBackgroundResource(R.drawable.main_logo);
		btnRight.setBackgroundResource(R.drawable.use_instructions);

		// The adapter is given couponList, which the handler changes in place before calling
		// notifyDataSetChanged.
		adapter = new CarTicketAdapter(getActivity(), couponList);
		lvCarTicket.setAdapter(adapter);
		lvCarTicket.setOnItemClickListener(this);
		lvCarTicket.setOnRefreshListener(this);
		lvCarTicket.setOnLoadListener(this);
		etSearch.setOnEditorActionListener(this);
		// Clearing the box drops the filter and reloads page 0, without a loading dialog.
		etSearch.setOnClearTextListener(new ClearEditText.OnClearTextListener() {

			@Override
			public void clearText() {
				searchkey = "";
				start = 0;
				getCouponList();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List row positions here are one ahead of couponList indexes, so row 1 opens element 0;
		// row 0 is the pull-to-refresh header.
		if (couponList != null && !couponList.isEmpty() && position > 0
				&& position <= couponList.size()) {
			startActivity(new Intent(getActivity(),
					CarTicketDetailActivity.class).putExtra("productId",
					couponList.get(position - 1).getId()));
		}
	}

	public void btnClick(View v) {
		if (R.id.btn_public_topbar_left == v.getId()) {
			startActivityForResult(
					new Intent(getActivity(), CityActivity.class), 21);
		} else if (R.id.btn_filter == v.getId()) {
			showSortPopupWindow();
		} else if (R.id.btn_public_topbar_right == v.getId()) {
			startActivity(new Intent(getActivity(), WebviewActivity.class)
					.putExtra("url", "http://web.carwash.example/tehuiquan.htm"));
		}
	}

	/**
	 * Opens a drop-down of sort choices under the filter button. Picking entries 0–3 sets orderBy,
	 * resets to page 0 and refetches; for example, entry 3 gives "salesPrice desc", highest price
	 * first. An entry past 3 keeps the current orderBy but still refetches.
	 */
	private void showSortPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		String[] array = getActivity().getResources()
				.getStringArray(R.array.sort);
		SortByAdapter adapter = new SortByAdapter(getActivity(),
				Arrays.asList(array));
		listView.setAdapter(adapter);
		adapter.setSelectedItem(selectPosition);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				switch (position) {
				case 0:
					orderBy = "ID DESC";
					break;
				case 1:
					orderBy = "salesCount desc";
					break;
				case 2:
					orderBy = "salesPrice";
					break;
				case 3:
					orderBy = "salesPrice desc";
					break;
				default:
					break;
				}
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getCouponList();
				// Stored so the next popup highlights this entry.
				selectPosition = position;
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAsDropDown(btnFilter);
	}

	/**
	 * Lists every CityListModel row from the local database in a drop-down 600 pixels high under
	 * the city label. A pick stores the area name as selected_city, so a later onStart comparison
	 * matches the label, and then reloads page 0.
	 */
	private void showAllCityPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popupwindow_sort, null);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_sort);
		final List<CityListModel> allCity = FinalDb.create(
				GlobalConfig.getInstance().getGlobalDaoConfig()).findAll(
				CityListModel.class);
		SelectCityAdapter adapter = new SelectCityAdapter(getActivity(),
				allCity);
		listView.setAdapter(adapter);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, 600, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = allCity.get(position).getAreaName();
				TAPreferenceConfig.getPreferenceConfig(getActivity())
						.setString("selected_city", city);
				btnLeft.setText(city);
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getCouponList();
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAsDropDown(btnLeft, 0, 40);
	}

	/**
	 * Pull-to-refresh asks for page 0, whose result replaces the list in the handler.
	 */
	@Override
	public void onRefresh() {
		start = 0;
		getCouponList();
	}

	/**
	 * Asks for the next page; start stays advanced even when that page comes back empty or fails.
	 */
	@Override
	public void onLoad() {
		start++;
		getCouponList();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Handles both the IME search action and Enter (a key press, which comes with no action).
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
			// With an empty box, if the last search had text, the filter is cleared and page 0
			// reloads once; otherwise only a hint toast shows.
			if (TextUtils.isEmpty(etSearch.getText().toString())) {
				if (isEditSearch) {
					searchkey = "";
					start = 0;
					getCouponList();
					isEditSearch = false;
				} else {
					CustomToast.showShortText(getActivity(),
							R.string.input_search_text);
				}
			} else {
				((InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// A new search always restarts from page 0, so its result replaces the current
				// rows.
				start = 0;
				searchkey = etSearch.getText().toString().trim();
				showLoadingDialog(getString(R.string.loading_data));
				getCouponList();
				isEditSearch = true;
			}
		}
		// Returning false leaves the event unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
	
	/**
	 * Asks whether to switch to the located city. OK copies location_city into city and
	 * selected_city and reloads page 0; Cancel does nothing.
	 */
	private void showSwitchCityDialog() {
		String loccity = TAPreferenceConfig.getPreferenceConfig(getActivity()).getString("location_city", "");
		new AlertDialog(getActivity()).builder()
		.setMsg(getString(R.string.switch_city_or_not, loccity, loccity))
		.setPositiveButton(getString(android.R.string.ok), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				city = TAPreferenceConfig.getPreferenceConfig(getActivity())
						.getString("location_city", "");
				TAPreferenceConfig.getPreferenceConfig(getActivity())
					.setString("selected_city", city);
				btnLeft.setText(city);
				start = 0;
				showLoadingDialog(getString(R.string.loading_data));
				getCouponList();
			}
		}).setNegativeButton(getString(android.R.string.cancel), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the city picker (request 21) that carries data is applied;
		// the city is also stored as selected_city so later onStart checks match the label.
		if (resultCode == Activity.RESULT_OK && requestCode == 21 && data != null) {
			city = data.getStringExtra("city");
			TAPreferenceConfig.getPreferenceConfig(getActivity())
					.setString("selected_city", city);
			btnLeft.setText(city);
			start = 0;
			showLoadingDialog(getString(R.string.loading_data));
			getCouponList();
		}
	}

}
