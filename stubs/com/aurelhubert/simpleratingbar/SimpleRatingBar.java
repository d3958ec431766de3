/*
 * Stand-in for the SimpleRatingBar library, which no registry here serves: a row of five stars where a
 * tap on star n sets the rating to n and tells the listener. Only what rateAlertDialog calls.
 */
package com.aurelhubert.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SimpleRatingBar extends LinearLayout {
    public interface SimpleRatingBarListener {
        void onValueChanged(int rate);
    }

    private SimpleRatingBarListener listener;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            final int rate = i;
            TextView star = new TextView(context);
            star.setText("\u2606");
            star.setTextSize(36);
            star.setTextColor(0xFFFFA000);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rate);
                }
            });
            addView(star);
        }
    }

    public void setListener(SimpleRatingBarListener listener) {
        this.listener = listener;
    }

    private void setRating(int rate) {
        for (int i = 0; i < 5; i++) {
            ((TextView) getChildAt(i)).setText(i < rate ? "\u2605" : "\u2606");
        }
        if (listener != null) {
            listener.onValueChanged(rate);
        }
    }
}
