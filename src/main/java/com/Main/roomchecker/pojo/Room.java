/*
 * Holds a room as Jackson reads it from master data, along with its tags. Unknown JSON fields are
 * skipped, and the class is Serializable so it can be passed along whole.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A room from master data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Room implements Serializable {

	private Long id;
	/**
	 * Matches a RoomType.id in the same master data. It is Long on both sides, so the two compare
	 * with equals.
	 */
	private Long roomTypeId;
	private Integer sequence;
	private String roomName;
	private String qrCodeUrl;
	/**
	 * Null when the JSON has no roomTags key.
	 */
	private List<RoomTags> roomTags;

	public Room() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(Long roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public List<RoomTags> getRoomTags() {
		return roomTags;
	}

	public void setRoomTags(List<RoomTags> roomTags) {
		this.roomTags = roomTags;
	}
}
