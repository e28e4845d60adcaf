/*
 * Stores pairs of a URL and its JSON text in the updateApp table and reads them back as
 * AppUpdateModel objects. Each operation gets the database from DatabaseManager, runs one
 * statement or query, then calls closeDatabase, so no cursor outlives the call. The table has no
 * key, so several rows may share a URL, and update and search both select rows by URL.
 * DatabaseHelper runs the CREATE statement when the database file is first built.
 */
package com.Main.roomchecker.database.dbTables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.Main.roomchecker.database.dbModels.AppUpdateModel;
import com.Main.roomchecker.database.dbUtils.DatabaseHelper;
import com.Main.roomchecker.database.dbUtils.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateTable implements DatabaseHelper.LocalDMLListener<AppUpdateModel> {

    //region Variables
    public static final String TABLE_NAME = "updateApp";

    // region Columns
    private static final String URL = "url";
    private static final String JSON_DATA = "jsonData";


    //endregion
    //region Singleton
    private static AppUpdateTable appUpdateTable;

    /**
     * Builds the shared instance on the first call; later calls return the same object.
     */
    public static AppUpdateTable geInstance() {
        if (appUpdateTable == null) {
            synchronized (AppUpdateTable.class) {
                appUpdateTable = new AppUpdateTable();
            }
        }
        return appUpdateTable;
    }
    //endregion

    //region Abstract Implementation
    @Override
    public String create() {
        String query = "CREATE TABLE " + TABLE_NAME +
                "(" +
                URL + " TEXT,"
                + JSON_DATA + " TEXT"
                + ")";
        return query;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. A URL that is already stored
     * is inserted again as a second row.
     */
    @Override
    public long insert(AppUpdateModel appUpdateModel) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(URL, appUpdateModel.getUrl());
        values.put(JSON_DATA, appUpdateModel.getJsonData());

        long rowId = db.insert(TABLE_NAME, null, values);
        DatabaseManager.getInstance().closeDatabase();
        Log.i("DATA", "-insert--count-" + rowId);
        return rowId;

    }

    @Override
    public int delete() {

        return 0;
    }

    /**
     * Rewrites both columns of every row whose url equals the model's URL and returns how many
     * rows changed; 0 means no row had that URL.
     */
    @Override
    public int update(AppUpdateModel appUpdateModel) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(URL, appUpdateModel.getUrl());
        values.put(JSON_DATA, appUpdateModel.getJsonData());

        int count = db.update(TABLE_NAME, values, URL + " = ?",
                new String[]{String.valueOf(appUpdateModel.getUrl())});
        DatabaseManager.getInstance().closeDatabase();
        Log.i("DATA", "-update--count-" + count);
        return count;
    }

    /**
     * Walks the cursor from the first row to the last and builds one model per row; an empty table
     * gives an empty list.
     */
    @Override
    public List<AppUpdateModel> getAllRecords() {
        List<AppUpdateModel> records = new ArrayList<AppUpdateModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor cursor = DatabaseManager.getInstance().openDatabase().rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                AppUpdateModel appUpdateModel = new AppUpdateModel();
                appUpdateModel.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                appUpdateModel.setJsonData(cursor.getString(cursor.getColumnIndex(JSON_DATA)));
                records.add(appUpdateModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return records;
    }


    /**
     * Reports whether the table holds at least one row, judged by the cursor's row count.
     */
    public boolean isRowExist() {
        boolean chkFlag;
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String Query = "Select * from " + TABLE_NAME;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {

            chkFlag = false;

        } else {
            chkFlag = true;
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return chkFlag;
    }
    //endregion


    public  AppUpdateModel search(String url) {
        // Always returns a model. When no row matches, its fields stay unset, and when several
        // rows match, the last row read wins because each pass overwrites the same object.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + URL + " = ?";
        Cursor cursor = DatabaseManager.getInstance().openDatabase().rawQuery(selectQuery,
                new String[]{String.valueOf(url)});
        AppUpdateModel appUpdateModel = new AppUpdateModel();
        if (cursor.moveToFirst()) {
            do {
                appUpdateModel.setUrl(cursor.getString(cursor.getColumnIndex(URL)));
                appUpdateModel.setJsonData(cursor.getString(cursor.getColumnIndex(JSON_DATA)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return appUpdateModel;
    }
}
