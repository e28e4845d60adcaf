/*
 * Maps Java constant names to the keys of i18n properties entries for button labels, menu entries,
 * alerts, help text, validation errors and messages. Entries are grouped by a shared value prefix
 * such as login., menu., help. or quick_inspection.. The value is the key text that matters, and
 * it does not always match the constant name in spelling, separator or case, so a new entry must
 * copy the properties key exactly. As interface fields, all constants are implicitly public,
 * static and final, so their values cannot change at runtime.
 */
package com.Main.roomchecker.constants;

public interface PropertiesKeys {

	/**
	 * These are shared labels under the common. prefix; the cancel and ok keys with the same
	 * prefix come a few lines further down.
	 */
	public  static final String COMMON_BUTTON_SUBMIT="common.button.submit";
	public  static final String COMMON_MESSAGE_SEARCH="common.message.search";
	
	public  static final String ACCESS_DENIED_ALERT="access.denied.alert";
	public  static final String BACK_BUTTON="back.button";
	
	public  static final String COMMON_BUTTON_CANCEL="common.button.cancel";
	public  static final String COMMON_BUTTON_OK="common.button.ok";
	/**
	 * The value uses the prefix network_error with an underscore before the dot, a form the
	 * constant name does not show, which is why values are copied rather than derived from names.
	 */
	public  static final String NETWORK_ERROR_MESSAGE="network_error.message";
	public  static final String NETWORK_ERROR_GOING_OFFLINE="network_error.going_offline";
	public  static final String LOGIN_NETWORK = "login.network";
	public  static final String LOGIN_MESSAGE_EMAIL="login.message_email";
	public  static final String LOGIN_MESSAGE_PASSWORD="login.message_password";
	/**
	 * Login keys mix styles: login.message_email keeps an underscore, while login.button.login
	 * nests another dot level, so keys cannot be built by joining a prefix and a field name.
	 */
	public static final String LOGIN_REMEMBER_ME = "login.remember_me";
	public static final String LOGIN_EMAIL="login.email";
	public static final String LOGIN_PASSWORD="login.password";
	public static final String LOGIN_FORGOT_PASSWORD="login.forgot_password";
	public static final String LOGIN_BUTTON_LOGIN="login.button.login";
	public static final String LOGIN_BUTTON_REGISTER="login.button.register";
	public static final String MENU_QUICK_INSPECTION="menu.quick_inspection";
	public static final String MENU_INSPECTED_ROOMS="menu.inspected_rooms";
	public static final String MENU_ALL_ROOMS="menu.all_rooms";
	public static final String MENU_ASSIGNED_ROOMS="menu.assigned_rooms";
	public static final String MENU_OPEN_ISSUES="menu.open_issues";
	public static final String MENU_SYNC="menu.sync";
	public static final String MENU_GO_OFFLINE="menu.go_offline";
	public static final String MENU_GO_ONLINE="menu.go_online";
	public static final String MENU_HELP="menu.help";
	public static final String MENU_LOGOUT="menu.logout";
	/**
	 * LOGOUT_NOTE uses the logout. prefix, not menu., even though it sits among the menu keys.
	 */
	public static final String LOGOUT_NOTE="logout.note";
	public static final String MENU_TITLE="menu.title";
	/**
	 * The go-online and go-offline groups mirror each other with title, note, note_title and two
	 * button keys; GO_OFFLINE_GOING has no online counterpart.
	 */
	public static final String GO_ONLINE_TITLE="go_online.title";
	public static final String GO_ONLINE_NOTE="go_online.note";
	public static final String GO_ONLINE_BUTTON_OK="go_online.button.ok";
	public static final String GO_ONLINE_BUTTON_CANCEL="go_online.button.cancel";
	public static final String GO_ONLINE_NOTE_TITLE="go_online.note_title";
	public static final String GO_OFFLINE_TITLE="go_offline.title";
	public static final String GO_OFFLINE_NOTE="go_offline.note";
	public static final String GO_OFFLINE_BUTTON_OK="go_offline.button.ok";
	public static final String GO_OFFLINE_BUTTON_CANCEL="go_offline.button.cancel";
	public static final String GO_OFFLINE_NOTE_TITLE="go_offline.note_title";
	public static final String GO_OFFLINE_GOING="go_offline.going";
	/**
	 * Two notes pair with the two action buttons, inspections and settings, and a cancel button
	 * key completes the group.
	 */
	public static final String SYNC_TITLE="sync.title";
	public static final String SYNC_INSPECTIONS_NOTE="sync.inspections.note";
	public static final String SYNC_SETTINGS_NOTE="sync.settings.note";
	public static final String SYNC_BUTTON_INSPECTIONS="sync.button.inspections";
	public static final String SYNC_BUTTON_SETTINGS="sync.button.settings";
	public static final String SYNC_BUTTON_CANCEL="sync.button.cancel";
	public static final String HELP_CONTACT="help.contact";
	public static final String HELP_TITLE="help.title";
	public static final String HELP_USER_GUIDE_LINK="help.user_guide_link";
	/**
	 * The icon keys are told apart by the colour and mark in the value, for example
	 * inspection_icon_green_check versus inspection_icon_red_x.
	 */
	public static final String HELP_ROOM_STATUS_ICON="help.room_status_icon";
	public static final String HELP_OCCUPIED_ICON="help.occupied_icon";
	public static final String HELP_INSPECTION_ICON_GREEN_CHECK="help.inspection_icon_green_check";
	public static final String HELP_ISSUES_ICON_GREEN_CHECK="help.issues_icon_green_check";
	public static final String HELP_INSPECTION_ICON_BLUE_CHECK="help.inspection_icon_blue_check";
	public static final String HELP_INSPECTION_ICON_RED_X="help.inspection_icon_red_x";
	public static final String HELP_ISSUES_ICON_RED_X="help.issues_icon_red_x";
	public static final String HELP_ALL_OK_ICON="help.all_ok_icon";
	public static final String HELP_CAMERA_ICON="help.camera_icon";
	public static final String HELP_MENU_ICON="help.menu_icon";
	public static final String HELP_SEARCH_ICON="help.search_icon";
	/**
	 * All camera keys share the camera_message. prefix, with the part after the dot naming the
	 * error case.
	 */
	public static final String CAMERA_MESSAGE_CAMERA_ERROR="camera_message.camera_error";
	public static final String CAMERA_MESSAGE_IMAGE_ERROR="camera_message.image_error";
	public static final String CAMERA_MESSAGE_USER_ERROR="camera_message.user_error";
	public static final String CAMERA_MESSAGE_SD_CARD="camera_message.sd_card";
	public static final String CAMERA_MESSAGE_CAMERA_IMAGE_ERROR="camera_message.camera_image_error";
	
	
	public static final String ASSIGN_ROOM_BUTTON_START="assign_room.button.start";
	public static final String ASSIGN_ROOM_BUTTON_QUICK_INSP="assign_room.button.quick_insp";
	public static final String ASSIGN_ROOM_BUTTON_STOP="assign_room.button.stop";
	public static final String ASSIGN_ROOM_BUTTON_DONE="assign_room.button.done";
	
	
	/**
	 * All-rooms keys nest up to four dot-separated levels, as in
	 * all_rooms.room_status.staff.blank_field, which the constant name flattens into underscores.
	 */
	public static final String ALL_ROOMS_LAST_SYNC="all_rooms.last_sync";
	public static final String ALL_ROOMS_TITLE="all_rooms.title";
	public static final String ALL_ROOMS_ROOMS="all_rooms.rooms";
	public static final String ALL_ROOMS_ROOM_NUMBER="all_rooms.room_number";
	public static final String ALL_ROOMS_ROOM_STATUS_ROOM_TAGS="all_rooms.room_status.room_tags";
	public static final String ALL_ROOMS_ROOM_STATUS_ROOM_TYPE="all_rooms.room_status.room_type";
	public static final String ALL_ROOMS_OCCUPIED_DO_NOT_DISTURB="all_rooms.occupied.do_not_disturb";
	public static final String ALL_ROOMS_OCCUPIED_OCCUPIED_STATUS="all_rooms.occupied.occupied_status";
	public static final String ALL_ROOMS_OCCUPIED_DO_NOT_DISTURB_SELECTED="all_rooms.occupied.do_not_disturb_selected";
	public static final String ALL_ROOMS_OCCUPIED_OCCUPIED_STATUS_SELECTED="all_rooms.occupied.occupied_status_selected";
	public static final String ALL_ROOMS_ROOM_STATUS_BLANK_FIELD="all_rooms.room_status.blank_field";
	public static final String ALL_ROOMS_ROOM_STATUS_STAFF_BLANK_FIELD="all_rooms.room_status.staff.blank_field";
	
	
	public static final String BACK_PRESS_ALL_ROOM_CANCEL_SCAN="back_press_all_room.cancel_scan";
	public static final String BACK_PRESS_ALL_ROOM_DO_YOU_WANT_TO_QUIT_SCAN="back_press_all_room.do_you_want_to_quit_scan";
	
	
	public static final String ACESS_NOTE="acess.note";
	
