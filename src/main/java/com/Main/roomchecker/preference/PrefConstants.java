/*
 * String constants for preference use; interface fields are implicitly public, static and final.
 */
package com.Main.roomchecker.preference;

public interface PrefConstants {
	
	String PREFEFREDFILE = "file";
	String PREFERREDLANG = "en";
	String APP_UPDATE_FORCEFULLY ="appUpdateForceFully";
	String APP_UPDATE_PARTIALLY ="appUpdatePartially";
	String ALL_ROOMS_SEARCH_TAG ="selectedAllRoomSearchTag";

}
