/*
 * Shows a titled screen whose left top-bar button closes it.
 */
package com.evrobex.jumai.xixiche.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrobex.jumai.xixiche.BaseActivity;
import com.evrobex.jumai.xixiche.R;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的心愿
 */
public class MyWishActivity extends BaseActivity {
    @ViewInject(click = "btnClick", id = R.id.btn_public_topbar_left)
    TextView btnLeft;

    @ViewInject(click = "btnClick",id = R.id.btn_public_topbar_right)
    TextView btnRight;

    @ViewInject(id = R.id.tv_public_topbar_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish);
        initview();
    }

    private void initview() {
        tvTitle.setText(R.string.my_wish_title);
    }

    /**
     * Both top-bar buttons are sent here, but only the left one matches a branch; a click on the
     * right button changes nothing.
     */
    public void btnClick(View v) {
        if (R.id.btn_public_topbar_left == v.getId()) {// 返回事件
            finish();
        }
    }
}
