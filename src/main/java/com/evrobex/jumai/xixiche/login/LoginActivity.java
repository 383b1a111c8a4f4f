/*
 * Signs a user in with a phone number and an SMS code. onCreate starts JPush and a location
 * client, and each location result stores the city name and sets up the title and code watcher.
 * The code button requests an SMS on a worker thread and then runs a countdown that blocks new
 * requests. The start button is enabled only for a six-character code; it logs in on a worker
 * thread, saves the returned profile to preferences and registers the account as the push alias.
 * Server errors become toast text through the ServerConstant message maps, and onDestroy cancels
 * the countdown and stops location updates.
 */
package com.evrobex.jumai.xixiche.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.syberel.common.constants.ServerConstant;
import com.syberel.common.facade.exception.DxException;
import com.syberel.common.facade.impl.UserServiceProviderImpl;
import com.syberel.common.facade.model.UserModel;
import com.syberel.common.util.Logger;
import com.syberel.common.util.NetWorkUtil;

import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

	private static final String TAG = "LoginActivity";

	@ViewInject(id = R.id.tv_public_topbar_title)
	TextView tvTitle;

	@ViewInject(id = R.id.btn_public_topbar_right)
	TextView btnRight;

	@ViewInject(id = R.id.et_account)
	EditText etAccount;

	/**
	 * The click attribute sends taps on these views to btnClick by name.
	 */
	@ViewInject(id = R.id.check_code, click = "btnClick")
	TextView checkCode;

	@ViewInject(id = R.id.et_code)
	EditText etCode;

	@ViewInject(id = R.id.btn_start, click = "btnClick")
	TextView btnStart;

	@ViewInject(id = R.id.btn_public_topbar_left, click = "btnClick")
	TextView btnBack;

	//定位
	private LocationClient mLocClient;
	MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set by the location listener; it stays null until a result with a city arrives and is passed
	 * as-is to login.
	 */
	private String locCity;

	/**
	 * Kept in a field so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		JPushInterface.init(getApplicationContext());
		//定位获取城市
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a result every 1000 ms; each one calls onReceiveLocation and so initview.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}



	/**
	 * Runs from the location callback on each result rather than from onCreate, so the title and
	 * the code watcher are set only once a location result arrives.
	 */
	private void initview() {
		tvTitle.setText(R.string.login_title);
		etCode.addTextChangedListener(this);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
			case R.id.check_code:
				loginWithPhone();
				break;
			case R.id.btn_start:
				doLogin();
				break;
			case R.id.btn_public_topbar_left:
				// Going back also reports RESULT_OK to the caller.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void loginWithPhone() {
		final String account = etAccount.getText().toString().trim();

		if (TextUtils.isEmpty(account)) {
			CustomToast.showShortText(this, R.string.please_input_account);
		} else {
			showLoadingDialog(getString(R.string.loading_data));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// This call blocks on the network, which is why it runs on a worker
						// thread; UI work goes back through runOnUiThread.
						final String result = new UserServiceProviderImpl().loginWithPhone(account);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A result with a mapping is shown as its mapped text, otherwise
								// the raw server string is shown; the countdown starts for any
								// result that is not an exception.
								if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(result))) {
									CustomToast.showShortText(LoginActivity.this, result);
								} else {
									CustomToast.showShortText(LoginActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(result));//发送验证码
								}
								dismissLoadingDialog();
								startCountDown();
							}
						});
					} catch (final DxException e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// MESSAGEMAPSTRING gives ready text; when it has none, MESSAGEMAP
								// supplies a string resource id for getString.
								if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
									CustomToast.showShortText(LoginActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
								} else {
									CustomToast.showShortText(LoginActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
								}
								dismissLoadingDialog();
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * 短信验证码倒计时
	 */
	private void startCountDown() {
		// Ticks once a second over Config.SMS_CODE_TIME ms; with 59400 ms left the button reads
		// "59s" because integer division drops the remainder.
		countDownTimer = new CountDownTimer(Config.SMS_CODE_TIME, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				checkCode.setText(millisUntilFinished / 1000 + "s");
				// Set on every tick, so the button stays gray and unclickable until onFinish
				// restores it.
				checkCode.setClickable(false);
				checkCode.setBackgroundResource(R.drawable.btn_check_gray);
			}

			@Override
			public void onFinish() {
				checkCode.setClickable(true);
				checkCode.setText(getString(R.string.forgetpwd_get_smscode));
				checkCode.setBackgroundResource(R.drawable.btn_check);
			}
		};
		countDownTimer.start();
	}

	/**
	 * 登录
	 */
	private void doLogin() {
		final String account = etAccount.getText().toString().trim();

		if (TextUtils.isEmpty(account)) {
			CustomToast.showShortText(this, R.string.please_input_account);
		} else {

			final String code = etCode.getText().toString().trim();

			if (TextUtils.isEmpty(code)) {
				CustomToast.showShortText(this, R.string.please_input_code);
			} else {
				showLoadingDialog(getString(R.string.loading_data));

				new Thread(new Runnable() {
					public void run() {
						try {
							// The third argument is empty, and locCity may still be null if no
							// location has arrived.
							final UserModel userModel = new UserServiceProviderImpl().login(account, code, "", locCity);
							TAIConfig taiConfig = TAPreferenceConfig.getPreferenceConfig(LoginActivity.this);
							taiConfig.setInt("userId", userModel.getId());
							taiConfig.setString("userName", userModel.getUserName());
							taiConfig.setString("mobile_number", userModel.getTel());
							taiConfig.setString("photo", userModel.getPhoto());
							taiConfig.setString("createDate", userModel.getCreateDate());
							taiConfig.setInt("normalCardCount", userModel.getUnReadMsg().getNormalCardCount());
							taiConfig.setInt("couponCardCount", userModel.getUnReadMsg().getCouponCardCount());

							//调试模式
							JPushInterface.setDebugMode(true);
							//以登录账号设置推送别名
							JPushInterface.setAliasAndTags(LoginActivity.this.getApplicationContext(), account, null, mTagsCallback);

							// On success the activity closes with RESULT_OK; on a DxException it
							// stays open and only shows the error.
							dismissLoadingDialog();
							setResult(RESULT_OK);
							finish();
						} catch (final DxException e) {
							runOnUiThread(new Runnable() {
								public void run() {
									if (TextUtils.isEmpty(ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()))) {
										CustomToast.showShortText(LoginActivity.this, getString(ServerConstant.ReturnCode.MESSAGEMAP.get(e.getErrMsg())));
									} else {
										CustomToast.showShortText(LoginActivity.this, ServerConstant.ReturnCode.MESSAGEMAPSTRING.get(e.getErrMsg()));
									}
									dismissLoadingDialog();
								}
							});
                            Logger.e(TAG, e.getErrMsg());
						}
					}
				}).start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching checkCode, and stopping the client ends the
		// one-second location updates.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				if (location.getCity() != null) {
					// Removes every "市" character from the city name before storing it; a null
					// city leaves the previous value in place.
					locCity = location.getCity().replace("市", "");
				}
			}
			// Runs even when location is null.
			initview();
		}

	}


	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables the start button only at exactly six characters: "12345" or "1234567" leave it
		// gray and unclickable, while "123456" enables it.
		if (TextUtils.isEmpty(s)) {
			btnStart.setBackgroundResource(R.drawable.btn_check_gray);
			btnStart.setClickable(false);
		} else {
			if (s.toString().length() == 6) {
				btnStart.setBackgroundResource(R.drawable.selector_btn_login_start);
				btnStart.setClickable(true);
			} else {
				btnStart.setBackgroundResource(R.drawable.btn_check_gray);
				btnStart.setClickable(false);
			}
		}
	}



	/**
	 * JPush设置别名的回调
	 */

	private TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(final int code, final String alias, final Set<String> tag) {
			String logs;
			// Code 0 means success and 6002 is a timeout that gets retried; any other code is only
			// logged.
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					if (NetWorkUtil.isNetworkAvailable(getApplicationContext())) {
						// Retries after 6000 ms with the account field's current text, which is
						// not trimmed here. It passes this same callback, so another timeout
						// retries again as long as the network is available.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								JPushInterface.setAliasAndTags(getApplicationContext(), etAccount.getText().toString(), null, mTagsCallback);
							}
						}, 6000);
					} else {
						Log.i(TAG, "No network");
					}
					break;

				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}

		}

	};
}
