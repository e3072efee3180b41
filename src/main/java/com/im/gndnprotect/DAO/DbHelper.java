/*
 * Stores and queries the app's three SQLite tables in the file gndn.db. Writers build a
 * ContentValues row and pass it to insert, which replaces any row that clashes with a key. Readers
 * query the table and then close the helper. Every caller in this code makes a new DbHelper for
 * each call and runs it off the UI thread, so each public method ends with the database closed
 * again.
 */
package com.im.gndnprotect.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.im.gndnprotect.DAO.model.Scanned;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: finished scans, recorded Wi-Fi networks and user events. Each call opens
 * the database and closes it again.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Schema version 1; onCreate builds the tables only when the database file does not exist yet.
     */
    public DbHelper(Context context) {
        super(context, "gndn.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only wifi_networks has a key, so only there can a later insert replace an earlier row;
        // scans and events always add a new row.
        db.execSQL("CREATE TABLE scanned (feature_type INTEGER, start_time INTEGER, end_time INTEGER)");
        db.execSQL("CREATE TABLE wifi_networks (bssid TEXT PRIMARY KEY, ssid TEXT, time_stamp INTEGER)");
        db.execSQL("CREATE TABLE user_events (action TEXT, category TEXT, label TEXT, network TEXT,"
                + " time_stamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertScan(int featureType, long startTime, long endTime) {
        ContentValues values = new ContentValues();
        values.put("feature_type", featureType);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        insert("scanned", values);
    }

    /**
     * @return the scans of that feature, oldest end time first
     */
    public List<Scanned> readScans(int featureType) {
        List<Scanned> scans = new ArrayList<>();
        // Only end_time is fetched, since the feature type is the argument itself; when no row
        // matches, the result is an empty list, not null.
        Cursor cursor = getReadableDatabase().query("scanned", new String[]{"end_time"},
                "feature_type = ?", new String[]{String.valueOf(featureType)}, null, null, "end_time");
        while (cursor.moveToNext()) {
            scans.add(new Scanned(featureType, cursor.getLong(0)));
        }
        cursor.close();
        // Closing here, once the cursor is done, releases the database that getReadableDatabase
        // opened.
        close();
        return scans;
    }

    public void insertNetwork(String ssid, String bssid, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("ssid", ssid);
        values.put("bssid", bssid);
        values.put("time_stamp", timeStamp);
        insert("wifi_networks", values);
    }

    public boolean hasNetwork(String bssid) {
        // Counts the rows with that BSSID; because bssid is the primary key, the count is always 0
        // or 1.
        long count = DatabaseUtils.queryNumEntries(getReadableDatabase(), "wifi_networks",
                "bssid = ?", new String[]{bssid});
        close();
        return count > 0;
    }

    public void insertEvent(String action, String category, String label, String network) {
        ContentValues values = new ContentValues();
        values.put("action", action);
        values.put("category", category);
        values.put("label", label);
        values.put("network", network);
        // The event is stamped with the time it is inserted, not with a time passed in by the
        // caller.
        values.put("time_stamp", System.currentTimeMillis());
        insert("user_events", values);
    }

    private void insert(String table, ContentValues values) {
        // CONFLICT_REPLACE makes a repeated BSSID overwrite its ssid and time_stamp instead of
        // failing the insert.
        getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }
}
