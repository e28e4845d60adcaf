/*
 * Holds the display and progress state of one assigned room: name, type, status, image path, timer
 * text and room id, plus three boolean flags. It has no constructor with arguments, so every value
 * comes from the setters. Unread strings stay null and unset booleans stay false.
 */
package com.Main.roomchecker.pojo;

public class AssigenedRoomPojo {

	private String roomName;
	private String roomType;
	private String roomStatus;
	private String imagePath;
	private String timer;

	private String roomId;

	private boolean isCleaningInProgress;
	private boolean isCleaningStarted;

	public boolean isViewWillOpen() {
		return isViewWillOpen;
	}

	public void setIsViewWillOpen(boolean isViewWillOpen) {
		this.isViewWillOpen = isViewWillOpen;
	}

	/**
	 * Declared between its accessors; like the other booleans it starts false.
	 */
	private boolean isViewWillOpen;

	public boolean isCleaningStarted() {
		return isCleaningStarted;
	}

	public void setCleaningStarted(boolean isCleaningStarted) {
		this.isCleaningStarted = isCleaningStarted;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public boolean isCleaningInProgress() {
		return isCleaningInProgress;
	}

	public void setCleaningInProgress(boolean isCleaningInProgress) {
		this.isCleaningInProgress = isCleaningInProgress;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getTimer() {
		return timer;
	}

	public void setTimer(String timer) {
		this.timer = timer;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getRoomStatus() {
		return roomStatus;
	}

	public void setRoomStatus(String roomStatus) {
		this.roomStatus = roomStatus;
	}

}
