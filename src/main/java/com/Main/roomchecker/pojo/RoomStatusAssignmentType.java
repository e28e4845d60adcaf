/*
 * Plain mutable bean that links a room status type to an assignment type for one company and
 * location, recording which user created the link and when, plus three boolean flags and a map
 * status name. It holds no logic: each field has a matching getter and setter, and nothing
 * validates the references or fills in defaults.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;

public class RoomStatusAssignmentType {
	/**
	 * Primitive int, so it reads 0 until it is set, never null.
	 */
	private int id;
    private RoomStatusType roomStatusType;
    private AssignmentType assignmentType;
    private Company company;
    private Location location;
    private User createdBy;
    /**
     * java.sql.Timestamp keeps nanosecond precision, which a plain Date does not hold.
     */
    private Timestamp createdOn;
    /**
     * The three flags start as false on a new instance, and nothing here stops more than one from
     * being true.
     */
    private boolean afterCleaning;
    private boolean afterInspection;
    private boolean outOfOrder;
    private String mapStatusName;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public RoomStatusType getRoomStatusType() {
		return roomStatusType;
	}
	public void setRoomStatusType(RoomStatusType roomStatusType) {
		this.roomStatusType = roomStatusType;
	}
	public AssignmentType getAssignmentType() {
		return assignmentType;
	}
	public void setAssignmentType(AssignmentType assignmentType) {
		this.assignmentType = assignmentType;
	}
	public Company getCompany() {
		return company;
	}
	public void setCompany(Company company) {
		this.company = company;
	}
	public Location getLocation() {
		return location;
	}
	public void setLocation(Location location) {
		this.location = location;
	}
	public User getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}
	public Timestamp getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	public boolean isAfterCleaning() {
		return afterCleaning;
	}
	public void setAfterCleaning(boolean afterCleaning) {
		this.afterCleaning = afterCleaning;
	}
	public boolean isAfterInspection() {
		return afterInspection;
	}
	public void setAfterInspection(boolean afterInspection) {
		this.afterInspection = afterInspection;
	}
	public boolean isOutOfOrder() {
		return outOfOrder;
	}
	public void setOutOfOrder(boolean outOfOrder) {
		this.outOfOrder = outOfOrder;
	}
	public String getMapStatusName() {
		return mapStatusName;
	}
	public void setMapStatusName(String mapStatusName) {
		this.mapStatusName = mapStatusName;
	}
}
