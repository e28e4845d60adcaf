/*
 * Holds the body of the item scoring call: success and token come from ServiceResponse, and the
 * scores sit beside them. Fields the class does not know are skipped on reading.
 */
package com.Main.roomchecker.pojo;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Response of the item scoring call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemScoringWrapper extends ServiceResponse {

	/**
	 * Null when the body omits it.
	 */
	private Long lastSyncTimeStamp;
	/**
	 * Null, not an empty list, when the body has no itemScorings key.
	 */
	private List<ItemScoringDTO> itemScorings;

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
