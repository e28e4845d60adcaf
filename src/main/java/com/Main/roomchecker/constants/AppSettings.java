/*
 * Holds app-wide constants for the service base URL and endpoint paths, the S3 bucket and
 * config-file locations, the preference file name, the help and terms links, and numeric limits
 * kept as strings. Key and value names used in FireHose records are grouped in nested interfaces.
 */
package com.Main.roomchecker.constants;

public interface AppSettings {
	
	public static final String BASE_URL="https://service.example/app/";
	public static final String S3_CONFIG_FILE_NAME = "config.txt";
	
	public static final String webServicIssueLink = "saveUpdate";
	public static final String issueLimit ="100";
	
	public static final String bucketName = "roomchecker-prod";
	/**
	 * This is a compile-time constant built by concatenation, and AppUpdateURL.URL below yields
	 * the same string; neither one uses bucketName, so a bucket change means editing both
	 * literals.
	 */
	public static final String S3_MAIN_URL = "https://s3.amazonaws.com/roomchecker-prod/"+S3_CONFIG_FILE_NAME;
	
	
	public static final String ROOMCHECKER_PREF_NAME="room_checker_preference_name";
	public  static final String ACCEPT_TERMS_AND_CONDITION_URL = "https://service.example/app/login";
	
	public  static final String HELP_URL="http://docs.example/users_guide/RCindex.html";
	
	public static final String ASSIGNMENT_GET= "webservice/roomAssignmentStatus/get";
	public static final String ASSIGNMENT_UPADATE= "webservice/roomAssignmentStatus/update";
	
	/**
	 * These limits, like issueLimit above, are stored as strings such as "4", so numeric use needs
	 * parsing first.
	 */
	public static final String UPLOAD_LIMIT ="4";
	public static final String DOWNLOAD_LIMIT ="10";


	public static final long INTERNET_VALIDATION_TIME = 3;
	/**
	 * Interface fields are implicitly public, static and final, so this flag is a constant despite
	 * the missing keyword and cannot be toggled at runtime.
	 */
	public static boolean isItemScoringEnable = true;
	
	/**
	 * Nested interfaces are implicitly static members and are reached by qualified name, for
	 * example AppSettings.FireHoseKey.TYPE.
	 */
	public interface FireHoseActionValue {

		public static final String IMAGE_ACTION_ISSUE = "issue-image";
		public static final String IMAGE_ACTION_CLEAN = "clean-image";
		public static final String REQUEST = "Request";
		public static final String RESPONSE = "Response";
	}

	public interface FireHoseKey 
	{
		public static final String COMPANY_ID="companyId";
		public static final String EMAIL_ID = "emailId";
		public static final String TYPE = "type";
		public static final String DEVICE_INFO = "deviceInfo";		
		public static final String APP_VERSION = "appVersion";	
		public static final String TIMESTAMP = "timeStamp";	
		public static final String USER_ID = "userId";	
		public static final String LOCATION_ID = "locationId";	
		public static final String BUCKET = "bucket";	
		public static final String ACTION = "action";	
		public static final String TIMESTAMP_IN_DD_MM_YYYY_FORMAT = "timeStampInSpecificDateFormat";
		public static final String PLATFORM = "platform";
		public static final String OS_VERSION = "osVersion"; 
		public static final String MANUFACTURER = "manufacturer";
		public static final String SERIAL_NUMBER = "serialNumber";
		public static final String JSON = "json";

	}


	public interface FireHoseApiTypeValue 
	{
		public static final String LOGIN="Login";
		public static final String MASTER = "Master";
		public static final String ISSUE = "Issue";
		public static final String ROOM_STATE = "RoomState";
		public static final String ISSUE_IMAGE = "IssueImage";
		public static final String MASTER_MANUAL = "MasterManual";
		
		public static final String IMAGE_CLICKED_SUBMITTED = "ImageClickSubmitted";
		public static final String IMAGE_UPLOADING_STARTED = "ImageUploadingStarted";
		public static final String IMAGE_UPLOADING_FAILED = "ImageUploadingFailed";
		public static final String IMAGE_UPLOADING_COMPLETED = "ImageUploadingCompleted";
		public static final String ITEM_SCORING = "ItemScoring";
	}
	
	public interface AppUpdateURL{
		
		public static final String URL="https://s3.amazonaws.com/roomchecker-prod/"+S3_CONFIG_FILE_NAME;
	}
	
}
