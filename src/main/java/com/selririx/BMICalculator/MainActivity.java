package com.selririx.BMICalculator;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selririx.BMICalculator.alertdialog.rateAlertDialog;

/**
 * The start: shows FragmentInfo, counts launches in "runcount" and asks for a rating from the fourth
 * launch on, until the user has answered ("blacklist").
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentInfo()).commit();
        }
    }

    // Runs after onStart, where FragmentInfo has read runcount, so the first launch reads 0.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        int runCount = prefs.getInt("runcount", 0);
        prefs.edit().putInt("runcount", runCount + 1).commit();
        if (runCount >= 3 && !prefs.getBoolean("blacklist", false)) {
            new rateAlertDialog(this);
        }
    }
}
