/*
 * Holds one reading in memory, field for field like a record row, and can print itself or render
 * itself as one CSV line.
 */
package com.selririx.BMICalculator;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBTuple {
    private long id;
    private int bpm;
    /**
     * Milliseconds since the epoch; the SQL in DBUtil divides this value by 1000 before treating
     * it as unixepoch.
     */
    private long time;
    private int hrz;
    private String label;
    private String meta;

    /**
     * Replaces any earlier id with -1 and clears meta.
     */
    public void setValue(int bpm, long time, int hrz, String label) {
        this.id = -1;
        this.bpm = bpm;
        this.time = time;
        this.hrz = hrz;
        this.label = label;
        this.meta = null;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public int getBpm() {
        return bpm;
    }

    public void setTime(long timestamp) {
        this.time = timestamp;
    }

    public long getTime() {
        return time;
    }

    public void setHrz(int hrz) {
        this.hrz = hrz;
    }

    public int getHrz() {
        return hrz;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getMeta() {
        return meta;
    }

    public void print() {
        System.out.println("id:" + id + ", bpm:" + bpm + ", time:" + time + ", hrz:" + hrz + ", label:" + label + ", meta:" + meta);
    }

    public String toCSV(Context context) {
        // Both formats use the default locale and time zone, giving month-day-year and a 12-hour
        // clock with an AM/PM marker. The local variable time shadows the field, which is why the
        // next line reads this.time.
        String date = new SimpleDateFormat("MM-dd-yyyy").format(new Date(time)) + ",";
        String time = new SimpleDateFormat("hh:mm a").format(new Date(this.time)) + ",";
        // Fields are joined with commas; a label holding a comma, quote or line break is quoted,
        // with its quotes doubled.
        String csvLabel = label;
        if (label != null && label.matches("(?s).*[,\"\r\n].*"))
            csvLabel = "\"" + label.replace("\"", "\"\"") + "\"";
        // The columns are date, time, bpm, zone name and label, followed by a newline; a null
        // label is written as the text "null".
        return date + time + bpm + "," + Utility.getHRZName(hrz, context) + "," + csvLabel + "\n";
    }
}
