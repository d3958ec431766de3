/*
 * Drives the BMI screen of a launched MainActivity through Robolectric. Each test clicks arrow
 * buttons, moves sliders or picks spinner items, then checks the labels, the saved preferences
 * and, through assertScreen, the BMI label, the seekBar0 marker, the difference text and the
 * highlighted table row. Expected numbers are traced through Utility's formulas. Setting the UK
 * locale before launch makes the screen start in kg and cm, and idle lets posted work settle
 * before any view is read.
 */
package com.selririx.BMICalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

/** Jobs 1-5: the BMI screen as MainActivity shows it, outside the US so it starts in kg and cm. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
    private MainActivity activity;
    private SharedPreferences pref;

    @Before
    public void launch() {
        // Must run before the activity is built, since the starting units are chosen at launch.
        Locale.setDefault(Locale.UK);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        pref = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void idle() {
        // Advances the main looper by two seconds of simulated time, so delayed and posted work
        // runs before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SeekBar bar(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The band whose row is highlighted; every row's weight range must match weightRange. */
    private int highlightedRow(String[] ranges) {
        TableLayout table = activity.findViewById(R.id.tableLayout1);
        assertEquals(9, table.getChildCount());
        int accent = activity.getResources().getColor(R.color.colorAccent);
        int highlighted = -1;
        // Table children 2..8 hold bands 0..6 in COLOR_NAME order, with the range text in column
        // 3. A row counts as highlighted when that text uses colorAccent, and the inner assert
        // fails if two rows do.
        for (int i = 0; i < 7; i++) {
            TextView range = (TextView) ((TableRow) table.getChildAt(2 + i)).getChildAt(3);
            assertEquals(ranges[i], range.getText().toString());
            if (range.getCurrentTextColor() == accent) {
                assertEquals(-1, highlighted);
                highlighted = i;
            }
        }
        return highlighted;
    }

    private void assertScreen(String bmi, int band, String diff) {
        assertEquals("BMI : " + bmi, text(R.id.hr_value));
        // The scale marker must sit where calBMI puts it, since bmiString turns progress back into
        // BMI: 112 gives 25.2.
        assertEquals(bmi, Utility.bmiString(bar(R.id.seekBar0).getProgress()));
        assertEquals(diff, text(R.id.imageView2));
        // Ranges are recomputed from the height and units read through pref, falling back to 178
        // cm, kg and cm when unset, so they follow unit changes made during a test.
        assertEquals(band, highlightedRow(Utility.weightRange(Utility.heightInit(pref.getFloat("height", 178f),
                pref.getBoolean("isCM", true)), pref.getBoolean("isKG", true), pref.getBoolean("isCM", true))));
    }

    @Test
    public void opensWithDefaultWeightAndHeight() {
        assertEquals("Weight : 80 kg", text(R.id.textView0));
        assertEquals("Height : 178 cm", text(R.id.textView01));
        // 80 / 1.78² = 25.249, which rounds to 252 tenths; minus 140 gives 112.
        assertEquals(112, bar(R.id.seekBar0).getProgress());
        assertEquals("59-79 kg", Utility.weightRange(178, true, true)[4]);
        // 252 tenths is below 300 but not below 250, so the band is 3. minWeight for 250 starts at
        // (int)(25 × 3.1684) − 1 = 78, which gives 246; 79 gives 249 and 80 gives 252. So normal
        // ends at 79 and 80 kg is +1.
        assertScreen("25.2", 3, "+1 kg");
    }

    @Test
    public void weightArrowsAndSliderChangeAndSaveTheWeight() {
        click(R.id.imageButton3);
        assertEquals("Weight : 81 kg", text(R.id.textView0));
        assertEquals(81f, pref.getFloat("weight", 0), 0);
        assertScreen("25.6", 3, "+2 kg");

        click(R.id.imageButton2);
        click(R.id.imageButton2);
        assertEquals(79f, pref.getFloat("weight", 0), 0);
        // 79 kg gives 249 tenths, inside the normal band, so the difference is 0.
        assertScreen("24.9", 4, "0 kg");

        SeekBar slider = bar(R.id.seekBar);
        // The weight slider is offset by 10 kg, so progress 45 means 55 kg. The save happens in
        // onStopTrackingTouch, so the test calls it directly.
        slider.setProgress(55 - 10);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(55f, pref.getFloat("weight", 0), 0);
        // 55 kg gives 174 tenths, below 185 but not below 170, so band 5. That is 4 kg under the
        // 59 kg low end of normal.
        assertScreen("17.4", 5, "-4 kg");
    }

    @Test
    public void heightArrowsAndSliderChangeAndSaveTheHeight() {
        click(R.id.imageButton5);
        assertEquals("Height : 179 cm", text(R.id.textView01));
        assertEquals(179f, pref.getFloat("height", 0), 0);
        // At 179 cm, 80 kg gives exactly 250 tenths, the lowest value of band 3.
        assertScreen("25.0", 3, "+1 kg");

        click(R.id.imageButton4);
        click(R.id.imageButton4);
        assertEquals(177f, pref.getFloat("height", 0), 0);
        assertScreen("25.5", 3, "+2 kg");

        SeekBar slider = bar(R.id.seekBar2);
        // The height slider is offset by 90 cm.
        slider.setProgress(190 - 90);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(190f, pref.getFloat("height", 0), 0);
        assertScreen("22.2", 4, "0 kg");
    }

    @Test
    public void weightUnitConvertsAndIsRemembered() {
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
        idle();
        // 80 / 0.45359237 = 176.4, which rounds to 176 lb; the slider then spans 20..330 lb.
        assertEquals("Weight : 176 lb", text(R.id.textView0));
        assertEquals("LB", text(R.id.textView4));
        assertEquals(330 - 20, bar(R.id.seekBar).getMax());
        assertEquals(false, pref.getBoolean("isKG", true));
        assertScreen("25.2", 3, "+2 lb");

        click(R.id.imageButton3);
        // The weight is stored in kg, so 177 lb is saved as 177 × 0.45359237. Switching back
        // rounds 80.29 to 80 kg.
        assertEquals(177 * 0.45359237f, pref.getFloat("weight", 0), 1e-4);
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(0);
        idle();
        assertEquals("Weight : 80 kg", text(R.id.textView0));
        assertEquals(150 - 10, bar(R.id.seekBar).getMax());
    }

    @Test
    public void heightUnitConvertsAndIsRemembered() {
        ((Spinner) activity.findViewById(R.id.spinner3)).setSelection(1);
        idle();
        // 178 / 2.54 = 70.08, which rounds to 70 inches, shown as 5 ft 10 in; the slider spans
        // 35..82 in.
        assertEquals("Height : 5 ft 10 in", text(R.id.textView01));
        assertEquals(82 - 35, bar(R.id.seekBar2).getMax());
        assertEquals(false, pref.getBoolean("isCM", true));
        assertScreen("25.3", 3, "+2 kg");

        click(R.id.imageButton5);
        // 71 in is stored as 180.34 cm, which reads back as 180 cm.
        assertEquals(71 * 2.54f, pref.getFloat("height", 0), 1e-4);
        ((Spinner) activity.findViewById(R.id.spinner3)).setSelection(0);
        idle();
        assertEquals("Height : 180 cm", text(R.id.textView01));
        assertEquals(210 - 90, bar(R.id.seekBar2).getMax());
    }
}
