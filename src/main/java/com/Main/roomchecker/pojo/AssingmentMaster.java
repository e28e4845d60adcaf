/*
 * Holds the room assignment status response that JsonParser.assignmentJson fills, with the success
 * fields inherited from ServiceResponse. When the body can't be parsed the parser returns a fresh
 * instance, in which every field here is null.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of the room assignment status call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssingmentMaster extends ServiceResponse {

	private Timestamp lastSyncTimeStamp;
	/**
	 * A Long, unlike the Timestamp above, so the date stays the raw number from the JSON.
	 */
	private Long assignmentDate;
	private List<RoomAssignmentStatus> roomAssignmentStatus;

	public Timestamp getLastSyncTimeStamp() {
		return lastSyncTimeStamp;
	}

	public void setLastSyncTimeStamp(Timestamp lastSyncTimeStamp) {
		this.lastSyncTimeStamp = lastSyncTimeStamp;
	}

	public Long getAssignmentDate() {
		return assignmentDate;
	}

	public void setAssignmentDate(Long assignmentDate) {
		this.assignmentDate = assignmentDate;
	}

	public List<RoomAssignmentStatus> getRoomAssignmentStatus() {
		return roomAssignmentStatus;
	}

	public void setRoomAssignmentStatus(List<RoomAssignmentStatus> roomAssignmentStatus) {
		this.roomAssignmentStatus = roomAssignmentStatus;
	}
}
