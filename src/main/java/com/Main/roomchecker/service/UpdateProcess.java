/*
 * Collects unsynched rows from the local database, turns them into JSON request bodies with
 * Jackson and hands them to HttpRequest, and moves issue and cleaning images to and from S3
 * through TransferUtility. Entry points store their Context in the static lastContext, which later
 * methods read; several cast it to RoomCheckerApplication, so they must run after it was set to
 * the application object. processUploadImages starts cleaning-image and issue-image uploads, then
 * runs imageWebServiceData, which sends image-ready issues or falls back to UpdateCall. The manual
 * chain runs issues, then room assignments, then item scores, calling the next step itself only
 * when the current one finds no rows.
 */
package com.Main.roomchecker.service;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.network.HttpRequest;
import com.Main.roomchecker.pojo.IssueInfo;
import com.Main.roomchecker.ui.activity.MainActivity;
import com.Main.roomchecker.ui.activity.SlideMenuActivity;
import com.Main.roomchecker.utils.DateTimeMehods;
import com.Main.roomchecker.utils.Logger;
import com.Main.roomchecker.utils.requestValidation;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Each instance owns its HttpRequest, dbQuery and info_set, while lastContext and the three
 * request maps are static, so every instance reads and overwrites the same copies.
 */
public class UpdateProcess {
    /**
     * Set by UpdateCall, processUploadImages, imageWebServiceData and manualIssueCall, and read by
     * every method that takes no Context. Most of those methods cast it to RoomCheckerApplication,
     * so it must hold the application object when they run; the manual chain may store an Activity
     * here.
     */
    public static Context lastContext ;
    /**
     * Body of the item-scoring request, filled by itemScoringUpdate and manualitemScoringUpdate.
     * Both put the same eight keys, so each call replaces all values from the previous one.
     */
    public static Map<Object, Object> paramData = new HashMap<Object, Object>();
    /**
     * Body of the room-assignment request, filled by assingmentUpdate and
     * manualassingmentCallUpdate with the same nine keys, so a later call overwrites every value
     * of an earlier one.
     */
    public static Map<Object, Object> paramAssignmentData = new HashMap<Object, Object>();
    /**
     * Body of the issue requests built by UpdateCall, imageWebServiceData and manualIssueCall. All
     * three put the same seven keys, so whichever ran last decides the content.
     */
    public static Map<Object, Object> paramIssueData = new HashMap<Object, Object>();
    /**
     * Holds the list returned by the latest fetchImage call. Each issue map stores the list object
     * itself, so reassigning this field on the next row does not change maps already built.
     */
    public static List<Map<String,String>> imageList=new ArrayList<Map<String,String>>();
    /**
     * Sender for every request this class builds; each send method receives lastContext and the
     * JSON string.
     */
    public HttpRequest httpr=new HttpRequest();
    /**
     * One IssueInfo per issue sent by UpdateCall or manualIssueCall, in the same order as the
     * issues list, handed to HttpRequest with the JSON. This class only adds to it.
     */
    ArrayList<IssueInfo> info_set= new ArrayList<IssueInfo>();
    /**
     * Database helper used for every query and status update here, including those run later from
     * transfer listeners.
     */
    private dbQuery dbq = new dbQuery() ;


