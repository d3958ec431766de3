/*
 * Checks the static Utility methods the BMI screen relies on: at exact band edges, the band index
 * from weightRangeMatch is tested alongside the BMI text from calBMI and bmiString. Every weight
 * from 20 to 330 must fall inside the range string weightRange gives for its band, in both kg/cm
 * and lb/in. Conversions and save/init pairs must come back unchanged.
 */
package com.selririx.BMICalculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the BMI screen rests on: bands, conversions and what is saved. */
public class UtilityTest {
    @Test
    public void bandsStartAtTheirBoundaries() {
        // At 200 cm the BMI is a quarter of the weight in kg.
        int[] weights = {160, 159, 140, 139, 120, 119, 100, 99, 74, 73, 68, 67};
        // Bands run from 0, the heaviest, to 6; for example 159 kg at 200 cm is a BMI of 39.75,
        // shown as "39.8" and placed in band 1.
        int[] bands = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6};
        String[] bmis = {"40.0", "39.8", "35.0", "34.8", "30.0", "29.8", "25.0", "24.8", "18.5", "18.3", "17.0", "16.8"};
        for (int i = 0; i < weights.length; i++) {
            assertEquals(bands[i], Utility.weightRangeMatch(200, weights[i], true, true));
            assertEquals(bmis[i], Utility.bmiString(Utility.calBMI(200, weights[i], true, true)));
        }
        // At 100 cm the BMI equals the weight, so 14 and 45 lie outside every edge tested above.
        assertEquals(0, Utility.calBMI(100, 14, true, true));
        assertEquals(310, Utility.calBMI(100, 45, true, true));
    }

    @Test
    public void weightRangesHoldTheWeightsOfTheirBand() {
        boolean[][] units = {{true, true}, {false, false}};
        for (boolean[] unit : units) {
            boolean isKG = unit[0], isCM = unit[1];
            int height = isCM ? 163 : 64;
            String[] ranges = Utility.weightRange(height, isKG, isCM);
            for (int weight = 20; weight <= 330; weight++) {
                int band = Utility.weightRangeMatch(height, weight, isKG, isCM);
                // Only the number or pair of numbers should remain once the unit is stripped; for
                // the two open-ended bands the first two characters are skipped before the bound.
                String range = ranges[band].replace(" " + Utility.weightUnit(isKG), "");
                if (band == 0) {
                    assertEquals(true, weight > Integer.parseInt(range.substring(2)));
                } else if (band == 6) {
                    assertEquals(true, weight < Integer.parseInt(range.substring(2)));
                } else {
                    String[] ends = range.split("-");
                    assertEquals(range + " / " + weight, true,
                            weight >= Integer.parseInt(ends[0]) && weight <= Integer.parseInt(ends[1]));
                }
            }
        }
    }

    @Test
    public void unitsConvertAndStoredValuesComeBackUnchanged() {
        // Results are whole numbers rounded to nearest: 176 lb is 79.8 kg, expected as 80, and 70
        // in is 177.8 cm, expected as 178.
        assertEquals(176, Utility.KGS2LBS(80));
        assertEquals(80, Utility.LBS2KGS(176));
        assertEquals(70, Utility.CM2IN(178));
        assertEquals(178, Utility.IN2CM(70));
        for (int lb = 20; lb <= 330; lb++) {
            assertEquals(lb, Utility.weightInit(Utility.weightSave(lb, false), false));
        }
        for (int in = 35; in <= 82; in++) {
            assertEquals(in, Utility.heightInit(Utility.heightSave(in, false), false));
        }
    }
}
