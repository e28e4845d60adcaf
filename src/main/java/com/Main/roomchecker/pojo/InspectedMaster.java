package com.Main.roomchecker.pojo;

import java.sql.Timestamp;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of the issues and issue-images calls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InspectedMaster {

	private String success;
	private String token;
	private Timestamp lastSyncTimeStamp;
	private List<InspectedIssues> inspectionIssues;

	public InspectedMaster() {
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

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
