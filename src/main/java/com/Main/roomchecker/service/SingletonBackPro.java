/*
 * Runs image sync work in the background on a fixed schedule, or once on demand. The private
 * constructor runs when getInstance first creates the instance. It schedules a task that starts
 * after 10 seconds and repeats every 30, and stopInstance cancels that task. Each run reads up to
 * 10 issueImage rows not yet downloaded and calls processUploadImages on the running thread. It
 * then starts one thread for downloadCleaningImageToS3 and one thread for each pending row.
 * updateTransactionData performs the same steps once, on the caller's thread.
 */
package com.Main.roomchecker.service;

import android.database.Cursor;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SingletonBackPro {
	/**
	 * Cast from the application context when the class loads; each download thread reads the
	 * company and location ids from it when it runs.
	 */
	static final RoomCheckerApplication globalVariable = (RoomCheckerApplication) RoomCheckerApplication
			.getContext();
	private static SingletonBackPro instance;
	private static ScheduledFuture<?> scheduledTask;
	/**
	 * A single activity object, created with new and shared by every download thread on both
	 * paths.
	 */
	static MainActivity mainActivity = new MainActivity();
	
	/**
	 * Create a private constructor
	 */
	private SingletonBackPro() {
		// Each construction builds a new single-thread executor and overwrites scheduledTask.
		scheduledTask = Executors.newSingleThreadScheduledExecutor()
				.scheduleAtFixedRate(new Runnable() {
					public void run() {
						System.gc();
						List<Map<String, String>> imageDetails = imageCalculate();
						UpdateProcess updateProcess = new UpdateProcess();
						updateProcess.processUploadImages(RoomCheckerApplication
								.getContext());
						Thread t = new Thread() {
							public void run() {
								updateProcess.downloadCleaningImageToS3();
							}
						};
						t.start();
						if (!imageDetails.isEmpty()) {
							// Each image gets its own thread, so a run can start up to 10 download
							// threads at once, alongside the S3 thread.
							for (Map<String, String> img : imageDetails) {
								Thread tt = new Thread() {
									public void run() {
										mainActivity.downloadImages(img.get("issueId"), globalVariable.getCompanyId(),
												globalVariable.getLocationId(),
												img.get("name"),
												img.get("filePath"));
									}
								};
								tt.start();
							}
						}
					}
				}, 10, 30, TimeUnit.SECONDS);
	}

	/**
	 * Create a static method to get instance.
	 */
	public static SingletonBackPro getInstance() {
		// The null check must come first, because scheduledTask is only assigned in the constructor. A
		// cancelled schedule gets a fresh instance.
		if (instance == null || scheduledTask.isCancelled()) {
			instance = new SingletonBackPro();
		}
		return instance;
	}

	public static void stopInstance() {
		if (scheduledTask != null && !scheduledTask.isCancelled()) {
			// Interrupts a run in progress. instance stays set, so the next getInstance rebuilds the
			// instance.
			scheduledTask.cancel(true);
		}
	}

	/**
	 * Returns at most 10 rows, each as a map keyed issueId, name, tempId and filePath, or an empty
	 * list when no row matches.
	 */
	protected static List<Map<String, String>> imageCalculate() {
		dbQuery dbq = new dbQuery();
		// Compares against the text 'false', so a row is only picked up if it stores the flag as
		// that exact string.
		String query = "select issueId,name,tempId,filePath from issueImage where isDownloaded = 'false' limit 10";
		Cursor c = dbq.selectQuery(query);
		List<Map<String, String>> pendingImage = new ArrayList<Map<String, String>>();
		while (c.moveToNext()) {
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("issueId", c.getString(0));
			temp.put("name", c.getString(1));
			temp.put("tempId", c.getString(2));
			temp.put("filePath", c.getString(3));
			pendingImage.add(temp);
		}
		c.close();
		return pendingImage;
	}
	/**
	 * One synchronous pass of the scheduled work, callable without creating an instance or
	 * starting the schedule.
	 */
	public static void updateTransactionData(){
		System.gc();
		List<Map<String, String>> imageDetails = imageCalculate();
		UpdateProcess updateProcess = new UpdateProcess();
		updateProcess.processUploadImages(RoomCheckerApplication
				.getContext());
		Thread tt = new Thread() {
			public void run() {
				updateProcess.downloadCleaningImageToS3();
			}
		};
		tt.start();
		if (!imageDetails.isEmpty()) {
			for (Map<String, String> img : imageDetails) {
				 tt = new Thread() {
					public void run() {
						mainActivity.downloadImages(img.get("issueId"), globalVariable.getCompanyId(),
								globalVariable.getLocationId(),
								img.get("name"),
								img.get("filePath"));
					}
				};
				tt.start();
			}
		}
	}
}
