/*
 * Collects feedback text and posts it to the server. setView wires the submit button and a watcher
 * that shows a live character count as n/200. onClick trims the input into the content field and
 * calls submitFeedBack only when the trimmed text is non-empty. Any successful reply, whatever its
 * body, toasts success and finishes the activity. error hides the dialog and toasts the message if
 * there is one.
 */
package com.bm.activity.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

/**
 * @Description:意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,ServiceResponseCallback{
	
	private TextView tv_text_count;
	private EditText rt_feed_back;
	private Button btn_submit;
	/**
	 * Holds the trimmed text from the last submit click; submitFeedBack sends this field, so it
	 * must be set before that call.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_feed_back);
		setTitleName("意见反馈");
		setView();
	}
	
	private void setView() {
		tv_text_count = (TextView) findViewById(R.id.tv_text_count);
		rt_feed_back = (EditText) findViewById(R.id.rt_feed_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		btn_submit.setOnClickListener(this);
		
		rt_feed_back.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the raw characters, spaces included: typing "ab c" shows 4/200, while the
				// submit check uses the trimmed text.
				int count = s.length();
				tv_text_count.setText(count + "/200");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			content = rt_feed_back.getText().toString().trim();
			// Input made only of whitespace trims to empty, so it is rejected with a toast and no
			// request is sent.
			if(TextUtils.isEmpty(content)){
				toast("反馈内容不能为空!");
			}else{
				submitFeedBack();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 提交反馈信息
	 */
	private void submitFeedBack() {
		showProgressDialog();
	    PostRequestService service = new PostRequestService();
		service.submitFeedBack("http://www.logistics-book.example/wltxl/app/feedBack/feedBack.do", this, 26,content);
    }

	@Override
	public void done(String msg, int what, String jsonData) {
		dismissProgressDialog();
		Log.e("YUHAHA", "====" + jsonData);
		// No field of jsonData is checked, so any reply routed to done counts as success.
		toast("操作成功！");
		finish();
	}

	@Override
	public void error(String msg) {
		dismissProgressDialog();
		if(msg != null)
			toast(msg);
	}

}
