/*
 * Carries the status of one room assignment: ids, occupancy and do-not-disturb flags, inspection
 * and cleaning start and end times, image details and staff id. Boxed Long and Boolean fields stay
 * null when no value arrives, so an absent flag can be told apart from false. Most fields have
 * accessor pairs, and the annotation makes Jackson skip unknown JSON keys.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Pojo class holding the status information of a room assignment.
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomAssignmentStatus {

	/**
	 * The field name is capitalized, but getStatus and setStatus expose it under the bean property
	 * name status.
	 */
	private String Status;
	private Long id;
	private Long roomId;
	/**
	 * Boolean wrappers, so callers must check for null before unboxing.
	 */
	private Boolean occupied;
	private Boolean doNotDisturb;
	private Long roomStatusId;

	private Timestamp inspectionStartTime;
	private Timestamp inspectionEndTime;
	/**
	 * The inspection flag is held as text, not as a boolean.
	 */
	private String inspectionFlag;
	private Timestamp lastUpdatedOn;

	private String tempId;
	private Timestamp roomAssignmentStatusDate;
	private Timestamp cleaningStartTime;
	private Timestamp cleaningEndTime;
	/**
	 * Boxed Long, so an unset elapsed time stays null instead of 0.
	 */
	private Long elapseTime;
	private Long assignId;
	private String imageId;
	private Timestamp imageUploadOn;

	/**
	 * RoomStatusType and User are named without an import, so they resolve to types in this
	 * package.
	 */
	private RoomStatusType currentStatus;
	private String imageName;
	private Long staffId;
	private String imageFilePath;
	private User createdBy;
	private User lastUpdatedBy;
	private Timestamp createdOn;
	private Timestamp inspectionStatusDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	/**
	 * Together with setStatus below, this is the only access to the capitalized Status field.
	 */
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public Boolean getOccupied() {
		return occupied;
	}

	public void setOccupied(Boolean occupied) {
		this.occupied = occupied;
	}

	public Boolean getDoNotDisturb() {
		return doNotDisturb;
	}

	public void setDoNotDisturb(Boolean doNotDisturb) {
		this.doNotDisturb = doNotDisturb;
	}

	public Long getRoomStatusId() {
		return roomStatusId;
	}

	public void setRoomStatusId(Long roomStatusId) {
		this.roomStatusId = roomStatusId;
	}

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Timestamp getInspectionStartTime() {
		return inspectionStartTime;
	}

	public void setInspectionStartTime(Timestamp inspectionStartTime) {
		this.inspectionStartTime = inspectionStartTime;
	}

	public Timestamp getInspectionEndTime() {
		return inspectionEndTime;
	}

	public void setInspectionEndTime(Timestamp inspectionEndTime) {
		this.inspectionEndTime = inspectionEndTime;
	}

	public String getInspectionFlag() {
		return inspectionFlag;
	}

	public void setInspectionFlag(String inspectionFlag) {
		this.inspectionFlag = inspectionFlag;
	}

	public Timestamp getRoomAssignmentStatusDate() {
		return roomAssignmentStatusDate;
	}

	public void setRoomAssignmentStatusDate(Timestamp roomAssignmentStatusDate) {
		this.roomAssignmentStatusDate = roomAssignmentStatusDate;
	}

	public Timestamp getCleaningStartTime() {
		return cleaningStartTime;
	}

	public void setCleaningStartTime(Timestamp cleaningStartTime) {
		this.cleaningStartTime = cleaningStartTime;
	}

	public Timestamp getCleaningEndTime() {
		return cleaningEndTime;
	}

	public void setCleaningEndTime(Timestamp cleaningEndTime) {
		this.cleaningEndTime = cleaningEndTime;
	}

	public Long getElapseTime() {
		return elapseTime;
	}

	public void setElapseTime(Long elapseTime) {
		this.elapseTime = elapseTime;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public Timestamp getImageUploadOn() {
		return imageUploadOn;
	}

	public void setImageUploadOn(Timestamp imageUploadOn) {
		this.imageUploadOn = imageUploadOn;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

}