	/**
	 * These item keys are flat, as in all_item_message, except ALL_ITEM_LIST_PASS, whose value
	 * carries a dot: all_item_list.pass.
	 */
	public static final String ALL_ITEM_MESSAGE="all_item_message";
	public static final String ALL_ITEM_SCORE="all_item_score";
	public static final String ALL_ITEM_LIST_PASS="all_item_list.pass";
	public static final String ALL_ITEM_MARK_ISSUE="all_item_mark_issue";
	public static final String ALL_ITEM_ALREADY_SCORE="all_item_already_score";
	
	public static final String SCANNER_MESSAGE="scanner_message";
	public static final String NETWORK_MASTER_MESSAGE="network_master_message";
	/**
	 * The value here is the camelCase needOnline, so the constant name gives no hint of the key's
	 * form.
	 */
	public static final String NEED_ONLINE_MESSAGE="needOnline";
	
	public static final String ITEM_EMPTY="item_empty";
	public static final String ITEM_LOAD_IMAGE="item_load_image";
	public static final String ITEM_DETAILS_ROOM_STATUS="item_details_room_status";
	
	
	public static final String ITEM_VALIDATION_CONDITION="item_validation.condition";
	public static final String ITEM_VALIDATION_PRIORITY="item_validation.priority";
	public static final String ITEM_VALIDATION_MAINTANCE_SERVERITY="item_validation.maintance_serverity";
	public static final String ITEM_VALIDATION_INVALID_MAINTANCE="item_validation.invalid_maintance";
	/**
	 * AND_ITEM_NAME and ISSUE_NOTIFICATION_MESSAGE live under issue_notifcation. while
	 * ISSUE_NOTIFICATION_TITLE lives under issue_notification., so the three notification texts
	 * come from two different prefixes.
	 */
	public static final String AND_ITEM_NAME="issue_notifcation.andItemName";
	public static final String ISSUE_NOTIFICATION_TITLE="issue_notification.title";
	public static final String ISSUE_NOTIFICATION_MESSAGE="issue_notifcation.message";
	
