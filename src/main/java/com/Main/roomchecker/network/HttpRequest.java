/*
 * Runs the app's server exchanges. Each request method builds a StringEntity from a JSON string,
 * posts it with HttpManager and handles the answer in an anonymous AsyncHttpResponseHandler. The
 * handler parses the answer with JsonParser, stores the returned token in the login preferences,
 * writes rows through dbQuery and then starts the next step. Three chains exist. Login and
 * location change run masterCall, then issueCall, then assignmentCall, then itemScoringCall.
 * Background sync runs IssueCallUpdate, assignmentCallUpdate and itemScoringCallUpdate through
 * UpdateProcess, and the manual sync methods follow the same pattern. The static lastContext and
 * AssingmentJson, and the token kept in preferences, are shared by all of them, so each step reads
 * the token the previous step committed.
 */
package com.Main.roomchecker.network;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.Main.roomchecker.R;
import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.constants.AppSettings;
import com.Main.roomchecker.database.dbModels.AppUpdateModel;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.database.dbTables.AppUpdateTable;
import com.Main.roomchecker.pojo.AssingmentMaster;
import com.Main.roomchecker.pojo.InspectedMaster;
import com.Main.roomchecker.pojo.IssueInfo;
import com.Main.roomchecker.pojo.ItemScoringWrapper;
import com.Main.roomchecker.pojo.MasterJson;
import com.Main.roomchecker.pojo.RoomStatusType;
import com.Main.roomchecker.preference.AppSharedPreference;
import com.Main.roomchecker.service.SingletonBackPro;
import com.Main.roomchecker.service.UpdateProcess;
import com.Main.roomchecker.ui.activity.MainActivity;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.Logger;
import com.Main.roomchecker.utils.ToastUtils;
import com.Main.roomchecker.utils.Utils;
import com.Main.roomchecker.utils.requestValidation;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.entity.StringEntity;

/**
 *
 * Class used for Network Connections.
 *
 */
public class HttpRequest {

    /**
     * Database helper used by every callback in this object for inserts and deletes. The static
     * dbQuery methods called in the assignment handlers do not go through it.
     */
    public dbQuery dbq = new dbQuery();
    /**
     * Holds the most recent successful assignment response. It is static, so every HttpRequest
     * instance shares it. assignmentCall, assignmentCallUpdate and manualassignmentCallUpdate
     * overwrite it just before inserting it into the database.
     */
    private static AssingmentMaster AssingmentJson = new AssingmentMaster();
    /**
     * Set at the start of most request methods and read later by callbacks for the language check,
     * dialogs and notifications. It is static, so a callback sees the context of whichever request
     * ran last, not necessarily its own.
     */
    private static Context lastContext;
    private int currentVersionCode;
    /**
     * Holds the result of AppUpdateTable.isRowExist() in appUpdateCall, which then chooses between
     * updating and inserting the single update row.
     */
    private boolean isExits = false;

