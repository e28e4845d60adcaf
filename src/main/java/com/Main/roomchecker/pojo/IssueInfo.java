/*
 * Carries one room issue as a serializable bean, identified for equality by tempID alone. The
 * annotation makes Jackson skip unknown JSON keys.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;
import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueInfo implements Serializable {

	private Long issueId;
    private Long roomID;
    private String itemID;
    private String tempID;
	private Timestamp issueInspectionDate;
    private String priorityId;

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public Timestamp getIssueInspectionDate() {
        return issueInspectionDate;
    }

    public void setIssueInspectionDate(Timestamp issueInspectionDate) {
        this.issueInspectionDate = issueInspectionDate;
    }

    public Long getIssueId() {
        return issueId;
    }

    public void setIssueId(Long issueId) {
        this.issueId = issueId;
    }

    /**
     * Only tempID is compared; issueId, roomID, itemID, priorityId and the date are ignored.
     * Example: two issues with tempID "a1" but different issueId are equal, and two with null
     * tempID are also equal.
     */
    @Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		IssueInfo issueInfo = (IssueInfo) o;

		if (tempID != null ? !tempID.equals(issueInfo.tempID)
				: issueInfo.tempID != null)
			return false;

		return true;
	}

    /**
     * Matches equals by hashing only tempID, with null giving 0, so equal issues always share a
     * hash.
     */
    @Override
	public int hashCode() {
		return tempID != null ? tempID.hashCode() : 0;
	}

    public Long getRoomID() {
        return roomID;
    }

    public void setRoomID(Long roomID) {
        this.roomID = roomID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getTempID() {
        return tempID;
    }

    public void setTempID(String tempID) {
        this.tempID = tempID;
    }
}