	/**
	 * PROPERTY's value starts with a capital P while SCORE's is lower case; the value is used as
	 * written, so its case is part of the key.
	 */
	public static final String PROPERTY="Property";
	public static final String SCORE="score";
	
	public static final String OPEN_ISSUES_TITLE="open_issues.title";
	public static final String OPEN_ISSUES_ROOM="open_issues.room";
	public static final String OPEN_ISSUES_ROOM_DATE="open_issues.room_date";
	/**
	 * OPEN_ISSUES_NOTE_RESOLVE_TITLE's value extends this one by .title, so one key is a prefix of
	 * the other and both must stay distinct entries.
	 */
	public static final String OPEN_ISSUES_NOTE_RESOLVE="open_issues.note.resolve";
	public static final String OPEN_ISSUES_NOTE_RESOLVE_TITLE="open_issues.note.resolve.title";
	public static final String OPEN_ISSUES_RESOLVE_BUTTON_OK="open_issues.resolve.button.ok";
	public static final String OPEN_ISSUES_RESOLVE_BUTTON_CANCEL="open_issues.resolve.button.cancel";
	
	
	/**
	 * YES_TEXT and NO_TEXT have generic names but values scoped to change_location.alert., while
	 * the three keys after them are single-word or camelCase values with no prefix.
	 */
	public  static final String YES_TEXT="change_location.alert.yes";
	public  static final String NO_TEXT="change_location.alert.no";
	public  static final String CHANGE_TEXT="change";
	public  static final String CHANGE_LOCATION_TEXT="changeLocation";
	public  static final String SELECT_LOCATION_TEXT="selectLocation";
	public  static final String CURRENT_LOCATION_TEXT="change_location.current_location";
	
	/**
	 * This value is flat camelCase, while the three location-change messages that follow use the
	 * change_location. prefix.
	 */
	public  static final String TRANSACTION_DID_NOT_SYNC_MESSAGE="transactionDidNotSync";
	public  static final String LOCATION_DID_NOT_CHANGE_MESSAGE="change_location.location_did_not_change";
	public  static final String LOCATION_CHANGE_SUCCESSFULLY_MESSAGE="change_location.location_change_successfully";
	public  static final String SELECT_ANY_LOCTION_FOR_CHANGE_MESSAGE="change_location.select_any_location_for_change";
	
	public  static final String  BACK_PRESS_ALL_ITEM_INSPECTION_CANCEL_INSPECTION= "back_press_all_item_inspection.cancel_inspection";
	public  static final String BACK_PRESS_ALL_ITEM_INSPECTION_INSPECTION_MESSAGE="back_press_all_item_inspection.inspection_message";
	
