package com.selririx.BMICalculator;

/**
 * One coloured segment of a CustomSeekBar's track; its length is progressItemPercentage against the
 * total of all segments.
 */
public class ProgressItem {
    public int color;
    public float progressItemPercentage;
}
