/*
 * Static helpers that read and write the login SharedPreferences held by RoomCheckerApplication:
 * the stored assignment date, the first-login flag, and the default or chosen location id. It also
 * issues a master-data request, looks up localized text and groups UI string constants. Preference
 * writes go through the shared loginPrefsEditor and are committed with commit(), which completes
 * before the method returns. Location state lives in three keys: defaultLocationId, locationId and
 * isPrefsChangedLocation. isSameLocationUserLogin rewrites them when the user's default changes,
 * and setLocationId reads them to decide which id the application uses.
 */
package com.Main.roomchecker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.Main.roomchecker.application.RoomCheckerApplication;
import com.Main.roomchecker.database.dbQuery;
import com.Main.roomchecker.network.HttpRequest;
import com.Main.roomchecker.pojo.UserLogin;
import com.Main.roomchecker.preference.AppSharedPreference;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class Utils {
    public static final String PREF_IS_FIRST_TIME_LOGIN_KEY = "prefIsFirstTimeLoginKey";
    public static final String PREF_ASSIGMENT_DATE_KEY = "prefAssignmentKey";

    public static boolean isIntentWillbeHandle(Context ctx, Intent intent) {
        PackageManager manager = ctx.getPackageManager();
        // MATCH_DEFAULT_ONLY restricts the query to activities declaring the default category,
        // which is what implicit startActivity calls match. A non-empty list means at least one
        // activity can receive the intent.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos.size() > 0) {
            return true; // will open any application available with support to handle the intent here on device.
        }
        return false;
    }


    public static boolean isAssignmentDateSame(Long date) {
        Log.d("response", "Assignment Date==" + date);
        boolean isAssignmentDateSame = true;
        // A null date counts as unchanged and leaves the stored value alone.
        if (date == null) {
            return isAssignmentDateSame;
        }
        // 0 is the default for a missing key, so a stored 0 means no date yet; the first date is
        // saved and reported as the same. For example, with 100 stored, a call with 200 saves 200
        // and returns false, and a second call with 200 returns true.
        Long storedDate = RoomCheckerApplication.getInstance().loginPreferences.getLong(Utils.PREF_ASSIGMENT_DATE_KEY, 0);
        if(storedDate == 0){
            RoomCheckerApplication.getInstance().loginPrefsEditor.putLong(Utils.PREF_ASSIGMENT_DATE_KEY, date);
            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
        }else {
            if (!date.equals(storedDate)) {
                RoomCheckerApplication.getInstance().loginPrefsEditor.putLong(Utils.PREF_ASSIGMENT_DATE_KEY, date);
                RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
                isAssignmentDateSame = false;
            }
        }
        Log.d("response", "isAssignmentDateSame=" + isAssignmentDateSame);
        return isAssignmentDateSame;
    }

    public static void setFirstTimeLogin(boolean isFirstTimeLogin) {
    }

    /**
     * Get IsFirst time login flag
     */
    public static boolean getFirstTimeLogin() {
        // Defaults to true when the key has never been written.
        return RoomCheckerApplication.getInstance().loginPreferences.getBoolean(Utils.PREF_IS_FIRST_TIME_LOGIN_KEY, true);
    }

    /**
     * Compares YEAR and DAY_OF_YEAR, in the device default zone. A null timestamp throws
     * NullPointerException.
     */
    public static boolean isSameDayInspection(Timestamp timestamp) {
        boolean isDateSame = false;
        long timeInMilliSeconds = timestamp.getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMilliSeconds);
        Calendar calendar = Calendar.getInstance();

        // YEAR is checked as well because the same DAY_OF_YEAR recurs every year.
        isDateSame = cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
        Log.d("request1", "timeStamp==" + timestamp);
        Log.d("request1", "isSameDayInspecition==" + isDateSame);
        return isDateSame;
    }

    // code for call for api for master start.
    public static void masterDataCall(UserLogin userLogin, HttpRequest httpr, Activity activity) {
        // The hash combines the endpoint path, the user id, the default location id and the stored
        // token.
        String encriptedHash = requestValidation.getEncryptString("webservice/masterData/compressed",
                userLogin.getUser().getId(), userLogin.getUser().getDefaultLocation().getId(), RoomCheckerApplication.getInstance().loginPreferences.getString("token", ""));
        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("companyId", userLogin.getUser().getCompany().getId());
        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", userLogin.getUser().getDefaultLocation().getId());
        RoomCheckerApplication.getInstance().loginPrefsEditor.putString("userId", userLogin.getUser().getId());
        // These ids are committed before the request, so they are already in preferences when the
        // master call runs.
        RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
        dbQuery dbq = new dbQuery();
        // All local database data is deleted before the request is sent.
        dbq.deleteAllData();
        // The JSON body is assembled by string concatenation. Its companyId, locationId and userId
        // match the values just stored, and the token is read again from preferences.
        String paramMap = "{\"companyId\":\"" + userLogin.getUser().getCompany().getId() + "\",\"locationId\":\"" + userLogin.getUser().getDefaultLocation().getId() + "\",\"hash\":\"" + encriptedHash + "\",\"token\":\"" + RoomCheckerApplication.getInstance().loginPreferences.getString("token", "") + "\",\"userId\":\"" + userLogin.getUser().getId() + "\"}";
        httpr.masterCall(activity, paramMap, false, "");
    }
    // code for call for api for master end.


    public static boolean isSameLocationUserLogin(String currentUserDefaulLocationId) {
        boolean isSameLocation = false;
        String storedDefaultLocationId = RoomCheckerApplication.getInstance().loginPreferences.getString("defaultLocationId", "");

        // A null argument throws NullPointerException here. When the id differs from the stored
        // default, it becomes both the new default and the current locationId, and
        // isPrefsChangedLocation is reset to false so that setLocationId uses the new default.
        // This includes the first call, when nothing is stored and the default is "".
        if (!currentUserDefaulLocationId.equals(storedDefaultLocationId)) {
            // setting location id for current location id for current default location
            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("defaultLocationId", currentUserDefaulLocationId);
            RoomCheckerApplication.getInstance().loginPrefsEditor.putString("locationId", currentUserDefaulLocationId);
            RoomCheckerApplication.getInstance().loginPrefsEditor.putBoolean("isPrefsChangedLocation", false);
            RoomCheckerApplication.getInstance().loginPrefsEditor.commit();
        } else {
            // Nothing is written when the id matches the stored default.
            isSameLocation = true;
        }
        return isSameLocation;
    }

    //this method sets the location id on the application
    public static void setLocationId(String currentUserDefaulLocationId) {
        String storedDefaultLocationId = RoomCheckerApplication.getInstance().loginPreferences.getString("defaultLocationId", "");
        boolean isLocationChangedAlready = RoomCheckerApplication.getInstance().loginPreferences.getBoolean("isPrefsChangedLocation", false);
        // The stored locationId is used only when the id equals the stored default and
        // isPrefsChangedLocation is true; both other branches use the passed id. Example: with
        // default "A", the flag true and locationId "B", passing "A" selects "B" and passing "C"
        // selects "C".
        if (!currentUserDefaulLocationId.equals(storedDefaultLocationId)) {
            // setting location id for current location id for current default location
            RoomCheckerApplication.getInstance().setLocationId(currentUserDefaulLocationId);
        } else if (isLocationChangedAlready) {
            // setting stored location id
            RoomCheckerApplication.getInstance().setLocationId(RoomCheckerApplication.getInstance().loginPreferences.getString("locationId", ""));
        } else {
            // setting default location id
            RoomCheckerApplication.getInstance().setLocationId(currentUserDefaulLocationId);
        }

    }

    public static void setTextViewValueAccordingPropertyFile(Context context, String key, String defaultValue, TextView textView) {
        // Only the exact value "en" skips the property lookup; any other value, including the ""
        // default, reads the localization file.
        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            String value = null;
            try {
                value = RoomCheckerApplication.getProperty(key, RoomCheckerApplication.getLocalizationFile());
                // An empty or null entry falls back to defaultValue, and so does an IOException.
                if (!TextUtils.isEmpty(value)) {
                    textView.setText(RoomCheckerApplication.getProperty(key, RoomCheckerApplication.getLocalizationFile()));
                } else {
                    textView.setText(defaultValue);
                }
            } catch (IOException e) {
                e.printStackTrace();
                textView.setText(defaultValue);
            }
        } else {
            textView.setText(defaultValue);
        }
    }

    /**
     * this is normal method to get values as per {@code Localized Properties Files}
     */
    public static String getLanguageSpecificValue(Context context, String key, String defaultValue) {
        String currentLanguage = AppSharedPreference.getString("en", "", context);
        if (!currentLanguage.equals("en")) {
            String value = null;
            try {
                value = RoomCheckerApplication.getProperty(key, RoomCheckerApplication.getLocalizationFile());
                // TextUtils.isEmpty treats null as empty, so a null or empty result returns
                // defaultValue.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                } else {
                    return defaultValue;
                }
            } catch (IOException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * This function is used to get current room tab according to selected tab
     * It will return 0 if user changes Location key and/or user is searching anything in searching field
     */
    public static int getCurrentAllRoomTab(String query, int selectedAllromTab, boolean isChangeLocation) {
        int roomTab = 0 ;
        if (!isChangeLocation) {
            // TextUtils.isEmpty treats a null query as empty, so the selected tab is kept.
            // Example: ("", 2, false) returns 2, while ("ab", 2, false) and ("", 2, true) return
            // 0.
            if (TextUtils.isEmpty(query)) {
                roomTab = selectedAllromTab;
            }
        }
        return roomTab;
    }


    /**
     * Intent extra keys and notification text. ISSUE_HAS_ASSIGNED_YOU_MESSAGE contains both
     * placeholder strings literally, so they can be replaced with the room and item names.
     */
    public interface INTENT_KEY {
        String ROOM_TAB = "AllRoomTab";
        String INSPECTED_ROOM_TAB = "InspectedRoomTab";
        String PRIORITY = "priority";
        String ROOM_NAME_PLACEHOLDER = "(room_name_placeholder)";
        String ITEM_NAME_PLACEHOLDER = "(item_name_placeholder)";
        String ISSUE_HAS_ASSIGNED_YOU_MESSAGE = "Issue has assigned you with room name (room_name_placeholder) and item name (item_name_placeholder)";
        String IS_CHANGE_LOCATION = "isChangeLocation";
    }

    /**
     * Holds the same priority key, placeholders and assignment message as INTENT_KEY, plus a
     * message prefix that ends in a space.
     */
    public interface IssueNotificationRelatedConstant {

        String PRIORITY = "priority";

        String ROOM_NAME_PLACEHOLDER = "(room_name_placeholder)";

        String ITEM_NAME_PLACEHOLDER = "(item_name_placeholder)";

        String ISSUE_HAS_ASSIGNED_YOU_MESSAGE = "Issue has assigned you with room name (room_name_placeholder) and item name (item_name_placeholder)";

        String NEW_ISSUE_WITH_PRIORITY_MESSAGE = "Room Checker New Issue with ";

    }

    /**
     * Fixed English strings about changing location.
     */
    public interface LocationRelatedConstant {

        String STILL_WANT_TO_CHANGE_LOCATION = "Your issues, assignments and/or inspections  did not sync. do you still want to change the location?";

        String CANCEL_TEXT = "Cancel";

        String YES_TEXT = "Yes";

        String NO_TEXT = "No";

        String NEED_ONLINE_TO_CHANGE_LOCATION = "RoomChecker must be online to Change Location";

        String CHANGE_TEXT = "Change";

        String LOCATION_SYNCED_SUCCESSFULLY = "Location has been changed successfully";

        String LOCATION_DID_NOT_CHANGED = "Location did not change due to server call issue. Please Try  Later";

        String SELECTED_LOCATION_TEXT = "Select Location";

        String CURRENT_LOCATION_TEXT = "Current Location";

        String SELECT_LOCATION_FOR_CHANGED = "Please select any location for change";

    }

}
