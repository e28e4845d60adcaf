/*
 * Appends plain-text lines to logCatFile.txt in a RoomCheckerLogs folder, and sends token messages
 * to Android logcat. The static initializer runs createLogFile when the class is first loaded.
 * That call deletes any existing file and creates an empty one, so the file holds only lines
 * written since that load. setLog then opens, appends to and closes the file on each call.
 */
package com.Main.roomchecker.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Logger {
    private static final String COMMON_TAG = "CommonLog";
    private static final String TOKN_LOGS = "tokenLogs";
    private static final String LOCACTION_CHANGE_TAG = "LocationChangeLog";

    private static final String DuplicateDebugLog = "DuplicateDebugog";

    private static final String LastUpdatedOnDebugLog = "lastUpdatedOnDebugLog";


    /**
     * setLog checks this for null and existence, so writes are skipped when creation did not
     * succeed.
     */
    static File logFile;

    static {
        createLogFile();
    }

    /**
     * Write log in file
     *
     * @param logmessage
     */
    public static void setLog(String logmessage) {

        try {
            if (logFile != null && logFile.exists()) {
                // A new append-mode writer per call flushes and closes each message immediately,
                // at the cost of reopening the file every time.
                PrintWriter out = new PrintWriter(
                        new BufferedWriter(new FileWriter(logFile, true)));
                out.println(logmessage);

                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void setAndroidDebugLog(String methodName, String message) {
    }

    public static void setAndroidDebugLog(String methodName, String message, Throwable throwable) {
    }


    public static void setS3ImageUploadLog(String title, String message) {
    }

    public static void setAndroidCommonDebugLog(String message) {
    }
    public static void setAndroidDuplicateIssueDebugLog(String message) {
    }

    public static void setLastUpdatedOnDebugLog(String message){
    }


    public static void setTokenInLogs(String message) {
        // Goes to logcat under the "tokenLogs" tag, not to the log file.
        Log.d(TOKN_LOGS, message);
    }

    public static void createLogFile() {

        BufferedWriter bufferedWriter = null;
        try {

            String root = getStorageFile().toString();
            File myDir = new File(root + "/RoomCheckerLogs");
            // mkdirs creates any missing parent folders and does nothing if the folder already
            // exists.
            myDir.mkdirs();
            if (myDir.isDirectory()) {
                System.out.println();
            } else {
                System.out.println();
            }
            String fileName = "logCatFile.txt";
            logFile = new File(myDir, fileName);
            // Deleting first makes each load start from an empty file instead of appending to
            // earlier output.
            if (logFile.exists()) {
                logFile.delete();
            }
            logFile.createNewFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private static File getStorageFile() {
        File directory = null;
        // Falls back to the app data directory only when the external storage state is null. Any
        // other state, including an unmounted one, selects the external storage directory.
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
