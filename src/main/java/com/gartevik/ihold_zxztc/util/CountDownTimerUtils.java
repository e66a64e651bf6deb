/*
 * Drives a countdown on a TextView that works as a "get code" button. Each tick shows the
 * remaining whole seconds and keeps the view unclickable, and onFinish puts back the prompt text
 * and makes it clickable again.
 */
package com.gartevik.ihold_zxztc.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59999 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
        // The number plus "s" is always at least two characters, so the span end of 2 stays in
        // range. For "120s", only "12" is coloured black.
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        //前2个参数表示 选中区间的起始位置 含头不含尾
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("获取验证码");
        mTextView.setClickable(true);
    }
}
