/*
 * Settings screen that shows the app version and routes taps on its rows through btnClick.
 * Clearing the cache wipes internal cache files, stored Card rows and shared preferences. The
 * version check hands off to the Umeng update agent. About opens a web page, and contact offers a
 * call. Logout stops JPush, resets the stored user values and opens LoginActivity for a result.
 * onActivityResult moves to MainActivity only when that login returns RESULT_OK. During a version
 * check this activity is the agent's update listener, and onUpdateReturned removes it again.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;
import com.evrobex.jumai.xixiche.WebviewActivity;
import com.evrobex.jumai.xixiche.common.config.Config;
import com.evrobex.jumai.xixiche.common.util.CustomToast;
import com.evrobex.jumai.xixiche.common.util.DataCleanManager;
import com.evrobex.jumai.xixiche.common.util.GlobalConfig;
import com.evrobex.jumai.xixiche.common.util.PhoneUtil;
import com.evrobex.jumai.xixiche.common.util.TAIConfig;
import com.evrobex.jumai.xixiche.common.util.TAPreferenceConfig;
import com.evrobex.jumai.xixiche.common.widget.dialog.AlertDialog;
import com.evrobex.jumai.xixiche.login.LoginActivity;
import com.evrobex.jumai.xixiche.main.activity.MainActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.syberel.common.facade.model.Card;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 *
 * 系统设置
 * @Title: SettingActivity.java
 */
public class SettingActivity extends BaseActivity implements UmengUpdateListener {

		
		@ViewInject(id=R.id.tv_public_topbar_title)
		TextView tvTitle;
		
		@ViewInject(click="btnClick",id=R.id.btn_public_topbar_left)
		TextView btnLeft;
		
		@ViewInject(click="btnClick",id=R.id.btn_public_topbar_right)
		TextView btnRight;
		
		@ViewInject(id=R.id.setting_version_tv)
		private TextView versionTv;
		
		@ViewInject(click="btnClick",id=R.id.setting_clear_cache)
		private RelativeLayout clearCache;
		
		@ViewInject(click="btnClick",id=R.id.setting_check_version)
		private RelativeLayout checkVersion;
		
		@ViewInject(click="btnClick",id=R.id.setting_about_us)
		private RelativeLayout aboutUs;
		
		@ViewInject(click="btnClick",id=R.id.setting_contact_us)
		private RelativeLayout contactUs;
		
		@ViewInject(click="btnClick",id=R.id.setting_logout)
		private RelativeLayout logout;
		
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_setting);
	        initview();
	    }

	    private void initview() {
	        tvTitle.setText(R.string.setting_title);
	        // The version string is shown with a "v" prefix, so a version of 1.2 reads "v1.2".
	        versionTv.setText("v" + PhoneUtil.getVersion(this));
	    }

	    public void btnClick(View v) {
	        switch (v.getId()) {
	        case R.id.setting_clear_cache:
	            showClearCacheDialog();
	            break;
	        case R.id.setting_check_version:
	            // Starts the check and registers this activity as the update listener so the
	            // outcome arrives in onUpdateReturned.
	            UmengUpdateAgent.forceUpdate(this);
	            UmengUpdateAgent.setUpdateListener(this);
	            break;
	        case R.id.setting_about_us:
	            this.startActivity(new Intent(this, WebviewActivity.class).putExtra("title", getString(R.string.about_us)).putExtra("url", "http://web.shop.example/useraboutus.htm"));
	            break;
	        case R.id.setting_contact_us:
	            showContactUsDialog();
	            break;
	        case R.id.setting_logout:
	        	showLogoutDialog();
	            break;
	        case R.id.btn_public_topbar_left:
	        	finish();
	            break;
	        }
	    }
	    
	    private void showClearCacheDialog(){
	        new AlertDialog(this)
	        .builder()
	        .setMsg("确定要清除缓存?")
	        .setPositiveButton("确定",new OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                // Three stores are cleared in turn: the app's internal cache, every Card row
	                // in the FinalDb database built from the global DAO config, and shared
	                // preferences. The success toast follows only if none of these throws.
	                DataCleanManager.cleanInternalCache(SettingActivity.this);

	                //清理卡包缓存
	                FinalDb db = FinalDb.create(GlobalConfig.getInstance().getGlobalDaoConfig());
	                db.deleteAll(Card.class);

	                //清理个人信息
	                DataCleanManager.cleanSharedPreference(SettingActivity.this);
	                CustomToast.showShortText(SettingActivity.this, R.string.clear_success);

	            }
	        }).
	        setNegativeButton("取消",new OnClickListener() {

	            // An empty listener; cancelling only closes the dialog.
	            @Override
	            public void onClick(View arg0) {
	            }
	        }).show();
	    }

	    private void showLogoutDialog(){
	        new AlertDialog(this).builder().setTitle("退出登录")
	        .setMsg("是否退出登录？")
	        .setPositiveButton(getString(android.R.string.ok), new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // set push not alive if user logout
	                JPushInterface.stopPush(getApplicationContext());

	                // The preference store that the following calls overwrite with the logged-out
	                // values.
	                TAIConfig taiConfig = TAPreferenceConfig.getPreferenceConfig(SettingActivity.this);
	                // A userId of 0, empty name, mobile and photo values and no unread tickets are
	                // what this logout writes as the logged-out state.
	                taiConfig.setInt("userId", 0);
	                taiConfig.setString("userName","");
	                taiConfig.setString("mobile_number", "");
	                taiConfig.setString("photo", "");
	                taiConfig.setInt("normalCardCount", 0);
	                taiConfig.setInt("couponCardCount", 0);
	                // Opened for a result under REQUEST_LOGOUT_CODE. If login returns RESULT_OK,
	                // onActivityResult replaces this screen with MainActivity; otherwise the user
	                // stays here with the values already cleared.
	                startActivityForResult(new Intent(SettingActivity.this, LoginActivity.class), Config.LoginConstant.REQUEST_LOGOUT_CODE);
	                
	            }
	        })
	        .setNegativeButton(getString(android.R.string.cancel), new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
	    }

	    //联系我们dialog
	    private void showContactUsDialog() {
	        // The dialog shows the number in a dashed display form, while the call button dials
	        // the same digits without dashes.
	        new AlertDialog(SettingActivity.this).builder().setMsg("400-0000-000")
	        .setPositiveButton("呼叫", new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                PhoneUtil.call(SettingActivity.this, "4000000000");
	            }
	        }).setNegativeButton("取消", new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	        }).show();
	    }

	    @Override
	    public void onUpdateReturned(int statusCode, UpdateResponse updateInfo) {
	        UmengUpdateAgent.setUpdateListener(null); // the listener is global: later automatic checks are not this screen's

	        // Only status 1 (no update) and 3 (time out) produce a toast here; any other status
	        // code shows nothing from this method.
	        switch (statusCode) {
	        case 1: // has no update
	            CustomToast.showShortText(this, "暂无更新");
	            break;
	        case 3: // time out

	            CustomToast.showShortText(this, "请求超时，请检查网络后重试");
	            break;
	        }
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Both the logout request code and RESULT_OK are required before leaving for
	        // MainActivity.
	        if (Config.LoginConstant.REQUEST_LOGOUT_CODE == requestCode && RESULT_OK == resultCode) {
	            Intent i = new Intent(this, MainActivity.class);
	            startActivity(i);
	            this.finish();
	        }
	    }
}
