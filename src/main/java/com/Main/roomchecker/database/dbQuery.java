/*
 * Keeps the device's SQLite copy of rooms, room state, issues, issue images, item scores and
 * master lists, and every method works through the one static database handle held in db.
 * Downloads enter through several methods: masterData reloads the master tables, while
 * insertAssignments, insertIssues and the wrapper form of insertItemScoring store rows with
 * synched 'true'. Most of the update and insert helpers used for edits made on the device set
 * synched 'false', so the pending checks can find those rows for upload. Room-state writers look
 * the room up with isRoomExist, then either update the roomState row for that roomId or insert
 * one. Lookups return either an open Cursor that the caller must close, or a string where the last
 * matching row wins and no match gives "".
 */
package com.Main.roomchecker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.pojo.AssigenedRoomPojo;
import com.Main.roomchecker.pojo.AssingmentMaster;
import com.Main.roomchecker.pojo.InspectedMaster;
import com.Main.roomchecker.pojo.ItemListRow;
import com.Main.roomchecker.pojo.ItemScoringDTO;
import com.Main.roomchecker.pojo.ItemScoringWrapper;
import com.Main.roomchecker.pojo.MasterJson;
import com.Main.roomchecker.pojo.RoomAssignmentStatus;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.Logger;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class dbQuery {

	/**
	 * Shared by the static and instance methods alike. The constructor and getItemName reassign it
	 * from DatabaseContext, so every instance uses whichever handle was fetched last.
	 */
	public static SQLiteDatabase db = DatabaseContext.getOpenDatabase();

	/**
	 * Reassigns the static handle, which is why the UpdateImageUploadStatus methods create a
	 * throwaway instance before they write.
	 */
	public dbQuery() {
		db = DatabaseContext.getOpenDatabase();
	}

	/**
	 * Checks whether the fixed reference date falls on the same day of the
	 * month as today.
	 */
	public static boolean isDateSame() {

		boolean isDateSame = false;
		try {
			String date = "2015-09-29 11:59:12";
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = sdf.parse(date);
			Date d1 = new Date();
			// Date.getDate returns only the day of the month, so the month and year of both dates
			// play no part. A parse failure is printed and leaves the result false.
			if (d.getDate() == d1.getDate()) {
				isDateSame = true;
			} else {
				isDateSame = false;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isDateSame;
	}

	/**
	 * Builds today's local midnight as yyyy-MM-dd HH:mm:ss, so the time part is 00:00:00. The
	 * purge methods compare stored text timestamps against it. The result is an empty string only
	 * if formatting throws.
	 */
	public static String getcurrentDateWithoutTime() {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			// Both the 12-hour HOUR field and HOUR_OF_DAY are cleared. HOUR_OF_DAY is set last, so
			// Calendar resolves the 24-hour value and an afternoon call still lands on midnight
			// rather than noon.
			c.set(Calendar.HOUR, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.HOUR_OF_DAY, 0);
			Date d1 = c.getTime();
			date = sdf.format(d1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return date;
	}

	/**
	 * Clears roomState rows left over from earlier days. That covers rows with neither dateTime
	 * nor inspectionStatusDate, and rows where either value is before today's midnight. Any SQL
	 * error is swallowed.
	 */
	public static void deleteAllRoomStateData() {
		try {
			String date = getcurrentDateWithoutTime();
			// The comparison is on text, which orders correctly because both sides use the
			// zero-padded yyyy-MM-dd HH:mm:ss layout. For example, a stored value of today at
			// 07:30:00 is greater than today's 00:00:00, so the row is kept.
			String query1 = "DELETE from roomState where (dateTime IS NULL AND inspectionStatusDate IS NULL) OR dateTime < '"
					+ date + "' OR inspectionStatusDate < '" + date + "'";
			db.execSQL(query1);
		} catch (Exception ex) {
		}

	}

	/**
	 * Compares the year and day-of-year of the epoch-millisecond timestamp with the current time,
	 * both in the device's default zone. insertItemScoring uses the result to decide whether a
	 * downloaded score counts as changed and submitted.
	 */
	public static boolean isDaySame(long timestamp) {

		java.util.Date date = new java.util.Date(timestamp);
		java.util.Date date1 = new Date();

		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		cal1.setTime(date);
		cal2.setTime(date1);

		boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
		return sameDay;

	}

	/**
	 * Drops every ItemScoring row whose scoringDate text sorts before today's midnight, whether or
	 * not it was synched. SQL errors are swallowed.
	 */
	public static void deleteItemScoringData() {
		try {
			String date = getcurrentDateWithoutTime();
			String query1 = "DELETE from ItemScoring where scoringDate < '" + date + "'";
			db.execSQL(query1);
		} catch (Exception ex) {
		}

	}

	/**
	 * Returns true only when all three hold: the application's isAllLocation flag is set, the
	 * passed isStaffUser is true, and the Location table has at least two rows.
	 */
	public static boolean isMoreThanOneLocationExist(boolean isStaffUser) {
		Cursor c = db.rawQuery("select * from Location", null);
		boolean isAllLocation = RoomCheckerApplication.getInstance().isAllLocation;
		int count = c.getCount();
		Logger.setLastUpdatedOnDebugLog("isAllLocation==" + isAllLocation);
		Logger.setLastUpdatedOnDebugLog("Location Count==" + count);
		Logger.setLastUpdatedOnDebugLog("isStaffUser==" + isStaffUser);
		return (!RoomCheckerApplication.getInstance().isAllLocation || !isStaffUser || c == null
				|| c.getCount() <= 1) ? false : true;

	}

	/**
	 * Same location test, but the staff flag comes from the application and is required to be
	 * false. The result is true only for a user who is not a staff user, with isAllLocation set
	 * and at least two Location rows.
	 */
	public static boolean isMoreThanOneLocationExist() {
		Cursor c = db.rawQuery("select * from Location", null);
		boolean isShowChangelocation = false;
		boolean isAllLocation = RoomCheckerApplication.getInstance().isAllLocation;
		int count = c.getCount();
		Logger.setLastUpdatedOnDebugLog("isAllLocation==" + isAllLocation);
		Logger.setLastUpdatedOnDebugLog("Location Count==" + count);
		if (!RoomCheckerApplication.getIsStaffUser()) {
			if (isAllLocation && c != null && c.getCount() > 1) {
				isShowChangelocation = true;
			} else {
				isShowChangelocation = false;
			}
		} else {
			isShowChangelocation = false;
		}
		return isShowChangelocation;

	}

	/**
	 * True when any of the three tables has rows waiting for upload. Evaluation stops at the first
	 * table that has some.
	 */
	public static boolean isUnSynchedTransactionPending() {

		return (isIssueUnsynchedPending() || isAssigmentUnsynchedPending() || isItemScoringUnsynchedPending());

	}

	/**
	 * Only the presence of rows matters: LIMIT 100 caps the cursor, but any count above zero
	 * returns true. Synched flags are stored as the text 'true' or 'false'.
	 */
	public static boolean isIssueUnsynchedPending() {
		String query = "select itemId,comments,dateTime,inspectedBy,priorityId,roomId,tempId,conditionId,lastUpdatedOn,fixedOn,fixedBy from issue where synched = 'false' LIMIT 100";
		Cursor cursor = db.rawQuery(query, null);
		return (cursor != null && cursor.getCount() > 0) ? true : false;
	}

	/**
	 * Any roomState row with synched 'false' counts as pending, whichever of the listed columns
	 * changed.
	 */
	public static boolean isAssigmentUnsynchedPending() {
		String query = "select lastUpdatedOn,dnd,occupied,assingedStaffId,roomStatusId,roomId,updatedBy,inspectionStatus,startTime,endTime,elapsedTime, imageId,imageUploadOn,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId from roomState where synched = 'false' ";
		Cursor cursor = db.rawQuery(query, null);
		return (cursor != null && cursor.getCount() > 0) ? true : false;
	}

	/**
	 * A score counts as pending only when isSubmitted is 1. A row first created by insertItemScore
	 * has no isSubmitted value, so it stays out of this check until insertItemScoring with a row
	 * list sets it.
	 */
	public static boolean isItemScoringUnsynchedPending() {
		String query = "select roomId,itemId,lastUpdatedOn,score from ItemScoring where synched = 'false'  AND isSubmitted=1";
		Cursor cursor = db.rawQuery(query, null);
		return (cursor != null && cursor.getCount() > 0) ? true : false;
	}

	/**
	 * Empties issue images, issues, room state and scores in one transaction and leaves the master
	 * tables alone. If any delete throws, endTransaction runs without the success mark, all four
	 * deletes roll back, and the exception reaches the caller.
	 */
	public void delTransactionalData() {
		db.beginTransaction();
		try {
			db.execSQL("delete from IssueImage");
			db.execSQL("delete from Issue");
			db.execSQL("delete from RoomState");
			db.execSQL("delete from ItemScoring");
			
			db.setTransactionSuccessful();
		}
		finally {
			db.endTransaction();
		}
	}
	
	/**
	 * Brings the local cleaning times of one downloaded room state into line with the server, then
	 * marks the row synched. It must run after the row has been inserted or updated, because the
	 * date comparison reads the local lastUpdatedOn before the last statement overwrites it.
	 */
	private void updateElpseTime(List<RoomAssignmentStatus> rasList, int i) {
		// When the server sends all three timing values, they overwrite the local ones
		// unconditionally.
		if(rasList.get(i).getElapseTime()!=null && rasList.get(i).getCleaningStartTime() != null &&
				rasList.get(i).getCleaningEndTime() !=null){
			db.execSQL("UPDATE roomState SET  elapsedTime=?,startTime=?,endTime=? where roomId = ?",
					new Object[] {rasList.get(i).getElapseTime(), rasList.get(i).getCleaningStartTime(),
					rasList.get(i).getCleaningEndTime(), rasList.get(i).getRoomId()});
		}
		// This is the stored local lastUpdatedOn. When the row has none, the value is null and
		// only the first and last statements run.
		Timestamp lastUpdated = getLastUpdatedOn(rasList.get(i).getRoomId());
		String date = DateTimeMehods.TimeStampToUTCString(rasList.get(i).getLastUpdatedOn());
		Date d1 = null;
		Date d2 = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Only the yyyy-MM-dd prefixes are compared: the day of the server's UTC string against
		// the locally stored day. If the server's day is later, its timing values are written even
		// when they are null, which clears the local start, end and elapsed time. On the same day,
		// the local timing is kept.
		if (lastUpdated != null) {
			try {
				d1   = sdf.parse(date.substring(0,10));
				d2  = sdf.parse(lastUpdated.toString().substring(0,10));
				
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
			if(d1.compareTo(d2) > 0 ) {
				db.execSQL("UPDATE roomState SET  elapsedTime=?,startTime=?,endTime=? where roomId = ?",
						new Object[] {rasList.get(i).getElapseTime(), rasList.get(i).getCleaningStartTime(),
						rasList.get(i).getCleaningEndTime(), rasList.get(i).getRoomId()});
			}
		}
		// Finally stamps synched 'true', the server's lastUpdatedOn, and the current date into
		// dateTime. dateTime is the value that the purge and today-window queries test.
		db.execSQL("UPDATE roomState SET synched = 'true' , lastUpdatedOn=?,dateTime=?  where roomId = ?",
				new Object[] {DateTimeMehods.TimeStampToString(rasList.get(i).getLastUpdatedOn()),
				DateTimeMehods.getCurrentDate(),rasList.get(i).getRoomId()});
	}

	/*
	 * insert assignment details downloaded from server
	 */
	public void insertAssignments(AssingmentMaster assignmentMaster) {
		// Each server room state is written to the roomState row for its room, and updateElpseTime
		// then settles the timing and sync fields for that row.
		List<RoomAssignmentStatus> rasList = assignmentMaster.getRoomAssignmentStatus();
		String occ, dnd;
		db.beginTransaction();
		try {
			for (int i = 0; i < rasList.size(); i++) {
				// Occupied and do-not-disturb are stored as the text 'true' or 'false', the form
				// that checkDndStatus and checkDndQuickIn compare against.
				occ = "false";
				dnd = "false";
				
				Logger.setAndroidDuplicateIssueDebugLog("Roomstate Response");
				Logger.setAndroidDuplicateIssueDebugLog("LastUpdateOn=="+rasList.get(i).getLastUpdatedOn());
				
				// A null Boolean from the server fails unboxing here. That error, like any other
				// for this room, is caught by the per-room catch below, so the loop moves on to
				// the next room.
				if (rasList.get(i).getOccupied() == true)
					occ = "true";
				if (rasList.get(i).getDoNotDisturb() == true)
					dnd = "true";

				try {
					Logger.setLastUpdatedOnDebugLog(
							"Last UpdatedON=" + rasList.get(i).getLastUpdatedOn());
					// Existing rows keep their lastUpdatedOn and dateTime here, since
					// updateElpseTime rewrites both afterwards. downloadStatus returns to 'N', so
					// getPendingCleaningImageToDownload lists the room again.
					if (isRoomExist(rasList.get(i).getRoomId())) {
						db.execSQL("UPDATE roomState SET synched = 'true' ,inspectionStatus=?,occupied=?,dnd =?,roomStatusId=?,assingedStaffId=?,imageId=?,imageUploadOn=?,downloadStatus= 'N' where roomId =?",
								new Object[] { rasList.get(i).getStatus(), occ, dnd, rasList.get(i).getRoomStatusId(),
										rasList.get(i).getStaffId(), rasList.get(i).getImageId(),
										rasList.get(i).getImageUploadOn(), rasList.get(i).getRoomId() });
						// The concatenated copy of the statement is built only for the debug log;
						// the database sees the bound-parameter form above.
						String uq = "UPDATE roomState SET synched = 'true' ,inspectionStatus=" + rasList.get(i).getStatus() + ",occupied="
								+ occ + ",dnd =" + dnd + ",roomStatusId=" + rasList.get(i).getRoomStatusId()
								+ ",assingedStaffId=" + rasList.get(i).getStaffId() + ",imageId=" + rasList.get(i).getImageId()
								+ ",imageUploadOn=" + rasList.get(i).getImageUploadOn()
								+ ",downloadStatus= 'N' where roomId =" + rasList.get(i).getRoomId();
						Log.d("insertAssignments", "updateQuery :- " + uq);
						
					} else {
						try {
							// New rows are created already synched, with dateTime set to the
							// current date, so today's purge in deleteAllRoomStateData keeps them.
							db.execSQL("INSERT INTO roomState (lastUpdatedOn,dateTime,dnd,inspectionStatus,occupied,synched,roomStatusId,roomId,assingedStaffId,imageId,downloadStatus,imageUploadOn) VALUES(?,?,?,?,?,'true',?,?,?,?,'N',?)",
									new Object[] {DateTimeMehods.TimeStampToString(rasList.get(i).getLastUpdatedOn()), DateTimeMehods.getCurrentDate(), dnd,
											rasList.get(i).getStatus(), occ, rasList.get(i).getRoomStatusId(),
											rasList.get(i).getRoomId(), rasList.get(i).getStaffId(), rasList.get(i).getImageId(),
											rasList.get(i).getImageUploadOn() });
							String iq = "INSERT INTO roomState (lastUpdatedOn,dateTime,dnd,inspectionStatus,occupied,synched,roomStatusId,roomId,assingedStaffId,imageId,downloadStatus,imageUploadOn) VALUES("+
									DateTimeMehods.TimeStampToString(rasList.get(i).getLastUpdatedOn()) + "," +
									DateTimeMehods.getCurrentDate()+ ","+dnd + "," + 
									rasList.get(i).getStatus() + "," + occ + ",'true',"+rasList.get(i).getRoomStatusId()+ "," +
									rasList.get(i).getRoomId()+ "," + rasList.get(i).getStaffId()+ "," + rasList.get(i).getImageId()+ ",'N'," +
									rasList.get(i).getImageUploadOn()+")";
							Log.d("insertAssignments", "insertQuery :- " + iq);
							
						} catch (Exception ex) {
							// An insert failure is dropped silently, but updateElpseTime still
							// runs for the room.
							ex.getCause();
						}

					}

					// logic to update start , end and eplase dtime
					updateElpseTime(rasList,i);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// This is a second pass over the same rooms after every row has been written.
			// checkInspectRoomStatus only reads, and its result is discarded.
			for (int i = 0; i < rasList.size(); i++) {
				long roomNo = rasList.get(i).getRoomId();
				checkInspectRoomStatus("" + roomNo);
			}
		} catch (Exception ex) {
			ex.getCause();
		} finally {
			// the transaction is committed even when processing stopped on an error
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns the room's inspectionStatus from the last roomState row read. It returns "NO" when
	 * the value is null, empty or the literal text "null"; for example, a stored 'C' returns "C".
	 */
	public String checkInspectRoomStatus(String room_no) {

		String FullInspect = null, FullInspectDB = "";
		Cursor c = getAllPassInspectionFromRoomState(room_no);
		// Column 1 is inspectionStatus, because getAllPassInspectionFromRoomState selects allPass,
		// inspectionStatus and inspectionStatusDate in that order.
		while (c.moveToNext()) {
			FullInspectDB = c.getString(1);
		}

		c.close();

		if (FullInspectDB != null && !FullInspectDB.equals("null") && !FullInspectDB.equals("")) {
			FullInspect = FullInspectDB;
		} else {
			FullInspect = "NO";
		}
		return FullInspect;
	}

	/**
	 * True when at least one roomState row has this id. A null id or any query error yields false,
	 * which sends the room-state writers down their insert branch.
	 */
	public boolean isRoomExist(Long roomId) {
		boolean isRoomExist = false;

		Cursor c = null;
		try {
			c = db.rawQuery("select roomId,synched from roomState where roomId=?", new String[] { roomId.toString() });
			if (c.getCount() == 0)
				isRoomExist = false;
			else
				isRoomExist = true;

		} catch (Exception e) {
			if (c != null)
				c.close();
			return false;
		} finally {
			if (c != null)
				c.close();
		}

		return isRoomExist;
	}

	/**
	 * Reads only the first table name that sqlite_master returns, and answers true only if that
	 * name is ConditionType. The result therefore depends on the order in which sqlite_master
	 * lists tables. Errors give false.
	 */
	public boolean isDataBaseExist() {
		boolean databaseExist = false;
		try {
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);

			if (c.moveToFirst()) {
				String tableName = c.getString(0);
				if (tableName.equals("ConditionType")) {
					databaseExist = true;
					c.close();
				} else {
					c.close();
				}
			} else {
				c.close();
			}
		} catch (Exception e) {

		}

		return databaseExist;
	}

	/**
	 * Empties the eleven master tables one statement at a time, outside a transaction. An
	 * exception propagates and leaves the tables before it already empty.
	 */
	public void delMasterData() {
		db.execSQL("delete from ConditionType");
		db.execSQL("delete from Room");
		db.execSQL("delete from PriorityType");
		db.execSQL("delete from Item");
		db.execSQL("delete from RoomTags");
		db.execSQL("delete from RoomType");
		db.execSQL("delete from Staff");
		db.execSQL("delete from RoomStatusType");
		db.execSQL("delete from User");
		db.execSQL("delete from Category");
		db.execSQL("delete from Location");
	}

	/**
	 * Empties the master tables, the transactional tables and DeviseState. The first failing
	 * delete is swallowed and skips every delete after it.
	 */
	public void deleteAllData() {
		try {
			db.execSQL("delete from ConditionType");
			db.execSQL("delete from Room");
			db.execSQL("delete from PriorityType");
			db.execSQL("delete from Item");
			db.execSQL("delete from RoomTags");
			db.execSQL("delete from RoomType");
			db.execSQL("delete from Staff");
			db.execSQL("delete from RoomStatusType");
			db.execSQL("delete from User");
			db.execSQL("delete from IssueImage");
			db.execSQL("delete from Issue");
			db.execSQL("delete from DeviseState");
			db.execSQL("delete from RoomState");
			db.execSQL("delete from ItemScoring");
			db.execSQL("delete from Category");
			db.execSQL("delete from Location");

		} catch (Exception ex) {
		}
	}

	// insert issues,images in issue table and issueImage table
	public void insertIssues(InspectedMaster inspectedMaster, Context lcontext) {

		String filePath = null;

		// All issues from the server are applied in one transaction. There is no catch, so any
		// failure rolls back every issue and image written so far, and the exception propagates.
		db.beginTransaction();
		try {
			for (int i = 0; i < inspectedMaster.getInspectionIssues().size(); i++) {

				// Each issue is matched by roomId and tempId, and three cases follow. A local
				// issue that is still open is refreshed from the server. A local issue already
				// fixed is deleted, with its files, once the server also reports a fix date. An
				// issue unknown locally is inserted only when the server reports neither fixedBy
				// nor a fixed date, so issues already fixed on the server are not stored.
				if (IsIssueExist(inspectedMaster.getInspectionIssues().get(i).getTempId(),
						inspectedMaster.getInspectionIssues().get(i).getRoomId())) {

					// IsIssueFixed returns true when the local row still has no fixedOn, so this
					// branch handles locally open issues.
					if (IsIssueFixed(inspectedMaster.getInspectionIssues().get(i).getTempId(),
							inspectedMaster.getInspectionIssues().get(i).getRoomId())) {

						// The server may send the fix date as the literal text "null". Whichever
						// branch runs, fixedOn and fixedBy take the server's values, and dateTime
						// and lastUpdatedOn both take the inspection date.
						if (inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate() != null
								&& !inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate().equals("null"))
						{
							// update issue in case
							// inspectedIssues.get(i).issueFixedDate!=null
							db.execSQL(
									"update Issue set dateTime =?, lastUpdatedOn =?,synched = 'true',comments =?,id=?,conditionId=?,priorityId =? , fixedOn =?,fixedBy=? where  roomId = ? and tempId =?",
									new Object[] { inspectedMaster.getInspectionIssues().get(i).getInspectionDate(),
											inspectedMaster.getInspectionIssues().get(i).getInspectionDate(),
											inspectedMaster.getInspectionIssues().get(i).getDescription(),
											inspectedMaster.getInspectionIssues().get(i).getId(),
											inspectedMaster.getInspectionIssues().get(i).getConditionTypeId(),
											inspectedMaster.getInspectionIssues().get(i).getPriorityTypeId(),
											inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate(),
											inspectedMaster.getInspectionIssues().get(i).getIssueFixedBy(),
											inspectedMaster.getInspectionIssues().get(i).getRoomId(),
											inspectedMaster.getInspectionIssues().get(i).getTempId() });
						}
						else {
							// update issue in case
							// inspectedIssues.get(i).issueFixedDate==null
							db.execSQL(
									"update Issue set dateTime = ?, lastUpdatedOn = ?,synched = 'true',comments =?,id=?,conditionId=?,priorityId = ? , fixedOn = ?,fixedBy=? where  roomId = ? and tempId = ?",
									new Object[] { inspectedMaster.getInspectionIssues().get(i).getInspectionDate(),
											inspectedMaster.getInspectionIssues().get(i).getInspectionDate(),
											inspectedMaster.getInspectionIssues().get(i).getDescription(),
											inspectedMaster.getInspectionIssues().get(i).getId(),
											inspectedMaster.getInspectionIssues().get(i).getConditionTypeId(),
											inspectedMaster.getInspectionIssues().get(i).getPriorityTypeId(),
											inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate(),
											inspectedMaster.getInspectionIssues().get(i).getIssueFixedBy(),
											inspectedMaster.getInspectionIssues().get(i).getRoomId(),
											inspectedMaster.getInspectionIssues().get(i).getTempId() });
						}

						// update /insert own images sync status in database
						for (int j = 0; j < inspectedMaster.getInspectionIssues().get(i).getImages().size(); j++){
							// The stored path is the app's files directory followed by
							// RoomcheckerImages/companyId/locationId/issueTempId/imageName. It is
							// recorded, not checked on disk.
							filePath = RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath() + "/RoomcheckerImages/"
									+ RoomCheckerApplication.getInstance().getCompanyId() + "/"
									+ RoomCheckerApplication.getInstance().getLocationId() + "/"
									+ inspectedMaster.getInspectionIssues().get(i).getTempId() + "/"
									+ inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName();

							// An image already known by its own tempId is only marked synced. A
							// new one is recorded with isDownloaded 'false' and sync 'true', and
							// its issueId holds the issue's tempId, the key getFilePath searches
							// by.
							if (isImageExist(inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId())) {
								db.execSQL("update issueImage set sync = 'true' where tempId = ?",
										new Object[] {
												inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId() });
								 	
							} else {

								// insert NEW issue image in db
								db.execSQL(
										"insert into IssueImage (isDownloaded,sync,dateTime,issueId,name,clickedBy,tempId,filePath) values ('false','true',?,?,?,?,?,?)",
										new Object[] {
												inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getCreatedOn(),
												inspectedMaster.getInspectionIssues().get(i).getTempId(),
												inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName(),
												RoomCheckerApplication.getInstance().getUserLoggedIn(),
												inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId(),
												filePath });
							}

						}
					} // close of if(isIssueFixed)
					else if (inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate() != null
							&& !inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate().equals("null")) {

						// --DELETE the locally fixed issue from issue table once the server has it fixed
						// too; a fix the answer doesn't know yet stays, to be sent with the next sync
						db.execSQL(
								"delete from issue where roomId =? and tempId =?",
								new Object[] { inspectedMaster.getInspectionIssues().get(i).getRoomId(),
										inspectedMaster.getInspectionIssues().get(i).getTempId() });
						// --DELETE issue images from local storage

						delLocalFile(inspectedMaster.getInspectionIssues().get(i).getTempId());

					}

				}
				// --NEW INSERT
				// METHOD:-inspectedIssues.get(i).issueFixedBy==null &&
				// inspectedIssues.get(i).issueFixedDate==null
				else if (inspectedMaster.getInspectionIssues().get(i).getIssueFixedBy() == null
						&& inspectedMaster.getInspectionIssues().get(i).getIssueFixedDate() == null) {

					// insert NEW issue in db

					db.execSQL(
							"INSERT INTO Issue (dateTime,synched,lastUpdatedOn,comments,id,tempId,conditionId,priorityId,itemId,roomId,inspectedBy) VALUES(?,'true',?,?,?,?,?,?,?,?,?)",
							new Object[] { inspectedMaster.getInspectionIssues().get(i).getInspectionDate(),
									inspectedMaster.getInspectionIssues().get(i).getUpdatedOn(),
									inspectedMaster.getInspectionIssues().get(i).getDescription(),
									inspectedMaster.getInspectionIssues().get(i).getId(),
									inspectedMaster.getInspectionIssues().get(i).getTempId(),
									inspectedMaster.getInspectionIssues().get(i).getConditionTypeId(),
									inspectedMaster.getInspectionIssues().get(i).getPriorityTypeId(),
									inspectedMaster.getInspectionIssues().get(i).getItemId(),
									inspectedMaster.getInspectionIssues().get(i).getRoomId(),
									inspectedMaster.getInspectionIssues().get(i).getIssueInspectedBy() });

					// update /insert own images sync status in database
					for (int j = 0; j < inspectedMaster.getInspectionIssues().get(i).getImages().size(); j++) {
						// Same image bookkeeping as for an updated open issue, applied to the
						// freshly inserted issue.
						filePath = RoomCheckerApplication.getContext().getFilesDir().getAbsolutePath() + "/RoomcheckerImages/"
								+ RoomCheckerApplication.getInstance().getCompanyId() + "/"
								+ RoomCheckerApplication.getInstance().getLocationId() + "/"
								+ inspectedMaster.getInspectionIssues().get(i).getTempId() + "/"
								+ inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName();

						if (isImageExist(inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId())) {
							db.execSQL("update issueImage set sync = 'true' where tempId = ?",
									new Object[] { inspectedMaster.getInspectionIssues().get(i).getImages().get(j)
											.getTempId() });
						} else {

							// insert NEW issue image in db

							db.execSQL(
									"insert into IssueImage (isDownloaded,sync,dateTime,issueId,name,clickedBy,tempId,filePath) values ('false','true',?,?,?,?,?,?)",
									new Object[] {
											inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getCreatedOn(),
											inspectedMaster.getInspectionIssues().get(i).getTempId(),
											inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getImageName(),
											RoomCheckerApplication.getInstance().getUserLoggedIn(),
											inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId(),
											filePath });

						}
					}
				}

			} // close of for loop

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns false without querying when isDataBaseExist does not recognise the database, which
	 * sends insertIssues down the insert path for the image.
	 */
	private boolean isImageExist(String tempId) {
		boolean isIssueImageExist = false;
		if (isDataBaseExist()) {
			Cursor c = db.rawQuery("select issueId from issueImage where tempId = ?", new String[] { tempId });
			if (c.getCount() == 0) {
				c.close();
				isIssueImageExist = false;
			} else {
				c.close();
				isIssueImageExist = true;
			}
		}
		return isIssueImageExist;

	}

	/**
	 * Marks every image of every listed issue as sync 'true' by its image tempId, one statement
	 * each and outside any transaction. Images with no local row are unaffected.
	 */
	public void updateImagesSync(InspectedMaster inspectedMaster, Context lcontext) {

		for (int i = 0; i < inspectedMaster.getInspectionIssues().size(); i++) {
			for (int j = 0; j < inspectedMaster.getInspectionIssues().get(i).getImages().size(); j++) {
				Logger.setAndroidCommonDebugLog("method updateImagesSync");
				Logger.setAndroidCommonDebugLog(
						"tempId==" + inspectedMaster.getInspectionIssues().get(i).getImages().get(j).getTempId());
				db.execSQL("update issueImage set sync = 'true' where tempId = ?", new Object[] { inspectedMaster
						.getInspectionIssues().get(i).getImages().get(j).getTempId() });
			}
		}

	}

	private void delLocalFile(String tempId)
	// delete the local image files of an issue
	{
		List<String> filePathArr = new ArrayList<String>();
		filePathArr = getFilePath(tempId);
		for (int i = 0; i < filePathArr.size(); i++) {
			File delFile = new File(filePathArr.get(i));
			// Only regular files are removed. Missing paths and directories are skipped, and the
			// result of delete is ignored.
			if (delFile.isFile()) {
				delFile.delete();
			}
		}

	}

	/**
	 * Collects the stored file paths of all images whose issueId equals the given issue tempId.
	 * The list is empty when none match.
	 */
	private List<String> getFilePath(String tempId) {
		ArrayList<String> filePathArrTemp = new ArrayList<String>();
		Cursor c = db.rawQuery("select filePath from issueImage where issueId = ?", new String[] { tempId });
		while (c.moveToNext()) {
			filePathArrTemp.add(c.getString(0));
		}
		c.close();
		return filePathArrTemp;
	}

	/**
	 * True when the issue exists for the room and its fixedOn is still NULL. False when the issue
	 * is missing or already has a fix date.
	 */
	private boolean IsIssueFixed(String tempId, Long roomId) {

		boolean isIssuefixed = false;
		Cursor c = db.rawQuery("select roomId from issue where roomId=? and tempId = ? and fixedOn is null",
				new String[] { roomId.toString(), tempId });

		if (c.getCount() == 0) {
			c.close();
			isIssuefixed = false;
		} else {
			c.close();
			isIssuefixed = true;
		}

		return isIssuefixed;
	}

	/**
	 * Loads a full master download in one transaction, inserting rows with no existence check.
	 * Loading into tables that were not emptied first, for example by delMasterData, therefore
	 * adds copies. Any error outside the item loop is printed, and the transaction ends without
	 * the success mark, which rolls back every table written so far.
	 */
	public void masterData(MasterJson masterJson) {
		db.beginTransaction();
		try {
			String k = "";
			for (int i = 0; i < masterJson.getRoomStatusType().size(); i++) {
				db.execSQL("INSERT INTO RoomStatusType (id,name,readyStatus,sequence,clean,dailyReset) VALUES (?,?,?,?,?,?)",
						new Object[] { masterJson.getRoomStatusType().get(i).getId(),
								masterJson.getRoomStatusType().get(i).getRoomStatusTypeName(),
								masterJson.getRoomStatusType().get(i).getStatus(),
								masterJson.getRoomStatusType().get(i).getSequence(),
								masterJson.getRoomStatusType().get(i).getClean(),
								masterJson.getRoomStatusType().get(i).getDailyReset() });
			}
			// Each user becomes a Staff row holding only id and names, plus a User row with login,
			// staff flag, company and default location. A user without a company or default
			// location throws, and the whole load rolls back.
			for (int i = 0; i < masterJson.getUser().size(); i++) {

				db.execSQL("INSERT INTO Staff (id,firstName,lastName) VALUES (?,?,?)",
						new Object[] { masterJson.getUser().get(i).getId(), masterJson.getUser().get(i).getFirstName(),
								masterJson.getUser().get(i).getLastName() });

				// isStaffUser is stored as Boolean text, matching the isStaffUser ='true' filters
				// in getStaffIdByName and the staff-list queries.
				db.execSQL(
						"INSERT INTO User (id,firstName,lastName,email,password,isLogin,isStaffUser,companyId,locationId) VALUES (?,?,?,?,?,?,?,?,?)",
						new Object[] { masterJson.getUser().get(i).getId(), masterJson.getUser().get(i).getFirstName(),
								masterJson.getUser().get(i).getLastName(), masterJson.getUser().get(i).getEmail(),
								masterJson.getUser().get(i).getPassword(), masterJson.getUser().get(i).getIsLogin(),
								masterJson.getUser().get(i).getIsStaffUser().toString(),
								masterJson.getUser().get(i).getCompany().getId(),
								masterJson.getUser().get(i).getDefaultLocation().getId() });

			}
			for (int i = 0; i < masterJson.getPriorityType().size(); i++) {
				db.execSQL("INSERT INTO PriorityType (id,name,sequence,isDefault) VALUES (?,?,?,?)",
						new Object[] { masterJson.getPriorityType().get(i).getId(),
								masterJson.getPriorityType().get(i).getPriorityName(),
								masterJson.getPriorityType().get(i).getSequence(),
								masterJson.getPriorityType().get(i).isDefault() });
			}
			for (int i = 0; i < masterJson.getConditionType().size(); i++) {
				// Only condition types not flagged OK are stored, and a null flag counts as not
				// OK. A condition whose isOkStatus is true does not reach ConditionType.
				if (masterJson.getConditionType().get(i).getIsOkStatus() == null
						|| masterJson.getConditionType().get(i).getIsOkStatus() == false)
				{
					db.execSQL("INSERT INTO ConditionType (id,isOk,name,sequence) VALUES (?,?,?,?)",
							new Object[] { masterJson.getConditionType().get(i).getId(),
									masterJson.getConditionType().get(i).getIsOkStatus(),
									masterJson.getConditionType().get(i).getConditionName(),
									masterJson.getConditionType().get(i).getSequence() });
				}
			}
			for (int i = 0; i < masterJson.getRoom().size(); i++) {
				db.execSQL("INSERT INTO Room(id,roomTypeId,sequence,name,qrCodeUrl) VALUES (?,?,?,?,?)",
						new Object[] { masterJson.getRoom().get(i).getId(), masterJson.getRoom().get(i).getRoomTypeId(),
								masterJson.getRoom().get(i).getSequence(), masterJson.getRoom().get(i).getRoomName(),
								masterJson.getRoom().get(i).getQrCodeUrl() });
				// Reset for each room, so each room gets its own tag string.
				k = "";

				for (int roomType = 0; roomType < masterJson.getRoom().get(i).getRoomTags().size(); roomType++) {

					// Tags are joined into one comma-separated value per room. For example, tags
					// "North" and "Suite" give "North,Suite" once the trailing comma is trimmed. A
					// room with no tags still gets a RoomTags row holding "".
					k += masterJson.getRoom().get(i).getRoomTags().get(roomType).getRoomTag() + ",";

				}

				if (k.length() > 0 && k.charAt(k.length() - 1) == ',') {
					k = k.substring(0, k.length() - 1);
				}

				db.execSQL("INSERT INTO RoomTags(roomTag,roomId) VALUES (?,?)",
						new Object[] { k, masterJson.getRoom().get(i).getId() });

			}
			for (int i = 0; i < masterJson.getRoomType().size(); i++) {
				// isDefault is written as 1 for every room type.
				db.execSQL("INSERT INTO RoomType(id,isDefault,name) VALUES (?,1,?)", new Object[] {
						masterJson.getRoomType().get(i).getId(), masterJson.getRoomType().get(i).getRoomTypeName() });
				// An item failure is only printed. The remaining items of that room type are
				// skipped, while the transaction carries on and can still commit.
				try {
					for (int item = 0; item < masterJson.getRoomType().get(i).getItems().size(); item++) {
						db.execSQL(
								"INSERT INTO Item(categoryId,categoryName,id,name,sequence,roomTypeId,useForScoring,useForInspection,maximumScore) VALUES (?,?,?,?,?,?,?,?,?)",
								new Object[] {
										masterJson.getRoomType().get(i).getItems().get(item).getCategory().getId(),
										masterJson.getRoomType().get(i).getItems().get(item).getCategory()
												.getCategoryName(),
										masterJson.getRoomType().get(i).getItems().get(item).getId(),
										masterJson.getRoomType().get(i).getItems().get(item).getItemName(),
										masterJson.getRoomType().get(i).getItems().get(item).getSequence(),
										masterJson.getRoomType().get(i).getId(),
										masterJson.getRoomType().get(i).getItems().get(item).isUseForScoring(),
										masterJson.getRoomType().get(i).getItems().get(item).isUseForInspection(),
										masterJson.getRoomType().get(i).getItems().get(item).getMaximumScore() });

					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

			// The Category and Location lists are optional in the download; a null list is skipped
			// and leaves its table as it was.
			if (masterJson.getCategory() != null) {

				for (int i = 0; i < masterJson.getCategory().size(); i++) {
					db.execSQL("INSERT INTO Category (id,categoryName,status,sequence) VALUES (?,?,?,?)", new Object[] {
							masterJson.getCategory().get(i).getId(), masterJson.getCategory().get(i).getCategoryName(),
							masterJson.getCategory().get(i).getStatus(), masterJson.getCategory().get(i).getSequence() });
				}
			}
			
			if (masterJson.getLocation() != null) {
				
				for (int i = 0; i < masterJson.getLocation().size(); i++) {
					// The location id passes through its text form into an Integer. An id outside
					// the int range throws NumberFormatException, and the whole load rolls back.
					db.execSQL("INSERT INTO Location (id,name) VALUES (?,?)", new Object[] {
							Integer.valueOf(String.valueOf(masterJson.getLocation().get(i).getId())),
							masterJson.getLocation().get(i).getName()});
				}
			}
			
			

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Matches on room and issue tempId, fixed or not. insertIssues uses it to tell new server
	 * issues from known ones.
	 */
	public boolean IsIssueExist(String tempId, Long roomId) {

		boolean isIssueExist = false;
		Cursor c = db.rawQuery("select roomId from issue where roomId=? and tempId =?",
				new String[] { roomId.toString(), tempId });

		if (c.getCount() == 0) {
			c.close();
			isIssueExist = false;
		} else {
			c.close();
			isIssueExist = true;
		}

		return isIssueExist;
	}

	/**
	 * Matches on the server id plus tempId. The argument order and types are what distinguish it
	 * from the room-based overload.
	 */
	public boolean IsIssueExist(Long issueId, String tempId) {

		boolean isIssueExist = false;
		Cursor c = db.rawQuery("select * from issue where id=? and tempId =?",
				new String[] { issueId.toString(), tempId });

		if (c.getCount() == 0) {
			c.close();
			isIssueExist = false;
		} else {
			c.close();
			isIssueExist = true;
		}

		return isIssueExist;
	}

	/**
	 * Builds one map per open issue of the room, with the keys itemName, conditionName and
	 * priority. Each value comes from a separate lookup that yields "Suppressed" when the id has
	 * no master row.
	 */
	public List<Map<String, String>> issueListFetchData(
			String room_no) {
		List<Map<String, String>> listRealData = new ArrayList<Map<String, String>>();

		Cursor c = db.rawQuery(
				"select itemId,conditionId,priorityId from issue where roomId=? and fixedOn is null",
				new String[] { room_no });

		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("itemName", fetchItemName(c.getString(0), room_no));
			row.put("conditionName", fetchConditionName(c.getString(1)));
			row.put("priority", fetchPriorityName(c.getString(2)));
			listRealData.add(row);
		}

		c.close();
		return listRealData;
	}

	/**
	 * The last matching row wins. No match, or a stored empty name, returns "Suppressed".
	 */
	public String fetchPriorityName(String proId) {
		String priorityName = "";
		Cursor c = db.rawQuery("select name from priorityType where id=?",
				new String[] { proId });

		while (c.moveToNext()) {
			priorityName = c.getString(0);
		}

		c.close();
		if (priorityName.equals("")) {

			return "Suppressed";
		} else {
			return priorityName;
		}
	}

	/**
	 * Same pattern for condition types: the last match wins, and "Suppressed" is returned when
	 * there is none.
	 */
	public String fetchConditionName(String conId) {
		String conditionName = "";
		Cursor c = db.rawQuery("select name from conditionType where id=?",
				new String[] { conId });

		while (c.moveToNext()) {
			conditionName = c.getString(0);
		}

		c.close();

		if (conditionName.equals("")) {
			return "Suppressed";
		} else {
			return conditionName;
		}
	}

	/**
	 * Same pattern, looking the item up by its id.
	 */
	public String fetchItemName(String itemId, String room_no) {
		String itemName = "";

		Cursor c = db.rawQuery("select name from item where  id =?",
				new String[] { itemId });

		while (c.moveToNext()) {
			itemName = c.getString(0);
		}

		c.close();

		if (itemName.equals("")) {
			return "Suppressed";
		} else {
			return itemName;
		}
	}

	/**
	 * Returns "B" when the room's state row has no assigned staff (null or 0) or a status id of 0.
	 * Otherwise it returns "D", including when the room has no roomState row at all.
	 */
	public String checkAssingStatus(String room_no) {

		String Status = "";
		Cursor c = db.rawQuery(
				"select assingedStaffId,roomStatusId from roomState where roomId =? and ((assingedStaffId is null or assingedStaffId=0) or (roomStatusId = 0))",
				new String[] { room_no });
		if (c.getCount() > 0) {

			Status = "B";

		} else {

			Status = "D";
		}
		c.close();
		return Status;
	}

	/**
	 * Returns "D" when the room has at least one issue without fixedOn, otherwise "B".
	 */
	public String checkIssuesStatus(String room_no) {

		String Status = "";
		Cursor c = db.rawQuery(
				"select tempId from issue where roomId = ? and fixedOn is null",
				new String[] { room_no });

		if (c.getCount() > 0) {

			Status = "D";

		} else {

			Status = "B";
		}
		c.close();
		return Status;
	}

	public String checkDndStatus(String room_no)
	// check DND/occupied status of a room
	{

		String Status = "";

		Cursor c = db
				.rawQuery(
						"select occupied,dnd from roomState where roomId = ? and (occupied = 'true' or dnd = 'true') ",
						new String[] { room_no });

		// Returns "D" when the room's state row stores occupied or dnd as 'true'. Returns "B"
		// otherwise, including when there is no row.
		if (c != null && c.getCount() > 0) {

			Status = "D";

		} else {

			Status = "B";
		}
		c.close();
		return Status;
	}

	/**
	 * Runs an unparameterised query; the caller owns the cursor and must close it.
	 */
	public Cursor selectQuery(String query) {
		Cursor c = db.rawQuery(query, null);

		return c;

	}

	/**
	 * Returns null instead of throwing when the query fails. On success the caller owns and must
	 * close the cursor.
	 */
	public Cursor selectQueryOneArg(String query, String... arg) {
		Cursor c = null;

		try {
			c = db.rawQuery(query, arg);
		} catch (Exception e) {
		}
		return c;

	}

	/**
	 * Sets the dnd column when check is "dnd", and the occupied column for any other value. It
	 * marks the row unsynched and refreshes inspectionStatusDate through
	 * getRoomInspectionScheduleDate.
	 */
	public synchronized void dndUpdate(String flagValue, String userLoggedIn, String room_no, String check) {

		boolean isRoomExist = false;
		// room_no must parse as a long; otherwise NumberFormatException is thrown before anything
		// is written.
		long l = Long.parseLong(room_no);
		isRoomExist = isRoomExist(l);
		if (isRoomExist) {
			if (!check.equals("dnd")) {

				db.execSQL(
						"UPDATE roomState SET lastUpdatedOn =?,occupied =?, updatedBy =?,synched = 'false', inspectionStatusDate=? where roomId =?",
						new Object[] { DateTimeMehods.currentDateTime(), flagValue, userLoggedIn,getRoomInspectionScheduleDate(room_no), room_no });

			} else if (check.equals("dnd")) {

				db.execSQL(
						"UPDATE roomState SET lastUpdatedOn =?,dnd =?, updatedBy =?,synched = 'false' , inspectionStatusDate=? where roomId = ?",
						new Object[] { DateTimeMehods.currentDateTime(), flagValue, userLoggedIn,getRoomInspectionScheduleDate(room_no), room_no });

			}
		} else {

			if (!check.equals("dnd")) {

				db.execSQL(
						"INSERT INTO RoomState (lastUpdatedOn,occupied,updatedBy,synched,inspectionStatusDate,roomId) VALUES(?,?,?,'false',?,?)",
						new Object[] { DateTimeMehods.currentDateTime(), flagValue, userLoggedIn, getRoomInspectionScheduleDate(room_no), room_no });

			} else if (check.equals("dnd")) {

				db.execSQL(
						"INSERT INTO RoomState (lastUpdatedOn,dnd,updatedBy,synched,inspectionStatusDate,roomId) VALUES(?,?,?,'false',?,?)",
						new Object[] { DateTimeMehods.currentDateTime(), flagValue, userLoggedIn,
								getRoomInspectionScheduleDate(room_no), room_no });

			}
		}
	}

	/**
	 * Writes id as assingedStaffId when check is "staff", otherwise as RoomStatusId. It stamps
	 * dateTime and lastUpdatedOn with the current time and marks the row unsynched.
	 */
	public synchronized void roomStateAndStaffUpdate(String id, String roomId, String check) {

		boolean isRoomExist = false;
		long l = Long.parseLong(roomId);
		isRoomExist = isRoomExist(l);
		if (isRoomExist) {
			// Only the status update also refreshes inspectionStatusDate; both insert branches
			// leave it unset.
			if (check.equals("staff"))
				db.execSQL(
						"UPDATE roomState SET dateTime = ? , lastUpdatedOn = ?,synched = 'false', assingedStaffId=?   where roomId = ?",
						new Object[] { DateTimeMehods.currentDateTime(), DateTimeMehods.currentDateTime(), id,
								roomId });
			else
				db.execSQL(
						"UPDATE roomState SET dateTime = ? , lastUpdatedOn = ?,synched = 'false', RoomStatusId=? , inspectionStatusDate=?  where roomId = ?",
						new Object[] { DateTimeMehods.currentDateTime(), DateTimeMehods.currentDateTime(), id,
								getRoomInspectionScheduleDate(roomId),roomId });
		} else {

			if (check.equals("staff")) {

				db.execSQL(
						"INSERT INTO RoomState (dateTime,lastUpdatedOn,synched,assingedStaffId,roomId) VALUES(?,?,'false',?,?)",
						new Object[] { DateTimeMehods.currentDateTime(), DateTimeMehods.currentDateTime(),
								id, roomId });

			} else {

				db.execSQL(
						"INSERT INTO RoomState (dateTime,lastUpdatedOn,synched,RoomStatusId,roomId) VALUES(?,?,'false',?,?)",
						new Object[] { DateTimeMehods.currentDateTime(), DateTimeMehods.currentDateTime(),
								id, roomId });

			}
		}
	}

	/**
	 * Records an image with isDownloaded 'true' and sync 'P', and issueId holding the issue's
	 * tempId. The UpdateImageUploadStatus methods later set sync to 'false', 'ip' or 'P', and
	 * insertIssues or updateImagesSync set it to 'true'.
	 */
	public void insertImageData(String tempIdImage, String issueIdForImage, String imageName, String clickedBy,
			String filePath)

	{
		Logger.setAndroidCommonDebugLog("method insertImageData");
		Logger.setAndroidCommonDebugLog("tempId==" + tempIdImage);
		db.execSQL(
				"insert into IssueImage (isDownloaded,sync,dateTime,issueId,name,clickedBy,tempId,filePath) values ('true','P',?,?,?,?,?,?)",
				new Object[] { DateTimeMehods.currentDateTime(), issueIdForImage, imageName, clickedBy, tempIdImage,
						filePath });

	}

	/**
	 * Unlike the other lookups, it refetches the static handle first and returns "" on any error.
	 * The item must belong to the given room type.
	 */
	public String getItemName(String itemId, String roomTypeId)// return item name
	{

		String itemName = "";

		try {
			db = DatabaseContext.getOpenDatabase();

			Cursor c = db.rawQuery("select name from item where id=? and roomTypeId=?", new String[] { itemId,
					roomTypeId });
			if (c != null) {
				while (c.moveToNext()) {
					itemName = c.getString(0);
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		return itemName;

	}

	/**
	 * Executes arbitrary SQL on the shared handle; errors propagate to the caller.
	 */
	public void execSqlStatmentEx(String query) {

		db.execSQL(query);

	}

	/**
	 * The last matching room name wins. The result is "" when the id is unknown, and null when the
	 * name column is NULL.
	 */
	public String getRoomNameById(String room_no) {
		Cursor c = db.rawQuery("select name from room where id=?", new String[] { room_no });
		String roomNameById = "";
		while (c.moveToNext()) {
			roomNameById = c.getString(0);
		}
		c.close();
		return roomNameById;

	}

	/**
	 * The staff id of the room's last state row, "" with no row, null when the column is NULL.
	 */
	public String getAssignedStaffId(Long room_id) {
		Cursor c = db.rawQuery("select assingedStaffId from roomState where roomId=?",
				new String[] { room_id.toString() });
		String assignedStaffId = "";
		while (c.moveToNext()) {
			assignedStaffId = c.getString(0);
		}
		c.close();
		return assignedStaffId;

	}

	public String getPriorityNameById(String priority_id) {
		Cursor c = db.rawQuery("select name from PriorityType where id=?", new String[] { priority_id });
		String priorityName = "";
		while (c.moveToNext()) {
			priorityName = c.getString(0);
		}
		c.close();
		return priorityName;

	}

	/**
	 * True when any issue has the tempId, regardless of room or fix state. Each match is also
	 * logged.
	 */
	public boolean isIssueExist(String temp_id) {
		boolean issueExist = false;

		Cursor c = db.rawQuery("select tempId from issue where tempId = ?", new String[] { temp_id });
		while (c.moveToNext()) {
			Log.d("issueval", c.getString(0));
		}
		c.close();

		if (c != null && c.getCount() > 0)
			issueExist = true;

		c.close();
		return issueExist;

	}

	public String getRoomTypeValue(String roomTypeId) {
		Cursor c = db.rawQuery("select name from roomType where id = ?", new String[] { roomTypeId });
		String roomTypeName = "";
		while (c.moveToNext()) {
			roomTypeName = c.getString(0);
		}
		c.close();
		return roomTypeName;
	}

	/**
	 * Arguments bind in order: lastUpdatedOn, inspectedBy, dateTime, comments, conditionId,
	 * priorityId, then the issue tempId. The row is marked unsynched.
	 */
	public void updateIssue(Object... argsIssues) {

		String query = "UPDATE issue SET lastUpdatedOn =?,synched='false',inspectedBy =?,dateTime=?, comments=?,conditionId=?,priorityId=? where tempId=?";
		db.execSQL(query, argsIssues);

	}

	/**
	 * Arguments bind in order: lastUpdatedOn, fixedBy, fixedOn, tempId. A non-null fixedOn takes
	 * the issue out of every "fixedOn is null" query in this class.
	 */
	public void updateOpenIssues(Object... argsIssues) {

		String query = "UPDATE issue SET lastUpdatedOn =?,synched='false',fixedBy=?,fixedOn =? where tempId =?";
		db.execSQL(query, argsIssues);

	}

	/**
	 * Arguments bind in order: lastUpdatedOn, comments, dateTime, tempId, conditionId, priorityId,
	 * itemId, roomId, inspectedBy. New rows start unsynched, so isIssueUnsynchedPending reports
	 * them.
	 */
	public void insertIssuesByQuickInspection(Object... issuesQ) {

		String query = "INSERT INTO issue (lastUpdatedOn,comments,dateTime,tempId,conditionId,priorityId,itemId,roomId,inspectedBy,synched) VALUES(?,?,?,?,?,?,?,?,?,'false')";
		db.execSQL(query, issuesQ);

	}

	/**
	 * Expects nine arguments in order: lastUpdatedOn, updatedBy, dateTime, assingedStaffId,
	 * inspectionStatusDate, inspectionStartTime, inspectionFlag, inspectionEndTime, roomId. The
	 * update and insert column lists share that order, so the same array binds to either.
	 */
	public synchronized void updateRoomQuickForNewIssue(Object... roomStateUpdate) {
		// The last argument must be the room id as a String; any other type throws
		// ClassCastException.
		String roomId = (String) roomStateUpdate[roomStateUpdate.length - 1];
		long l = Long.parseLong(roomId);
		String query = "";
		String status = "";
		// The current inspection status decides the new one. A room already at 'C' (any case)
		// stays 'C'. Anything else, including no row or the text "null", becomes 'P'.
		Cursor c1 = fetchStatusDbItemList("insp", roomId);
		while (c1.moveToNext()) {
			if (c1.getString(0) != null && !c1.getString(0).equals("null")) {
				status = c1.getString(0);
			}
		}
		if (isRoomExist(l)) {
			if (status.equalsIgnoreCase("c")) {
				query = "UPDATE roomState SET lastUpdatedOn =?,inspectionStatus ='C',updatedBy =?,synched = 'false',dateTime =?,assingedStaffId=?,inspectionStatusDate=?,inspectionStartTime=?,inspectionFlag=?,inspectionEndTime=? where roomId =?";
			} else {
				query = "UPDATE roomState SET lastUpdatedOn =?,inspectionStatus ='P',updatedBy =?,synched = 'false',dateTime =?,assingedStaffId=?,inspectionStatusDate=?,inspectionStartTime=?,inspectionFlag=?,inspectionEndTime=? where roomId =?";
			}
			db.execSQL(query, roomStateUpdate);

		} else {
			if (status.equalsIgnoreCase("c")) {
				db.execSQL(
						"INSERT INTO RoomState (lastUpdatedOn,inspectionStatus,updatedBy,synched,dateTime,assingedStaffId,inspectionStatusDate,inspectionStartTime,inspectionFlag,inspectionEndTime,roomId) VALUES(?,'C',?,'false',?,?,?,?,?,?,?)",
						roomStateUpdate);
			} else {
				db.execSQL(
						"INSERT INTO RoomState (lastUpdatedOn,inspectionStatus,updatedBy,synched,dateTime,assingedStaffId,inspectionStatusDate,inspectionStartTime,inspectionFlag,inspectionEndTime,roomId) VALUES(?,'P',?,'false',?,?,?,?,?,?,?)",
						roomStateUpdate);
			}
		}
	}

	/**
	 * Arguments bind in order: lastUpdatedOn, updatedBy, allPass, inspectionStatusDate, roomId,
	 * the same order for both statements. The last one must be a String room id.
	 */
	public synchronized void updateOpenRoomState(Object... argsIssues) {

		String roomId = (String) argsIssues[argsIssues.length - 1];
		long l = Long.parseLong(roomId);
		String query = "";
		if (isRoomExist(l)) {
			query = "UPDATE roomState SET lastUpdatedOn =?,updatedBy =?,allPass =?,synched = 'false' , inspectionStatusDate=?  where roomId =?";
			db.execSQL(query, argsIssues);
		} else {
			db.execSQL(
					"INSERT INTO RoomState (lastUpdatedOn,updatedBy,allPass,synched,inspectionStatusDate,roomId) VALUES(?,?,?,'false',?,?)",
					argsIssues);
		}
	}

	/**
	 * A status of "c" (any case) sets allPass 'true' and inspection status 'C'. Any other value
	 * sets 'P' and leaves allPass as it was, or unset on insert. upRoom holds eleven values:
	 * lastUpdatedOn, updatedBy, dateTime, inspectionStartTime, inspectionEndTime,
	 * inspectionStatusDate, inspectionFlag, imageFilePath, imageName, tempId, roomId.
	 */
	public synchronized void updateRoomStateDetail(String status, Object[] upRoom) {
		try {

			// The cast and parse sit inside the try, so a non-String or non-numeric room id is
			// only printed and nothing is written.
			String roomId = (String) upRoom[upRoom.length - 1];

			long l = Long.parseLong(roomId);
			String query = "";
			if (isRoomExist(l)) {
				if (status.equalsIgnoreCase("c")) {
					query = "UPDATE roomState  SET allPass='true' ,lastUpdatedOn = ?,inspectionStatus ='C', updatedBy =?,synched = 'false',dateTime = ?,inspectionStartTime=?,inspectionEndTime=?,inspectionStatusDate=?,inspectionFlag=?,imageFilePath=?,imageName=?,tempId=? where roomId = ?";
				} else {
					query = "UPDATE roomState  SET lastUpdatedOn = ?,inspectionStatus ='P', updatedBy =?,synched = 'false',dateTime = ?,inspectionStartTime=?,inspectionEndTime=?,inspectionStatusDate=?,inspectionFlag=?,imageFilePath=?,imageName=?,tempId=? where roomId = ?";
				}
				db.execSQL(query, upRoom);
			} else {
				if (status.equalsIgnoreCase("c")) {
					query = "INSERT INTO RoomState (allPass,lastUpdatedOn,inspectionStatus,updatedBy,synched,dateTime,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId,roomId) VALUES('true',?,'C',?,'false',?,?,?,?,?,?,?,?,?)";
				} else {
					query = "INSERT INTO RoomState (lastUpdatedOn,inspectionStatus,updatedBy,synched,dateTime,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId,roomId) VALUES(?,'P',?,'false',?,?,?,?,?,?,?,?,?)";
				}
				db.execSQL(query, upRoom);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same eleven-value layout as updateRoomStateDetail, but it always records a completed
	 * all-pass inspection. Errors propagate to the caller.
	 */
	public synchronized void updateRoomStateItemListForInspectionDetail(Object... upRoom) {
		String roomId = (String) upRoom[upRoom.length - 1];
		long l = Long.parseLong(roomId);

		String query = "";
		if (isRoomExist(l)) {

			query = "UPDATE roomState  SET allPass='true' ,lastUpdatedOn = ?,inspectionStatus ='C', updatedBy =?,synched = 'false',dateTime = ?,inspectionStartTime=?,inspectionEndTime=?,inspectionStatusDate=?,inspectionFlag=?,imageFilePath=?,imageName=?,tempId=? where roomId = ?";
			db.execSQL(query, upRoom);
		} else {
			query = "INSERT INTO RoomState(allPass,lastUpdatedOn,inspectionStatus,updatedBy,synched,dateTime,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId,roomId) VALUES('true',?,'C',?,'false',?,?,?,?,?,?,?,?,?)";
			db.execSQL(query, upRoom);
		}
	}

	/**
	 * Returns the id of the last RoomStatusType with that name, or "".
	 */
	public String getRoomStatusIdByName(String... strings) {
		String roomStatusId = "";
		if (roomStatusId == null || roomStatusId.equals("")) {
			String query = "select id from RoomStatusType where name =?";
			Cursor c = selectQueryOneArg(query, strings);

			while (c.moveToNext()) {
				roomStatusId = c.getString(0);
			}

			c.close();
		}
		return roomStatusId;
	}

	/**
	 * Builds a map from "firstName lastName" to id over users whose isStaffUser is 'true'. A
	 * duplicate full name keeps the later row's id, and a NULL last name becomes the text "null"
	 * in the key. The lookup needs an exact match, single space included.
	 */
	public String getStaffIdByName(String staffName) {
		HashMap<String, String> map = new HashMap<String, String>();
		String staffId = "";
		String query1 = "select id,firstName,lastName from User where isStaffUser ='true'";
		Cursor c1 = selectQuery(query1);

		while (c1.moveToNext()) {
			map.put(c1.getString(1) + " " + c1.getString(2), c1.getString(0));
		}

		c1.close();

		if (map.containsKey(staffName)) {
			staffId = map.get(staffName);
		} else {
			staffId = "";
		}
		return staffId;
	}

	/**
	 * Returns the id of the last room with that name, or "".
	 */
	public String getRoomIdByName(String... strings) {
		String query = "select id from room where name = ?";
		Cursor c = selectQueryOneArg(query, strings);
		String roomId = "";
		while (c.moveToNext()) {
			roomId = c.getString(0);
		}
		c.close();
		return roomId;
	}

	/**
	 * Flags "con" and "pri" take a name. Flag "item" takes a room id then an item id, and returns
	 * the item id only when the item belongs to that room's type; otherwise it returns "".
	 */
	public String getConditionTypeOrPriorityTypeOrItem(String flag, String... val) {
		String query = "";
		if (flag.equals("con")) {
			query = "select id from conditionType where name =?";
		}
		if (flag.equals("pri")) {
			query = "select id from priorityType where name = ?";
		}
		if (flag.equals("item")) {
			query = "select id from item where (select roomTypeId from room where id = ?) = roomTypeId and id = ?";
		}

		Cursor c = selectQueryOneArg(query, val);

		String id = "";

		while (c.moveToNext()) {
			id = c.getString(0);
		}
		c.close();
		return id;
	}

	/**
	 * Flag "pri" gives all priority names and flag "con" all condition names; the caller closes
	 * the cursor.
	 */
	public Cursor getCursorForPriorityConditionItem(String flag) {
		String query = "";
		if (flag.equals("pri")) {
			query = "select name from PriorityType";

		}
		if (flag.equals("con")) {
			query = "select name from ConditionType";
		}
		Cursor c = selectQuery(query);

		return c;
	}

	/**
	 * All three flags take room id, item id, room id. The nested select matches only when the item
	 * belongs to the room's type, and only open issues are returned.
	 */
	public Cursor getCursorForPriorityConditionItemIssue(String flag, String... strings) {
		String query = "";
		if (flag.equals("pri")) {
			query = "select p.name from issue iu,PriorityType p where (select id from item where (select roomTypeId from room where id=? )=roomTypeId and id =? )=iu.itemId and iu.roomId=? and iu.priorityId=p.id and iu.fixedOn is null";
		}
		if (flag.equals("con")) {
			query = "select c.name from issue iu,conditionType c where (select id from item where (select roomTypeId from room where id=? )=roomTypeId and id =? )=iu.itemId and iu.roomId=? and iu.conditionId=c.id and iu.fixedOn is null";
		}
		if (flag.equals("issue")) {
			query = "select iu.comments,iu.tempId from issue iu where (select id from item where (select roomTypeId from room where id=? )=roomTypeId and id =? )=iu.itemId and iu.roomId=? and iu.fixedOn is null";
		}
		Cursor c = selectQueryOneArg(query, strings);
		return c;
	}

	/**
	 * Occupied and dnd text flags of the room's state rows; the caller closes the cursor.
	 */
	public Cursor getOccDndByRoomId(String room_id) {

		String query = "select occupied,dnd from roomState where roomId =?";

		Cursor c = selectQueryOneArg(query, room_id);
		return c;
	}

	/**
	 * Name of the room's current status, joined on RoomStatusId. A room without a state row or
	 * status yields an empty cursor.
	 */
	public Cursor getRoomStatusTypeNameByRoomId(String room_id) {
		Cursor c = null;
		if (c == null || c.getCount() == 0) {
			String query = "select s.name from roomState st,RoomStatusType s where st.roomId = ? and st.RoomStatusId =  s.id";
			c = selectQueryOneArg(query, room_id);
		}
		return c;
	}

	/**
	 * Returns a clean status other than the room's current one. The join keeps every status with
	 * clean 'true' whose id differs from the room's RoomStatusId. For example, a room at status 3
	 * with clean statuses 2 and 3 gives the name of status 2. A NULL RoomStatusId matches nothing
	 * and gives "".
	 */
	public String getRoomStatusTypeByRoomId(String room_id) {
		String query = "select s.name from roomState st,RoomStatusType s where st.roomId = ? and st.RoomStatusId !=  s.id and s.clean='true'";
		Cursor c = selectQueryOneArg(query, room_id);
		String statusName = "";
		if (c.moveToFirst()) {
			statusName = c.getString(0);
			c.close();
		} else {
			c.close();
		}
		return statusName;
	}

	/**
	 * Plain natural string order, used to pick the alphabetically first value from a list.
	 */
	Comparator<String> comparator = new Comparator<String>() {
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);
		}
	};
	/**
	 * Returns the alphabetically first status name marked clean, or "" when none is.
	 */
	public String getRoomStatusTypeForClean() {
		String query = "select name from RoomStatusType  where  clean='true'";
		Cursor c = selectQuery(query);
		ArrayList<String> cleanArrayList = new ArrayList<String>();
		String result="";
		if (c != null) {

			while (c.moveToNext()) {
				cleanArrayList.add(c.getString(0));
			}
			c.close();
			Collections.sort(cleanArrayList, comparator);
			
			if (cleanArrayList.size() > 0) {
				result=cleanArrayList.get(0);
			}

		}
		return result;
	}

	public Cursor getFirstLastNameFromRoomId(String room_id) {
		String endDate = DateTimeMehods.getCurrentDate().substring(0, 10);
		String startDate = DateTimeMehods.getCurrentDate().substring(0, 10);
		startDate = startDate + " 00:00:00";
		endDate = endDate + " 23:59:59";
		// Restricts rows to those whose dateTime falls on today. The day is the first ten
		// characters of getCurrentDate, and text is compared from 00:00:00 to 23:59:59. The range
		// is concatenated into the SQL; only the room id is bound.
		String query = "select s.firstName,s.lastName from roomState st,staff s where st.roomId = ? and st.assingedStaffId =  s.id and dateTime between '"
				+ startDate + "' and '" + endDate + "'";
		Cursor c = selectQueryOneArg(query, room_id);
		return c;
	}

	/**
	 * checkInspectRoomStatus relies on the column order allPass, inspectionStatus,
	 * inspectionStatusDate.
	 */
	public Cursor getAllPassInspectionFromRoomState(String room_id) {
		String query = "select allPass,inspectionStatus,inspectionStatusDate from roomState where roomId = ?";
		Cursor c = selectQueryOneArg(query, room_id);
		return c;
	}

	public Cursor getRoomStatusTypeName() {
		Cursor c = null;
		if (c == null || c.getCount() == 0) {
			String query = "select name from RoomStatusType";
			c = selectQuery(query);
		}
		return c;
	}

	public Cursor getAllUserIfStaffUser() {
		String query = "select firstName,lastName from User where isStaffUser ='true'";

		Cursor c = selectQuery(query);
		return c;
	}

	/**
	 * Arguments: the room type id, then two LIKE patterns for item name and category name; the
	 * caller supplies any % wildcards. Items come back in ascending sequence.
	 */
	public Cursor fetchItemListDb(String... arg) {
		String query = "select i.*, rt.* from item i, RoomType rt where i.roomTypeId = rt.id and i.roomTypeId = ?"
				+ " and (i.name like ? or i.categoryName like ?)ORDER BY i.sequence ASC";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(arg[0]), String.valueOf(arg[1]),
				String.valueOf(arg[2]) });
		return c;
	}

	/**
	 * Flag "issue" takes a room id and returns all its issues, fixed or not. Flag "item" takes a
	 * room type id and returns its items joined with the room type.
	 */
	public Cursor checkAllInspectDb(String flag, String... arg) {
		String query = "";
		if (flag.equals("issue")) {
			query = "select * from issue where roomId=?";
		}
		if (flag.equals("item")) {
			query = "select i.*, rt.* from item i, RoomType rt where i.roomTypeId = rt.id and i.roomTypeId =?";
		}
		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	/**
	 * True when the issue table has any row, fixed or not.
	 */
	public boolean isAnyIssueExist() {
		String query = "select * from issue";
		boolean isIssueExist = false;
		Cursor c = selectQuery(query);
		if (c != null && c.getCount() > 0) {
			isIssueExist = true;
		}
		return isIssueExist;
	}

	/**
	 * Flag "insp" takes a room id. Flag "con" takes an item id then a room id and returns open
	 * issues only. Flag "name" takes a condition id.
	 */
	public Cursor fetchStatusDbItemList(String flag, String... arg)
	{

		String query = "";
		if (flag.equals("insp")) {
			query = "select inspectionStatus from roomState where roomId =?";
		}
		if (flag.equals("con")) {
			query = "select conditionId,tempId from issue where itemId = ? and roomId  = ? and fixedOn is null";
		}
		if (flag.equals("name")) {
			query = "select name from conditionType where id=?";
		}
		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	/**
	 * Flag "all" takes six LIKE patterns: room name, status name, staff first name, room tag, room
	 * type name, staff last name. It returns ten rows from startIndex. Any other flag takes two
	 * patterns (room name, room tag), lists only rooms inspected as 'C', and is not paged.
	 */
	public Cursor searchQueryAllroomAndInspectedRoom(String flag, int startIndex, String... arg) {
		String query;
		if (flag.equals("all")) {
			// Sorting is by sequence, then names equal to '-', then names equal to '0', then names
			// with a positive numeric prefix by that number, then by text. SQLite's name+0 reads
			// the leading digits, so with equal sequences "3" comes before "12A", and both come
			// before "Lobby".
			query = "select r.id,r.roomTypeId,r.sequence,r.name,rt.isDefault,rt.name,rt.sequence,rs.inspectionStatus,rtag.roomTag,r.qrCodeUrl,rst.name,sf.firstName,sf.lastName,(r.name = '-') boolDash, (r.name = '0') boolZero, (r.name+0 > 0) boolNum  from Room r Left join RoomType rt on r.roomTypeId = rt.id  Left join RoomState rs on r.id=rs.roomId Left join RoomTags rtag on r.id=rtag.roomId Left join RoomStatusType rst on rs.roomStatusId=rst.id Left join Staff sf on rs.assingedStaffId=sf.id  where (r.name like ? or rst.name like ?  or sf.firstName like ? or rtag.roomTag like ? or rt.name like ? or sf.lastName like ?) ORDER BY r.sequence asc, boolDash DESC, boolZero DESC, boolNum DESC, (r.name+0), r.name limit " + startIndex + ", 10";
		}

		// query for search inspected room
		else {
			query = "select r.id,r.roomTypeId,r.sequence,r.name,rt.isDefault,rt.name,rt.sequence,rs.inspectionStatus,rtag.roomTag,r.qrCodeUrl, (r.name = '-') boolDash, (r.name = '0') boolZero, (r.name+0 > 0) boolNum from Room r Left join RoomType rt on r.roomTypeId = rt.id   Left join RoomState rs on r.id=rs.roomId Left join RoomTags rtag on r.id=rtag.roomId where rs.inspectionStatus = 'C' and (r.name like ? or rtag.roomTag like ? ) ORDER BY r.sequence asc, boolDash DESC, boolZero DESC, boolNum DESC, (r.name+0), r.name";
		}
		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public Cursor openIssueDb(boolean isSearch, String... arg) // function to
																// fetch open
																// issues from
																// issue table
	{

		Cursor c;
		String query;
		if (isSearch) {
			// The search takes seven LIKE patterns in order: item name, comments twice, category
			// name, priority name, condition name, room name. Only issues whose priority,
			// condition and room rows exist are returned, ordered by priority sequence.
			query = "select distinct iu.itemId,iu.priorityId,r.id,iu.conditionId,iu.comments,iu.dateTime,iu.tempId from  Issue iu, PriorityType p, Room r,ConditionType c where  iu.priorityId=p.id and r.id=iu.roomId and c.id=iu.conditionId and iu.fixedOn IS NULL and ((iu.itemId IN (select i.id from item i where  i.name like ? ) )or iu.comments like ? or iu.comments like ? or(iu.itemId IN (select i.id from item i where  i.categoryName like ? ) ) or p.name like ? or (iu.conditionId IN (select c.id from ConditionType c where  c.name like ? )) or r.name like ?)ORDER BY p.sequence ASC";
			c = selectQueryOneArg(query, arg);
		} else {
			// Without a search, fixedOn stored as '0' or '' also counts as open, and rows are
			// ordered by priority id rather than priority sequence.
			query = "select distinct iu.itemId,iu.priorityId,iu.roomId,iu.conditionId,iu.comments,iu.dateTime,iu.tempId from  Issue iu where iu.fixedOn IS NULL or iu.fixedOn='0'  or iu.fixedOn='' ORDER BY iu.priorityId ASC";
			c = db.rawQuery(query, null);
		}

		return c;
	}

	public Cursor openIssueDataDb()// function to fetch room name and assigned
									// staff name of rooms with open issues
	{

		// The inner joins drop rooms whose state has no matching staff row, and issues whose item,
		// priority or condition row is missing.
		String query = "select distinct r.name,st.firstname ,st.lastName from Item i, Issue iu, PriorityType p, Room r,ConditionType c,RoomState rs , Staff st where iu.itemId=i.id and iu.priorityId=p.id and r.id=iu.roomId and c.id=iu.conditionId and r.id=rs.roomId and rs.assingedStaffId=st.id and iu.fixedOn IS NULL";

		Cursor c = selectQuery(query);
		return c;
	}

	public Cursor checkCleanStatusQuickIn(String... strings)// check clean
															// status for item
															// in QuickInspect
															// activity
	{

		// Matches only when the status name contains "clean". SQLite's LIKE ignores ASCII case, so
		// "Clean" and "CLEAN" match too.
		String query = "select name from RoomStatusType where id=(select  roomStatusId from roomState where roomId = (select id from room where name = ?)) and name like '%clean%'";
		Cursor c = selectQueryOneArg(query,strings);
		return c;
	}

	public Cursor checkDndQuickIn(String... strings) // check
														// DND and OCC of room
														// in QuickInspect
														// activity
	{

		// A non-empty cursor means the named room is occupied or marked do-not-disturb.
		String query = "select occupied,dnd from roomState where roomId = (select id from room where name =?) and (occupied = 'true' or dnd = 'true') ";

		Cursor c = selectQueryOneArg(query, strings);
		return c;
	}

	public Cursor fetchRoomQi()// fetch room list for QuickInspect activity
	{
		// Uses the same name ordering as searchQueryAllroomAndInspectedRoom, over every room.
		String query = "SELECT name, (name = '-') boolDash, (name = '0') boolZero, (name+0 > 0) boolNum FROM room ORDER BY room.sequence ASC, boolDash DESC, boolZero DESC, boolNum DESC, (name+0), name";

		Cursor c = selectQuery(query);
		return c;

	}

	public Cursor fetchItemQi(String... arg)// fetch item list
	{

		// Returns the items of the named room's type, finding the room by its name.
		String query = "select name from item where (select roomTypeId from room where name =?) = roomTypeId";

		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public Cursor fetchStaffQi(String... arg) {

		// First and last name of the staff member assigned to the named room.
		String query = "select firstName,lastName from staff where id= (select assingedStaffId from roomState where roomId =(select id from room where name = ?))";

		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public Cursor getIdRoomQi(String... arg) {

		String query = "select id from room where name=?";

		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public Cursor getItemQi(String... arg)
	{

		// Takes a room id and an item name; the item must belong to that room's type.
		String query = "select id from item where (select roomTypeId from room where id=?)=roomTypeId and name =?";

		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public String getItemQiId(String... val)// return empty string if resultSet is empty
	{

		// Same lookup as getItemQi, reduced to the last matching id.
		String query = "select id from item where (select roomTypeId from room where id=?)=roomTypeId and name =?";

		Cursor c = selectQueryOneArg(query, val);
		String itemId = "";

		while (c.moveToNext()) {
			itemId = c.getString(0);
		}
		c.close();
		return itemId;
	}

	public Cursor checkForIssueQi(String... arg)
	{

		// Arguments: room name, item name, room name. Fixed and open issues are returned alike,
		// but only those whose condition and priority rows exist.
		String query = "select iu.* from issue iu,conditionType c,PriorityType p where (select id from item where (select roomTypeId from room where name=?)=roomTypeId and name =?)=iu.itemId and iu.roomId=(select id from room where name =?) and iu.conditionId=c.id and iu.priorityId=p.id";

		Cursor c = selectQueryOneArg(query, arg);
		return c;
	}

	public Cursor fetchAssingQi() {

		// Full names of every user whose isStaffUser is 'true'.
		String query = "select firstName,lastName from User where isStaffUser ='true'";

		Cursor c = selectQuery(query);
		return c;
	}

	public void imageStatus(String imageName, String flag)// change
															// image isDownloaded
															// status
	{

		String query = "";

		// Flags "P", "T" and "F" set isDownloaded to 'P', 'true' or 'false' for every image with
		// that file name.
		if (flag.equals("P")) {
			query = "update issueImage set isDownloaded = 'P' where name =?";
		}
		if (flag.equals("T")) {
			query = "update issueImage set isDownloaded = 'true' where name =?";
		}
		if (flag.equals("F")) {
			query = "update issueImage set isDownloaded = 'false' where name =?";
		}
		db.execSQL(query, new Object[] { imageName });
	}

	public void UpdateImageUploadStatus(String key) {
		// The throwaway instance refreshes the static handle before the write; sync 'false' puts
		// the image back into getQueryForIssueImages.
		new dbQuery();
		String query = "update issueImage set sync = 'false' where tempId = ?";
		db.execSQL(query, new Object[] { key });
	}

	public void UpdateImageUploadStatusInProgress(String key) {
		new dbQuery();
		// Sets sync 'ip' for the image with this tempId.
		String query = "update issueImage set sync = 'ip' where tempId = ?";
		db.execSQL(query, new Object[] { key });
	}

	public void UpdateImageUploadStatusPending(String key) {
		new dbQuery();
		// Sets sync 'P' for the image with this tempId.
		String query = "update issueImage set sync = 'P' where tempId = ?";
		db.execSQL(query, new Object[] { key });
	}

	// method to get delta query for issues----return query string to get issues
	// when images for that issues are not synced
	public String getQueryForIssueImages() {

		// Finds the issue tempIds, stored in issueImage.issueId, whose images still have sync
		// 'false'.
		String query = "select distinct issueId from issueImage where sync = 'false'";
		Cursor c = selectQuery(query);

		String ids = "";
		while (c.moveToNext()) {
			// Each id is quoted and escaped with DatabaseUtils.sqlEscapeString before being pasted
			// in. For ids a and b, the list becomes 'a','b' once the leading comma is removed.
			ids += "," + DatabaseUtils.sqlEscapeString(String.valueOf(c.getString(0)));
		}
		c.close();
		// replaceFirst drops only the leading comma. When no image is pending, the IN list is
		// empty and the returned query matches no issue.
		ids = ids.replaceFirst(",", "");

		// Only issues already synched are selected, and the query text is returned for the caller
		// to run.
		String queryForIssues = "select distinct itemId,comments,dateTime,inspectedBy,priorityId,roomId,tempId,conditionId,lastUpdatedOn,fixedOn,fixedBy from issue where synched = 'true' and tempId in("
				+ ids + ")";
		return queryForIssues;
	}

	/*
	 * Update the Room status after cleaning complete. This updates the status,
	 * end time and elapsed time 1. Get Start time of the started cleaning task.
	 * 2. Calculate total time spent. 3. Get the status. 4. Update the data into
	 * roomState table. 5. Return the number of updated rows.
	 * 
	 * Returns 0 when there is no elapsed time to update.
	 */

	public int updateRoomStatus(String endTime, String updatedBy, String roomId) {

		int result = 0;

		// Calculate the elapsed time
		Long elapsedTime = calculateElapsedTime(endTime, roomId);

		// No status to update
		if (elapsedTime <= 0) {
			return result;
		}

		// Get the status for the room

		String roomStatusId = getRoomStatusId(roomId);

		// Update the roomstate table with status along with elapsed time

		ContentValues values = new ContentValues();
		// The status written is the first clean status by name from getRoomStatusId, whatever the
		// room had before. An empty string is written when no status is marked clean.
		values.put("roomStatusId", roomStatusId);
		values.put("lastUpdatedOn", endTime);
		values.put("updatedBy", updatedBy);
		values.put("synched", "false");
		values.put("endTime", endTime);
		// SQLite column names are case-insensitive, so "elapsedtime" updates the elapsedTime
		// column.
		values.put("elapsedtime", elapsedTime);

		// Returns the number of rows changed; this is 0 when the room has no roomState row.
		result = db.update("roomState", values, "roomId = ?", new String[] { roomId });

		return result;
	}

	/**
	 * Returns whole seconds from the room's stored startTime to endTime. The result is 0 when
	 * there is no row, when either time is null or empty, or when parsing fails.
	 */
	public long calculateElapsedTime(String endTime, String roomId) {

		long elapsedTime = 0;

		/*
		 * get the start time from roomState
		 */

		String query = "select startTime from roomState where roomId=?";

		Cursor c = db.rawQuery(query, new String[] { roomId });
		boolean hasRow = c.moveToFirst();

		int sCol = c.getColumnIndex("startTime");

		String startTime = hasRow ? c.getString(sCol) : null;

		// Both strings are parsed in UTC with the same pattern, so daylight-saving shifts do not
		// affect the difference. For example, a start of 10:00:00 and an end of 11:02:05 on the
		// same day give 3725. An end before the start gives a negative value, which
		// updateRoomStatus treats as nothing to update.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		c.close();

		if (startTime == null || "".equals(startTime) || endTime == null || "".equals(endTime)) {
			return elapsedTime;
		}

		try {

			Date sTime = f.parse(startTime);
			Date eTime = f.parse(endTime);

			elapsedTime = (eTime.getTime() - sTime.getTime()) / 1000;

		} catch (Exception e) {
			Log.e("DBQuery", "Ecxceptiono : " + e);
		}

		return elapsedTime;

	}

	/**
	 * Returns the stored elapsed seconds for the room. The result is 0 when there is no row, and a
	 * NULL column also reads as 0 through getLong.
	 */
	public long getElapsedTime(String roomId) {

		String query = "select elapsedTime from roomState where roomId=?";

		Cursor c = db.rawQuery(query, new String[] { roomId });
		long elapsedTime = 0;

		if (c.moveToFirst()) {
			int sCol = c.getColumnIndex("elapsedTime");
			elapsedTime = c.getLong(sCol);
			c.close();
		} else {
			c.close();
		}

		return elapsedTime;
	}

	/**
	 * Sets startTime and lastUpdatedOn to the same value and marks the row unsynched. Returns the
	 * rows changed, which is 0 if the room has no roomState row (none is inserted) or if the
	 * update throws.
	 */
	public int updateStartTime(String startTime, String roomId) {

		ContentValues cv = new ContentValues();
		cv.put("startTime", startTime);
		cv.put("synched", "false");
		cv.put("lastUpdatedOn", startTime);
		int result = 0;
		try {
			result = db.update("roomState", cv, "roomId = ?", new String[] { roomId });
			Log.d("dbQuery", "Result: " + result);
		} catch (Exception ex) {

			ex.getCause();
		}
		return result;
	}

	public void startTimeTest(String roomId) {

		String query = "select startTime from roomState where roomId=?";

		Cursor c = db.rawQuery(query, new String[] { roomId });
		c.moveToFirst();
		int sCol = c.getColumnIndex("startTime");
		c.getString(sCol);
	}

	/**
	 * Stores a cleaning image reference. uploadStatus 'N' makes getPendingCleaningImageToUpload
	 * list it, and downloadStatus 'Y' keeps getPendingCleaningImageToDownload from fetching it
	 * back.
	 */
	public synchronized void updateImageData(String imageId, String imagePath, String roomId) {
		boolean isRoomExit = false;
		long l = Long.parseLong(roomId);
		isRoomExit = isRoomExist(l);
		String query = "";
		if (isRoomExit) {

			query = "update roomState set imageId=? , imagePath=?, uploadStatus='N' , downloadStatus='Y' ,synched='false', inspectionStatusDate=?  where roomId = ?";
			db.execSQL(query, new Object[] { imageId, imagePath, getRoomInspectionScheduleDate(roomId), roomId });
			Logger.setAndroidCommonDebugLog("|imageId:>" + imageId + "|imagePath:>" + imagePath + "|roomId:>" + roomId);
			Logger.setAndroidCommonDebugLog("isRoomExit| " + query);
		} else {
			// The insert branch leaves synched unset, unlike the update branch.
			query = "INSERT INTO RoomState (imageId,imagePath,uploadStatus,downloadStatus,inspectionStatusDate,roomId) VALUES(?,?,'N','Y',?,?)";
			db.execSQL(query,
					new Object[] { imageId, imagePath, getRoomInspectionScheduleDate(roomId), roomId });
			Logger.setAndroidCommonDebugLog("|imageId:>" + imageId + "|imagePath:>" + imagePath + "|roomId:>" + roomId);
			Logger.setAndroidCommonDebugLog("insert" + query);
		}
	}

	/**
	 * Method to get the logged in user from ID
	 * 
	 * @param userId
	 *            ID of logged in user.
	 * @return Name of logged in user or blank
	 * 
	 */
	public String getLoggedInUserById(String userId) {

		if (TextUtils.isEmpty(userId)) {
			return "";
		}

		String userName = "";
		String query = "select firstName, lastName from user where id=?";

		Cursor c = db.rawQuery(query, new String[] { userId });

		if (c != null && c.getCount() > 0) {

			if (c.moveToFirst()) {
				try {
					String firstName = c.getString(0);
					String lastName = c.getString(1);
					// The name is "first last" when a last name is present, and the first name
					// alone otherwise. It is "" when the first name is NULL or the user is
					// unknown.
					if (firstName != null) {
						if (lastName != null && !lastName.equalsIgnoreCase("")) {
							userName = c.getString(0) + " " + c.getString(1);
						} else {
							userName = c.getString(0);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				userName = "";
			}
		} else {
			userName = "";
		}

		if (c != null) {
			c.close();
		}

		return userName;
	}

	public Cursor getPendingCleaningImageToUpload() {

		// Returns up to ten rooms awaiting upload, ordered by room id. Rows whose imageId is NULL
		// or a single space are excluded, since NULL != ' ' is not true in SQL.
		String query = "select imageid,roomId,imagePath from roomState where uploadStatus='N'and imageId !=' ' order by roomId limit 10";

		Cursor c = db.rawQuery(query, null);
		return c;
	}

	/**
	 * Records the upload time and sets uploadStatus 'Y', which takes the room off the upload list.
	 * It also marks the row unsynched so the upload time is sent on.
	 */
	public synchronized void UpdateCleaningImageUploadStatus(String roomId) {

		boolean isRoomExit = false;

		Logger.setAndroidCommonDebugLog("|||LAST DATA BASE UPDATE|||" + System.currentTimeMillis());

		long l = Long.parseLong(roomId);
		isRoomExit = isRoomExist(l);
		String query = "";
		if (isRoomExit) {
			query = "update roomState set imageUploadOn=?, uploadStatus='Y', synched='false'  where roomId = ?";
			db.execSQL(query, new Object[] { DateTimeMehods.currentDateTime(), roomId });
		} else {
			query = "INSERT INTO RoomState (imageUploadOn,uploadStatus,synched,inspectionStatusDate,roomId) VALUES(?,'Y','false',?,?)";
			db.execSQL(query,
					new Object[] { DateTimeMehods.currentDateTime(), getRoomInspectionScheduleDate(roomId), roomId });
		}
	}

	public Cursor getPendingCleaningImageToDownload() {
		// Returns up to ten rooms with an image reference and downloadStatus 'N', the value
		// insertAssignments sets.
		String query = "select imageid,roomId from roomState where  imageId !=' ' and downloadStatus='N' order by roomId limit 10";
		Cursor c = db.rawQuery(query, null);
		return c;
	}

	public synchronized void updateImageDownloadStatus(String roomId, String imageId, String imagePtah)

	{

		boolean isRoomExit = false;
		long l = Long.parseLong(roomId);
		isRoomExit = isRoomExist(l);
		String query = "";
		if (isRoomExit) {
			// The update applies only while the stored imageId still equals the downloaded one, so
			// a newer reference written meanwhile keeps downloadStatus 'N'. When there is no row,
			// an insert records the path anyway.
			query = "update roomState set downloadStatus='Y', imagePath=? , inspectionStatusDate=?  where roomId = ? and imageId=?";
			db.execSQL(query, new Object[] { imagePtah, getRoomInspectionScheduleDate(roomId), roomId, imageId });
		} else {
			query = "INSERT INTO RoomState (downloadStatus,imagePath,inspectionStatusDate,roomId) VALUES('Y',?,?,?)";
			db.execSQL(query, new Object[] { imagePtah, getRoomInspectionScheduleDate(roomId), roomId });
		}

	}

	/**
	 * Writes the given download status only for an existing row with the same imageId. A room
	 * without a row is left alone.
	 */
	public synchronized void updateImageDownloadInProgressStatus(String downloadstatus, String roomId, String imageId) {

		boolean isRoomExit = false;
		long l = Long.parseLong(roomId);
		isRoomExit = isRoomExist(l);
		String query = "";
		if (isRoomExit) {
			query = "update roomState set downloadStatus=? where roomId = ? and imageId=?";
			db.execSQL(query, new Object[] { downloadstatus, roomId, imageId });
		}

	}

	/**
	 * Returns the id of the first status marked clean in ascending name order, or "" when none is.
	 */
	public String getRoomStatusId(String roomId) {
		String query = "";
		String res = "";
		query = "select id  from roomstatustype where clean ='true' ORDER BY name ASC";
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				res = c.getString(c.getColumnIndex("id"));
			}
		}
		if (c != null) {
			c.close();
		}
		return res;
	}

	/**
	 * Picks among the clean status ids by comparing them as text, so an id of "10" sorts before
	 * "9".
	 */
	public String getRoomStatusIdSort(String roomId) {

		String query = "select id from RoomStatusType  where  clean='true'";
		Cursor c = selectQuery(query);
		
		ArrayList<String> cleanArrayList = new ArrayList<String>();
		String result="";
		if (c != null) {

			while (c.moveToNext()) {
				cleanArrayList.add(c.getString(0));
			}
			c.close();
			Collections.sort(cleanArrayList, comparator);
			
			if (cleanArrayList.size() > 0) {
				result=cleanArrayList.get(0);
			}

		}
		return result;
	}

	/*
	 * Checks whether the startTime column exists in the local roomstate table;
	 * if it does not, the table has to be altered.
	 */
	public boolean isFieldExist() {

		boolean isFieldExist = false;
		String query = "select startTime from roomstate";
		try {
			// A missing column makes rawQuery throw SQLiteException while compiling the statement,
			// and SQLiteException is a subclass of android.database.SQLException. Success means
			// the column exists, even when the table is empty.
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isFieldExist = false;
		}

		return isFieldExist;
	}

	/**
	 * Probes inspectionFlag, one of the roomstate columns that alterRoomStateTable adds.
	 */
	public boolean isInspectionFieldExist() {

		boolean isFieldExist = false;
		String query = "select inspectionFlag from roomstate";
		try {
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isFieldExist = false;
		}

		return isFieldExist;
	}

	/**
	 * Probes maximumScore, one of the item columns that alterItemTable adds.
	 */
	public boolean isItemFieldExist() {

		boolean isItemColumnFieldExist = false;
		String query = "select maximumScore from item";
		try {
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isItemColumnFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isItemColumnFieldExist = false;
		}

		return isItemColumnFieldExist;
	}
	/**
	 * Probes dailyReset on RoomStatusType, a column that alterTable adds.
	 */
	public boolean isDailyResetFieldExist() {

		boolean isItemColumnFieldExist = false;
		String query = "select dailyReset from RoomStatusType";
		try {
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isItemColumnFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isItemColumnFieldExist = false;
		}

		return isItemColumnFieldExist;
	}
	/**
	 * Probes isSubmitted, which alterItemScoringTable adds and isItemScoringUnsynchedPending
	 * filters on.
	 */
	public boolean isSubmittedExist() {

		boolean isItemColumnFieldExist = false;
		String query = "select isSubmitted from ItemScoring";
		try {
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isItemColumnFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isItemColumnFieldExist = false;
		}

		return isItemColumnFieldExist;
	}

	/**
	 * Probes isDefault, which alterPriorityTypeTable adds and getDefaultPriorityTypeName filters
	 * on.
	 */
	public boolean isDefaultFieldExist() {

		boolean isFieldExist = false;
		String query = "select isDefault from PriorityType";
		try {
			Cursor c = db.rawQuery(query, null);
			if (c != null) {
				c.close();
			}
			isFieldExist = true;
		} catch (SQLException ex) {
			ex.getCause();
			isFieldExist = false;
		}

		return isFieldExist;
	}

	/*
	 * Adds the cleaning and image columns to roomstate and the clean and
	 * dailyReset columns to roomstatustype.
	 */
	public void alterTable() {

		// SQLite rejects ADD COLUMN for a column that already exists, and these statements run
		// outside a transaction. A repeat call therefore fails at the first existing column, after
		// any earlier ones in the list were added. The probe methods above report whether a set is
		// already present.
		db.execSQL("alter table roomstate add column  startTime DATETIME");
		db.execSQL("alter table roomstate add column  endTime DATETIME");
		db.execSQL("alter table roomstate add column  elapsedTime INTEGER");
		db.execSQL("alter table roomstate add column  imageId INTEGER");
		db.execSQL("alter table roomstate add column  imageUploadOn DATETIME");
		db.execSQL("alter table roomstate add column  imagePath VARCHAR");
		db.execSQL("alter table roomstate add column  image BLOB");
		db.execSQL("alter table roomstate add column  uploadStatus VARCHAR");
		db.execSQL("alter table roomstate add column  downloadStatus CHAR default 'N'");
		db.execSQL("alter table roomstatustype add column  clean VARCHAR");
		db.execSQL("alter table roomstatustype add column dailyReset VARCHAR");

	}

	public void alterRoomStateTable() {

		// Same rule as alterTable. It also adds qrCodeUrl to room, which masterData writes.
		db.execSQL("alter table roomstate add column  tempId VARCHAR");
		db.execSQL("alter table roomstate add column  imageName VARCHAR");
		db.execSQL("alter table roomstate add column  imageFilePath VARCHAR");
		db.execSQL("alter table roomstate add column  inspectionFlag VARCHAR");
		db.execSQL("alter table roomstate add column  inspectionStatusDate DATETIME");
		db.execSQL("alter table roomstate add column  inspectionEndTime DATETIME");
		db.execSQL("alter table roomstate add column  inspectionStartTime DATETIME");
		db.execSQL("alter table room add column  qrCodeUrl VARCHAR");
	}

	public void alterItemScoringTable() {

		// Adds the isSubmitted column to ItemScoring; this fails if the column already exists.
		db.execSQL("alter table ItemScoring add column isSubmitted INTEGER");
	}

	public void alterPriorityTypeTable() {

		// Adds the isDefault column to PriorityType; this fails if the column already exists.
		db.execSQL("alter table PriorityType add column  isDefault BOOL");
	}
	public void alterItemTable() {

		// Adds the three scoring columns to item that masterData fills.
		db.execSQL("alter table item add column  useForScoring BOOL");
		db.execSQL("alter table item add column  useForInspection BOOL");
		db.execSQL("alter table item add column  maximumScore INTEGER");
	}

	/**
	 * pagNum is the row offset passed to LIMIT, not a page number: 0 returns the first ten rows
	 * and 10 the next ten. Only rooms assigned to the staff id are listed, and only when their
	 * dateTime lies between startDate and endDate, compared as text.
	 */
	public List<AssigenedRoomPojo> getAssignedRoomList(int pagNum, String searchKey, String startDate,
			String endDate, String assingedStaffId) {

		ArrayList<AssigenedRoomPojo> pojoList = new ArrayList<AssigenedRoomPojo>();

		Cursor c = null;
		if (c == null || c.getCount() == 0) {
			String query = "select   room.name , roomstatustype.name , roomtype.name , roomstate.imagepath , roomstate.startTime, roomstate.endtime, roomstate.roomId, roomstate.elapsedtime ,  (room.name = '-') boolDash, (room.name = '0') boolZero, (room.name+0 > 0) boolNum from  roomstate inner join room on room.id=roomstate.roomid inner join  roomtype on room.roomtypeid=roomtype.id  left join  roomstatustype on roomstate.RoomStatusId =  roomstatustype.id   where roomstate.assingedStaffId=?"
					+ " and  roomstate.dateTime between ? and ?"
					+ "  and (room.name like ?  or  roomstatustype.name like ? or roomtype.name like ?) ORDER BY room.sequence ASC, boolDash DESC, boolZero DESC, boolNum DESC, (room.name+0), room.name limit " + pagNum + " , 10 ";
			// The search key is wrapped in % on both sides and matched against the room name,
			// status name and room type name.
			String likeKey = "%" + searchKey + "%";
			c = db.rawQuery(query, new String[] { String.valueOf(assingedStaffId), String.valueOf(startDate),
					String.valueOf(endDate), likeKey, likeKey, likeKey });

		}

		if (c != null && c.getCount() > 0) {
			while (c.moveToNext()) {

				AssigenedRoomPojo pojo = new AssigenedRoomPojo();
				pojo.setRoomName(c.getString(0));
				String roomStatus = c.getString(1);
				// A room without a status row shows the application's default roomStatusTypeName.
				if (roomStatus == null || roomStatus.equals("")) {
					roomStatus = RoomCheckerApplication.getInstance().roomStatusTypeName;
				}
				pojo.setRoomStatus(roomStatus);

				pojo.setRoomType((c.getString(2) != null) ? c.getString(2) : "");
				pojo.setImagePath(c.getString(3));
				// Cleaning counts as started when startTime is non-empty, and as in progress when
				// it has started and there is no endTime.
				pojo.setCleaningStarted((c.getString(4) != null) && !("".equals(c.getString(4))));
				pojo.setCleaningInProgress(!(c.getString(4) == null || "".equals(c.getString(4)))
						&& (c.getString(5) == null || "".equals(c.getString(5))));
				pojo.setRoomId(c.getString(6));

				long elapsedTime = c.getLong(7);
				if (elapsedTime > 0) {

					// Elapsed seconds become hh:mm:ss: 3725 gives 01:02:05. Hours are not wrapped,
					// so 90000 gives 25:00:00.
					long mins = elapsedTime / 60;
					long hour = mins / 60;
					long secs = elapsedTime % 60;
					mins = mins % 60;

					pojo.setTimer(String.format("%02d", hour) + ":" + String.format("%02d", mins) + ":"
							+ String.format("%02d", secs));

				} else {
					pojo.setTimer("00:00:00");
				}

				pojoList.add(pojo);

			}
		}
		if (c != null) {
			c.close();
		}

		return pojoList;
	}

	public Timestamp getLastUpdatedOn(long roomId) {
		// The room id is concatenated into the SQL. Returns the first row's lastUpdatedOn
		// converted by DateTimeMehods, or null when there is no row or the value is NULL.
		String query = "select lastUpdatedOn  from roomstate where roomId = " + roomId;
		Cursor c = db.rawQuery(query, null);

		Timestamp timestamp = null;
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			int index = c.getColumnIndex("lastUpdatedOn");
			String ts = c.getString(index);
			if (ts != null) {
				timestamp = DateTimeMehods.convertToTimeStamp(ts);
			}
		}
		if (c != null) {
			c.close();
		}
		return timestamp;
	}

	/**
	 * Counts joined rows for flag "all" only; any other flag returns 0. A room with several joined
	 * tag or state rows is counted once per row.
	 */
	public int allRoomCount(String flag, String... arg) {
		Cursor c = null;
		int count = 0;
		if (flag.equals("all")) {
			// The six patterns bind as room name, room tag, status name, staff first name, room
			// type name, staff last name. This differs from the order in
			// searchQueryAllroomAndInspectedRoom, so both filters agree only when the same pattern
			// fills every slot.
			String query = "select count (r.id) from Room r Left join RoomType rt on r.roomTypeId = rt.id Left join RoomState rs on r.id=rs.roomId Left join RoomTags rtag on r.id=rtag.roomId Left join RoomStatusType rstype on rs.roomStatusId=rstype.id Left join Staff sf on rs.assingedStaffId=sf.id where (r.name like ? or rtag.roomTag like ? or rstype.name like ? or sf.firstName like ? or rt.name like ? or sf.lastName like ? )";
			c = selectQueryOneArg(query, arg);
			if (c != null && c.moveToFirst()) {
				count = c.getInt(0);
			}
		}
		if (c != null) {
			c.close();
		}
		return count;

	}

	/**
	 * Same filter as getAssignedRoomList without paging, but the parameters come in a different
	 * order: staff id, start date, end date, search key.
	 */
	public int assignedRoomCount(String assingedStaffId, String startDate, String endDate,
			String searchKey) {
		int count = 0;
		String query = "select count(roomstate.roomid) from  roomstate inner join room on room.id=roomstate.roomid inner join  roomtype on room.roomtypeid=roomtype.id  left join  roomstatustype on roomstate.RoomStatusId =  roomstatustype.id   where roomstate.assingedStaffId=?"
				+ " and roomstate.dateTime between ? and ?"
				+ "  and (room.name like ?  or  roomstatustype.name like ? or roomtype.name like ?)";
		String likeKey = "%" + searchKey + "%";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(assingedStaffId), String.valueOf(startDate),
				String.valueOf(endDate), likeKey, likeKey, likeKey });
		if (c.moveToFirst()) {
			count = c.getInt(0);
		}

		if (c != null) {
			c.close();
		}
		return count;

	}

	/**
	 * Returns the last stored inspectionStartTime for the room. It returns "" on error or with no
	 * row, and null when the column is NULL.
	 */
	public String getInspectionDateForRoom(long roomId) {
		String result = "";
		try {
			String query = "select inspectionStartTime  from roomstate where roomId = " + roomId;
			Cursor c = db.rawQuery(query, null);

			while (c.moveToNext()) {
				result = c.getString(0);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the last stored inspectionEndTime, with the same empty and null cases as
	 * getInspectionDateForRoom.
	 */
	public String getInspectionEndTime(long roomId) {
		String result = "";
		try {
			String query = "select inspectionEndTime  from roomstate where roomId = " + roomId;
			Cursor c = db.rawQuery(query, null);

			while (c.moveToNext()) {
				result = c.getString(0);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the last status name flagged dailyReset 'true', or "".
	 */
	public String getDailyResetRoomStatusTypeName() {
		String result = "";
		try {
			if (result == null || result.equals("")) {
				String query = "select name from RoomStatusType where dailyReset='true' ";
				Cursor c = selectQuery(query);
				while (c.moveToNext()) {
					result = c.getString(0);
				}
				c.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Keeps the room's stored inspectionStatusDate when DateTimeMehods.isDateSame accepts it. When
	 * the date is missing, empty or rejected, the value from DateTimeMehods.getCurrentDate is
	 * returned instead. Nothing is written here; the room-state writers store the result.
	 */
	public String getRoomInspectionScheduleDate(String roomId) {
		String result = "";
		try {
			String query = "select inspectionStatusDate  from roomstate where roomId = ?";
			Cursor c = db.rawQuery(query, new String[] { roomId });
			
			while (c.moveToNext()) {
				result = c.getString(0);
			}
			c.close();
			
				if (result == null || result.equals("") || !DateTimeMehods.isDateSame(result)) {
					result = DateTimeMehods.getCurrentDate();
				}
			


		} catch (Exception ex) {
			// An error is printed, and whatever was read so far is returned, possibly "".
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the inspection image's file path, name and tempId on the room state without touching
	 * synched, so this change alone is not reported as pending.
	 */
	public synchronized void updateQrCodeImageStatus(String qrCodeImagePath, String qrCodeImageName,
			String qrCodeImageTempId, String roomId)

	{
		boolean isRoomExit = false;
		long l = Long.parseLong(roomId);
		isRoomExit = isRoomExist(l);
		String query = "";
		if (isRoomExit) {
			query = "update roomState set imageFilePath=?, imageName=? , tempId=? ,inspectionStatusDate=? where roomId = ?";
			String inspectionStatusDate=getRoomInspectionScheduleDate(roomId);
			db.execSQL(query, new Object[] { qrCodeImagePath, qrCodeImageName, qrCodeImageTempId, inspectionStatusDate, roomId });
		} else {
			String inspectionStatusDate=getRoomInspectionScheduleDate(roomId);
			query = "INSERT INTO RoomState (imageFilePath,imageName,tempId,inspectionStatusDate,roomId) VALUES(?,?,?,?,?)";
			db.execSQL(query, new Object[] { qrCodeImagePath, qrCodeImageName, qrCodeImageTempId, inspectionStatusDate, roomId });
		}

	}

	public String[] getImageDeatils(String roomId) {
		// Array order: imageFilePath, imageName, tempId, inspectionFlag, inspectionStatus. Entries
		// stay null when the room has no row.
		String results[] = new String[5];
		try {
			String query = "select imageFilePath,imageName, tempId, inspectionFlag,inspectionStatus from roomstate where roomId = ?";
			Cursor c = db.rawQuery(query, new String[] { roomId });

			while (c.moveToNext()) {
				results[0] = c.getString(0);
				results[1] = c.getString(1);
				results[2] = c.getString(2);
				results[3] = c.getString(3);
				results[4] = c.getString(4);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return results;
	}

	/**
	 * Returns the room's last stored imageFilePath, or "" when there is no row or an error occurs.
	 */
	public String getQrCodeImageFilePath(String roomId) {
		String result = "";
		try {
			String query = "select imageFilePath,inspectionStatusDate from roomstate where roomId = ?";
			Cursor c = db.rawQuery(query, new String[] { roomId });

			while (c.moveToNext()) {
				result = c.getString(0);
			}
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * True when sqlite_master lists a table with exactly this name.
	 */
	public boolean isTableExists(String tableName) {
		Cursor cursor = db.rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { tableName });
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}

		return false;

	}
	
	/**
	 * Failures, such as the table already existing, are printed and ignored.
	 */
	public void createItemScoringTable() {
		try {
			db.execSQL(
					"create table ItemScoring( id integer primary key autoincrement  , companyId integer , locationId integer , roomId integer , staffId integer , itemId integer , scoringDate DATETIME , createdBy VARCHAR , lastUpdatedBy VARCHAR , lastUpdatedOn DATETIME , score integer , scoreChanged integer , isSubmitted integer , synched BOOL )");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public String getDefaultPriorityTypeName() {

		String result = "";
		byte i=1;
		// isDefault is matched against 1; the last matching priority name wins, and "" means none
		// is flagged.
		String query = "select name from PriorityType where isDefault="+i;
		Cursor c = selectQuery(query);
		while (c.moveToNext()) {
			result = c.getString(0);
		}
		c.close();
		return result;

	}
	/**
	 * Returns "D" when the room's status has a non-empty name and clean 'true'. Returns "B" when
	 * that status is not clean, has an empty name or has NULL values. Without a joined row, it
	 * falls back to the application's roomStatusTypeName: any name containing "clean" in any case
	 * gives "D" ("Clean" gives "D", "Dirty" gives "B").
	 */
	public String getRoomStatus(String room_id) {
		// checking explicitly for Clean, if Status is null
		String query = "select s.name, s.clean from roomState st,RoomStatusType s where st.roomId = ? and st.RoomStatusId =  s.id";
		Cursor c = selectQueryOneArg(query, room_id);
		String result;
		if (c != null && c.getCount() > 0) {
			String statusName="";
			String cleanFlag="";
			while (c.moveToNext()) {
				statusName = c.getString(0);
				cleanFlag= c.getString(1);
			}
			c.close();
			if(statusName!=null && cleanFlag !=null ){
				if (statusName.equals("") || !cleanFlag.equals("true")) {
					result = "B";
				} else {
					result = "D";
				}
			}
			else{
				result = "B";
			}
		}
		else{
			String status =RoomCheckerApplication.getInstance().roomStatusTypeName;
			if(status !=null && status.toUpperCase().contains("CLEAN")){
				 result = "D";
			}else{
				result= "B";
			}
		}
		if(c!=null)c.close();
		return result;
	}
	
	public void insertItemScoring(ItemScoringWrapper itemScoringWrapper) {
		// A null or empty list returns before any transaction is begun.
		if (itemScoringWrapper.getItemScorings() == null || itemScoringWrapper.getItemScorings().size() == 0) {
			return;
		}
		db.beginTransaction();
		try {
			for (int i = 0; i < itemScoringWrapper.getItemScorings().size(); i++) {
				ItemScoringDTO itemScoring = itemScoringWrapper.getItemScorings().get(i);
				Long roomId = itemScoring.getRoomId();
				Long itemId = itemScoring.getItemId();
				// isDaySame sets both scoreChanged and isSubmitted. Java booleans bound through
				// execSQL are stored as 1 or 0, so a score dated today is stored as 1/1 and an
				// older one as 0/0.
				boolean isDaySame = isDaySame(itemScoring.getScoringDate());

				if (isItemScoringExist(roomId, itemId)) {
					// The update has no catch, so a failure rolls back every score in the download
					// and propagates. Insert failures below are only printed and skipped.
					db.execSQL(
							"UPDATE ItemScoring SET synched = 'true', lastUpdatedOn=?,lastUpdatedBy=?,createdBy=?,scoringDate=?,locationId=?,companyId=?,score=?,scoreChanged=?,isSubmitted=? where roomId =? and itemId=?",
							new Object[] { DateTimeMehods.LongToString(itemScoring.getLastUpdatedOn()),
									itemScoring.getLastUpdatedBy(),itemScoring.getCreatedBy(),
									DateTimeMehods.LongToString(itemScoring.getScoringDate()), itemScoring.getLocationId(),
									itemScoring.getCompanyId(),itemScoring.getScore(),isDaySame,isDaySame ,roomId,itemId });

				} else {
					try {
						// write query to insert
						db.execSQL(
								"INSERT INTO ItemScoring (lastUpdatedOn,lastUpdatedBy,createdBy,scoringDate,itemId,synched,roomId,locationId,companyId,score,scoreChanged,isSubmitted) VALUES(?,?,?,?,?,'true',?,?,?,?,?,?)",
								new Object[] { 
										DateTimeMehods.LongToString(itemScoring.getLastUpdatedOn()), itemScoring.getLastUpdatedBy(),itemScoring.getCreatedBy(),
										DateTimeMehods.LongToString(itemScoring.getScoringDate()), itemId,
										itemScoring.getRoomId(), itemScoring.getLocationId(),
										itemScoring.getCompanyId(),itemScoring.getScore(),isDaySame,isDaySame });
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	
	/**
	 * Checks whether a score exists for the room and item. Any query error counts as absent, which
	 * steers callers towards an insert.
	 */
	public boolean isItemScoringExist(Long roomId, Long itemId) {
		boolean isItemScoringExist = true; 
		Cursor c = null;

		try {
			c = db.rawQuery("select score from ItemScoring where roomId=? and itemId=?",
					new String[] { roomId.toString(), itemId.toString() });
			if (c.getCount() == 0)
				isItemScoringExist = false;
			else
				isItemScoringExist = true;
		} catch (Exception e) {
			if (c != null)
				c.close();
			return false;

		} finally {
			if (c != null)
				c.close();
		}
		return isItemScoringExist;
	}

	/**
	 * Each field defaults to "0" (score, scoreChanged, isSubmitted) when no row exists, and both
	 * ids must parse as int. Booleans stored by execSQL read back as "1" or "0", and a NULL column
	 * comes back as null.
	 */
	public String[] getItemScoreAndScoreChanged(String roomId, String itemId) {
		int roomid = Integer.parseInt(roomId);
		int itemid = Integer.parseInt(itemId);

		Cursor c = null;
		//scoreAndAScoreChangeArray index positions are score,scoreChanged,isSubmitted
		String scoreAndAScoreChangeArray[] = { "0","0"  ,"0" };
		try {
			c = db.rawQuery("select score,scoreChanged,isSubmitted from ItemScoring where roomId=" + roomid + " and itemId=" + itemid, null);
			if (c != null && c.getCount() > 0) {

				while (c.moveToNext()) {
					scoreAndAScoreChangeArray[0] = c.getString(0);
					scoreAndAScoreChangeArray[1] = c.getString(1);
					scoreAndAScoreChangeArray[2] = c.getString(2);

				}
			}
		} catch (Exception e) {
			if (c != null)
				c.close();

		} finally {
			if (c != null)
				c.close();
		}
		return scoreAndAScoreChangeArray;

	}
	/*
	 * Insert updated Item scoring in local DataBase
	 */

	
	
	public void insertItemScoring(List<ItemListRow> ItemRowItems ,String roomId ) {
		db.beginTransaction();
		ItemListRow itemListRow;
		Long roomid=Long.parseLong(roomId);
		try {
			for (int i = 0; i < ItemRowItems.size(); i++) {
				 itemListRow = ItemRowItems.get(i);
				 // The row's change flag is copied into the local flag first, so only rows changed
				 // on screen are written.
				 itemListRow.setIslocalyScoreChanged(itemListRow.isScoreChanged());
				if(!itemListRow.islocalyScoreChanged()){
					continue;
				}

				// Rows already submitted are skipped. Every written row gets isSubmitted true (1)
				// and synched 'false', which makes isItemScoringUnsynchedPending report it.
				if(itemListRow.isSubmitted()==true)
					continue;
				 Long itemId =Long.parseLong( itemListRow.getItem());
				// The parsed Long drives the existence check, while the original roomId text is
				// what gets bound into the statements.
				if (isItemScoringExist(roomid, itemId)) {
					
					try{
						// write query to update	
						db.execSQL(
								"UPDATE ItemScoring SET synched = 'false', lastUpdatedOn=?,score=?,scoreChanged=?,isSubmitted=? where roomId =? and itemId=?",
								new Object[] { DateTimeMehods.currentDateTime(),
										itemListRow.getScore(),itemListRow.islocalyScoreChanged(),true , roomId,itemId });
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					
				} else {
					try {
						// write query to insert
						db.execSQL(
								"INSERT INTO ItemScoring (lastUpdatedOn,itemId,synched,roomId,score,scoreChanged,isSubmitted) VALUES(?,?,'false',?,?,?,?)",
								new Object[] { 
										DateTimeMehods.currentDateTime(),itemId,
										roomId,itemListRow.getScore(),itemListRow.islocalyScoreChanged(),true });
						  System.out.println();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
			db.setTransactionSuccessful();
		}catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}


	/**
	 * Saves one score as changed without touching synched, lastUpdatedOn or isSubmitted, so a new
	 * row has no isSubmitted value. Insert errors are printed, and the transaction still commits.
	 */
	public void insertItemScore(ItemListRow itemListRow	 ,String roomId ) {
		db.beginTransaction();
		Long roomid = Long.parseLong(roomId);
		try {

			Long itemId = Long.parseLong(itemListRow.getItem());
			if (isItemScoringExist(roomid , itemId)) {

				// write query to update
				db.execSQL("UPDATE ItemScoring SET score=?,scoreChanged=? where roomId =? and itemId=?", new Object[] {
						 itemListRow.getScore(), true, roomId, itemId });

			} else {
				try {
					// write query to insert
					db.execSQL("INSERT INTO ItemScoring (itemId,roomId,score,scoreChanged) VALUES(?,?,?,?)", new Object[] {
							 itemId,roomId, itemListRow.getScore(), true });
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	public Cursor getCursorForCategoryItem() {
		// Category names as they appear on items, each listed once.
		String query = "SELECT DISTINCT categoryName from Item";
		Cursor c = selectQuery(query);

		return c;

	}
	
	public Cursor getCursorForCategoryItemMaster() {
		// Category rows from the master Category table, deduplicated on the sequence and name
		// pair.
		String query = "SELECT DISTINCT sequence,categoryName from Category";
		Cursor c = selectQuery(query);

		return c;

	}
	public Cursor getCursorAllRoomCategoryItem() {
		// Each distinct comma-joined tag string stored by masterData, one per tag combination
		// rather than per tag.
		String query = "SELECT DISTINCT roomTag from RoomTags";
		Cursor c = selectQuery(query);

		return c;

	}
	
	
	/**
	 * Failures, such as the table already existing, are printed and ignored.
	 */
	public void createItemListCategoryTable() {
		try {
			db.execSQL(
					"create table Category( id integer, categoryName VARCHAR , status VARCHAR ,sequence integer)");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Failures, such as the table already existing, are printed and ignored.
	 */
	public void createLocationTable() {
		try {
			db.execSQL(
					"create table Location( id integer, name VARCHAR)");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	public Cursor getCursorForLocationItem() {
		// Each distinct location id; the caller closes the cursor.
		String query = "SELECT DISTINCT id from Location";
		Cursor c = selectQuery(query);

		return c;

	}
	
	/**
	 * Returns the name of the last location with this id, or "".
	 */
	public String getLocationName(String location_id) {
		Cursor c = db.rawQuery("select name from Location where id=?", new String[] { location_id });
		String locationName = "";
		while (c.moveToNext()) {
			locationName = c.getString(0);
		}
		c.close();
		return locationName;

	}
	
	/**
	 * Returns the id of the last location with this name, or "".
	 */
	public String getLocationId(String location_name) {
		Cursor c = db.rawQuery("select id from Location where name=?", new String[] { location_name });
		String locationId = "";
		while (c.moveToNext()) {
			locationId = c.getString(0);
		}
		c.close();
		return locationId;

	}
}
