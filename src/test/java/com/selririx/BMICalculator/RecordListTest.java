/*
 * Renders stored records in a RecyclerView inside a bare Activity and checks what AdaptorStat and
 * CustomDividerItemDecorator produce. show inserts three records through DBUtil and loads them
 * newest first. It wires the adapter with a listener that logs each click, then idles the looper
 * so rows are laid out. NATIVE graphics mode makes draw calls paint real pixels, so tests can
 * sample colours from row views and record where dividers are drawn.
 */
package com.selririx.BMICalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Jobs 12-13: records shown through AdaptorStat and CustomDividerItemDecorator, as README's example joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordListTest {
    private Activity activity;
    private RecyclerView list;
    private List<DBTuple> newest;
    private long now;
    private final List<Object> clicks = new ArrayList<>();

    /** README's example, with the divider handed in; the framework's clock is set to the real one. */
    private void show(Drawable divider) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DBUtil db = new DBUtil(activity);
        now = System.currentTimeMillis();
        // Robolectric's SystemClock is set to the same instant as the newest record, so time-based
        // text and now agree.
        SystemClock.setCurrentTimeMillis(now);
        // Only the newest record has a label; the zones also differ, 4 (normal) versus 2 (obese1).
        db.insertTuple(72, now, 4, "after a run", null);
        db.insertTuple(95, now - DateUtils.DAY_IN_MILLIS, 2, "", null);
        db.insertTuple(60, now - 2 * DateUtils.DAY_IN_MILLIS, 4, "", null);
        // −1 means no zone filter, and the list comes back newest first, so row 0 is the 72
        // record.
        newest = db.getTopNTuples(-1);

        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addItemDecoration(new CustomDividerItemDecorator(divider));
        // Each click is logged as a (position, item) pair for later comparison.
        list.setAdapter(new AdaptorStat(newest, (view, position, item) -> clicks.add(List.of(position, item))));
        activity.setContentView(list);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int pixel(View view, float x, float y) {
        // Draws the view into an offscreen bitmap and samples the pixel at the given fractions of
        // its width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (view.getWidth() * x), (int) (view.getHeight() * y));
    }

    @Test
    public void rowsShowRecordsAndHandOnClicks() {
        show(new ColorDrawable(Color.GRAY));
        assertEquals(3, list.getChildCount());
        assertEquals("72", text(0, R.id.icon2));
        assertEquals(activity.getString(R.string.normal), text(0, R.id.label));
        assertEquals(Utility.getTimeString(activity, now), text(0, R.id.record));
        // The labelled record shows (+); the unlabelled one shows nothing.
        assertEquals("(+)", text(0, R.id.date));
        assertEquals("95", text(1, R.id.icon2));
        assertEquals(activity.getString(R.string.obese1), text(1, R.id.label));
        assertEquals("", text(1, R.id.date));

        for (int row = 0; row < 2; row++) {
            int zone = newest.get(row).getHrz();
            // Sampled near the top centre, the bpm badge must be painted in its zone's colour.
            assertEquals(Utility.getHRZColor(zone, activity), pixel(list.getChildAt(row).findViewById(R.id.icon2), 0.5f, 0.2f));
        }
        // imageView1 paints something only on the labelled row.
        assertNotEquals(0, Color.alpha(pixel(list.getChildAt(0).findViewById(R.id.imageView1), 0.5f, 0.5f)));
        assertEquals(0, Color.alpha(pixel(list.getChildAt(1).findViewById(R.id.imageView1), 0.5f, 0.5f)));

        list.getChildAt(1).performClick();
        assertEquals(List.of(List.of(1, newest.get(1))), clicks);
    }

    @Test
    public void changesReachTheRowsAndTheCallersList() {
        show(new ColorDrawable(Color.GRAY));
        AdaptorStat adaptor = (AdaptorStat) list.getAdapter();
        // Index 7 is past the end; the caller's list must still hold three items.
        adaptor.delete(7);
        assertEquals(3, newest.size());
        // Removing the 72 record and pushing 88 to the front gives 88, 95, 60. update then
        // relabels index 1 in the caller's own list, and setValue replaces the 60 at index 2 with
        // the 88 record.
        adaptor.delete(0);
        DBTuple added = new DBTuple();
        added.setValue(88, now, 3, "");
        adaptor.addHead(added);
        adaptor.update(1, "rest");
        assertEquals("rest", newest.get(1).getLabel());
        adaptor.setValue(2, added);
        idle();
        assertEquals(List.of("88", "95", "88"), List.of(text(0, R.id.icon2), text(1, R.id.icon2), text(2, R.id.icon2)));

        // After resetData the adapter works on the new list object, so its delete empties other
        // itself.
        List<DBTuple> other = new ArrayList<>(List.of(newest.get(1)));
        adaptor.resetData(other);
        idle();
        assertEquals(1, list.getChildCount());
        adaptor.delete(0);
        assertEquals(0, other.size());
        assertSame(0, adaptor.getItemCount());
    }

    @Test
    public void dividersLieUnderEveryRowButTheLast() {
        final List<Rect> drawn = new ArrayList<>();
        // The divider logs the bounds it is drawn with instead of painting, and reports a height
        // of 2 pixels.
        show(new ColorDrawable(Color.GRAY) {
            @Override
            public int getIntrinsicHeight() {
                return 2;
            }

            @Override
            public void draw(Canvas canvas) {
                drawn.add(new Rect(getBounds()));
            }
        });
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // Three rows give two dividers, none below the last. Each spans the full width, from the
        // row's bottom down 2 pixels.
        assertEquals(2, drawn.size());
        for (int row = 0; row < 2; row++) {
            int bottom = list.getChildAt(row).getBottom();
            assertEquals(new Rect(0, bottom, list.getWidth(), bottom + 2), drawn.get(row));
        }
    }
}
