/*
 * Holds a room status as Jackson reads it from master data. Unknown JSON fields are skipped, and
 * every field stays null when absent.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A room status from master data. clean and dailyReset are the texts "true"/"false", as stored
 * and compared in the database.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomStatusType {

	private Long id;
	private String roomStatusTypeName;
	private String status;
	/**
	 * Boxed, so it is null when the JSON has no sequence.
	 */
	private Integer sequence;
	/**
	 * Kept as text and not as a boolean, so the value can be written to and compared in the
	 * database unchanged. Any other string, or null, is passed on as it is.
	 */
	private String clean;
	private String dailyReset;

	public RoomStatusType() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRoomStatusTypeName() {
		return roomStatusTypeName;
	}

	public void setRoomStatusTypeName(String roomStatusTypeName) {
		this.roomStatusTypeName = roomStatusTypeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getClean() {
		return clean;
	}

	public void setClean(String clean) {
		this.clean = clean;
	}

	public String getDailyReset() {
		return dailyReset;
	}

	public void setDailyReset(String dailyReset) {
		this.dailyReset = dailyReset;
	}
}
