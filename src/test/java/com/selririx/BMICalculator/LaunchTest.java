/*
 * Checks MainActivity's launch bookkeeping and the rating dialog through Robolectric. Each launch
 * builds a fresh activity and idles the looper. prefs reads the same package-named file
 * MainActivity writes, so a test can seed runcount or blacklist before a launch and read them
 * afterwards. The dialog tests seed runcount to 3, press stars and dialog buttons, then check the
 * toast, the started intents, the follow-up dialog and the blacklist flag.
 */
package com.selririx.BMICalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** Jobs 6-7: what MainActivity does at each launch, and the rating dialog it shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private MainActivity activity;

    /**
     * Uses the same file name and mode as MainActivity.onPostCreate, so the counters seen here are
     * the ones it writes.
     */
    private SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /** The fourth launch, with the rating dialog that it shows. */
    private AlertDialog rateDialog() {
        // onPostCreate reads the count before raising it, so a stored 3 passes its runCount >= 3
        // check on this launch.
        prefs().edit().putInt("runcount", 3).commit();
        launch();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void rate(AlertDialog dialog, int stars) {
        ((ViewGroup) dialog.findViewById(R.id.simple_rating_bar)).getChildAt(stars - 1).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void firstLaunchInTheUsStartsInPoundsAndFeetThenKeepsTheUsersUnits() {
        // The US locale makes the first launch choose lb and ft+in; the units picked afterwards
        // must survive the second launch.
        Locale.setDefault(Locale.US);
        launch();
        assertEquals("lb", spinner(R.id.spinner1).getSelectedItem());
        assertEquals("ft+in", spinner(R.id.spinner3).getSelectedItem());
        spinner(R.id.spinner1).setSelection(0);
        spinner(R.id.spinner3).setSelection(0);
        idle();

        launch();
        assertEquals("kg", spinner(R.id.spinner1).getSelectedItem());
        assertEquals("cm", spinner(R.id.spinner3).getSelectedItem());
        // Each launch adds one to runcount.
        assertEquals(2, prefs().getInt("runcount", 0));
    }

    @Test
    public void ratingIsAskedFromTheFourthLaunch() {
        // Launches one to three read 0, 1 and 2, all below 3, so no dialog appears.
        for (int i = 0; i < 3; i++) {
            launch();
            assertNull(ShadowDialog.getLatestDialog());
        }
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rateRequest), ((TextView) dialog.findViewById(R.id.main_title)).getText().toString());
    }

    @Test
    public void rateNowWithoutStarsKeepsTheDialogOpen() {
        AlertDialog dialog = rateDialog();
        // With no star chosen, the positive button leaves the dialog open, shows the askagain
        // toast and starts nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.askagain), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ViewGroup) dialog.findViewById(R.id.simple_rating_bar)).getChildAt(3).performClick();
        assertEquals("4: Good !", ((TextView) dialog.findViewById(R.id.sub_content)).getText().toString());
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        AlertDialog dialog = rateDialog();
        rate(dialog, 5);
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name.
        assertEquals("market://details?id=com.selririx.BMICalculator", store.getDataString());
        assertTrue(prefs().getBoolean("blacklist", false));
    }

    @Test
    public void fiveStarsWithNoStoreInstalledJustCloseTheDialog() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as on a device with no store. The dialog must still close and set
        // blacklist.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AlertDialog dialog = rateDialog();
        rate(dialog, 5);
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("blacklist", false));
    }

    @Test
    public void fewStarsOfferAFeedbackMail() {
        AlertDialog dialog = rateDialog();
        // Two stars close the dialog and set blacklist but start nothing yet; a second dialog
        // offers feedback instead.
        rate(dialog, 2);
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("blacklist", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, prompt);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the prompt opens a chooser wrapping an ACTION_SEND mail addressed to
        // R.string.email.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void laterClosesTheDialogAndAnAnswerStopsIt() {
        AlertDialog dialog = rateDialog();
        // The neutral button dismisses without an answer, so blacklist stays false.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("blacklist", false));

        prefs().edit().putBoolean("blacklist", true).commit();
        // runcount is now 4, yet blacklist blocks the dialog, so the latest dialog is still the
        // earlier one.
        launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
