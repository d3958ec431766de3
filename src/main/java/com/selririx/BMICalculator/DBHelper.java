/*
 * Creates and versions the SQLite file that holds one row per reading: an autoincrement id, bpm,
 * time, zone number, label and meta. It adds indexes on time and zone, which serve the ordering
 * and filtering done in queries.
 */
package com.selririx.BMICalculator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "record";
    public static final String DATABASE_NAME = "record.db";
    /**
     * Raising this number makes existing installs run onUpgrade.
     */
    public static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    public static final String DATABASE_CREATE =
            "create table if not exists " + TABLE_NAME
                    + "(_id integer primary key AUTOINCREMENT, "
                    + "bpm integer, "
                    + "time datetime, "
                    + "hrz integer, "
                    + "label string, "
                    + "meta string);";

    /**
     * DBUtil.deleteAllTuples repeats these statements and the table definition, so the two copies
     * must stay in step.
     */
    public static final String DATABASE_TIME_INDEX = "Create Index if not exists time_idx ON " + TABLE_NAME
            + "(time);";
    public static final String DATABASE_HRZ_INDEX = "Create Index if not exists hrz_idx ON " + TABLE_NAME
            + "(hrz);";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_TIME_INDEX);
        database.execSQL(DATABASE_HRZ_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table, discarding every stored reading, and then rebuilds it
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
