/*
 * Holds one per-room, per-item score as Jackson reads it from an item scoring response.
 * ignoreUnknown makes Jackson skip JSON fields that have no setter here instead of failing. Every
 * field is boxed, so a field missing from the body stays null rather than 0.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One item score of an item scoring response; dates are epoch milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemScoringDTO {

	/**
	 * Long, the same type as Room.id, so it can be compared with a room from master data without
	 * conversion.
	 */
	private Long roomId;
	private Long itemId;
	/**
	 * Epoch milliseconds, so the value only becomes a calendar date once it is read in a time
	 * zone.
	 */
	private Long scoringDate;
	private Long lastUpdatedOn;
	private String lastUpdatedBy;
	private String createdBy;
	private Long locationId;
	private Long companyId;
	/**
	 * Null when the body carries no score, which is different from a score of 0.
	 */
	private Integer score;

	public ItemScoringDTO() {
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public Long getScoringDate() {
		return scoringDate;
	}

	public void setScoringDate(Long scoringDate) {
		this.scoringDate = scoringDate;
	}

	public Long getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Long lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}
}
