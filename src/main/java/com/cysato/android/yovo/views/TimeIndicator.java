/*
 * Compound view pairing a radial countdown with a text label, inflated from view_time_indicator.
 * Both methods stop any running countdown first, so pending frames from an earlier one can't keep
 * changing the sweep.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysato.android.yovo.R;

public class TimeIndicator extends RelativeLayout {
    // Constants
    public static final String TAG = TimeIndicator.class.getSimpleName();

    // Views
    private RadialTimerView timer;
    private TextView label;

    public TimeIndicator(Context context)
    {
        this(context, null);
    }

    public TimeIndicator(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TimeIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        View.inflate(getContext(), R.layout.view_time_indicator, this);
        timer = (RadialTimerView) findViewById(R.id.radial_timer_view);
        label = (TextView) findViewById(R.id.time_indicator_text);
    }

    public void setMessage(String message)
    {
        timer.cancelTimer();
        label.setText(message);
        // The timer is shown only when the message is non-empty; an empty or null message hides
        // it.
        timer.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void showTimer(long duration, String message)
    {
        timer.cancelTimer();
        // startTimer begins at a full circle; with an empty message the countdown still runs, just
        // hidden.
        timer.startTimer(duration);
        label.setText(message);
        timer.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
