/*
 * Shows the payment screen by setting the ac_web_pay layout and its title, with no other behavior.
 */
package com.bm.activity.personal;

import android.os.Bundle;

import com.bm.base.BaseActivity;
import com.bm.wuliutongxunlu.R;

/**
 * 支付界面
 * 
 */
public class WebPaymentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_web_pay);
		setTitleName("支付");
	}
}
