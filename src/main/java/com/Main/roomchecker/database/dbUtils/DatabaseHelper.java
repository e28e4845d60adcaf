/*
 * Opens or builds the AppUpdateDB.db file at schema version 1 and creates the updateApp table on
 * first open. It also defines the contract that table classes implement.
 */
package com.Main.roomchecker.database.dbUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Main.roomchecker.database.dbTables.AppUpdateTable;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    //region Variables
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AppUpdateDB.db";
    //endregion

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AppUpdateTable.geInstance().create());
    }

    /**
     * When the version increases, the updateApp table is dropped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + AppUpdateTable.TABLE_NAME);
    }

    /**
     * The Interface LocalDMLListener.
     */
    public interface LocalDMLListener<MODEL> {

        /**
         * create returns the CREATE TABLE text that onCreate executes; the other methods perform
         * row operations on one model type.
         */
        String create();

        long insert(MODEL m);

        int delete();

        int update(MODEL m);

        List<MODEL> getAllRecords();
    }

}
