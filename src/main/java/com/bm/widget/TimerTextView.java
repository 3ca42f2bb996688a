package com.bm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码的倒计时文字：start() 后 60 秒内显示“N秒”且不可点，结束后恢复原来的文字并可点
 */
public class TimerTextView extends TextView implements Runnable {
	private static final int SECONDS = 60;
	private CharSequence text;
	private int timeCount;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 开始倒计时 */
	public void start() {
		text = getText();
		timeCount = SECONDS;
		setEnabled(false);
		run();
	}

	@Override
	public void run() {
		// 大于0，显示倒计时
		if (timeCount > 0) {
			setText(timeCount + "秒");
			timeCount--;
			postDelayed(this, 1000);
		} else { // 到达0时，可重新发送验证码
			setText(text);
			setEnabled(true);
		}
	}
}
