/*
 * Binds one item condition from master data, skipping unknown keys. @JsonProperty fixes the key of
 * the ok flag as isOkStatus for both reading and writing, whatever name Jackson would derive from
 * the accessors. Unlike the other master types it is not Serializable, so it can't be put in a
 * Bundle as one.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An item condition from master data; isOkStatus may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConditionType {

	private Long id;
	private Boolean isOkStatus;
	private String conditionName;
	private Integer sequence;

	public ConditionType() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@JsonProperty("isOkStatus")
	public Boolean getIsOkStatus() {
		return isOkStatus;
	}

	@JsonProperty("isOkStatus")
	public void setIsOkStatus(Boolean isOkStatus) {
		this.isOkStatus = isOkStatus;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
}
