package com.selririx.BMICalculator;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * BMI rules, unit conversions and the band and zone resources shared by the screen and the records.
 * The BMI scale runs from BMI 14 to 45 in tenths of a point: progress = BMI x 10 - 140.
 */
public class Utility {
    /** Indexed by band: 0 is "> 40" ... 6 is "< 17". Records use 0..4 of them as zones. */
    public static final int[] COLOR_NAME = {R.color.colorObese3, R.color.colorObese2, R.color.colorObese1,
            R.color.colorOverweight, R.color.colorNormal, R.color.colorUnderweight, R.color.colorSevereUnderweight};
    public static final int[] ZONE_NAME = {R.string.obese3, R.string.obese2, R.string.obese1,
            R.string.overweight, R.string.normal, R.string.underweight, R.string.severe_underweight};

    private static final double KG_PER_LB = 0.45359237;
    private static final double CM_PER_IN = 2.54;
    private static final int BMI_MIN = 140;
    /** The lowest BMI, in tenths, of the bands 0..5; band 6 lies below the last. */
    private static final int[] BAND_MIN = {400, 350, 300, 250, 185, 170};

    public static int getHRZColor(int zone, Context context) {
        return context.getResources().getColor(COLOR_NAME[zone]);
    }

    public static String getHRZName(int zone, Context context) {
        return context.getString(ZONE_NAME[zone]);
    }

    public static String getTimeString(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    private static double metres(int height, boolean isCM) {
        return heightSave(height, isCM) / 100.0;
    }

    /** The scale's progress for this BMI, rounded to a tenth so the label, marker and table agree. */
    public static int calBMI(int height, int weight, boolean isCM, boolean isKG) {
        double m = metres(height, isCM);
        return (int) Math.round(weightSave(weight, isKG) / (m * m) * 10) - BMI_MIN;
    }

    public static String bmiString(int progress) {
        return String.format("%.1f", (progress + BMI_MIN) / 10.0);
    }

    public static int weightRangeMatch(int height, int weight, boolean isKG, boolean isCM) {
        int bmi = calBMI(height, weight, isCM, isKG) + BMI_MIN;
        int band = 0;
        while (band < BAND_MIN.length && bmi < BAND_MIN[band]) {
            band++;
        }
        return band;
    }

    /** The least whole weight, in the current unit, that calBMI puts at bmi tenths or above. */
    private static int minWeight(int height, int bmi, boolean isKG, boolean isCM) {
        double m = metres(height, isCM);
        int weight = (int) (bmi / 10.0 * m * m / weightSave(1, isKG)) - 1;
        while (calBMI(height, weight, isCM, isKG) + BMI_MIN < bmi) {
            weight++;
        }
        return weight;
    }

    /** Each band's whole weights at this height, indexed like COLOR_NAME. */
    public static String[] weightRange(int height, boolean isKG, boolean isCM) {
        String unit = " " + weightUnit(isKG);
        int[] min = new int[BAND_MIN.length];
        for (int i = 0; i < min.length; i++) {
            min[i] = minWeight(height, BAND_MIN[i], isKG, isCM);
        }
        String[] ranges = new String[7];
        ranges[0] = "> " + (min[0] - 1) + unit;
        for (int i = 1; i < 6; i++) {
            ranges[i] = min[i] + "-" + (min[i - 1] - 1) + unit;
        }
        ranges[6] = "< " + min[5] + unit;
        return ranges;
    }

    /** How far the weight lies outside the normal band (index 4), signed: "+7 kg", "-3 lb", "0 kg". */
    public static String getDiff(int height, int weight, boolean isCM, boolean isKG) {
        int low = minWeight(height, BAND_MIN[4], isKG, isCM);
        int high = minWeight(height, BAND_MIN[3], isKG, isCM) - 1;
        int diff = weight > high ? weight - high : weight < low ? weight - low : 0;
        return (diff > 0 ? "+" : "") + diff + " " + weightUnit(isKG);
    }

    /** A stored weight in kg as whole kg or lb. */
    public static int weightInit(float kg, boolean isKG) {
        return (int) Math.round(isKG ? kg : kg / KG_PER_LB);
    }

    /** A whole kg or lb weight as kg, to be stored. */
    public static float weightSave(int weight, boolean isKG) {
        return (float) (isKG ? weight : weight * KG_PER_LB);
    }

    /** A stored height in cm as whole cm or inches. */
    public static int heightInit(float cm, boolean isCM) {
        return (int) Math.round(isCM ? cm : cm / CM_PER_IN);
    }

    /** A whole cm or inch height as cm, to be stored. */
    public static float heightSave(int height, boolean isCM) {
        return (float) (isCM ? height : height * CM_PER_IN);
    }

    public static int KGS2LBS(int kg) {
        return weightInit(kg, false);
    }

    public static int LBS2KGS(int lb) {
        return Math.round(weightSave(lb, false));
    }

    public static int CM2IN(int cm) {
        return heightInit(cm, false);
    }

    public static int IN2CM(int inches) {
        return Math.round(heightSave(inches, false));
    }

    public static String weightUnit(boolean isKG) {
        return isKG ? "kg" : "lb";
    }

    /** The height for its label, marked up like the weight's: cm, or feet and inches. */
    public static String height(int height, boolean isCM) {
        if (isCM) {
            return "<b>" + height + "</b> <i>cm</i>";
        }
        return "<b>" + height / 12 + "</b> <i>ft</i> <b>" + height % 12 + "</b> <i>in</i>";
    }
}
