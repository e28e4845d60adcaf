/*
 * Binds one issue from the response that JsonParser.issueJson fills, skipping unknown keys. Each
 * id is a Long, so a key missing from the JSON leaves null instead of 0, and unboxing it without a
 * check throws NullPointerException. The two inspection times arrive as java.sql.Timestamp values,
 * while issueFixedDate stays the string the server sent, so comparing it with them needs parsing
 * first.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One issue of an issues response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InspectedIssues {

	private Long id;
	private String tempId;
	private Long roomId;
	private Long itemId;
	private String description;
	private Timestamp inspectionDate;
	private Timestamp updatedOn;
	private Long conditionTypeId;
	private Long priorityTypeId;
	/**
	 * A plain string, not a Timestamp; it is kept exactly as received.
	 */
	private String issueFixedDate;
	private String issueFixedBy;
	private String issueInspectedBy;
	/**
	 * Null when the response has no images key, not an empty list, so loops over it need a null
	 * check.
	 */
	private List<Images> images;

	public InspectedIssues() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTempId() {
		return tempId;
	}

	public void setTempId(String tempId) {
		this.tempId = tempId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getInspectionDate() {
		return inspectionDate;
	}

	public void setInspectionDate(Timestamp inspectionDate) {
		this.inspectionDate = inspectionDate;
	}

	public Timestamp getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Timestamp updatedOn) {
		this.updatedOn = updatedOn;
	}

	public Long getConditionTypeId() {
		return conditionTypeId;
	}

	public void setConditionTypeId(Long conditionTypeId) {
		this.conditionTypeId = conditionTypeId;
	}

	public Long getPriorityTypeId() {
		return priorityTypeId;
	}

	public void setPriorityTypeId(Long priorityTypeId) {
		this.priorityTypeId = priorityTypeId;
	}

	public String getIssueFixedDate() {
		return issueFixedDate;
	}

	public void setIssueFixedDate(String issueFixedDate) {
		this.issueFixedDate = issueFixedDate;
	}

	public String getIssueFixedBy() {
		return issueFixedBy;
	}

	public void setIssueFixedBy(String issueFixedBy) {
		this.issueFixedBy = issueFixedBy;
	}

	public String getIssueInspectedBy() {
		return issueInspectedBy;
	}

	public void setIssueInspectedBy(String issueInspectedBy) {
		this.issueInspectedBy = issueInspectedBy;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}
}
