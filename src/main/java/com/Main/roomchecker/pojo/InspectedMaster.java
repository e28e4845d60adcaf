/*
 * Holds the issues response along with ServiceResponse's success fields. A body that can't be
 * parsed yields a fresh instance whose lastSyncTimeStamp and inspectionIssues are both null, so
 * callers must check the list before iterating it.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of the issues and issue-images calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InspectedMaster extends ServiceResponse {

	private Timestamp lastSyncTimeStamp;
	private List<InspectedIssues> inspectionIssues;

	public Timestamp getLastSyncTimeStamp() {
		return lastSyncTimeStamp;
	}

	public void setLastSyncTimeStamp(Timestamp lastSyncTimeStamp) {
		this.lastSyncTimeStamp = lastSyncTimeStamp;
	}

	public List<InspectedIssues> getInspectionIssues() {
		return inspectionIssues;
	}

	public void setInspectionIssues(List<InspectedIssues> inspectionIssues) {
		this.inspectionIssues = inspectionIssues;
	}
}
