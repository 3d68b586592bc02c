/*
 * Counts down on a TextView, blocking clicks and showing the seconds left, then restores the label
 * and clicks; setTv must come before start.
 */
package com.garlatro.pay.sdk;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
	private TextView tv;

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

	}

	@Override
	public void onFinish() {

		tv.setText("点击获取");

		tv.setClickable(true);

	}

	@Override
	public void onTick(long millisUntilFinished) {

		tv.setClickable(false);

		// Integer division truncates, so 59999 ms shows "59s".
		tv.setText(millisUntilFinished / 1000 + "s");

	}

}
