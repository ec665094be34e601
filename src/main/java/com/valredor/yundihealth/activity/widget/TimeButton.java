/*
 * Runs a one-shot 60-second CountDownTimer while the button is disabled. startTimer saves the
 * current text. restore puts back the text, the background captured at construction and the
 * enabled state. stopTimer cancels any running timer first, so its onFinish cannot later overwrite
 * the text.
 */
package com.valredor.yundihealth.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that, after startTimer(), stays disabled for 60 s showing the seconds left, then returns to
 * its text, background and enabled state; stopTimer(text) does so at once with the given text.
 */
public class TimeButton extends Button {

    private final Drawable mBackground;
    private CharSequence mText;
    private CountDownTimer mTimer;

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once here; restore reapplies it every time.
        mBackground = getBackground();
    }

    public void startTimer() {
        mText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the label counts from 60 down to 1: 59,400 ms left gives
                // (59400+999)/1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the text saved when this timer started.
                restore(mText);
            }
        }.start();
    }

    public void stopTimer(String text) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        restore(text);
    }

    private void restore(CharSequence text) {
        setText(text);
        setBackground(mBackground);
        setEnabled(true);
    }
}
