/*
 * Account page of the main screen. onCreateView binds the annotated fields to the inflated layout
 * and fills the function list from the account_function string array. Each time the page comes
 * back, onResume refills the user's name, phone and photo from the stored preferences and redraws
 * the list. A row tap starts the screen for that row. Row 0 is the exception: it tells the host
 * MainActivity to update its account state and offers a sheet for choosing between the two ticket
 * lists.
 */
package com.evrobex.jumai.xixiche.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseFragment;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.account.activity.FeedbackActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCarTicketActivity;
import com.evrobex.jumai.xixiche.account.activity.MyCouponActivity;
import com.evrobex.jumai.xixiche.account.activity.MyRedEnvelopeActivity;
import com.evrobex.jumai.xixiche.account.activity.MyWishActivity;
import com.evrobex.jumai.xixiche.account.activity.OwnerBenefitsActivity;
import com.evrobex.jumai.xixiche.account.activity.SettingActivity;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.evrobex.jumai.xixiche.common.widget.dialog.ActionSheetDialog.SheetItemColor;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.evrobex.jumai.xixiche.main.adapter.AccountFunctionAdapter;

import java.util.Arrays;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的: the logged-in user's photo, name and phone, and the account functions.
 */
public class AccountFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.user_photo)
	ImageView userPhoto;

	@ViewInject(id = R.id.user_name)
	TextView userName;

	@ViewInject(id = R.id.mobile_number)
	TextView mobileNumber;

	@ViewInject(id = R.id.lv_function)
	ListView lvFunction;

	private AccountFunctionAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_account, container, false);
		// Must run before any @ViewInject field is used, since it assigns those fields from
		// rootView.
		FinalActivity.initInjectedView(this, rootView);
		adapter = new AccountFunctionAdapter(getActivity(),
				Arrays.asList(getResources().getStringArray(R.array.account_function)));
		adapter.setFirst(true);
		lvFunction.setAdapter(adapter);
		lvFunction.setOnItemClickListener(this);
		return rootView;
	}

	/**
	 * The user and the unread counts may have changed (login, ticket lists) since last shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TAIConfig config = TAPreferenceConfig.getPreferenceConfig(getActivity());
		// A missing key gives empty text. If the photo cannot be loaded, default_user is shown.
		userName.setText(config.getString("userName", ""));
		mobileNumber.setText(config.getString("mobile_number", ""));
		FinalBitmap.create(getActivity()).configLoadfailImage(R.drawable.default_user)
				.display(userPhoto, config.getString("photo", ""));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of the account_function array, so adding or reordering its
		// entries means changing these cases to match. Positions past 5 do nothing.
		switch (position) {
		// The host activity must be MainActivity, or this cast fails.
		case 0:
			((MainActivity) getActivity()).setAccountStatus();
			showTicketSheet();
			break;
		case 1:
			startActivity(new Intent(getActivity(), MyRedEnvelopeActivity.class));
			break;
		case 2:
			startActivity(new Intent(getActivity(), OwnerBenefitsActivity.class));
			break;
		case 3:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		case 4:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case 5:
			startActivity(new Intent(getActivity(), MyWishActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Row 0 holds both ticket lists: the user picks one.
	 */
	private void showTicketSheet() {
		// A new sheet is built on every tap. The car ticket list is item 1 and the coupon list is
		// item 2, and neither listener uses that number.
		new ActionSheetDialog(getActivity()).builder()
				.addSheetItem(getString(R.string.my_car_ticket_title), SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivity(new Intent(getActivity(), MyCarTicketActivity.class));
					}
				})
				.addSheetItem(getString(R.string.my_coupon_title), SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivity(new Intent(getActivity(), MyCouponActivity.class));
					}
				}).show();
	}
}
