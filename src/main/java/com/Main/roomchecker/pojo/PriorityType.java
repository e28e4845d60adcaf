/*
 * Holds a priority as Jackson reads it from master data. Unknown JSON fields are skipped, and the
 * class is Serializable so it can be passed along whole.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * An issue priority from master data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriorityType implements Serializable {

	private Long id;
	private String priorityName;
	private Integer sequence;
	/**
	 * Primitive, so it reads as false when the JSON has no isDefault.
	 */
	private boolean isDefault;

	public PriorityType() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPriorityName() {
		return priorityName;
	}

	public void setPriorityName(String priorityName) {
		this.priorityName = priorityName;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * Without this annotation Jackson would name the property "default" after isDefault(), while
	 * setIsDefault would map to "isDefault". Annotating both methods keeps reading and writing on
	 * one key.
	 */
	@JsonProperty("isDefault")
	public boolean isDefault() {
		return isDefault;
	}

	@JsonProperty("isDefault")
	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
