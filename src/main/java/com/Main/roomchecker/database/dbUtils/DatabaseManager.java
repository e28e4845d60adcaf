package com.Main.roomchecker.database.dbUtils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one writable database of a helper (AppUpdateDB.db) between callers: the first
 * openDatabase opens it, and the closeDatabase that matches the last open closes it.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private final SQLiteOpenHelper helper;
	private int openCounter;
	private SQLiteDatabase database;

	private DatabaseManager(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	/**
	 * Called once, from the application's onCreate; later calls keep the first helper.
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager(helper);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("DatabaseManager is not initialized: call initializeInstance first");
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		openCounter++;
		if (openCounter == 1) {
			database = helper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		openCounter--;
		if (openCounter == 0) {
			database.close();
		}
	}
}
