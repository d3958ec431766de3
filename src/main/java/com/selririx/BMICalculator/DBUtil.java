/*
 * Wraps the readings table. Most methods open the database, run one statement, copy any cursor
 * rows into DBTuple objects and close again, so each call stands alone. The queries return up to
 * the 20 newest readings by zone, by older-than time, by label text or by calendar day. Others
 * return a 7-day, 30-day or full range, min/avg/max summaries, or one time per day of a month.
 * getHRZpct, getAvg and downsample work on lists already loaded. In the methods that take a zone,
 * -1 means no zone filter.
 */
package com.selririx.BMICalculator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DBUtil {
    private SQLiteDatabase database;
    private DBHelper dbHelper;

    public DBUtil(Context context) {
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns the size of the database file in bytes; File.length gives 0 when the file does not
     * exist yet.
     */
    public long getSize(Context context) {
        File dbFile = context.getDatabasePath(dbHelper.getDatabaseName());
        return dbFile.length();
    }


    public void open() throws SQLException {
        // getWritableDatabase creates the file and runs DBHelper.onCreate on first use.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Reads columns by position, so it relies on select * returning _id, bpm, time, hrz, label and
     * meta in the table's declared order. A null cursor yields a tuple with default fields.
     */
    private DBTuple cursorToTuple(Cursor cs) {
        DBTuple t = new DBTuple();
        if (cs != null) {
            t.setId(cs.getLong(0));
            t.setBpm(cs.getInt(1));
            t.setTime(cs.getLong(2));
            t.setHrz(cs.getInt(3));
            t.setLabel(cs.getString(4));
            t.setMeta(cs.getString(5));
        }
        return t;
    }

    //bpm: integer, time: long, hrz: int, label: string
    public long insertTuple(int bpm, long time, int hrz, String label, String meta) {
        open();

        ContentValues values = new ContentValues();
        values.put("bpm", bpm);
        values.put("time", time);
        values.put("hrz", hrz);
        values.put("label", label);
        values.put("meta", meta);
        // insert returns the new row id, or -1 when the insert fails.
        long id = database.insert(DBHelper.TABLE_NAME, null, values);

        close();
        return id;
    }

    /**
     * Counts readings per zone and turns the counts into rounded percentages, so every zone number
     * must be between 0 and 4. Readings in zones 0, 1 and 2 give 33, 33, 33, 0, 0, which sums to
     * 99 because of rounding. An empty list divides 0 by 0, giving NaN, which Math.round turns
     * into 0 for all five.
     */
    public int[] getHRZpct(List<DBTuple> list) {
        int[] pct = new int[]{0, 0, 0, 0, 0};
        int sum = 0;
        for (DBTuple lt : list) {
            ++sum;
            ++pct[lt.getHrz()];
        }
        for (int i = 0; i < 5; ++i) {
            pct[i] = (int) Math.round(pct[i] * 100.0 / sum);
        }
        return pct;
    }

    /**
     * The tiny addend makes an empty list return 0 rather than divide by zero. Example: 70 and 80
     * give 150/2.00001, which rounds to 75.
     */
    public int getAvg(List<DBTuple> list) {
        int count = 0;
        int sum = 0;
        for (DBTuple lt : list) {
            ++count;
            sum += lt.getBpm();
        }
        return Math.round(sum / (count + 0.00001f));
    }

    // Select source record within a time range
    public List<DBTuple> getTupleRange(int timeDuration) {
        open();
        List<DBTuple> tuples = new ArrayList<>();
        String time = "";
        // A timeDuration of 0 keeps local calendar days after the day seven days back, which is
        // today and the six days before it. A value of 1 does the same for 30 days. Any other
        // value adds no filter and returns every reading. The time is stored in milliseconds,
        // hence the division by 1000 before unixepoch.
        if (timeDuration == 0) {
            time = " where date(time/1000, 'unixepoch', 'localtime') > " +
                    "DATE('now', 'localtime', '-7 days')";
        }
        if (timeDuration == 1) {
            time = " where date(time/1000, 'unixepoch', 'localtime') > " +
                    "DATE('now', 'localtime', '-30 days')";
        }
        // The result is ordered oldest first.
        String sql = "select * from record" + time + " order by time";
        Cursor s = database.rawQuery(sql, null);
        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        s.moveToFirst();
        while (!s.isAfterLast()) {
            DBTuple t = cursorToTuple(s);
            tuples.add(t);
            s.moveToNext();
        }
        s.close();
        close();
        return tuples;
    }

    // simple down sampling
    public List<DBTuple> downsample(List<DBTuple> tuples) {
        // Keeps every samples-th element and removes the rest in place through the iterator, so
        // the list must support removal. With 250 readings, samples is 2 and 125 remain, so the
        // result can exceed 100. Lists of 100 or fewer come back untouched.
        if (tuples.size() > 100) {
            int samples = tuples.size() / 100;
            int counter = 0;
            Iterator<DBTuple> i = tuples.iterator();
            while (i.hasNext()) {
                i.next();
                if (counter++ % samples != 0)
                    i.remove();
            }
        }
        return tuples;
    }

    // get max, avg, min in a month or a week.
    public List<String> getMinAvgMax(int timeDuration) {
        // Returns six strings in this order: the minimum and a MM/dd date, the average and a date,
        // then the maximum and a date, over the same time windows as getTupleRange.
        open();
        List<String> list = new ArrayList<>();
        String time = "";
        if (timeDuration == 0) {
            time = " where date(time/1000, 'unixepoch', 'localtime') > " +
                    "DATE('now', 'localtime', '-7 days')";
        }
        if (timeDuration == 1) {
            time = " where date(time/1000, 'unixepoch', 'localtime') > " +
                    "DATE('now', 'localtime', '-30 days')";
        }

        // SQLite fills the bare time column of a MIN or MAX query from the row holding that
        // extreme; in the AVG query below, time comes from an arbitrary matching row.
        String sql = "select MIN(bpm), time from record" + time;
        Cursor s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            // Values are read as floats and rounded, which matters mainly for the average; 72.6
            // becomes "73".
            list.add(Integer.toString(Math.round(s.getFloat(0))));
            list.add(new SimpleDateFormat("MM/dd").format(new Date(s.getLong(1))));
            s.moveToNext();
        }
        s.close();

        sql = "select AVG(bpm), time from record" + time ;
        s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            list.add(Integer.toString(Math.round(s.getFloat(0))));
            list.add(new SimpleDateFormat("MM/dd").format(new Date(s.getLong(1))));
            s.moveToNext();
        }
        s.close();

        sql = "select MAX(bpm), time from record" + time;
        s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            list.add(Integer.toString(Math.round(s.getFloat(0))));
            list.add(new SimpleDateFormat("MM/dd").format(new Date(s.getLong(1))));
            s.moveToNext();
        }

        s.close();
        close();
        return list;
    }

    // Select the 20 most recent records, optionally filtered by zone
    public List<DBTuple> getTopNTuples(int hrz) {
        open();

        List<DBTuple> tuples = new ArrayList<>();
        // The newest 20 readings, newest first.
        String sql = "select * from record order by time DESC limit 20";
        if (hrz != -1) {
            sql = "select * from record where hrz=" + hrz + " order by time DESC limit 20";
        }
        Cursor s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            DBTuple t = cursorToTuple(s);
            tuples.add(t);
            s.moveToNext();
        }
        s.close();
        close();
        return tuples;
    }

    // Select the 20 most recent records older than the given time, optionally filtered by zone
    public List<DBTuple> getTopNTuples(int hrz, long time) {
        open();

        List<DBTuple> tuples = new ArrayList<>();
        // Only readings strictly older than time are returned, so passing the oldest time from one
        // batch fetches the next 20 readings before it.
        String sql = "select * from record where time < " + time + " order by time DESC limit 20";
        if (hrz != -1) {
            sql = "select * from record where time < " + time + " AND hrz=" + hrz + " order by time DESC limit 20";
        }
        Cursor s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            DBTuple t = cursorToTuple(s);
            tuples.add(t);
            s.moveToNext();
        }
        s.close();
        close();
        return tuples;
    }


    // Search source record
    public List<DBTuple> searchComment(int hrz, String search) {
        open();
        List<DBTuple> tuples = new ArrayList<>();
        String sql = "select * from record where label LIKE ? order by time DESC limit 20";
        if (hrz != -1) {
            sql = "select * from record where label LIKE ? AND hrz=" + hrz + " order by time DESC limit 20";
        }
        // The search text is bound as a parameter and wrapped in % wildcards, so it matches
        // anywhere in the label. SQLite's LIKE ignores case for ASCII letters by default, and any
        // % or _ in the text also act as wildcards.
        Cursor s = database.rawQuery(sql, new String[]{"%" + search + "%"});
        s.moveToFirst();
        while (!s.isAfterLast()) {
            DBTuple t = cursorToTuple(s);
            tuples.add(t);
            s.moveToNext();
        }
        s.close();
        close();
        return tuples;
    }

    public List<DBTuple> searchDay(int y, int m, int d) {
        open();
        List<DBTuple> tuples = new ArrayList<>();

        // m is zero-based, as m + 1 shows: m of 0 and d of 5 give month 01 and day 05. These are
        // compared with each reading's local date written in the same Y:m:d form.
        String date = String.format("'%04d:%02d:%02d'", y, m + 1, d);
        String sql = "select * from record where strftime('%Y:%m:%d', datetime(time/1000, 'unixepoch', 'localtime')) = " + date + " order by time DESC limit 20";
        Cursor s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            DBTuple t = cursorToTuple(s);
            tuples.add(t);
            s.moveToNext();
        }
        s.close();
        close();
        return tuples;
    }

    // Update source record
    public void updateTuple(long id, String label) {
        open();

        ContentValues values = new ContentValues();
        values.put("label", label);
        // Only the label column of the row with this id changes; the other fields keep their
        // values.
        String where = "_id=" + id;
        database.update(DBHelper.TABLE_NAME, values, where, null);

        close();
    }

    // Get source record
    public DBTuple getTuple(long id) {
        open();

        String sql = "select * from record where  _id=" + id;
        Cursor s = database.rawQuery(sql, null);

        // An id with no row, e.g. a deleted one, gives a tuple with default fields.
        DBTuple t = cursorToTuple(s.moveToFirst() ? s : null);
        s.close();
        close();

        return t;
    }

    // Remove all data
    public void deleteAllTuples() {
        open();
        // Drops and rebuilds the table with the same schema and indexes as DBHelper, which deletes
        // every reading.
        database.execSQL("DROP TABLE if exists record");
        database.execSQL("create table if not exists "
                + DBHelper.TABLE_NAME
                + "(_id integer primary key AUTOINCREMENT, "
                + "bpm integer, "
                + "time datetime, "
                + "hrz integer, "
                + "label string, "
                + "meta string);");
        database.execSQL("Create Index if not exists time_idx ON " + DBHelper.TABLE_NAME
                + "(time);");
        database.execSQL("Create Index if not exists hrz_idx ON " + DBHelper.TABLE_NAME
                + "(hrz);");
        close();
    }

    // Remove source record
    public boolean deleteTuple(long id) {
        open();
        String where = "_id=" + id;
        int num = database.delete(DBHelper.TABLE_NAME, where, null);
        close();
        // Returns true only when a row with that id existed and was removed.
        return num > 0;
    }

    /**
     * For each local calendar day of the given month that has readings, in zone hrz unless it is
     * -1, returns one time value taken from that day's rows; m is zero-based as in searchDay. This
     * method calls neither open nor close, so it runs on whatever connection the database field
     * holds.
     */
    public List<Long> getMonth(int hrz, int m, int y) {
        List<Long> dates = new ArrayList<>();
        String date = String.format("'%04d:%02d'", y, m + 1);
        String sql = "SELECT count(*), time from record where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = "
                + date + " AND hrz=" + hrz + " group by date(time/1000, 'unixepoch', 'localtime')";
        if (hrz == -1)
            sql = "SELECT count(*), time from record where strftime('%Y:%m', datetime(time/1000, 'unixepoch', 'localtime')) = "
                    + date + " group by date(time/1000, 'unixepoch', 'localtime')";
        Cursor s = database.rawQuery(sql, null);
        s.moveToFirst();
        while (!s.isAfterLast()) {
            // Only the time column is read; each result row stands for one day.
            dates.add(s.getLong(1));
            s.moveToNext();
        }
        s.close();
        return dates;
    }
}