    /**
     * Opens the file, decodes it with BitmapFactory, re-encodes it as JPEG into memory and returns
     * the bytes. Any exception, including one raised when the file cannot be opened or decoded, is
     * printed and the method returns null.
     */
    private static byte[] getFileDataInByteArray(String imagePath)
    {
        File imagefile = new File(imagePath);
        FileInputStream fis = null;
        Bitmap bm = null;
        byte[] jpegBytes=null;
        try
        {
            fis = new FileInputStream(imagefile);
            bm  = BitmapFactory.decodeStream(fis);
            // The stream is closed as soon as decoding ends, since the Bitmap already holds all
            // the pixels.
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 10 on the 0–100 JPEG scale gives strong compression and small output.
            bm.compress(Bitmap.CompressFormat.JPEG,10, baos);
            // recycle frees the pixel memory once the compressed bytes sit in baos.
            if(bm !=null)
                bm.recycle();
            jpegBytes = baos.toByteArray();
            baos.close();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return jpegBytes;
    }

    /**
     * Sends up to 100 unsynched issues with their unsynched image metadata through
     * HttpRequest.IssueCallUpdate. Rows are read into IssueSyncList, remapped with the
     * application's location and company, wrapped with sync timestamp, numeric ids, token, hash
     * and user, serialized by Jackson, and sent together with matching IssueInfo records.
     */
    public void UpdateCall(Context context)
    {
        List<Map<String,Object>> IssueSyncList = new ArrayList<Map<String,Object>>();
        lastContext = context;
        // context is cast at once, so the caller must pass the RoomCheckerApplication instance or
        // this throws ClassCastException.
        final RoomCheckerApplication globalVariable = (RoomCheckerApplication) lastContext;
        // LIMIT 100 caps one batch. The getters below read columns by position, so the select
        // order (itemId, comments, dateTime, inspectedBy, priorityId, roomId, tempId, conditionId,
        // lastUpdatedOn, fixedOn, fixedBy) must stay as it is.
        String query= "select itemId,comments,dateTime,inspectedBy,priorityId,roomId,tempId,conditionId,lastUpdatedOn,fixedOn,fixedBy from issue where synched = 'false' LIMIT 100";
        Cursor c = dbq.selectQuery(query);
        while(c.moveToNext())
        {
            Map<String,Object> temp = new HashMap<String, Object>();
            temp.put("itemId", c.getLong(0));
            temp.put("description", c.getString(1));
            // The stored dateTime goes through issueDateWithUtcTimeZone before it becomes
            // inspectionDate.
            String date=DateTimeMehods.issueDateWithUtcTimeZone(c.getString(2));
            temp.put("inspectionDate",date);
            temp.put("issueInspectedBy", c.getString(3));
            temp.put("priorityTypeId", c.getLong(4));
            temp.put("roomId", c.getLong(5));
            temp.put("tempId", c.getString(6));
            temp.put("conditionTypeId", c.getLong(7));
            temp.put("lastUpdatedOn", c.getString(8));
            temp.put("fixedOn", c.getString(9));
            temp.put("fixedBy", c.getString(10));
            // Images are matched by the issue's tempId (column 6) against issueImage.issueId, not
            // by itemId. Each issue map keeps the list fetched for that row.
            imageList=fetchImage(c.getString(6));
            temp.put("images", imageList);
            IssueSyncList.add(temp);
        }
        c.close();
        // Second pass renames fixedOn to issueFixedDate and fixedBy to issueFixedBy and adds
        // locationId and companyId as strings from the application. The bare braces only scope the
        // loop.
        List<Map<Object,Object>> issues=new ArrayList<Map<Object,Object>>();
        {
            for (int i = 0; i < IssueSyncList.size(); i++)
            {
                Map<Object,Object> temp = new HashMap<Object, Object>();
                temp.put("lastUpdatedOn",IssueSyncList.get(i).get("lastUpdatedOn"));
                temp.put("itemId",IssueSyncList.get(i).get("itemId"));
                temp.put("description",IssueSyncList.get(i).get("description"));
                temp.put("inspectionDate",IssueSyncList.get(i).get("inspectionDate"));
                temp.put("locationId",globalVariable.getLocationId());
                temp.put("issueInspectedBy",IssueSyncList.get(i).get("issueInspectedBy"));
                temp.put("priorityTypeId",IssueSyncList.get(i).get("priorityTypeId"));
                temp.put("roomId",IssueSyncList.get(i).get("roomId"));
                temp.put("companyId",globalVariable.getCompanyId());
                temp.put("tempId",IssueSyncList.get(i).get("tempId"));
                temp.put("issueFixedDate",IssueSyncList.get(i).get("fixedOn"));
                temp.put("issueFixedBy",IssueSyncList.get(i).get("fixedBy"));
                temp.put("images",IssueSyncList.get(i).get("images"));
                temp.put("conditionTypeId",IssueSyncList.get(i).get("conditionTypeId"));
                issues.add(temp);
            }
        }

        // Last sync time from preferences; when the key was never stored the Timestamp is epoch 0.
        Timestamp lastSyncTimeStampInspected = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncInspected", 0));

        // The top-level ids default to 0 when the application has none. A non-numeric id makes
        // Long.parseLong throw NumberFormatException, which none of this method's catch clauses
        // handle.
        Long locationId =0L;
        Long companyId  =0L;

        if(RoomCheckerApplication.getInstance().getLocationId( )!=null)
            locationId =Long.parseLong(RoomCheckerApplication.getInstance().getLocationId( ));

        if(RoomCheckerApplication.getInstance().getCompanyId( )!=null)
            companyId  =Long.parseLong(RoomCheckerApplication.getInstance().getCompanyId( ));

        paramIssueData.put("lastSyncTimeStamp", lastSyncTimeStampInspected);
        paramIssueData.put("issues", issues);
        paramIssueData.put("locationId", locationId);
        paramIssueData.put("companyId", companyId);
        paramIssueData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        paramIssueData.put("token",RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        // Hash comes from requestValidation.getEncryptString, using the endpoint path
        // webservice/issues/saveUpdate, the logged-in user, the location id string and the stored
        // token.
        String hashString = requestValidation.getEncryptString("webservice/issues/saveUpdate",globalVariable.getUserLoggedIn(),globalVariable.getLocationId(),RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        paramIssueData.put("hash", hashString);
        paramIssueData.put("userId", globalVariable.getUserLoggedIn());

        // Builds an IssueInfo for each issue, indexed the same way as issues. The roomId cast
        // works because the value was stored from getLong; a null tempId would throw
        // NullPointerException at toString.
        for(int i=0; i<IssueSyncList.size(); i++)
        {
        	IssueInfo issueInfo	= new IssueInfo();
			
			String tempId = (issues.get(i).get("tempId")).toString();
        	String itemId = (issues.get(i).get("itemId")).toString();
        	Long roomId   = (Long)(issues.get(i).get("roomId"));
        	
        	issueInfo.setTempID(tempId);
			issueInfo.setItemID(itemId);
			issueInfo.setRoomID(roomId);
			
   	        info_set.add(issueInfo);
        }
        
        Log.d("setsize",String.valueOf(info_set.size()));

        // On a Jackson or I/O error the trace is printed and nothing is sent.
        ObjectMapper mapper = new ObjectMapper();
        try {
            String issueString = mapper.writeValueAsString(paramIssueData);
            Log.d("request1","IssueRequest=="+paramIssueData.get("issues"));
            // The same lastContext that was cast above is passed on, together with the JSON and
            // info_set.
            httpr.IssueCallUpdate(lastContext, issueString,info_set);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the context, starts cleaning-image uploads, starts uploads for at most four pending
     * issue images, then sends issue data through imageWebServiceData. TransferUtility uploads run
     * asynchronously, so imageWebServiceData runs before those transfers finish.
     */
    public void processUploadImages(Context contxt){
        // Must be set before the next two calls, which cast lastContext to RoomCheckerApplication.
        lastContext = contxt;
        uploadCleaningImageToS3();
        HashMap<String,String> imgData = new HashMap<String, String>();
        // Only rows with sync = 'P' are taken, four at most per pass. The map is keyed by tempId,
        // so if two rows share a tempId only the later file path survives.
        String query  = "select tempId,filepath from issueImage where sync = 'P' limit 4";
        Cursor c = dbq.selectQuery(query);
        while(c.moveToNext()){
            imgData.put(c.getString(0), c.getString(1));
        }
        c.close();
        // Skips the upload step when nothing is pending; imageWebServiceData still runs.
        if (!imgData.isEmpty()) {
            imageUplodeToS3(imgData);
        }
        // Uses RoomCheckerApplication.getContext() rather than contxt; imageWebServiceData casts
        // it, so it must return the application object.
        imageWebServiceData(RoomCheckerApplication.getContext());
    }

    /**
     * For each tempId-to-path entry: logs a start event, starts an S3 upload under
     * issue-images/<companyId>/<locationId>/<tempId>.jpg, records the image as in progress, and
     * attaches uploadListener, which later marks it uploaded or pending.
     */
    public void imageUplodeToS3(HashMap<String,String> imageData)
    {
        final RoomCheckerApplication global = (RoomCheckerApplication) lastContext;
        try
        {
            for (Map.Entry<String, String> entry : imageData.entrySet())
            {
                String key = entry.getKey();
                String value  = entry.getValue();
                String AmazonKey = "issue-images/" + global.getCompanyId() + "/" + global.getLocationId() + "/" + key + ".jpg";   //issue-images/<companyId>/<locationId>/<tempId>.jpg
                File file = new File(value);

                // Event payload is a one-field JSON object holding the tempId, built by string
                // concatenation.
                String paramMap= "{\"tempId\":\""+key+"\"}";
                Log.d("imageUplodeToS3Started",paramMap);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("issue-image","ImageUploadingStarted",paramMap);

                // Upload to the fixed bucket name; upload returns at once with an observer, while
                // the transfer continues in the background.
                TransferObserver observer = RoomCheckerApplication.getTransferUtility(lastContext).upload("roomchecker-prod", AmazonKey, file);
                // Status changes only after the upload was started, so an exception from upload
                // leaves the row as it was.
                dbq.UpdateImageUploadStatusInProgress(key);
                Logger.setAndroidCommonDebugLog("method imageUploadToS3");
                Logger.setAndroidCommonDebugLog("tempId=="+key);
                // The listener is attached after upload returns; it reports state changes from
                // then on.
                uploadListener(observer, key);
            }
        }

        catch (Exception e) {
            // The try wraps the whole loop, so an exception on one entry leaves the remaining
            // entries unstarted and their rows unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Sends every unsynched roomState row to roomAssignmentStatus/update, with no batch limit.
     * lastContext must already hold the application context.
     */
    public void assingmentUpdate()
    {
        try
        {
            // Rows are first copied as strings, then mapped into request objects in a second pass.
            List<Map<String,String>> syncList = new ArrayList<Map<String,String>>();
            // Cast of lastContext, so this method needs lastContext to hold the
            // RoomCheckerApplication.
            RoomCheckerApplication globalVariable = (RoomCheckerApplication) lastContext;
            // No LIMIT, so every unsynched roomState row goes into one request. Getters below read
            // by position, 0 through 19, in this select order.
            String query1= "select lastUpdatedOn,dnd,occupied,assingedStaffId,roomStatusId,roomId,updatedBy,inspectionStatus,startTime,endTime,elapsedTime, imageId,imageUploadOn,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId from roomState where synched = 'false' ";
            Cursor c1 = dbq.selectQuery(query1);
            while(c1.moveToNext())
            {
                Map<String,String>temp = new HashMap<String, String>();
                temp.put("lastUpdatedOn", c1.getString(0));
                // Any non-null value other than the text "false" becomes "1": "true" gives "1",
                // "false" gives "0", and null gives "0". occupied below uses the same rule.
                if(c1.getString(1) != null && !c1.getString(1).equals("false"))
                {
                    temp.put("doNotDisturb", "1");
                }
                else
                    temp.put("doNotDisturb", "0");
                if(c1.getString(2) != null && !c1.getString(2).equals("false"))
                {
                    temp.put("occupied","1");
                }
                else
                    temp.put("occupied","0");
                temp.put("staffId", c1.getString(3));
                temp.put("roomStatusTypeId", c1.getString(4));
                temp.put("roomId", c1.getString(5));
                temp.put("lastUpdatedBy", c1.getString(6));
                temp.put("status", c1.getString(7));
                temp.put("startTime", c1.getString(8));
                temp.put("endTime", c1.getString(9));
                temp.put("elapseTime", c1.getString(10));
                temp.put("imageId", c1.getString(11));
                temp.put("imageUploadOn", c1.getString(12));
                temp.put("inspectionStartTime", c1.getString(13));
                temp.put("inspectionEndTime", c1.getString(14));
                temp.put("inspectionStatusDate",c1.getString(15));
                temp.put("inspectionFlag", c1.getString(16));
                temp.put("imageFilePath",c1.getString(17));
                temp.put("imageName", c1.getString(18));
                temp.put("tempId",c1.getString(19));
                syncList.add(temp);
            }
            c1.close();

            // Last assignment sync time from preferences, epoch 0 when never stored.
            Timestamp lastSyncTimeStampAssingment = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment", 0));
            List<Map<String,Object>> roomAssignmentStatusRequestList = new ArrayList<Map<String,Object>>();
            // One request object per row; locationId and companyId are added as strings from the
            // application.
            for(int i=0; i< syncList.size(); i++)
            {
                Map<String, Object>  rAStatusObj = new HashMap<String, Object> ();
                rAStatusObj.put("roomStatusTypeId", syncList.get(i).get("roomStatusTypeId"));
                rAStatusObj.put("lastUpdatedBy", syncList.get(i).get("lastUpdatedBy"));
                rAStatusObj.put("locationId", globalVariable.getLocationId());
                rAStatusObj.put("roomId", syncList.get(i).get("roomId"));
                rAStatusObj.put("doNotDisturb", syncList.get(i).get("doNotDisturb"));
                rAStatusObj.put("lastUpdatedOn",syncList.get(i).get("lastUpdatedOn") );
                rAStatusObj.put("companyId",globalVariable.getCompanyId());
                rAStatusObj.put("occupied", syncList.get(i).get("occupied"));
                rAStatusObj.put("status", syncList.get(i).get("status"));
                rAStatusObj.put("inspectionStartTime", syncList.get(i).get("inspectionStartTime"));
                rAStatusObj.put("inspectionEndTime", syncList.get(i).get("inspectionEndTime"));
                rAStatusObj.put("inspectionFlag", syncList.get(i).get("inspectionFlag"));

                Logger.setLastUpdatedOnDebugLog("Assignment Request");
                Logger.setLastUpdatedOnDebugLog("Last UpdatedON="+syncList.get(i).get("lastUpdatedOn"));

                // An image sub-map is added only when a file path is stored. Its imageBytes
                // carries the tempId string, not file content. Without a path, image is put as an
                // explicit null so the key still appears in the JSON.
                Map<String,Object> imageMap = new HashMap<String,Object>();
                String imageFilePath = syncList.get(i).get("imageFilePath");
                if(imageFilePath != null){
                    imageMap.put("imageName", syncList.get(i).get("imageName"));
                    imageMap.put("imageBytes", syncList.get(i).get("tempId"));
                    imageMap.put("tempId",syncList.get(i).get("tempId"));
                    rAStatusObj.put("image", imageMap);
                }
                else{
                    rAStatusObj.put("image",null);
                }
                // Rows with an assigned staff member also get cleaning times, elapsed time and
                // image fields, and roomId is replaced by a Long. A non-numeric roomId throws
                // NumberFormatException there, which this method does not catch.
                if(syncList.get(i).get("staffId")!=null){
                    rAStatusObj.put("roomStatusTypeId",syncList.get(i).get("roomStatusTypeId"));
                    rAStatusObj.put("staffId",syncList.get(i).get("staffId"));
                    rAStatusObj.put("roomId", Long.parseLong(syncList.get(i).get("roomId")));
                    rAStatusObj.put("cleaningStartTime",syncList.get(i).get("startTime"));
                    rAStatusObj.put("cleaningEndTime",syncList.get(i).get("endTime"));
                    rAStatusObj.put("elapseTime", syncList.get(i).get("elapseTime"));
                    rAStatusObj.put("imageId",syncList.get(i).get("imageId"));
                    rAStatusObj.put("imageUploadOn", syncList.get(i).get("imageUploadOn"));
                    rAStatusObj.put("lastUpdatedOn", syncList.get(i).get("lastUpdatedOn"));
                }
                roomAssignmentStatusRequestList.add(rAStatusObj);
            }
            // Unlike UpdateCall there is no 0 default: a null or non-numeric id throws
            // NumberFormatException out of this method.
            Long locationId = Long.parseLong(globalVariable.getLocationId());
            Long companyId  = Long.parseLong(globalVariable.getCompanyId());
            // inspectionStatusDate and roomAssignmentStatusDate both take the current date at the
            // moment the request is built.
            paramAssignmentData.put("inspectionStatusDate", DateTimeMehods.getCurrentDate());
            paramAssignmentData.put("locationId", locationId);
            paramAssignmentData.put("companyId", companyId);
            paramAssignmentData.put("lastSyncTimeStamp", lastSyncTimeStampAssingment);
            paramAssignmentData.put("roomAssignmentStatus", roomAssignmentStatusRequestList);
            paramAssignmentData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            String hashString = requestValidation.getEncryptString("webservice/roomAssignmentStatus/update",globalVariable.getUserLoggedIn(),globalVariable.getLocationId(),RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            paramAssignmentData.put("hash", hashString);
            paramAssignmentData.put("userId", globalVariable.getUserLoggedIn());
            paramAssignmentData.put("roomAssignmentStatusDate",DateTimeMehods.getCurrentDate());
            ObjectMapper mapper = new ObjectMapper();
            // Jackson throws rather than return null on failure, so the send below runs whenever
            // serialization succeeds.
            String requestJson = mapper.writeValueAsString(paramAssignmentData);
            if (requestJson != null) {
                httpr.assignmentCallUpdate(lastContext, requestJson);
            }

        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns one map per unsynched image whose issueId equals the given issue tempId, or an empty
     * list when there are none. Each map carries createdOn, imageName, tempId, createdBy, and
     * imageBytes as the literal text "[]".
     */
    private List<Map<String,String>> fetchImage(String issueTempId)
    {
        // The tempId is bound as a query argument through selectQueryOneArg.
        String query = "select dateTime,name,tempId,clickedBy,filePath from issueImage where issueId  = ? and sync = 'false'";
        Cursor c	 = dbq.selectQueryOneArg(query,issueTempId);
        List<Map<String,String>> imageListLocal = new ArrayList<Map<String,String>>();

        while(c.moveToNext())
        {
            Map<String, String> temp = new HashMap<String,String>();
            temp.put("createdOn",c.getString(0));
            temp.put("imageName",c.getString(1));
            temp.put("imageBytes","[]");
            temp.put("tempId",c.getString(2));
            temp.put("createdBy", c.getString(3));
            imageListLocal.add(temp);
        }
        c.close();
        return imageListLocal;
    }

    /**
     * Sends the issues returned by dbq.getQueryForIssueImages, with their image metadata, through
     * HttpRequest.IssueImagesCallUpdate, hashed for webservice/issuesImages/saveUpdate. A null
     * cursor or zero rows hands off to UpdateCall. Unlike UpdateCall, inspectionDate is sent as
     * stored, without UTC conversion, and no IssueInfo list is built.
     */
    public void imageWebServiceData(Context context)
    {
        List<Map<String,Object>> IssueSyncList = new ArrayList<Map<String,Object>>();
        lastContext = context;
        final RoomCheckerApplication globalVariable = (RoomCheckerApplication) lastContext;
        // Columns are read by the same positions as UpdateCall's query, so the query from
        // getQueryForIssueImages must select the same eleven columns in that order.
        String query= dbq.getQueryForIssueImages();
        Cursor c = dbq.selectQuery(query);
        // Both a null cursor and an empty result take the else branch to UpdateCall.
        if(c!= null && c.getCount() != 0) {
            Logger.setAndroidDuplicateIssueDebugLog("imageWebServiceData Called");
            Logger.setAndroidDuplicateIssueDebugLog("issueCount=="+c.getCount());
            while (c.moveToNext()) {
                Map<String, Object> temp = new HashMap<String, Object>();
                temp.put("itemId", c.getLong(0));
                temp.put("description", c.getString(1));
                // Raw stored value here; UpdateCall converts it with issueDateWithUtcTimeZone.
                temp.put("inspectionDate", c.getString(2));
                temp.put("issueInspectedBy", c.getString(3));
                temp.put("priorityTypeId", c.getLong(4));
                temp.put("roomId", c.getLong(5));
                temp.put("tempId", c.getString(6));
                temp.put("conditionTypeId", c.getLong(7));
                temp.put("lastUpdatedOn", c.getString(8));
                temp.put("fixedOn", c.getString(9));
                temp.put("fixedBy", c.getString(10));
                imageList = fetchImage(c.getString(6));
                temp.put("images", imageList);
                IssueSyncList.add(temp);
            }
            c.close();
            // Same renaming as UpdateCall: fixedOn becomes issueFixedDate and fixedBy becomes
            // issueFixedBy, with location and company as strings.
            List<Map<Object, Object>> issues = new ArrayList<Map<Object, Object>>();
            {
                for (int i = 0; i < IssueSyncList.size(); i++) {
                    Map<Object, Object> temp = new HashMap<Object, Object>();
                    temp.put("lastUpdatedOn", IssueSyncList.get(i).get("lastUpdatedOn"));
                    temp.put("itemId", IssueSyncList.get(i).get("itemId"));
                    temp.put("description", IssueSyncList.get(i).get("description"));
                    temp.put("inspectionDate", IssueSyncList.get(i).get("inspectionDate"));
                    temp.put("locationId", globalVariable.getLocationId());
                    temp.put("issueInspectedBy", IssueSyncList.get(i).get("issueInspectedBy"));
                    temp.put("priorityTypeId", IssueSyncList.get(i).get("priorityTypeId"));
                    temp.put("roomId", IssueSyncList.get(i).get("roomId"));
                    temp.put("companyId", globalVariable.getCompanyId());
                    temp.put("tempId", IssueSyncList.get(i).get("tempId"));
                    temp.put("issueFixedDate", IssueSyncList.get(i).get("fixedOn"));
                    temp.put("issueFixedBy", IssueSyncList.get(i).get("fixedBy"));
                    temp.put("images", IssueSyncList.get(i).get("images"));
                    temp.put("conditionTypeId", IssueSyncList.get(i).get("conditionTypeId"));
                    Logger.setAndroidCommonDebugLog("method imageWebServiceData");
                    Logger.setAndroidCommonDebugLog("serverRequestempId==" + IssueSyncList.get(i).get("tempId"));
                    issues.add(temp);
                }
            }

            Timestamp lastSyncTimeStampInspected = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncInspected", 0));

            // No null default here: a missing or non-numeric id throws NumberFormatException,
            // which the catch clauses below do not cover.
            Long locationId = Long.parseLong(globalVariable.getLocationId());
            Long companyId = Long.parseLong(globalVariable.getCompanyId());

            paramIssueData.put("lastSyncTimeStamp", lastSyncTimeStampInspected);
            paramIssueData.put("issues", issues);
            paramIssueData.put("locationId", locationId);
            paramIssueData.put("companyId", companyId);
            paramIssueData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            String hashString = requestValidation.getEncryptString("webservice/issuesImages/saveUpdate", globalVariable.getUserLoggedIn(), globalVariable.getLocationId(), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            paramIssueData.put("hash", hashString);
            paramIssueData.put("userId", globalVariable.getUserLoggedIn());

            ObjectMapper mapper = new ObjectMapper();
            try {
                String issueString = mapper.writeValueAsString(paramIssueData);
                if (issueString != null) {
                    httpr.IssueImagesCallUpdate(lastContext, issueString);
                }
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            // With nothing image-ready to send, the plain issue sync runs instead, using the same
            // context.
            UpdateCall(context);
        }
    }

    /**
     * Starts an S3 upload for each pending cleaning image returned by
     * dbq.getPendingCleaningImageToUpload, keyed
     * issue-images/<companyId>/<locationId>/<imageId>.jpg, the same prefix issue images use.
     * transferObserverListener records completion per room.
     */
    public void uploadCleaningImageToS3(){
        final RoomCheckerApplication global = (RoomCheckerApplication) lastContext;
        Logger.setAndroidCommonDebugLog("uploadCleaningImageToS3");
        try {
            Cursor c = dbq.getPendingCleaningImageToUpload();
            if(c !=null && c.getCount() > 0){
                // Columns are found by name, so the cursor must expose imageId, imagePath and
                // roomId.
                int imageIdCol = c.getColumnIndex("imageId");
                int imagePathCol = c.getColumnIndex("imagePath");
                int roomIdCol = c.getColumnIndex("roomId");
                while(c.moveToNext()){
                    // stop when no file path is stored
                    if(c.getString(imagePathCol) == null){
                        // The toast is shown on lastContext, then the return ends the whole
                        // method, so rows after this one are not uploaded in this call.
                        Toast.makeText(lastContext,"Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Logging has its own try so an error while building the log line does not
                    // stop the upload.
                    try{
                        Logger.setAndroidCommonDebugLog("|||imageId:>"+c.getString(imageIdCol)+"|||imagePath:>"+c.getString(imagePathCol)+"|||roomId:>"+c.getString(roomIdCol));
                    }catch(Exception e){
                        Logger.setAndroidCommonDebugLog("Exception:-"+e.getMessage());
                    }
                    File file = new File(c.getString(imagePathCol));

                    TransferUtility transferUtility = RoomCheckerApplication.getTransferUtility(lastContext);
                    // Keyed by imageId; downloadCleaningImageToS3 builds the same key, so both
                    // sides address the same object.
                    String AmazonKey = "issue-images/" + global.getCompanyId() + "/" + global.getLocationId() + "/" + c.getString(imageIdCol) + ".jpg";   //issue-images/<companyId>/<locationId>/<imageId>.jpg
                    Logger.setAndroidCommonDebugLog("|||AmazonKey:>"+AmazonKey+"|||file:>"+file);

                    String paramMap= "{\"tempId\":\""+c.getString(imageIdCol)+"\"}";
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("clean-image","ImageUploadingStarted",paramMap);
                    // Upload to the same fixed bucket as issue images; it runs in the background
                    // after this returns.
                    TransferObserver observer = transferUtility.upload("roomchecker-prod", AmazonKey, file);

                    // roomId and imageId are read now, because the listener fires after the cursor
                    // has moved on.
                    transferObserverListener(observer, c.getString(roomIdCol), c.getString(imageIdCol));
                }
                if(c !=null){
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles one cleaning-image upload. On COMPLETED it logs a completion event and calls
     * UpdateCleaningImageUploadStatus for the room; on error it logs a failure event and leaves
     * the database status unchanged.
     */
    private void transferObserverListener(TransferObserver observer, final String roomId, final String tempId){

        observer.setTransferListener(new TransferListener(){

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.d("transferstate", state.name());
                // The state name is compared case-insensitively; any state other than COMPLETED is
                // only written to the log.
                if (state.name().equalsIgnoreCase("COMPLETED")) {
                    String paramMap= "{\"tempId\":\""+tempId+"\"}";
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("clean-image","ImageUploadingCompleted",paramMap);
                    dbq.UpdateCleaningImageUploadStatus(roomId);
                    Logger.setAndroidCommonDebugLog("|||COMPLETED|||");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                // the total can be unknown (0) before the transfer starts
                if (bytesTotal > 0) {
                    int percentage = (int) (bytesCurrent/bytesTotal * 100);
                    if(percentage == 100){
                    }
                }
            }


            // The failure is only logged and reported through createDataToSendFireHose; no status
            // is written here.
            @Override
            public void onError(int id, Exception ex) {
                String paramMap= "{\"tempId\":\""+tempId+"\"}";

                Logger.setAndroidCommonDebugLog("|||FAIL|||"+ex.getMessage());
                RoomCheckerApplication.getInstance().createDataToSendFireHose("clean-image","ImageUploadingFailed",paramMap);
            }

        });
    }

    /**
     * Handles one issue-image upload. On COMPLETED it marks the image uploaded with
     * UpdateImageUploadStatus and logs a completion event; on error it sets the row back through
     * UpdateImageUploadStatusPending and logs a failure event.
     */
    private void uploadListener(TransferObserver observer, String key) {

        // Final copy so the anonymous listener can capture the key.
        final String tempKey = key;
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Here, We do a check for when the file transfer has completed
                if (state.name().equalsIgnoreCase("COMPLETED")) {

                    Logger.setAndroidCommonDebugLog("Completed:: ||Key::" + tempKey);
                    // The database update runs before the completion event is sent.
                    dbq.UpdateImageUploadStatus(tempKey);
                    String paramMap= "{\"tempId\":\""+tempKey+"\"}";
                    Log.d("paramMap",paramMap);
                    Logger.setAndroidCommonDebugLog("method onStateChanged of transferObservListener");
                    Logger.setAndroidCommonDebugLog("tempId=="+tempKey);
                    RoomCheckerApplication.getInstance().createDataToSendFireHose("issue-image","ImageUploadingCompleted",paramMap);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                String paramMap= "{\"tempId\":\""+tempKey+"\"}";
                Logger.setAndroidCommonDebugLog("Exception in ImageUpload for="+tempKey);
                Logger.setAndroidCommonDebugLog(ex.getMessage());
                // Handle errors
                Logger.setAndroidCommonDebugLog("Fail:: ||Exception::" + ex.getMessage());
                // Reverses the in-progress status set in imageUplodeToS3 before the failure event
                // is reported.
                dbq.UpdateImageUploadStatusPending(tempKey);
                RoomCheckerApplication.getInstance().createDataToSendFireHose("issue-image","ImageUploadingFailed",paramMap);
            }
        });
    }

    /**
     * Handles one cleaning-image download. On COMPLETED it stores the local file path; on a FAILED
     * state or an onError callback it writes "N" through updateImageDownloadInProgressStatus,
     * replacing the "IP" set when the download started.
     */
    private void downloadCleanImageListener(TransferObserver observer, final String roomId, final String imageId, final File imageFile){
        observer.setTransferListener(new TransferListener(){

            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.d("transferstate1","Download Clean image");
                Log.d("transferstate1", state.name());
                // Only COMPLETED and FAILED change the database; other states are only logged.
                if (state.name().equalsIgnoreCase("COMPLETED")) {
                    // store the downloaded file path
                    dbq.updateImageDownloadStatus(roomId, imageId, imageFile.getPath());
                }else if(state.name().equalsIgnoreCase("failed")){
                    // Case-insensitive comparison, so "failed" matches the FAILED state name.
                    dbq.updateImageDownloadInProgressStatus("N",roomId,imageId);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // Same status write as the FAILED branch, so either callback path leaves the row
                // out of "IP".
                dbq.updateImageDownloadInProgressStatus("N",roomId,imageId);
            }

        });
    }

    /**
     * Downloads each pending cleaning image from dbq.getPendingCleaningImageToDownload into the
     * app's files directory, one folder per company, location and room. Rows with a null imageId
     * or an already present file are skipped; each started download is marked "IP" and given
     * downloadCleanImageListener.
     */
    public void downloadCleaningImageToS3(){
        final RoomCheckerApplication global = (RoomCheckerApplication) lastContext;
        try {
            Cursor c = dbq.getPendingCleaningImageToDownload();
            if(c !=null && c.getCount() > 0){
                int imageIdCol = c.getColumnIndex("imageId");
                int roomIdCol = c.getColumnIndex("roomId");
                while(c.moveToNext()){
                    // Final so the values can be captured by the listener created for this row.
                    final String roomId = c.getString(roomIdCol);
                    String imageId = c.getString(imageIdCol);
                    if(imageId != null){
                        /*
                         Put downloaded file in folder with Company Id, locationId and RoomId:
                         <files dir>/RoomcheckerImages/<companyId>/<locationId>/<roomId>/<imageId>.jpg
                         */
                        String dirPath = global.getFilesDir().getPath() + "/RoomcheckerImages/" +
                                global.getCompanyId()+"/"+global.getLocationId()+"/"+roomId+"/";
                        File file = new File(dirPath);
                        // mkdirs creates every missing folder on the path; its result is not
                        // checked.
                        if(!file.exists())
                            file.mkdirs();

                        // dirPath already ends in "/", and java.io.File collapses the doubled
                        // separator.
                        final File imageFile = new File(dirPath+"/"+imageId+".jpg");
                        // A file already at the target path means no download and no status change
                        // for that row.
                        if(!imageFile.isFile()){
                            String AmazonKey = "issue-images/" + global.getCompanyId() + "/" + global.getLocationId() + "/" + imageId + ".jpg";
                            TransferObserver observer = RoomCheckerApplication.getTransferUtility(lastContext).download("roomchecker-prod", AmazonKey, imageFile);
                            // Marked in progress right after the download starts; the listener
                            // later writes the path or "N".
                            dbq.updateImageDownloadInProgressStatus("IP", roomId, imageId);
                            downloadCleanImageListener(observer, roomId, imageId, imageFile);
                        }
                    }
                }
            }
            // Closes the cursor whether it held rows or not.
            if(c !=null){
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every submitted, unsynched item score through HttpRequest.itemScoringCallUpdate,
     * hashed for webservice/itemScoring/update, with the current date as scoringDate. lastContext
     * must hold the RoomCheckerApplication because it is cast.
     */
    public void itemScoringUpdate()
    {
        try
        {
            List<Map<String,String>> syncList =new ArrayList<Map<String,String>>();
            RoomCheckerApplication globalVariable = (RoomCheckerApplication) lastContext;
            // Only rows with isSubmitted = 1 are sent, with no batch limit.
            String query1 = "select roomId,itemId,lastUpdatedOn,score from ItemScoring where synched = 'false'  AND isSubmitted=1";
            Cursor c1 = dbq.selectQuery(query1);
            while(c1.moveToNext())
            {
                Map<String,String>temp = new HashMap<String, String>();
                // String concatenation turns a null roomId into the text "null" instead of null.
                temp.put("roomId", ""+c1.getString(0));
                temp.put("itemId",c1.getString(1));
                temp.put("lastUpdatedOn",c1.getString(2));
                temp.put("score",c1.getString(3));
                syncList.add(temp);
            }
            c1.close();

            // Last item-scoring sync time from preferences, epoch 0 when never stored.
            Timestamp lastSyncTimeStampItemScoring = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncItemScoring", 0));
            List<Map<String,Object>> itemScoringArray = new ArrayList<Map<String,Object>>();

            for(int i=0; i< syncList.size(); i++)
            {
                Map<String, Object>  temp = new HashMap<String, Object>();
                temp.put("roomId",syncList.get(i).get("roomId"));
                temp.put("itemId",syncList.get(i).get("itemId"));
                temp.put("lastUpdatedOn",syncList.get(i).get("lastUpdatedOn"));
                temp.put("score",syncList.get(i).get("score"));
                itemScoringArray.add(temp);
            }
            // A null or non-numeric id throws NumberFormatException, which none of the catch
            // clauses below handle.
            Long locationId = Long.parseLong(globalVariable.getLocationId());
            Long companyId  = Long.parseLong(globalVariable.getCompanyId());
            paramData.put("locationId", locationId);
            paramData.put("companyId", companyId);
            paramData.put("lastSyncTimeStamp", lastSyncTimeStampItemScoring);
            paramData.put("itemScores",itemScoringArray);
            paramData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            String hashString = requestValidation.getEncryptString("webservice/itemScoring/update",globalVariable.getUserLoggedIn(),globalVariable.getLocationId(),RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
            paramData.put("hash",hashString);
            paramData.put("userId",globalVariable.getUserLoggedIn());
            paramData.put("scoringDate",DateTimeMehods.getCurrentDate());
            ObjectMapper mapper = new ObjectMapper();
            String requestJson = mapper.writeValueAsString(paramData);
            httpr.itemScoringCallUpdate(lastContext,requestJson);
        }catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    
   /*------------------- MANUAL SYNC CHAIN: ISSUES, THEN ASSIGNMENTS, THEN ITEM SCORING -------------------*/
    
    public void manualIssueCall(Context context)
    {
        // First step of the manual chain. With unsynched issues it builds the same request as
        // UpdateCall and sends it through manualIssueCallUpdate; with none it moves on to
        // manualassingmentCallUpdate. lastContext is set here and used by the two later steps.
        lastContext = context;
       	// Same query and 100-row cap as UpdateCall, so the column positions read below match.
       	String query= "select itemId,comments,dateTime,inspectedBy,priorityId,roomId,tempId,conditionId,lastUpdatedOn,fixedOn,fixedBy from issue where synched = 'false' LIMIT 100";
        Cursor c = dbq.selectQuery(query);
        // A null cursor and an empty result both skip to the assignment step.
        if(c !=null && c.getCount() > 0){
            List<Map<String,Object>> IssueSyncList = new ArrayList<Map<String,Object>>();
            while(c.moveToNext())
             {
                 Map<String,Object> temp = new HashMap<String, Object>();
                 temp.put("itemId", c.getLong(0));
                 temp.put("description", c.getString(1));
                 String date=DateTimeMehods.issueDateWithUtcTimeZone(c.getString(2));
                 temp.put("inspectionDate",date);
                 temp.put("issueInspectedBy", c.getString(3));
                 temp.put("priorityTypeId", c.getLong(4));
                 temp.put("roomId", c.getLong(5));
                 temp.put("tempId", c.getString(6));
                 temp.put("conditionTypeId", c.getLong(7));
                 temp.put("lastUpdatedOn", c.getString(8));
                 temp.put("fixedOn", c.getString(9));
                 temp.put("fixedBy", c.getString(10));
                 imageList=fetchImage(c.getString(6));
                 temp.put("images", imageList);
                 IssueSyncList.add(temp);
             }
             c.close();

             List<Map<Object,Object>> issues=new ArrayList<Map<Object,Object>>();
             {
                 for (int i = 0; i < IssueSyncList.size(); i++)
                 {
                     Map<Object,Object> temp = new HashMap<Object, Object>();
                     temp.put("lastUpdatedOn",IssueSyncList.get(i).get("lastUpdatedOn"));
                     temp.put("itemId",IssueSyncList.get(i).get("itemId"));
                     temp.put("description",IssueSyncList.get(i).get("description"));
                     temp.put("inspectionDate",IssueSyncList.get(i).get("inspectionDate"));
                     // The manual chain reads company, location and user through
                     // RoomCheckerApplication.getInstance() instead of casting lastContext. Here
                     // lastContext may hold an Activity, as the SlideMenuActivity check at the end of
                     // the chain shows.
                     temp.put("locationId",RoomCheckerApplication.getInstance().getLocationId());
                     temp.put("issueInspectedBy",IssueSyncList.get(i).get("issueInspectedBy"));
                     temp.put("priorityTypeId",IssueSyncList.get(i).get("priorityTypeId"));
                     temp.put("roomId",IssueSyncList.get(i).get("roomId"));
                     temp.put("companyId",RoomCheckerApplication.getInstance().getCompanyId());
                     temp.put("tempId",IssueSyncList.get(i).get("tempId"));
                     temp.put("issueFixedDate",IssueSyncList.get(i).get("fixedOn"));
                     temp.put("issueFixedBy",IssueSyncList.get(i).get("fixedBy"));
                     temp.put("images",IssueSyncList.get(i).get("images"));
                     temp.put("conditionTypeId",IssueSyncList.get(i).get("conditionTypeId"));
                     issues.add(temp);
                 }
             }

             Timestamp lastSyncTimeStampInspected = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncInspected", 0));
             // Ids default to 0 when the application has none, as in UpdateCall.
             Long locationId =0L;
             Long companyId  =0L;

             if(RoomCheckerApplication.getInstance().getLocationId( )!=null)
                 locationId =Long.parseLong(RoomCheckerApplication.getInstance().getLocationId( ));

             if(RoomCheckerApplication.getInstance().getCompanyId( )!=null)
                 companyId  =Long.parseLong(RoomCheckerApplication.getInstance().getCompanyId( ));

             paramIssueData.put("lastSyncTimeStamp", lastSyncTimeStampInspected);
             paramIssueData.put("issues", issues);
             paramIssueData.put("locationId", locationId);
             paramIssueData.put("companyId", companyId);
             paramIssueData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
             paramIssueData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
             String hashString = requestValidation.getEncryptString("webservice/issues/saveUpdate",RoomCheckerApplication.getInstance().getUserLoggedIn(),RoomCheckerApplication.getInstance().getLocationId() ,RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
             paramIssueData.put("hash", hashString);
             paramIssueData.put("userId", RoomCheckerApplication.getInstance().getUserLoggedIn());

             // One IssueInfo per issue, in the same order as issues, added to this instance's
             // info_set.
             for(int i=0; i<IssueSyncList.size(); i++)
             {
             	IssueInfo issueInfo	= new IssueInfo();
     			
     			String tempId = (issues.get(i).get("tempId")).toString();
             	String itemId = (issues.get(i).get("itemId")).toString();
             	Long roomId   = (Long)(issues.get(i).get("roomId"));
             	
             	issueInfo.setTempID(tempId);
     			issueInfo.setItemID(itemId);
     			issueInfo.setRoomID(roomId);
     			
        	      info_set.add(issueInfo);
             }
             
             ObjectMapper mapper = new ObjectMapper();
             try {
                 String issueString = mapper.writeValueAsString(paramIssueData);
                 Log.d("request1","IssueRequest=="+paramIssueData.get("issues"));
                 // When issues are sent, this method does not call the assignment step itself.
                 httpr.manualIssueCallUpdate(lastContext, issueString,info_set);
             } catch (JsonGenerationException e) {
                 e.printStackTrace();
             } catch (JsonMappingException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             }
         }else{
        	 // Nothing to send, so the chain goes straight to the second step.
        	 manualassingmentCallUpdate();
         }
    }

    public void manualassingmentCallUpdate()
    {
        // Second step of the manual chain. Same query, row mapping and request shape as
        // assingmentUpdate, but ids come from getInstance and the send goes through
        // manualassignmentCallUpdate.
        String query1= "select lastUpdatedOn,dnd,occupied,assingedStaffId,roomStatusId,roomId,updatedBy,inspectionStatus,startTime,endTime,elapsedTime, imageId,imageUploadOn,inspectionStartTime,inspectionEndTime,inspectionStatusDate,inspectionFlag,imageFilePath,imageName,tempId from roomState where synched = 'false' ";
        Cursor c1 = dbq.selectQuery(query1);
        // With no rows it calls manualitemScoringUpdate; this cursor is only closed inside the row
        // branch.
        if(c1 !=null && c1.getCount() > 0){
            try
            {
                List<Map<String,String>> syncList =new ArrayList<Map<String,String>>();
                while(c1.moveToNext())
                {
                    Map<String,String>temp = new HashMap<String, String>();
                    temp.put("lastUpdatedOn", c1.getString(0));
                    // Same rule as assingmentUpdate: any non-null value other than "false" gives
                    // "1", otherwise "0".
                    if(c1.getString(1) != null && !c1.getString(1).equals("false"))
                    {
                        temp.put("doNotDisturb", "1");
                    }
                    else
                        temp.put("doNotDisturb", "0");
                    if(c1.getString(2) != null && !c1.getString(2).equals("false"))
                    {
                        temp.put("occupied","1");
                    }
                    else
                        temp.put("occupied","0");
                    temp.put("staffId", c1.getString(3));
                    temp.put("roomStatusTypeId", c1.getString(4));
                    temp.put("roomId", c1.getString(5));
                    temp.put("lastUpdatedBy", c1.getString(6));
                    temp.put("status", c1.getString(7));
                    temp.put("startTime", c1.getString(8));
                    temp.put("endTime", c1.getString(9));
                    temp.put("elapseTime", c1.getString(10));
                    temp.put("imageId", c1.getString(11));
                    temp.put("imageUploadOn", c1.getString(12));
                    temp.put("inspectionStartTime", c1.getString(13));
                    temp.put("inspectionEndTime", c1.getString(14));
                    temp.put("inspectionStatusDate",c1.getString(15));
                    temp.put("inspectionFlag", c1.getString(16));
                    temp.put("imageFilePath",c1.getString(17));
                    temp.put("imageName", c1.getString(18));
                    temp.put("tempId",c1.getString(19));
                    syncList.add(temp);
                }
                c1.close();

                Timestamp lastSyncTimeStampAssingment = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncAssignment", 0));
                List<Map<String,Object>> raStatusList = new ArrayList<Map<String,Object>>();

                for(int i=0; i< syncList.size(); i++)
                {
                    Map<String, Object>  rasObject = new HashMap<String, Object> ();
                    rasObject.put("roomStatusTypeId", syncList.get(i).get("roomStatusTypeId"));
                    rasObject.put("lastUpdatedBy", syncList.get(i).get("lastUpdatedBy"));
                    rasObject.put("locationId", RoomCheckerApplication.getInstance().getLocationId());
                    rasObject.put("roomId", syncList.get(i).get("roomId"));
                    rasObject.put("doNotDisturb", syncList.get(i).get("doNotDisturb"));
                    rasObject.put("lastUpdatedOn",syncList.get(i).get("lastUpdatedOn") );
                    rasObject.put("companyId",RoomCheckerApplication.getInstance().getCompanyId());
                    rasObject.put("occupied", syncList.get(i).get("occupied"));
                    rasObject.put("status", syncList.get(i).get("status"));
                    rasObject.put("inspectionStartTime", syncList.get(i).get("inspectionStartTime"));
                    rasObject.put("inspectionEndTime", syncList.get(i).get("inspectionEndTime"));
                    rasObject.put("inspectionFlag", syncList.get(i).get("inspectionFlag"));
                    // Inspection start and end times are logged for each row before the image
                    // fields are added.
                    Log.d("Inspection", "assignmentRequest InspectionStartTime= "+syncList.get(i).get("inspectionStartTime"));
                    Log.d("Inspection", "assignmentRequest InspectionEndTime= "+syncList.get(i).get("inspectionEndTime"));

                    Map<String,Object> imageMap = new HashMap<String,Object>();
                    String imageFilePath = syncList.get(i).get("imageFilePath");
                    // imageBytes carries the tempId string, as in assingmentUpdate; without a file
                    // path, image is an explicit null.
                    if(imageFilePath != null){
                        imageMap.put("imageName", syncList.get(i).get("imageName"));
                        imageMap.put("imageBytes", syncList.get(i).get("tempId"));
                        imageMap.put("tempId",syncList.get(i).get("tempId"));
                        rasObject.put("image", imageMap);
                    }
                    else{
                        rasObject.put("image",null);
                    }
                    // With an assigned staff member, cleaning fields are added and roomId becomes
                    // a Long; a non-numeric value throws NumberFormatException, not caught here.
                    if(syncList.get(i).get("staffId")!=null){
                        rasObject.put("roomStatusTypeId",syncList.get(i).get("roomStatusTypeId"));
                        rasObject.put("staffId",syncList.get(i).get("staffId"));
                        rasObject.put("roomId", Long.parseLong(syncList.get(i).get("roomId")));
                        rasObject.put("cleaningStartTime",syncList.get(i).get("startTime"));
                        rasObject.put("cleaningEndTime",syncList.get(i).get("endTime"));
                        rasObject.put("elapseTime", syncList.get(i).get("elapseTime"));
                        rasObject.put("imageId",syncList.get(i).get("imageId"));
                        rasObject.put("imageUploadOn", syncList.get(i).get("imageUploadOn"));
                        rasObject.put("lastUpdatedOn", syncList.get(i).get("lastUpdatedOn"));
                    }
                    raStatusList.add(rasObject);
                }
                // Ids are parsed without a default, so a missing id throws NumberFormatException
                // out of this step.
                Long locationId = Long.parseLong(RoomCheckerApplication.getInstance().getLocationId());
                Long companyId  = Long.parseLong(RoomCheckerApplication.getInstance().getCompanyId());
                paramAssignmentData.put("inspectionStatusDate", DateTimeMehods.getCurrentDate());
                paramAssignmentData.put("locationId", locationId);
                paramAssignmentData.put("companyId", companyId);
                paramAssignmentData.put("lastSyncTimeStamp", lastSyncTimeStampAssingment);
                paramAssignmentData.put("roomAssignmentStatus", raStatusList);
                paramAssignmentData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                String hashString = requestValidation.getEncryptString("webservice/roomAssignmentStatus/update",RoomCheckerApplication.getInstance().getUserLoggedIn(),RoomCheckerApplication.getInstance().getLocationId() ,RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                paramAssignmentData.put("hash", hashString);
                paramAssignmentData.put("userId", RoomCheckerApplication.getInstance().getUserLoggedIn());
                paramAssignmentData.put("roomAssignmentStatusDate",DateTimeMehods.getCurrentDate());
                ObjectMapper mapper = new ObjectMapper();
                String requestJson = mapper.writeValueAsString( paramAssignmentData);
                if (requestJson != null) {
                    // When rows are sent, this method does not call the item-scoring step itself.
                    httpr.manualassignmentCallUpdate(lastContext, requestJson);
                }
            }catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
        	// Nothing to send, so the chain moves to its last step.
        	manualitemScoringUpdate();
        }
    }
    /**
     * Last step of the manual chain. When there is nothing to send, it ends the busy state and, if
     * lastContext is a SlideMenuActivity, shows its location dialog.
     */
    public void manualitemScoringUpdate()
    {
        // Same query as itemScoringUpdate: submitted, unsynched scores only, no batch limit.
        String query1 = "select roomId,itemId,lastUpdatedOn,score from ItemScoring where synched = 'false'  AND isSubmitted=1";
        Cursor c1 = dbq.selectQuery(query1);
        // A null cursor or zero rows leads to the ending branch below.
        if(c1 !=null && c1.getCount() > 0){
             try
             {
                 List<Map<String,String>> syncList =new ArrayList<Map<String,String>>();
                 while(c1.moveToNext())
                 {
                     Map<String,String>temp = new HashMap<String, String>();
                     // A null roomId becomes the text "null", as in itemScoringUpdate.
                     temp.put("roomId", ""+c1.getString(0));
                     temp.put("itemId",c1.getString(1));
                     temp.put("lastUpdatedOn",c1.getString(2));
                     temp.put("score",c1.getString(3));
                     syncList.add(temp);
                 }
                 c1.close();
                 Timestamp lastSyncTimeStampItemScoring = new Timestamp(RoomCheckerApplication.getInstance().loginPreferences.getLong("lastSyncItemScoring", 0));
                 List<Map<String,Object>> itemScoringArray = new ArrayList<Map<String,Object>>();

                 for(int i=0; i< syncList.size(); i++)
                 {
                     Map<String, Object>  temp = new HashMap<String, Object>();
                     temp.put("roomId",syncList.get(i).get("roomId"));
                     temp.put("itemId",syncList.get(i).get("itemId"));
                     temp.put("lastUpdatedOn",syncList.get(i).get("lastUpdatedOn"));
                     temp.put("score",syncList.get(i).get("score"));
                     itemScoringArray.add(temp);
                 }
                 Long locationId = Long.parseLong(RoomCheckerApplication.getInstance().getLocationId());
                 Long companyId  = Long.parseLong(RoomCheckerApplication.getInstance().getCompanyId());
                 paramData.put("locationId", locationId);
                 paramData.put("companyId", companyId);
                 paramData.put("lastSyncTimeStamp", lastSyncTimeStampItemScoring);
                 paramData.put("itemScores",itemScoringArray);
                 paramData.put("token", RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                 String hashString = requestValidation.getEncryptString("webservice/itemScoring/update",RoomCheckerApplication.getInstance().getUserLoggedIn(),RoomCheckerApplication.getInstance().getLocationId() ,RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
                 paramData.put("hash",hashString);
                 paramData.put("userId",RoomCheckerApplication.getInstance().getUserLoggedIn());
                 paramData.put("scoringDate",DateTimeMehods.getCurrentDate());
                 ObjectMapper mapper = new ObjectMapper();
                 String requestJson = mapper.writeValueAsString(paramData);
                 // Sending ends this step; stopBusy is not called on this path.
                 httpr.manualitemScoringCallUpdate(lastContext,requestJson);
             }catch (JsonGenerationException e) {
                 e.printStackTrace();
             } catch (JsonMappingException e) {
                 e.printStackTrace();
             } catch (IOException e) {
                 e.printStackTrace();
             }
        }else{
        	// Runs only when this step has nothing to send, after the earlier steps handed off.
        	stopBusy();
			// instanceof is false for the application object and for null, so the dialog appears
			// only when the chain was started with a SlideMenuActivity as context.
			if (lastContext instanceof SlideMenuActivity) {
				((SlideMenuActivity) lastContext).showLocationPopUpDialog();
			}
        }
    }
    
    /**
     * Calls stopBusy on MainActivity and on SlideMenuActivity, each only if its getInstance() is
     * non-null, so both are stopped when both exist.
     */
    private void stopBusy() {
		
		if (MainActivity.getInstance() != null)
			MainActivity.getInstance().stopBusy();
		if (SlideMenuActivity.getInstance() != null)
			SlideMenuActivity.getInstance().stopBusy();
	}
  

}
