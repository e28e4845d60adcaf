package com.Main.roomchecker.pojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of the item scoring call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemScoringWrapper {

	private String success;
	private String token;
	private Long lastSyncTimeStamp;
	private List<ItemScoringDTO> itemScorings;

	public ItemScoringWrapper() {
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

	public Long getLastSyncTimeStamp() {
		return lastSyncTimeStamp;
	}

	public void setLastSyncTimeStamp(Long lastSyncTimeStamp) {
		this.lastSyncTimeStamp = lastSyncTimeStamp;
	}

	public List<ItemScoringDTO> getItemScorings() {
		return itemScorings;
	}

	public void setItemScorings(List<ItemScoringDTO> itemScorings) {
		this.itemScorings = itemScorings;
	}
}