	/**
	 * Quick-inspection keys form separate families, for example quick_inspection.error.item,
	 * quick_inspection.error.invalid_item and quick_inspection.invalid_condition, so the error.
	 * level must be matched exactly.
	 */
	public static final String QUICK_INSPECTION_TITLE="quick_inspection.title";
	public static final String QUICK_INSPECTION_ISSUE_CREATED="quick_inspection.issue_created";
	public static final String QUICK_INSPECTION_ISSUE_UPDATE="quick_inspection.issue_update";
	public static final String QUICK_INSPECTION_ERROR_ROOM_NO="quick_inspection.error.room_no";
	public static final String QUICK_INSPECTION_ERROR_CONDITION="quick_inspection.error.condition";
	public static final String QUICK_INSPECTION_ERROR_PRIORITY="quick_inspection.error.priority";
	public static final String QUICK_INSPECTION_ERROR_ASSIGN_STAFF="quick_inspection.error.assign_staff";
	public static final String QUICK_INSPECTION_ERROR_ITEM="quick_inspection.error.item";
	public static final String QUICK_INSPECTION_ERROR_INVALID_ITEM="quick_inspection.error.invalid_item";
	public static final String QUICK_INSPECTION_INVALID_CONDITION="quick_inspection.invalid_condition";
	public static final String QUICK_INSPECTION_INVALID_PRIORITY="quick_inspection.invalid_priority";
	public static final String QUICK_INSPECTION_INVALID_STAFF="quick_inspection.invalid_staff";

	
	//i18n properties value for Quick-Inspection
	public static final String QUICK_INSPECTION_ROOM_NUMBER_BLANK_FIELD="quick_inspection.room_number.blank_field";
	public static final String QUICK_INSPECTION_CONDITION_BLANK_FIELD="quick_inspection.condition.blank_field";
	public static final String QUICK_INSPECTION_ITEM_BLANK_FIELD="quick_inspection.item.blank_field";
	public static final String QUICK_INSPECTION_COMMENTS_BLANK_FIELD="quick_inspection.comments.blank_field";
	public static final String QUICK_INSPECTION_PRIORITY_BLANK_FIELD="quick_inspection.priority.blank_field";
	public static final String QUICK_INSPECTION_STAFF_BLANK_FIELD="quick_inspection.staff.blank_field";
	
	/**
	 * GO_NOTE_CONTINUE's value uses dots (go.note.continue) while GO_NOTE_TITLE's uses an
	 * underscore (go_note.title), so the two do not share a prefix despite their names.
	 */
	public static final String GO_NOTE_CONTINUE="go.note.continue";
	public static final String GO_NOTE_TITLE="go_note.title";
	
	
	public static final String INSPECTION_TITLE="inspection.title";
	public static final String INSPECTED_TITLE="inspected.title";
	/**
	 * Open-issue menu keys use the singular open_issue. prefix, unlike the open_issues. keys
	 * above.
	 */
	public static final String OPEN_ISSUE_MENU_ITEM_CLEANING="open_issue.menu_item.cleaning";
	public static final String OPEN_ISSUE_MENU_ITEM_MAINTENANCE="open_issue.menu_item.maintenance";
	public static final String OPEN_ISSUE_MENU_ITEM_MISSING="open_issue.menu_item.missing";
	public static final String OPEN_ISSUE_MENU_ITEM_ITEM_MISSING="open_issue.menu_item.item_missing";
	public static final String OPEN_ISSUE_MENU_ITEM_ITEM_FOUND="open_issue.menu_item.item_found";
	
	public static final String LOGIN_NEED_PERMISSSION="login.need_permisssion";
	public static final String LOGIN_PERMISSION="login.permission";

	
	public static final String ITEM_DETAIL_ISSUE_UPDATED="item_detail.issue_updated";
	public static final String ITEM_DETAIL_NEW_ISSUE_CREATED="item_detail.new_issue_created";

	/**
	 * The reset title's value sits under left.menu. while the reset message sits under
	 * reset.alert., so the reset title and message come from different prefixes.
	 */
	public static final String	RESET_DATA_TITLE_TEXT="left.menu.reset_app_data";
	public static final String	RESET_DATA_MESSAGE_TEXT="reset.alert.message";


	/**
	 * This value is back.button.message, one level below BACK_BUTTON's back.button key near the
	 * top, making back.button a prefix of this key.
	 */
	public static final String  BACK_BUTTON_MESSAGE="back.button.message";

	
}
