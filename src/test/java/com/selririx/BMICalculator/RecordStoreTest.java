/*
 * Exercises DBUtil against the record table in a Robolectric context, with a fresh DBUtil for each
 * test. A record holds a bpm value, a millisecond time, a zone index into Utility's arrays, a
 * label and an optional meta string. Tests check single-record reads and edits, newest-first
 * pages, local-day ranges and searches, statistics over in-memory lists, downsampling and
 * DBTuple's CSV line. Helpers build exact local midnights and clock times, and tuples makes
 * records whose bpm is 60 + 10 × zone.
 */
package com.selririx.BMICalculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Jobs 8-11: DBUtil over DBHelper's table, its queries and stats, and DBTuple as CSV. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
    private Context context;
    private DBUtil db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        db = new DBUtil(context);
    }

    /** Local midnight, days from today. */
    private static long midnight(int days) {
        // Zeroes the clock fields, then shifts by days, so −6 is midnight six days ago in the
        // default time zone.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTimeInMillis();
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // clear() leaves seconds and milliseconds at zero; the month is Calendar's zero-based
        // constant.
        time.clear();
        time.set(year, month, day, hour, minute);
        return time.getTimeInMillis();
    }

    private static List<Integer> bpms(List<DBTuple> tuples) {
        List<Integer> bpms = new ArrayList<>();
        for (DBTuple t : tuples) {
            bpms.add(t.getBpm());
        }
        return bpms;
    }

    private static List<DBTuple> tuples(int... zones) {
        List<DBTuple> list = new ArrayList<>();
        for (int zone : zones) {
            DBTuple t = new DBTuple();
            t.setValue(60 + 10 * zone, 0, zone, "");
            list.add(t);
        }
        return list;
    }

    @Test
    public void storesGetsRelabelsAndDeletesRecords() {
        assertEquals(0, db.getSize(context));
        long first = db.insertTuple(72, 1000L, 4, "rest", "m");
        long second = db.insertTuple(95, 2000L, 2, "", null);
        assertTrue(db.getSize(context) > 0);

        DBTuple t = db.getTuple(first);
        assertEquals(List.of(first, 72L, 1000L, 4L), List.of(t.getId(), (long) t.getBpm(), t.getTime(), (long) t.getHrz()));
        assertEquals("rest", t.getLabel());
        assertEquals("m", t.getMeta());
        db.updateTuple(first, "run");
        assertEquals("run", db.getTuple(first).getLabel());

        assertTrue(db.deleteTuple(second));
        assertFalse(db.deleteTuple(second));
        // A deleted id yields a tuple whose id is 0 rather than an exception.
        assertEquals(0, db.getTuple(second).getId());
        assertEquals(List.of(72), bpms(db.getTopNTuples(-1)));
        db.deleteAllTuples();
        assertEquals(List.of(), bpms(db.getTopNTuples(-1)));
        // Once every row is gone, the id sequence restarts at 1.
        assertEquals(1, db.insertTuple(60, 3000L, 4, "", null));
    }

    @Test
    public void rangesKeepTheLastSevenOrThirtyLocalDays() {
        // Each boundary is tested one millisecond before a midnight and exactly at it.
        db.insertTuple(1, midnight(-29) - 1, 4, "", null);
        db.insertTuple(2, midnight(-29), 4, "", null);
        db.insertTuple(3, midnight(-6) - 1, 4, "", null);
        db.insertTuple(4, midnight(-6), 4, "", null);
        db.insertTuple(5, System.currentTimeMillis(), 4, "", null);
        // Range 0 keeps records from midnight six days ago, which is seven local days. Range 1
        // keeps them from midnight 29 days ago, and range 2 keeps everything, each oldest first.
        assertEquals(List.of(4, 5), bpms(db.getTupleRange(0)));
        assertEquals(List.of(2, 3, 4, 5), bpms(db.getTupleRange(1)));
        assertEquals(List.of(1, 2, 3, 4, 5), bpms(db.getTupleRange(2)));
    }

    @Test
    public void newestComeTwentyAtATimeByZoneAndOlderThanATime() {
        for (int i = 1; i <= 25; i++) {
            // This makes 25 records at 1000 ms steps; odd bpm values get zone 4 and even ones zone
            // 2.
            db.insertTuple(i, i * 1000L, i % 2 == 0 ? 2 : 4, "", null);
        }
        List<Integer> page = bpms(db.getTopNTuples(-1));
        // Pages hold 20 records, newest first, so 25 down to 6.
        assertEquals(20, page.size());
        assertEquals(25, (int) page.get(0));
        assertEquals(6, (int) page.get(19));
        // The time argument returns only records strictly older than it, so 6000 leaves out bpm 6.
        assertEquals(List.of(5, 4, 3, 2, 1), bpms(db.getTopNTuples(-1, 6000L)));
        assertEquals(List.of(24, 22), bpms(db.getTopNTuples(2)).subList(0, 2));
        // Zone and time combine: the zone 2 records older than 6000 are 4 and 2.
        assertEquals(List.of(4, 2), bpms(db.getTopNTuples(2, 6000L)));
    }

    @Test
    public void labelSearchMatchesPartsOfLabels() {
        db.insertTuple(1, 1000L, 4, "morning run", null);
        db.insertTuple(2, 2000L, 2, "Run", null);
        db.insertTuple(3, 3000L, 4, "walk", null);
        // Matching is partial and ignores case, newest first; the zone argument narrows it, and −1
        // means any zone.
        assertEquals(List.of(2, 1), bpms(db.searchComment(-1, "run")));
        assertEquals(List.of(1), bpms(db.searchComment(4, "run")));
    }

    @Test
    public void dayAndMonthQueriesUseLocalDays() {
        // The records straddle the start and end of two consecutive days and the end of a month.
        db.insertTuple(1, at(2026, Calendar.FEBRUARY, 28, 23, 59), 4, "", null);
        db.insertTuple(2, at(2026, Calendar.MARCH, 1, 0, 0), 4, "", null);
        db.insertTuple(3, at(2026, Calendar.MARCH, 1, 23, 59), 2, "", null);
        db.insertTuple(4, at(2026, Calendar.MARCH, 2, 0, 0), 2, "", null);
        db.insertTuple(5, at(2026, Calendar.MARCH, 31, 23, 59), 4, "", null);
        db.insertTuple(6, at(2026, Calendar.APRIL, 1, 0, 0), 4, "", null);
        // Only the two records inside that one local day match, newest first.
        assertEquals(List.of(3, 2), bpms(db.searchDay(2026, Calendar.MARCH, 1)));

        // getMonth is called between explicit open and close calls.
        db.open();
        List<Long> days = db.getMonth(-1, Calendar.MARCH, 2026);
        List<Long> zoneDays = db.getMonth(2, Calendar.MARCH, 2026);
        db.close();
        // Four records fall in the month on three local days, and three entries come back.
        assertEquals(3, days.size());
        // For zone 2 the entries are those records' own times.
        assertEquals(List.of(at(2026, Calendar.MARCH, 1, 23, 59), at(2026, Calendar.MARCH, 2, 0, 0)), zoneDays);
    }

    @Test
    public void statsCountZonesAverageAndExtremes() {
        // Gives the rounded share of records per zone 0..4: two of three is 67 and one is 33. An
        // empty list gives zeros.
        assertArrayEquals(new int[]{67, 33, 0, 0, 0}, db.getHRZpct(tuples(0, 0, 1)));
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, db.getHRZpct(tuples()));
        // bpm 70 and 80 average to 75; an empty list averages to 0.
        assertEquals(75, db.getAvg(tuples(1, 2)));
        assertEquals(0, db.getAvg(tuples()));

        db.insertTuple(90, at(2026, Calendar.MARCH, 2, 12, 0), 2, "", null);
        db.insertTuple(60, at(2026, Calendar.MARCH, 5, 12, 0), 4, "", null);
        db.insertTuple(75, System.currentTimeMillis(), 3, "", null);
        // Over range 2 the list holds the minimum, its day as month/day and the average. Index 4
        // holds the maximum and index 5 its day: minimum 60, average (90 + 60 + 75) / 3 = 75,
        // maximum 90.
        List<String> stats = db.getMinAvgMax(2);
        assertEquals(List.of("60", "03/05", "75", "90", "03/02"),
                List.of(stats.get(0), stats.get(1), stats.get(2), stats.get(4), stats.get(5)));
        // Range 0 sees only the record made now, so the minimum and maximum are both 75.
        assertEquals(List.of("75", "75"), List.of(db.getMinAvgMax(0).get(0), db.getMinAvgMax(0).get(4)));
    }

    @Test
    public void downsampleThinsListsAboveOneHundred() {
        List<DBTuple> many = tuples(new int[250]);
        for (int i = 0; i < many.size(); i++) {
            many.get(i).setBpm(i);
        }
        List<Integer> kept = bpms(db.downsample(many));
        // 250 records shrink to 125 by keeping every second one from index 0; a list of exactly
        // 100 is left as is.
        assertEquals(125, kept.size());
        assertEquals(List.of(0, 2, 4), kept.subList(0, 3));
        assertEquals(100, db.downsample(tuples(new int[100])).size());
    }

    @Test
    public void recordIsOneCsvLine() {
        DBTuple t = new DBTuple();
        t.setValue(72, at(2026, Calendar.MARCH, 5, 14, 7), 4, "after a run");
        // The fields are month-day-year, 12-hour time with AM/PM, bpm, zone name and label, ending
        // in a newline.
        assertEquals("03-05-2026,02:07 PM,72," + context.getString(R.string.normal) + ",after a run\n", t.toCSV(context));
        t.setLabel("5 km, \"easy\"\nrun");
        // A label holding commas, quotes or a newline is wrapped in quotes with its inner quotes
        // doubled, as in standard CSV.
        assertTrue(t.toCSV(context).endsWith(",\"5 km, \"\"easy\"\"\nrun\"\n"));
    }
}