    /**
     * Entry point of the login and location-change chain. It posts to the compressed master
     * endpoint and, on a good answer, stores the token and loads the master tables. It then
     * continues with issueCall for a login or manualIssueCallAfterLocationChange for a location
     * change. Several failure paths write oldLocationId back to the locationId preference so the
     * previous location stays selected.
     */
    public void masterCall(Context context, String paramMap, final boolean isChangeLocation,final String oldLocationId) {
        Log.i("DATA","");
        // Stored so that the language check in onFailure, which reads lastContext, uses this
        // call's context.
        lastContext = context;

        Logger.setAndroidDebugLog("MASTER CALL request:--", paramMap);
        StringEntity entity1 = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            entity1 = new StringEntity(paramMap, "UTF-8");
            // Records the request event with an empty payload. The issue, assignment and scoring
            // calls pass their full request body instead.
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "Master", "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        final long startTime = System.currentTimeMillis();

        HttpManager.postBody("webservice/masterData/compressed", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String resp) {


                // Any HTTP success lands here. The server's own verdict is read from the body,
                // first by the text check and then from the success field.
                Logger.setAndroidDebugLog("MASTER CALL Success:--", "Master Call success");

                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "Master", "");

                final long endTime = System.currentTimeMillis();

                //If Request not validated due to some error
                if (resp.contains("Request Validation failed")) {
                    if (isChangeLocation) {
                        // The toast appears only for a location change. A login that fails
                        // validation just ends the busy state.
                        ToastUtils.showToastAccordingPropertyFile(context, "change_location.location_did_not_change", "Location did not change due to server call issue. Please Try  Later");
                    }
                    // Undo the location choice because no master data was loaded for it.
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", oldLocationId);
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    // stopBusy hides the busy state on whichever of the two activities exists. The
                    // return skips all parsing.
                    stopBusy();
                    return;
                }else{
                    final RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
                    // The outer JSON carries the success flag, the new token and masterData.
                    // masterData is a Base64 string of gzip data, as deCompress expects.
                    final MasterJson masterJson = JsonParser.masterJson(resp);
                    String zippedString=masterJson.getMasterData();

                    try{
                        // deCompress catches gzip errors itself and returns null. An exception
                        // reaches the catch below mainly when masterData is null, or when the null
                        // result is dereferenced in the log line after it.
                        zippedString=deCompress(zippedString);
                        Log.d("locstr", zippedString.toString());
                    }catch (Exception e){
                        // This catch does not return, so parsing below still runs with
                        // zippedString as it now stands. A failed parse leaves unpackedMaster
                        // null, and the final else branch then handles the answer.
                        System.out.println(e.getCause()+" :: "+e.getMessage());
                        stopBusy();
                        Logger.setAndroidDebugLog("Master First Exception", "Master first exception", e);
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", oldLocationId);
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                        if (isChangeLocation) {
                            ToastUtils.showToastAccordingPropertyFile(context, "change_location.location_did_not_change", "Location did not change due to server call issue. Please Try  Later");
                            stopBusy();
                        }
                    }

                    MasterJson unpackedMaster = null;
                    try {
                        // Second parse. The decompressed text is itself master JSON and holds the
                        // table data, such as room status types, that dbq.masterData stores.
                        unpackedMaster = JsonParser.masterJson(zippedString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.setAndroidDebugLog("Master call exception", "Master call Exception", e);
                        stopBusy();
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", oldLocationId);
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                        if (isChangeLocation) {
                            ToastUtils.showToastAccordingPropertyFile(context, "change_location.location_did_not_change", "Location did not change due to server call issue. Please Try  Later");
                            stopBusy();
                        }
                    }
                    List<RoomStatusType> roomStatusTypes=null;
                    if(unpackedMaster!=null){
                        roomStatusTypes = unpackedMaster.getRoomStatusType();
                    }

                    if(roomStatusTypes!=null && roomStatusTypes.size()>0) {
                        // Finds the first room status type whose dailyReset is "true", in any
                        // letter case, and stores its name. Example: types A with "false", B with
                        // "TRUE" and C with "true" store B, because the break stops at the first
                        // match.
                        for (int i = 0; i < roomStatusTypes.size(); i++) {
                            String dailyReset = roomStatusTypes.get(i)
                                    .getDailyReset();
                            if (dailyReset != null && dailyReset.equalsIgnoreCase("true")) {

                                String roomStatusType = roomStatusTypes.get(i)
                                        .getRoomStatusTypeName();
                                // The preference key is the logged-in user's id, so each user on
                                // the device keeps their own daily-reset status name.
                                RoomCheckerApplication.getInstance().loginPrefsEditor.putString(globalVariable.getUserLoggedIn(), roomStatusType);
                                RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                                break;
                            }
                        }



                    }



                    // success is compared as the string "1". Any other value, including null, or
                    // master data that could not be read, takes the else branch, which keeps the
                    // new token but restores the old location.
                    if(masterJson!=null && unpackedMaster!=null && masterJson.getSuccess()!=null && masterJson.getSuccess().equals("1")) {
                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", masterJson.getToken());
                        // The token must be committed before any follow-up hash is built, because
                        // requestValidation.getEncryptString reads the token back from the
                        // preferences.
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();


                        long sTime= System.currentTimeMillis();

                        if(isChangeLocation)
                        {
                            // A location change first wipes all local data, so rows from the old
                            // location cannot mix with the new master data inserted below.
                            dbq.deleteAllData();



                            // All three sync timestamps go back to 0 so that no sync time from the
                            // previous location is carried into the new one. The
                            // isPrefsChangedLocation flag marks the change for code that reads
                            // that preference.
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncInspected", 0);
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncAssignment", 0);
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncItemScoring", 0);
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putBoolean("isPrefsChangedLocation", true);
                            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                            // The master data is inserted only after the wipe and the preference
                            // reset, so the fresh tables are not deleted again.
                            dbq.masterData(unpackedMaster); ////////// UPDATE THE TABLes here


                            // The login flag is cleared because this is a location change, not a
                            // login. itemScoringCallUpdate opens the home screen only while this
                            // flag is true.
                            RoomCheckerApplication.setLogin(false);

                            // Continues the chain with the location-changed flag set to true, so
                            // later failures still end on the ChangeLocation screen.
                            manualIssueCallAfterLocationChange(context);

                        }else{
                            // The login path inserts without deleting first. masterCallSync calls
                            // delMasterData before its insert.
                            dbq.masterData(unpackedMaster); ////////// UPDATE THE TABLes here
                            long eTime = System.currentTimeMillis();
                            System.out.println(" Time taken in inserting master data = " + (eTime - sTime));


                            //Call for Issue Table
                            //-----------------------------IssueCall Webservice ----------------------------------
                            String encriptedHash = requestValidation.getEncryptString("webservice/issues/saveUpdate", globalVariable.getUserLoggedIn(), RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                            // Hand-built request body with an empty issues array, so this request
                            // uploads no issues.
                            String paramMapL = "{\"companyId\":\"" + globalVariable.getCompanyId() + "\",\"locationId\":\"" + globalVariable.getLocationId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\"," + "\"userId\":\"" + globalVariable.getUserLoggedIn() + "\",\"issues\":[]}";
                            // isChangeLocation is always false in this branch, so issueCall takes
                            // its login path.
                            issueCall(context, paramMapL, isChangeLocation);
                            //------------------------------------------------------------------------------------
                        }
                    }else{

                        if(masterJson!=null){
                            // The token from a rejected answer is still kept. The old location is
                            // restored and the login button is enabled again so the user can
                            // retry.
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", masterJson.getToken());
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", oldLocationId);
                            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                            RoomCheckerApplication.setIsLoginButtonOn(true);
                            stopBusy();
                        }
                    }


                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                Logger.setAndroidDebugLog("MASTER CALL FAIL", message, error);
                // A transport failure re-enables login and restores the previous location before
                // choosing a message.
                RoomCheckerApplication.setIsLoginButtonOn(true);
                RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", oldLocationId);
                RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                if(isChangeLocation)
                {
                    ToastUtils.showToastAccordingPropertyFile(context, "change_location.location_did_not_change", "Location did not change due to server call issue. Please Try  Later");
                }
                else{
                    // The "en" preference is read with an empty default. When it was never set, ""
                    // is not "en", so the message comes from the localization file. The string
                    // resource is used only when the stored value is exactly "en".
                    if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                        try {
                            Toast.makeText(lastContext, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(lastContext, R.string.network_problem, Toast.LENGTH_SHORT).show();
                    }
                }
                stopBusy();
            }

        });
    }


    /*
     * Service call for master data sync
     */
    public void masterCallSync(Context context, String paramMap, boolean isChangeLocation) {
        // Manual master refresh. It replaces the master tables and, on a location change, also
        // clears transactional data. All work after the response sits in one try; an exception
        // there, like the failure path, still resumes the sync and ends the busy state.
        lastContext = context;
        // Same endpoint as masterCall but logged and reported as MasterManual. Here the context is
        // later cast to SlideMenuActivity.
        Logger.setAndroidDebugLog("MASTER CALL SYNC request:--", paramMap);
        StringEntity entity1 = null;
        try {
            // UTF-8 is always available, so entity creation is not expected to fail.
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "MasterManual", "");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        final long startTime = System.currentTimeMillis();

        HttpManager.postBody("webservice/masterData/compressed", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String resp) {

                Logger.setAndroidDebugLog("MASTER CALL SYNC SUCCESS:--", "Master Call Sync success");
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "MasterManual", "");

                try {
                    final long endTime = System.currentTimeMillis();
                    // Prints how long the server took, measured from just before the post to this
                    // callback.
                    System.out.println(" Time taken in getting response master sync webservice call = " + (endTime - startTime));

                    //If Request not validated due to some error
                    if (resp.contains("Request Validation failed")) {
                        // Nothing is stored; the sync resumes and the busy indicator hides below.
                    } else {
                        // Unlike masterCall, nothing is null-checked here. Any null field throws
                        // into the outer catch, which still resumes the sync.
                        final MasterJson masterJson = JsonParser.masterJson(resp);
                        String zippedString=masterJson.getMasterData();

                        try{
                            // A failed decompression only prints. Parsing then runs on the
                            // undecoded text or on null, and a resulting exception goes to the
                            // outer catch.
                            zippedString=deCompress(zippedString);
                        }catch (Exception e){
                            System.out.println(e.getCause()+" :: "+e.getMessage());
                        }

                        // If this parse yields null, the next line throws and control moves to the
                        // outer catch, so nothing is stored.
                        MasterJson unpackedMaster = JsonParser.masterJson(zippedString);

                        List<RoomStatusType> roomStatusTypes = unpackedMaster.getRoomStatusType();
                        if (unpackedMaster.getRoomType().size() > 1) {
                            unpackedMaster.getRoomType().get(0).getItems().size();
                        }

                    /*
                     * Remember the room status type that is reset daily.
                     */
                        if(roomStatusTypes!=null && roomStatusTypes.size()>0) {
                            for (int i = 0; i < roomStatusTypes.size(); i++) {
                                String dailyReset = roomStatusTypes.get(i)
                                        .getDailyReset();
                                if (dailyReset != null && dailyReset.equalsIgnoreCase("true")) {


                                    String roomStatusType = roomStatusTypes.get(i)
                                            .getRoomStatusTypeName();
                                    // Same per-user key as in masterCall: the daily-reset status
                                    // name is stored under the logged-in user id.
                                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString(RoomCheckerApplication.getInstance().getUserLoggedIn(), roomStatusType);
                                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                                    break;
                                }
                            }
                        }


                        // A missing success value makes equals throw. The outer catch then resumes
                        // the sync without touching the tables.
                        if (masterJson.getSuccess().equals("1")) {

                            //storing token received from server for future api calls

                            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", masterJson.getToken());
                            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                            long sTime = System.currentTimeMillis();
                            // Old master rows are removed before the insert so the tables are
                            // replaced rather than appended to.
                            dbq.delMasterData();


                            dbq.masterData(unpackedMaster); ////////// UPDATE THE TABLes here


                            long eTime = System.currentTimeMillis();
                            System.out.println(" Time taken in inserting sync master data = " + (eTime - sTime));

                        } else {
                            // A rejected answer still carries a token, and it is kept for the next
                            // request.
                            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", masterJson.getToken());
                            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        }

                        // Runs whether or not the server reported success, as long as the answer
                        // passed validation and parsing.
                        if (isChangeLocation) {

                            // Clears transactional data so records tied to the previous location
                            // are not kept after the change.
                            dbq.delTransactionalData();

                        }
                    }
                    // The paused sync resumes only after the tables are written. The busy state is
                    // then hidden on the slide menu activity.
                    requestValidation.resumeSyncProcces();
                    ((SlideMenuActivity) context).stopBusy();
                } catch (Exception e) {
                    e.printStackTrace();
                    requestValidation.resumeSyncProcces();
                    // The cast is guarded here so the catch itself cannot fail on a context of
                    // another type.
                    if (context instanceof SlideMenuActivity)
                        ((SlideMenuActivity) context).stopBusy();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {

                Logger.setAndroidDebugLog("MASTER CALL SYNC FAIL:--", message, error);
                try {
                    // On a transport failure the sync resumes without any data change. The cast
                    // sits inside the try so a wrong context type cannot escape.
                    requestValidation.resumeSyncProcces();
                    ((SlideMenuActivity) context).stopBusy();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Second step of the login and location-change chain. On success it stores the token, inserts
     * the issues, records lastSyncInspected and starts assignmentCall with the same flag. On
     * failure it either opens the ChangeLocation screen or, for a login, clears the selected
     * company and location and wipes the local data.
     */
    public void issueCall(final Context context, String paramMap, final boolean isLocationSuccessfullyChanged) {
        // The callbacks use context, not lastContext: lastContext is static and a later call can
        // replace it before this response arrives.
        lastContext = context;
        Logger.setAndroidDebugLog("ISSUES CALL:--", paramMap);
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            // Unlike the master call, the full request body is passed to createDataToSendFireHose.
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "Issue", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpManager.postBody("webservice/issues/saveUpdate", entity1, lastContext, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "Issue", response);
                final RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
                // A missing success value would make the equals check below throw inside the
                // callback. No branch handles that case.
                InspectedMaster issueResponse = JsonParser.issueJson(response);
                if (issueResponse.getSuccess().equals("1")) {
                    //Make call to assignment

                    Logger.setAndroidDebugLog("ISSUES CALL SUCCESS:--", response);

                    //storing token received from server for future api calls
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    // Issues are inserted before lastSyncInspected is saved, so a failed insert
                    // that throws leaves the older sync time in place.
                    dbq.insertIssues(issueResponse, context);


                    //-----------------------------AssignmentCall Webservice ----------------------------------
                    String encriptedHash = requestValidation.getEncryptString("webservice/roomAssignmentStatus/update", globalVariable.getUserLoggedIn(), globalVariable.getLocationId(), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                    // The response timestamp is stored as epoch milliseconds through getTime().
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncInspected", issueResponse.getLastSyncTimeStamp().getTime());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    // roomAssignmentStatusDate is today's date from
                    // DateTimeMehods.getCurrentDate(), and the status list is empty.
                    String paramMapAssignment = "{\"companyId\":\"" + globalVariable.getCompanyId() + "\",\"locationId\":\"" + globalVariable.getLocationId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\"," + "\"userId\":\"" + globalVariable.getUserLoggedIn() + "\",\"roomAssignmentStatusDate\":\"" + DateTimeMehods.getCurrentDate() + "\"" + ",\"roomAssignmentStatus\":[]}";
                    assignmentCall(context, paramMapAssignment, isLocationSuccessfullyChanged);


                    //-----------------------------------------------------------------------------------------

                } else {
                    if (isLocationSuccessfullyChanged)
                    {


                        // The master data for the new location is already stored, so the user is
                        // still taken to the ChangeLocation screen even though the issue step was
                        // rejected.
                        startActivityWithLocationChanged(context);
                    } else {
                        // A failed login ends the busy state and re-enables the login button
                        // before the partial data is rolled back.
                        stopBusy();
                        RoomCheckerApplication.setIsLoginButtonOn(true);

                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        // Blanking both ids leaves no company or location selected after a failed
                        // login.
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", "");
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", "");
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        // Removes the master data masterCall inserted, so a failed login leaves no
                        // partial data set behind.
                        dbq.deleteAllData();//  UPDATE THE TABLE HERE
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {

                Logger.setAndroidDebugLog("ISSUE CALL FAIL:---", message, error);

                stopBusy();
                if (isLocationSuccessfullyChanged) {
                    // On a location change, a transport failure still opens the ChangeLocation
                    // screen. The busy state has already been stopped.
                    startActivityWithLocationChanged(context);
                } else {
                    RoomCheckerApplication.setIsLoginButtonOn(true);
                    // Same rollback as a rejected login answer, except that no token is stored
                    // because no answer was received.
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    dbq.deleteAllData();//  UPDATE THE TABLE HERE

                }
            }
        });

    }


    /**
     * Background sync step for issues. info_set_request lists the issues that were sent and is
     * compared with the answer to find new ones for notifications. After any parsed answer, the
     * chain continues with UpdateProcess.assingmentUpdate.
     */
    public void IssueCallUpdate(final Context context, final String paramMap, final ArrayList<IssueInfo> info_set_request) {
        lastContext = context;
        Logger.setAndroidDebugLog("ISSUES CALL UPDATE REQ:--", paramMap);
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "Issue", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpManager.postBody("webservice/issues/saveUpdate", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Logger.setAndroidDebugLog("ISSUES CALL SUCCESS:--", response);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "Issue", response);

                // Any answer, even a rejected one, proves the network works. Clearing the first
                // failure time restarts the offline window used by validateInternetConnection.
                RoomCheckerApplication.getInstance().setFirstFailureTime(null);
                try {

                    Logger.setAndroidDebugLog("IssueCallUpdate Success", response);
                    InspectedMaster issueResponse = JsonParser.issueJson(response);
                    if (issueResponse.getSuccess().equals("1")) {

                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        // Notifications are computed before insertIssues.
                        // displayNotificationInNeed checks the database with IsIssueExist, and
                        // after the insert every returned issue would already be present.
                        if(RoomCheckerApplication.getInstance().getIsStaffUser()) {
                            displayNotificationInNeed(info_set_request, issueResponse, context);
                        }

                        // Inserted with lastContext, which holds this call's context unless a
                        // newer request has replaced it.
                        dbq.insertIssues(issueResponse, lastContext);  ///// UPDATE THE TABLE here


                        // lastSyncInspected moves forward only on success. A rejected answer keeps
                        // the previous time.
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncInspected", issueResponse.getLastSyncTimeStamp().getTime());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }


                    // Runs for success and rejection alike. An exception earlier in the try, such
                    // as a parse failure, skips it and the chain stops here.
                    UpdateProcess up = new UpdateProcess();
                    up.assingmentUpdate();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {

                Logger.setAndroidDebugLog("ISSUE CALL FAIL", message, error);
                // Re-enables the login button on any transport failure, whether or not the app
                // goes offline.
                RoomCheckerApplication.setIsLoginButtonOn(true);

                // While the first failure is within the allowed window, nothing else happens and
                // the next background run can retry. Once the window has passed, the background
                // instance is stopped, IsOffline is set to "true" and an alert is shown.
                if (!validateInternetConnection(lastContext)) {
                    SingletonBackPro.stopInstance();
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "true");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                    // The dialog has to be built on the UI thread, and the network callback may
                    // run elsewhere, so it is posted through the slide menu activity.
                    RoomCheckerApplication.getSlidecontext().runOnUiThread(new Runnable() {
                        public void run() {
                            internetAlert(RoomCheckerApplication.getSlidecontext());
                        }
                    });
                }
            }
        });

    }


    /**
     * Uploads issue images. Only a successful answer updates the image sync state and continues
     * with UpdateProcess.UpdateCall. A rejected answer only keeps the token, and the chain stops.
     */
    public void IssueImagesCallUpdate(final Context context, final String paramMap) {
        lastContext = context;
        Logger.setAndroidDebugLog("ISSUE_IMAGES_CALL_UPDATE:--", paramMap);
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "IssueImage", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpManager.postBody("webservice/issuesImages/saveUpdate", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Logger.setAndroidDebugLog("ISSUE_IMAGES_CALL_UPDATE_SUCCESS:--", response);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "IssueImage", response);
                InspectedMaster issueResponse = JsonParser.issueJson(response);
                // Created before the check but used only on the success path.
                UpdateProcess up = new UpdateProcess();
                if (issueResponse.getSuccess().equals("1")) {

                    // Image sync rows are updated before the token is stored. An exception from
                    // this update would skip both the token and the next step.
                    dbq.updateImagesSync(issueResponse, lastContext); //// UPDATE THE TABLES here

                    //storing token received from server for future api calls
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                    up.UpdateCall(lastContext);
                } else {
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {

                Logger.setAndroidDebugLog("ISSUE_IMAGES_CALL_UPDATE_FAIL:--", message, error);
                RoomCheckerApplication.setIsLoginButtonOn(true);
                // Same offline window as IssueCallUpdate. After the window, the background
                // instance is stopped and the offline alert is shown.
                if (!validateInternetConnection(lastContext)) {
                    SingletonBackPro.stopInstance();
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("IsOffline", "true");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                    RoomCheckerApplication.getSlidecontext().runOnUiThread(new Runnable() {
                        public void run() {
                            internetAlert(RoomCheckerApplication.getSlidecontext());
                        }
                    });
                }
                // The network toast is shown on every failure, also when the offline alert is
                // shown as well.
                if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                    try {
                        Toast.makeText(context, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Third step of the login and location-change chain. On success it replaces the room state and
     * item scoring data with the returned assignments, saves lastSyncAssignment and starts
     * itemScoringCall. Its failure handling matches issueCall, plus a toast on a failed login.
     */
    public void assignmentCall(final Context context, String paramMap, final boolean isLocationSuccessfullyChanged) {
        lastContext = context;
        Logger.setAndroidDebugLog("ASSIGNMENT_CALL_REQUEST:--", paramMap);
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "RoomState", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpManager.postBody("webservice/roomAssignmentStatus/update", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Logger.setAndroidDebugLog("ASSIGNMENT_CALL_SUCCESS:--", response);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "RoomState", response);
                final RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();
                AssingmentMaster assignmentResponse = JsonParser.assignmentJson(response);
                if (assignmentResponse.getSuccess().equals("1")) {
                    //Make call to Itemscoring

                    if(Utils.isAssignmentDateSame(assignmentResponse.getAssignmentDate()))
                    {

                    }
                    // Room state and item scoring rows are cleared before the insert, so they hold
                    // only this answer. The following itemScoringCall refills the scoring table.
                    dbQuery.deleteAllRoomStateData();
                    dbQuery.deleteItemScoringData();


                    Logger.setAndroidDebugLog("Assignment Call Success", response);
                    //storing token received from server for future api calls
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();


                    // Kept in the shared static field as well as written to the database.
                    AssingmentJson = assignmentResponse;
                    dbq.insertAssignments(AssingmentJson); //// UPDATE THE TABLE here

                    // Stored as epoch milliseconds. The item scoring request below relies on the
                    // token committed just before this.
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncAssignment", assignmentResponse.getLastSyncTimeStamp().getTime());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();


                    // Hash for the item scoring endpoint, built from the newest token in the
                    // preferences.
                    String encriptedHash = requestValidation.getEncryptString("webservice/itemScoring/update", globalVariable.getUserLoggedIn(), globalVariable.getLocationId(), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                    // scoringDate is today's date, and the itemScores list is empty.
                    String paramMapItemScoring = "{\"companyId\":\"" + globalVariable.getCompanyId() + "\",\"locationId\":\"" + globalVariable.getLocationId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\"," + "\"userId\":\"" + globalVariable.getUserLoggedIn() + "\",\"scoringDate\":\"" + DateTimeMehods.getCurrentDate() + "\"" + ",\"itemScores\":[]}";
                    itemScoringCall(context, paramMapItemScoring, isLocationSuccessfullyChanged);

                } else {
                    // The busy state is stopped before either branch, so both the ChangeLocation
                    // route and the login rollback start with it hidden.
                    stopBusy();
                    if (isLocationSuccessfullyChanged) {
                        startActivityWithLocationChanged(context);
                    } else {

                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();


                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", "");
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", "");
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        dbq.deleteAllData();//// UPDATE THE TABLE here
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                Logger.setAndroidDebugLog("ASSIGNMENT_CALL_FAIL:--", message, error);
                // A transport failure follows the same two routes as a rejected answer, except
                // that no token is kept.
                stopBusy();
                if (isLocationSuccessfullyChanged) {
                    startActivityWithLocationChanged(context);
                } else {
                    RoomCheckerApplication.setIsLoginButtonOn(true);
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    dbq.deleteAllData();//// UPDATE THE TABLE here
                    // The network toast is shown only on the login path. The location-change path
                    // goes straight to the ChangeLocation screen.
                    if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                        try {
                            Toast.makeText(context, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();
                    }
                }
            }


        });

    }

    /**
     * Background sync step for room assignment status. Entity creation and the post share one try,
     * so if the entity could not be built no request would be sent. After any parsed answer, the
     * chain continues with UpdateProcess.itemScoringUpdate.
     */
    public void assignmentCallUpdate(final Context context, final String paramMap) {
        Log.d("bluepitag", " Request sent");
        lastContext = context;
        Logger.setAndroidDebugLog("ASSIGNMENT_CALL_UPDATE-", paramMap);
        try {
            StringEntity entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "RoomState", paramMap);
            HttpManager.postBody("webservice/roomAssignmentStatus/update", entity1, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("bluepitag", " Result received");
                    Logger.setAndroidDebugLog("ASSIGNMENT_CALL_SUCCESS-", response);
                    Logger.setAndroidDebugLog("AssignmentCallUpdate Success", response);
                    // Logs the raw answer to the common debug log as well as to the tagged logs
                    // above.
                    Logger.setAndroidCommonDebugLog("AssignmentUpdateReponse=" + response);
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "RoomState", response);
                    AssingmentMaster assignmentResponse = JsonParser.assignmentJson(response);
                    if (assignmentResponse.getSuccess().equals("1")) {

                        if(Utils.isAssignmentDateSame(assignmentResponse.getAssignmentDate()))
                        {

                        }
                        // As in assignmentCall, both tables are cleared before inserting, so they
                        // reflect only the newest answer.
                        dbQuery.deleteAllRoomStateData();
                        dbQuery.deleteItemScoringData();

                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        AssingmentJson = assignmentResponse;
                        dbq.insertAssignments(AssingmentJson); /////// UPDATE THE TABLE HERE

                        // lastSyncAssignment moves forward only when the server reports success.
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncAssignment", assignmentResponse.getLastSyncTimeStamp().getTime());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }

                    UpdateProcess up = new UpdateProcess();
                    // Continues for success and rejection alike. Only a transport failure stops
                    // the background chain here.
                    up.itemScoringUpdate();
                }

                @Override
                public void onFailure(Throwable error, String message) {
                    Logger.setAndroidDebugLog("ASSIGNMENT_CALL_FAIL", message, error);
                    Logger.setAndroidCommonDebugLog("AssignmentCallUpdate Failure=" + error.getMessage());
                    // The failure ends the busy state, re-enables login and shows the network
                    // toast. The next step is not started.
                    stopBusy();
                    RoomCheckerApplication.setIsLoginButtonOn(true);
                    if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                        try {
                            Toast.makeText(context, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Last step of the background chain. It stores item scores and then either resumes a paused
     * transaction sync or, if a login is in progress, opens the home screen.
     */
    public void itemScoringCallUpdate(final Context context, final String paramMap) {
        lastContext = context;
        Logger.setAndroidDebugLog("ITEM_SCORING_CALL_UPDATE", paramMap);
        try {
            StringEntity entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "ItemScoring", paramMap);
            HttpManager.postBody("webservice/itemScoring/update", entity1, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Logger.setAndroidDebugLog("ITEM_SCORING_CALL_UPDATE_SUCCESS", response);
                    Logger.setAndroidDebugLog("ItemScoringCallUpdate Success", paramMap);
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "ItemScoring", response);
                    ItemScoringWrapper scoringResponse = JsonParser.getItemScoringJson(response);
                    if (scoringResponse.getSuccess().equals("1")) {
                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        dbq.insertItemScoring(scoringResponse); ////// UPDATE HERE
                        // The scoring response's timestamp is stored directly as a long, while the
                        // issue and assignment timestamps go through getTime().
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncItemScoring", scoringResponse.getLastSyncTimeStamp());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }

                    stopBusy();


                    // The flag is cleared before resuming, so one started transaction sync resumes
                    // only once.
                    if (RoomCheckerApplication.getInstance().isTransactionSyncStarted) {
                        RoomCheckerApplication.getInstance().isTransactionSyncStarted = false;
                        requestValidation.resumeSyncProcces();
                    }


                    // The home screen opens only while a login is in progress. setLogin(false)
                    // comes first so a later pass through here does not open it again.
                    if (RoomCheckerApplication.getLogin()) {

                        if (RoomCheckerApplication.getInstance().isSameUserLoginAgain) {
                            RoomCheckerApplication.getInstance().isSameUserLoginAgain = false;
                        }


                        RoomCheckerApplication.setLogin(false);
                        Intent homepage = new Intent(RoomCheckerApplication.getContext(), SlideMenuActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an activity.
                        homepage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        RoomCheckerApplication.getContext().startActivity(homepage);
                    }


                }

                @Override
                public void onFailure(Throwable error, String message) {

                    Logger.setAndroidDebugLog("ITEM_SCORING_CALL_UPDATE_FAIL", message, error);

                    // Unlike IssueCallUpdate, a failure here does not check the offline window. It
                    // only ends the busy state, re-enables login and shows the toast.
                    stopBusy();
                    RoomCheckerApplication.setIsLoginButtonOn(true);
                    if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                        try {
                            Toast.makeText(context, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Last step of the login and location-change chain. It does not set lastContext. isApiSuccess is
     * set true as soon as any response arrives, whatever its success flag. The success handler
     * always navigates: to the ChangeLocation screen after a location change, otherwise to home.
     */
    public void itemScoringCall(final Context context, final String paramMap, final boolean isLocationSuccessfullyChanged) {
        // Entity creation is not expected to fail because UTF-8 is always available.
        Logger.setAndroidDebugLog("ITEM_SCORING_CALL", paramMap);
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "ItemScoring", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpManager.postBody("webservice/itemScoring/update", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {

                Logger.setAndroidDebugLog("ITEM_SCORING_CALL_SUCCESS", response);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "ItemScoring", response);

                RoomCheckerApplication.getInstance().isApiSuccess = true;
                ItemScoringWrapper scoringResponse = JsonParser.getItemScoringJson(response);
                // This handler null-checks the success value before comparing, so a missing value
                // takes the else branch instead of throwing.
                if (scoringResponse.getSuccess() != null && scoringResponse.getSuccess().equals("1")) {
                    Logger.setAndroidDebugLog("ItemScoring Call Success", response);
                    //storing token received from server for future api calls
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                    dbq.insertItemScoring(scoringResponse); ///////   UPDATE THE TABLE HERE
                    // The new lastSyncItemScoring is stored only on success, as a long taken
                    // straight from the response.
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncItemScoring", scoringResponse.getLastSyncTimeStamp());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                } else {
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                }

                stopBusy();
                // A transaction sync paused for this chain is resumed once, and its flag is
                // cleared first.
                if (RoomCheckerApplication.getInstance().isTransactionSyncStarted) {
                    RoomCheckerApplication.getInstance().isTransactionSyncStarted = false;
                    requestValidation.resumeSyncProcces();
                }
                if (isLocationSuccessfullyChanged) {
                    startActivityWithLocationChanged(context);
                } else {
                    // The login flag is cleared before navigating, so itemScoringCallUpdate does
                    // not open the home screen a second time.
                    RoomCheckerApplication.setLogin(false);
                    Intent homepage = new Intent(RoomCheckerApplication.getContext(), SlideMenuActivity.class);
                    homepage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK is needed because the start goes through the application context.
                    RoomCheckerApplication.getContext().startActivity(homepage);
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                Logger.setAndroidDebugLog("ITEM_SCORING_CALL_FAIL", message, error);
                stopBusy();
                if (isLocationSuccessfullyChanged) {
                    startActivityWithLocationChanged(context);
                } else {
                    // On a failed login, apiMessage names this step and isApiSuccess is set false,
                    // which undoes the true value set when an answer arrives.
                    String msg = "itemScoringCall";
                    RoomCheckerApplication.getInstance().isApiSuccess = false;
                    RoomCheckerApplication.getInstance().apiMessage = msg;
                    RoomCheckerApplication.setIsLoginButtonOn(true);
                    // Same rollback as the earlier steps: no company or location stays selected
                    // and the local data is wiped.
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", "");
                    RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    dbq.deleteAllData();//  UPDATE THE TABLE HERE
                    // lastContext was not set by this method. It still holds the context from the
                    // last request method that set it, usually assignmentCall in this chain.
                    if (!AppSharedPreference.getString("en", "", lastContext).equals("en")) {
                        try {
                            Toast.makeText(context, RoomCheckerApplication.getProperty("network_error.message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, R.string.network_problem, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Returns false once the first recorded failure is more than 3 minutes old. The first call
     * only records the current time and returns true, and setFirstFailureTime(null) on a later success
     * starts the window again. Example: first failure stored at 10:00, next failure at 10:02 gives
     * 2 and returns true, one at 10:05 gives 5 and returns false. con is cast to
     * RoomCheckerApplication, so it must be the application object.
     */
    public boolean validateInternetConnection(Context con) {
        boolean returnVal = true;
        RoomCheckerApplication globalVariable = ((RoomCheckerApplication) con);
        if (globalVariable.getFirstFailureTime() == null) {

            // Starts the failure window at the current time.
            globalVariable.setFirstFailureTime(new Date());
        } else {
            Date firstFailure = globalVariable.getFirstFailureTime();
            Date now = new Date();
            long diff = now.getTime() - firstFailure.getTime();
            // Integer division truncates to whole minutes. Example: 179,999 ms gives 2, and
            // 120,000 ms also gives 2.
            long diffMinutes = diff / (60 * 1000);
            // The comparison is inclusive, so a difference equal to
            // AppSettings.INTERNET_VALIDATION_TIME still counts as online.
            if (diffMinutes <= AppSettings.INTERNET_VALIDATION_TIME) {

                returnVal = true;
            } else {
                returnVal = false;
            }
        }
        return returnVal;
    }

    /**
     * Shows the going-offline dialog on the given context. Title, message and button text come
     * from the localization file unless the "en" preference is exactly "en", in which case string
     * resources are used.
     */
    private void internetAlert(final Context con) {

        AlertDialog.Builder ab = new AlertDialog.Builder(con);

        if (!AppSharedPreference.getString("en", "", con).equals("en")) {
            try {
                ab.setTitle("" + RoomCheckerApplication.getProperty("network_error.going_offline", RoomCheckerApplication.getLocalizationFile()));
                ab.setMessage("" + RoomCheckerApplication.getProperty("network_master_message", RoomCheckerApplication.getLocalizationFile()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ab.setTitle(R.string.going_offline);
            ab.setMessage(R.string.unable_to_access_network);
        }
        // If reading the button label from the localization file fails, the label stays empty.
        String ok = "";
        if (!AppSharedPreference.getString("en", "", con).equals("en")) {
            try {
                ok = RoomCheckerApplication.getProperty("common.button.ok", RoomCheckerApplication.getLocalizationFile());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ok = con.getString(R.string.ok);
        }

        // The listener does nothing; pressing the positive button of an AlertDialog dismisses it.
        ab.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog ad = ab.create();
        // show can throw when the context can no longer display a window. The same message is then
        // shown as a toast.
        try {
            ad.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (!AppSharedPreference.getString("en", "", con).equals("en")) {
                try {
                    Toast.makeText(con, RoomCheckerApplication.getProperty("network_master_message", RoomCheckerApplication.getLocalizationFile()), Toast.LENGTH_SHORT).show();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                ToastUtils.showToast(con, con.getString(R.string.unable_to_access_network));
            }
        }
    }


    /**
     * Reverses the server's packing: Base64-decodes the text, gunzips the bytes and reads them as
     * a string. Errors while reading gzip are caught and printed, and the method then returns null
     * instead of throwing.
     */
    public String deCompress(String zippedBase64Str) {
        //initializing start time
        long startTime=System.currentTimeMillis();
        String result = null;
        System.out.println(" Zipped String"+zippedBase64Str);
        //converting the base64 encoded String to bytes data using base64   decoding
        byte[] bytes=Base64.decodeBase64(zippedBase64Str.getBytes());
        GZIPInputStream zis= null;

        try {
            // GZIPInputStream reads the gzip header in its constructor, so bytes that are not gzip
            // fail here and result stays null.
            zis = new GZIPInputStream(new ByteArrayInputStream(bytes));

            // This IOUtils.toString overload decodes with the platform default charset.
            result=IOUtils.toString(zis);
        }catch(Exception e){

            e.printStackTrace();
        }finally {
            // closeQuietly accepts null, which covers the case where the stream was never created.
            IOUtils.closeQuietly(zis);
        }
        long endTime=System.currentTimeMillis();
        System.out.println("Time taken in decompress = "+(endTime-startTime));
        return result;

}


    /*-----
        Function to read the data from an InputStream
     */

    public String readFully(InputStream inputStream, String encoding)
            throws IOException {
        // The encoding argument is not used. The private overload decodes with the platform
        // default charset.
        return new String(readFully(inputStream));
    }

    private String readFully(InputStream inputStream) throws IOException {
        // InputStreamReader without a charset uses the platform default.
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb=new StringBuilder();
        // read returns one character at a time as an int, or -1 at end of stream, which ends the
        // loop.
        int i=br.read();
        while(i!=-1)

        {
            System.gc();

            sb.append((char)i);
            i=br.read();
        }

        return sb.toString();
    }

    public void syncIssue() {


        final RoomCheckerApplication globalVariable = RoomCheckerApplication.getInstance();

        String encriptedHash = requestValidation.getEncryptString("webservice/issues/saveUpdate", globalVariable.getUserLoggedIn(), RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        String s = "{\"companyId\":\"" + globalVariable.getCompanyId() + "\",\"locationId\":\"" + globalVariable.getLocationId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\"," + "\"userId\":\"" + globalVariable.getUserLoggedIn() + "\",\"issues\":[]}";


    }


    /**
     * Hides the busy state on each of the two activity singletons that currently exists. The null
     * checks let any callback call it when either screen is gone.
     */
    private void stopBusy() {
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().stopBusy();
        if (SlideMenuActivity.getInstance() != null)
            SlideMenuActivity.getInstance().stopBusy();
    }

    /*
     * service call for get AppUpdate response data
     */
    public void appUpdateCall(Context context) {
        // Fetches the app update data with a GET and keeps it as a single row in AppUpdateTable. A
        // failure changes nothing, so the previously stored row stays.
        lastContext = context;
        HttpManager.get(context, AppSettings.AppUpdateURL.URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    Log.i("DATA", "-onSuccess----content-" + content);
                    // A null or empty answer is not stored, but the busy state still ends below.
                    if (content != null && !content.isEmpty()) {
                        // The table holds one row: it is updated when present, otherwise inserted.
                        // The URL is saved along with the raw JSON.
                        isExits = AppUpdateTable.geInstance().isRowExist();

                        AppUpdateModel appUpdateModel = new AppUpdateModel();
                        appUpdateModel.setUrl(AppSettings.AppUpdateURL.URL);
                        appUpdateModel.setJsonData(content);

                        if (isExits) {
                            Log.i("DATA", "-update-isExits-" + isExits);
                            AppUpdateTable.geInstance().update(appUpdateModel);
                        } else {
                            Log.i("DATA", "-insert-isExits-" + isExits);
                            AppUpdateTable.geInstance().insert(appUpdateModel);
                        }
                    }

                    // Reached only when no exception occurred. A failing table write skips
                    // stopBusy.
                    stopBusy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                stopBusy();
            }
        });
    }


    /*
     * Shows a notification for new issues assigned to the logged in staff user
     */
    private void displayNotificationInNeed(ArrayList<IssueInfo> info_set_request, InspectedMaster issueResponse, Context context) {

        // The empty catch below means any exception, such as a null id in the answer, silently
        // skips all notifications.
        try {
            ArrayList<IssueInfo> info_set_response = new ArrayList<IssueInfo>();

            // Copies each returned issue into an IssueInfo so it can be compared with the
            // IssueInfo objects that were sent.
            for (int i = 0; i < issueResponse.getInspectionIssues().size(); i++) {

                IssueInfo issueInfo_res = new IssueInfo();
                // toString on tempId, itemId and priorityTypeId throws if any of them is null,
                // which ends the whole method through the catch.
                String tempId = issueResponse.getInspectionIssues().get(i).getTempId().toString();
                String itemId = issueResponse.getInspectionIssues().get(i).getItemId().toString();
                Long roomId = issueResponse.getInspectionIssues().get(i).getRoomId();
                Long issueId=issueResponse.getInspectionIssues().get(i).getId();
                Timestamp issueInspecitionDate=issueResponse.getInspectionIssues().get(i).getInspectionDate();
                String priorityId = issueResponse.getInspectionIssues().get(i).getPriorityTypeId().toString();

                issueInfo_res.setTempID(tempId);
                issueInfo_res.setItemID(itemId);
                issueInfo_res.setRoomID(roomId);
                issueInfo_res.setPriorityId(priorityId);
                issueInfo_res.setIssueId(issueId);
                issueInfo_res.setIssueInspectionDate(issueInspecitionDate);
                info_set_response.add(issueInfo_res);

            }
            ArrayList<IssueInfo> newIssues= new ArrayList<IssueInfo>();

            // Diffing runs only when the answer holds more issues than were sent. Example: two
            // sent and three returned continues; three sent and three returned produces no
            // notification.
            if(info_set_request.size() < info_set_response.size()){

                ArrayList<IssueInfo> unCommon = new ArrayList<IssueInfo>();

                // Collects the items on either side that the other list does not contain. contains
                // relies on IssueInfo's equals.
                for(int i = 0 ; i < info_set_request.size(); i++){
                    if(!info_set_response.contains(info_set_request.get(i))){
                        unCommon.add(info_set_request.get(i));
                    }
                }

                for(int j=0 ; j < info_set_response.size() ; j++){
                    if(!info_set_request.contains(info_set_response.get(j))){
                        unCommon.add(info_set_response.get(j));
                    }
                }

                if(unCommon.size()>0)
                {
                    for(int i =0;i<unCommon.size();i++)
                    {
                        IssueInfo issueInfo = unCommon.get(i);
                        // An issue already present in the database, checked by issue id and temp
                        // id, is not treated as new.
                        if (!dbq.IsIssueExist(issueInfo.getIssueId(),issueInfo.getTempID())){
                            newIssues.add(issueInfo);
                        }

                        Log.d("request1","unCommon new IssueSize=="+newIssues.size());
                    }



                    for(int p=0;p< newIssues.size() ;p++){
                        // A notification goes out only if the room's assigned staff id is the
                        // logged-in user and the inspection date falls on the same day. isEmpty
                        // also covers a null id.
                        String assignedStaffId = dbq.getAssignedStaffId(newIssues.get(p).getRoomID());

                        if(!TextUtils.isEmpty(assignedStaffId)
                                && assignedStaffId.equals(RoomCheckerApplication.getInstance().getUserLoggedIn())
                                && Utils.isSameDayInspection(newIssues.get(p).getIssueInspectionDate())
                                )
                           generateNotification(newIssues,  p,  context);
                    }

                }

            }

        } catch (Exception e) {
        }
    }


    /**
     * Builds and posts one notification for newIssues[p]. Item, room and priority names come from
     * the database. lastContext is used for the builder, intent and manager, while context is used
     * only for localized text.
     */
    private void generateNotification(ArrayList<IssueInfo> newIssues, int p, Context context) {

        try {
            String itemName = dbq.fetchItemName(newIssues.get(p).getItemID(), "");
            String roomName = dbq.getRoomNameById(newIssues.get(p).getRoomID().toString());
            String prioriyName = dbq.getPriorityNameById(newIssues.get(p).getPriorityId());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(lastContext);

            builder.setSmallIcon(android.R.drawable.ic_dialog_alert);

            builder.setAutoCancel(true);

            Intent intent = new Intent(lastContext, SlideMenuActivity.class);
            // The extra tells SlideMenuActivity it was opened from a notification. CLEAR_TOP
            // removes activities above an existing instance.
            intent.putExtra("comefrom", "pushnotification");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Using the current time as the request code gives each notification its own
            // PendingIntent, so one tap target does not replace another.
            PendingIntent pendingIntent = PendingIntent.getActivity(lastContext, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(pendingIntent);
            //============================================================//
            RemoteViews contentView = new RemoteViews(lastContext.getPackageName(), R.layout.custom_notification);

            String title = Utils.getLanguageSpecificValue(context, "issue_notification.title", "Room Checker New Issue with ");
            String priority = Utils.getLanguageSpecificValue(context, "item_validation.priority", "priority");
            String notificationMessage = Utils.getLanguageSpecificValue(context, "issue_notifcation.message", "Issue has assigned you with room name (room_name_placeholder) and item name (item_name_placeholder)");
            // Fills the named placeholders in the message with the room and item names. Text
            // lacking a placeholder is left unchanged.
            notificationMessage = notificationMessage.replace("(room_name_placeholder)", roomName);
            notificationMessage = notificationMessage.replace("(item_name_placeholder)", itemName);
            // Example with the default texts and priority name High: "Room Checker New Issue with
            // " + " %s " + "priority" becomes "Room Checker New Issue with  High priority".
            title = String.format(title + " %s " + priority, prioriyName);

            contentView.setTextViewText(R.id.notification_title, title);
            contentView.setTextViewText(R.id.notification_message, notificationMessage);
            contentView.setViewVisibility(R.id.default_image, View.VISIBLE);

            //=====================================================================================//
            builder.setAutoCancel(true);
            // The last setSmallIcon call wins, so this icon replaces the alert icon set earlier.
            builder.setSmallIcon(R.drawable.ic_complete);
            Notification notification = builder.build();
            // The custom RemoteViews layout is assigned after build, replacing the content view
            // the builder produced.
            notification.contentView = contentView;
            notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) lastContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A time-based id keeps each notification separate instead of replacing the previous
            // one.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *  Manual Sync Webservice Calls
     */

    public void manualIssueCallUpdate(final Context context, final String paramMap, final ArrayList<IssueInfo> info_set_request) {
        // First step of the manual sync chain. It has the same storage rules as IssueCallUpdate
        // but sends no notifications. After any parsed answer it continues with
        // UpdateProcess.manualassingmentCallUpdate.
        lastContext = context;
        StringEntity entity1 = null;
        try {
            entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "Issue", paramMap);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpManager.postBody("webservice/issues/saveUpdate", entity1, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "Issue", response);
                try {
                    InspectedMaster issueResponse = JsonParser.issueJson(response);
                    if (issueResponse.getSuccess().equals("1")) {

                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        // lastSyncInspected is stored after the insert and only on success.
                        dbq.insertIssues(issueResponse, lastContext); ////  Update the tables here


                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncInspected", issueResponse.getLastSyncTimeStamp().getTime());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", issueResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }


                    UpdateProcess up = new UpdateProcess();
                    // Runs for success and rejection alike. A parse exception stops the chain, and
                    // no dialog is shown in that case.
                    up.manualassingmentCallUpdate();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                stopBusy();
                // lastContext may be any context, so the dialog is shown only when it is the slide
                // menu activity.
                if (lastContext instanceof SlideMenuActivity) {
                    ((SlideMenuActivity) lastContext).showFailureDialog();
                }
            }
        });
    }

    /**
     * Second step of the manual sync chain. It replaces room state and item scoring data like
     * assignmentCallUpdate, then continues with UpdateProcess.manualitemScoringUpdate after any
     * parsed answer.
     */
    public void manualassignmentCallUpdate(final Context context, final String paramMap) {
        lastContext = context;
        try {
            StringEntity entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "RoomState", paramMap);
            HttpManager.postBody("webservice/roomAssignmentStatus/update", entity1, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "RoomState", response);
                    AssingmentMaster assignmentResponse = JsonParser.assignmentJson(response);
                    if (assignmentResponse.getSuccess().equals("1")) {

                        if(Utils.isAssignmentDateSame(assignmentResponse.getAssignmentDate()))
                        {

                        }
                        // Both tables are cleared before inserting, so the manual sync leaves only
                        // the returned assignments.
                        dbQuery.deleteAllRoomStateData();
                        dbQuery.deleteItemScoringData();

                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        AssingmentJson = assignmentResponse;
                        dbq.insertAssignments(AssingmentJson); // UPDATE THE TABLES HERE

                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncAssignment", assignmentResponse.getLastSyncTimeStamp().getTime());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", assignmentResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }

                    UpdateProcess up = new UpdateProcess();
                    // The chain goes on whatever the success flag was. A transport failure ends it
                    // with the failure dialog instead.
                    up.manualitemScoringUpdate();
                }

                @Override
                public void onFailure(Throwable error, String message) {
                    stopBusy();
                    if (lastContext instanceof SlideMenuActivity) {
                        ((SlideMenuActivity) lastContext).showFailureDialog();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Last step of the manual sync chain. After storing the scores it ends the busy state and
     * shows the location pop-up dialog. A failure shows the failure dialog.
     */
    public void manualitemScoringCallUpdate(final Context context, final String paramMap) {
        lastContext = context;
        try {
            StringEntity entity1 = new StringEntity(paramMap, "UTF-8");
            RoomCheckerApplication.getInstance().createDataToSendFireHose("Request", "ItemScoring", paramMap);
            HttpManager.postBody("webservice/itemScoring/update", entity1, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("Response", "ItemScoring", response);
                    ItemScoringWrapper scoringResponse = JsonParser.getItemScoringJson(response);
                    if (scoringResponse.getSuccess().equals("1")) {
                        //storing token received from server for future api calls
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();

                        // lastSyncItemScoring moves forward only on success, as a long taken from
                        // the response.
                        dbq.insertItemScoring(scoringResponse); //// UPDATE THE TABLES HERE
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putLong("lastSyncItemScoring", scoringResponse.getLastSyncTimeStamp());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    } else {
                        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("token", scoringResponse.getToken());
                        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                    }

                    stopBusy();
                    // The pop-up appears after both success and rejection, but only when
                    // lastContext is the slide menu activity.
                    if (lastContext instanceof SlideMenuActivity) {
                        ((SlideMenuActivity) lastContext).showLocationPopUpDialog();
                    }


                }

                @Override
                public void onFailure(Throwable error, String message) {
                    stopBusy();
                    if (lastContext instanceof SlideMenuActivity) {
                        ((SlideMenuActivity) lastContext).showFailureDialog();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	/*
	* Change Location Calls
     */

    public void manualIssueCallAfterLocationChange(Context context) {
        long startTime=System.currentTimeMillis();
        // On the success path masterCall has not restored oldLocationId, so the locationId
        // preference still holds the location stored before the master call, and the hash is built
        // for it.
        String encriptedHash = requestValidation.getEncryptString("webservice/issues/saveUpdate", RoomCheckerApplication.getInstance().getUserLoggedIn(), RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        String paramMapL = "{\"companyId\":\"" + RoomCheckerApplication.getInstance().getCompanyId() + "\",\"locationId\":\"" + RoomCheckerApplication.getInstance().getLocationId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\"," + "\"userId\":\"" + RoomCheckerApplication.getInstance().getUserLoggedIn() + "\",\"issues\":[]}";
        // The true flag routes every later outcome of the chain, success or failure, to the
        // ChangeLocation screen.
        issueCall(context, paramMapL, true);
    }

    public void manualAssignmentCallAfterLocationChange() {

    }

    public void manualItemScoringAfterLocationChange() {
    }

    private void startActivityWithLocationChanged(Context context) {
        // The comefrom extra set to ChangeLocation tells SlideMenuActivity why it was opened.
        // SINGLE_TOP makes an instance already on top receive the intent instead of a new one
        // being created.
        Intent homepage = new Intent(context, SlideMenuActivity.class);
        homepage.putExtra("comefrom", "ChangeLocation");
        homepage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(homepage);
    }


}
