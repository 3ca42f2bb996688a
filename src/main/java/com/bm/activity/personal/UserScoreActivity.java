/*
 * Lets the user give a star rating and a text comment, then posts both to the server. setView
 * wires the submit button and a watcher that keeps the character counter current. On a submit tap,
 * onClick reads the trimmed text and the whole-star count, checkAll validates them, and
 * submitUserComment opens a progress dialog and sends them with request code 29. The reply comes
 * back through done or error, and both close that dialog.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.base.BaseActivity;
import com.bm.https.PostRequestService;
import com.bm.volley.ServiceResponseCallback;
import com.bm.wuliutongxunlu.R;

/**
 * 用户评分界面
 * 
 */
public class UserScoreActivity extends BaseActivity implements
		View.OnClickListener, ServiceResponseCallback {
	/**
	 * Holds the current length against 200; the layout's maxLength stops input beyond 200.
	 */
	private TextView tv_text_count;
	private EditText et_feed_back;
	private Button btn_submit;
	private RatingBar rbar_star;
	/**
	 * Trimmed comment text, re-read from the field on every submit tap before validation.
	 */
	private String commentContent;
	/**
	 * String form of rating, set only after checkAll passes, for the request body.
	 */
	private String commentScore;
	/**
	 * Whole stars from the RatingBar; 0 means nothing was chosen.
	 */
	private int rating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_user_score);
		setTitleName("用户评分");
		// setView finds views by id, so it must run after the layout is set above.
		setView();
	}

	private void setView() {
		tv_text_count = (TextView) findViewById(R.id.tv_text_count);
		et_feed_back = (EditText) findViewById(R.id.et_feed_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		rbar_star = (RatingBar) findViewById(R.id.rbar_star);
		btn_submit.setOnClickListener(this);
		// Only afterTextChanged does work; typing "hello" leaves the counter at 5/200.
		et_feed_back.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editCount = s.length();
				tv_text_count.setText(editCount + "/200");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Trimming first makes whitespace-only text count as empty in checkAll.
			commentContent = et_feed_back.getText().toString().trim();
			// The cast drops fractions: 3.5 stars becomes 3, and 0.5 becomes 0, which checkAll
			// rejects.
			rating = (int) rbar_star.getRating();
			if (checkAll()) {
				commentScore = String.valueOf(rating);
				submitUserComment();
			}
			break;
		}
	}

	/**
	 * 检查输入
	 */
	private boolean checkAll() {
		boolean flag = false;
		// Rating is checked before content, so when both are missing only the rating toast
		// appears.
		if (rating == 0) {
			toast("评论星级不能为空!");
		} else if (TextUtils.isEmpty(commentContent)) {
			toast("评论内容不能为空!");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 提交用户评论
	 */
	private void submitUserComment() {
		// The dialog is closed in done or error, whichever the request reports.
		showProgressDialog();
		PostRequestService postRequestService = new PostRequestService();
		// 29 is the request code that done matches to recognise this submit.
		postRequestService.submitComment(
				"http://www.logistics.example/wltxl/app/comment/comment.do",
				this, 29, commentContent, commentScore);
	}

	@Override
	public void done(String msg, int what, String jsonData) {
		Log.e("YUHAHA", "success=====" + jsonData);
		dismissProgressDialog();
		// Only code 29 shows the success toast and closes the screen; any other code just
		// dismisses the dialog.
		switch (what) {
		case 29:
			toast("提交成功!");
			finish();
			break;
		}
	}

	@Override
	public void error(String msg) {
		Log.e("YUHAHA", msg + "~~~~");
		dismissProgressDialog();
		// A null message closes the dialog without a toast.
		if (null != msg) {
			toast(msg);
		}
	}

}
