/*
 * Keeps one process-wide SQLite connection to the app's roomchecker database file and hands it out
 * on demand. getOpenDatabase opens the file lazily and reuses it while it stays open, and
 * onTerminate closes it. The static instance is set when the platform creates this Application
 * object.
 */
package com.Main.roomchecker.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.Main.roomchecker.application.RoomCheckerApplication;

import java.io.File;

public class DatabaseContext extends Application {
    static DatabaseContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            instance = this;

        } catch (SQLiteException er) {
            er.printStackTrace();

        }

    }

@Override
public void onTerminate() {
    super.onTerminate();


    if (database != null && database.isOpen()) {
        database.close();
    }
}

    private static SQLiteDatabase database;
    private static SQLiteDatabase databaseBackP;

    public static SQLiteDatabase getOpenDatabase() {
        try {

            // Reopens only when nothing is cached or the cached handle was closed, so every caller
            // shares one connection.
            if (database == null || !database.isOpen()) {
                File mydir = new File(RoomCheckerApplication.getContext()
                        .getFilesDir().getAbsolutePath() + "/Roomchecker/Databases");

                // The parent directory is made first so the path below can resolve. OPEN_READWRITE
                // carries no create flag, so the database file itself must already exist. If
                // opening throws, the exception is printed and the previous value of database is
                // returned, which is null on the first call.
                if (!mydir.exists()) {
                    mydir.mkdirs();
                }
                database = SQLiteDatabase
                        .openDatabase(RoomCheckerApplication.getContext()
                                .getFilesDir()

                                .getAbsolutePath()
                                + File.separator
                                + "Roomchecker"
                                + File.separator
                                + "Databases"
                                + File.separator
                                + "roomchecker_android.sqlite", null,
                                SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        return database;
    }


    /**
     * Picks the internal data directory when the external storage state is null, otherwise the
     * external storage root, and creates it if it is missing.
     */
    private static File getStorageFile() {
        File directory = null;

        if (Environment.getExternalStorageState() == null) {
            directory = new File(Environment.getDataDirectory().toString());
            if (!directory.exists())
                directory.mkdir();
        } else if (Environment.getExternalStorageState() != null) {
            directory = new File(Environment.getExternalStorageDirectory().toString());
            if (!directory.exists())
                directory.mkdir();
        }
        return directory;
    }

}
