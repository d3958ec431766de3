/*
 * Paints a seek bar track as consecutive colored segments whose widths follow given weights, then
 * draws the normal bar and thumb on top. Colors come first, through add or initData. adjustRanges
 * then assigns one weight per segment in list order, stores their sum and triggers a redraw that
 * lays the segments out left to right.
 */
package com.selririx.BMICalculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

public class CustomSeekBar extends AppCompatSeekBar {
    private int maxLength;
    /**
     * Must be filled through add or initData before the first draw, because onDraw reads its size.
     */
    private ArrayList<ProgressItem> mProgressItemsList;


    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {
        mProgressItemsList = progressItemsList;
    }

    public void add(int color) {
        if (mProgressItemsList == null)
            mProgressItemsList = new ArrayList<ProgressItem>();

        ProgressItem progressItem = new ProgressItem();
        progressItem.color = color;
        mProgressItemsList.add(progressItem);
    }

    /**
     * ranges needs at least one value per segment, and their sum, kept in maxLength, must be above
     * zero or the integer division in onDraw fails.
     */
    public void adjustRanges(int ranges[]) {
        maxLength = 0;
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            mProgressItemsList.get(i).progressItemPercentage = ranges[i];
            maxLength += ranges[i];
        }
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgressItemsList.size() > 0) {
            // The thumb offset insets the segments on both the left and the right, and by half its
            // size at the top and bottom.
            int padding = getThumbOffset();
            int width = getWidth() - padding * 2;  // the offset is double to make agree to the thumb position
            int start = padding;
            int left;
            int progressItemHeight;
            int progressItemRight;

            progressItemHeight = getHeight();
            for (int i = 0; i < mProgressItemsList.size(); i++) {
                ProgressItem progressItem = mProgressItemsList.get(i);
                Paint progressPaint = new Paint();
                progressPaint.setColor(progressItem.color);
                left = start;

                // Each segment gets its weighted share of the inner width; with width 200 and
                // weights {1,1,1}, each share is 66.
                progressItemRight = (int) (progressItem.progressItemPercentage * width / maxLength);
                progressItemRight += left;
                // The last segment absorbs rounding: continuing the example with padding 10, the
                // right edges are 76, 142 and 208, and the last becomes 210.
                if (i == mProgressItemsList.size() - 1 && progressItemRight != width)
                    progressItemRight = width + padding;
                Rect progressRect = new Rect();
                progressRect.set(left, padding / 2, progressItemRight, progressItemHeight - padding / 2);
                canvas.drawRect(progressRect, progressPaint);

                start = progressItemRight;
            }

            // The base bar and thumb are drawn only when segments exist, so an empty list draws
            // nothing at all.
            super.onDraw(canvas);
        }
    }
}
