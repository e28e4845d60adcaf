/*
 * One class serves both parses. The outer parse fills success, token and masterData, and leaves
 * the lists null. The decoded inner JSON is then read into another instance, which fills the lists
 * and leaves masterData null. ignoreUnknown lets each parse pass over the other's keys. Jackson
 * maps each list to the JSON key named by its setter, such as roomStatusType, user or room.
 */
package com.Main.roomchecker.pojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Master-data response. The outer body carries success, token and masterData (Base64 of gzipped
 * JSON); that inner JSON parses into the lists of this same class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterJson extends ServiceResponse {

	/**
	 * The encoded text itself. Decoding it is left to the caller.
	 */
	private String masterData;
	/**
	 * Every list below stays null, not empty, when its key is missing from the JSON being read.
	 */
	private List<RoomStatusType> roomStatusType;
	private List<User> user;
	private List<PriorityType> priorityType;
	private List<ConditionType> conditionType;
	/**
	 * Rooms link to roomType entries through Room.roomTypeId.
	 */
	private List<Room> room;
	private List<RoomType> roomType;
	private List<Category> category;
	private List<Location> location;

	public String getMasterData() {
		return masterData;
	}

	public void setMasterData(String masterData) {
		this.masterData = masterData;
	}

	public List<RoomStatusType> getRoomStatusType() {
		return roomStatusType;
	}

	public void setRoomStatusType(List<RoomStatusType> roomStatusType) {
		this.roomStatusType = roomStatusType;
	}

	public List<User> getUser() {
		return user;
	}

	public void setUser(List<User> user) {
		this.user = user;
	}

	public List<PriorityType> getPriorityType() {
		return priorityType;
	}

	public void setPriorityType(List<PriorityType> priorityType) {
		this.priorityType = priorityType;
	}

	public List<ConditionType> getConditionType() {
		return conditionType;
	}

	public void setConditionType(List<ConditionType> conditionType) {
		this.conditionType = conditionType;
	}

	public List<Room> getRoom() {
		return room;
	}

	public void setRoom(List<Room> room) {
		this.room = room;
	}

	public List<RoomType> getRoomType() {
		return roomType;
	}

	public void setRoomType(List<RoomType> roomType) {
		this.roomType = roomType;
	}

	public List<Category> getCategory() {
		return category;
	}

	public void setCategory(List<Category> category) {
		this.category = category;
	}

	public List<Location> getLocation() {
		return location;
	}

	public void setLocation(List<Location> location) {
		this.location = location;
	}
}
