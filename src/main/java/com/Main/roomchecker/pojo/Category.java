/*
 * Holds one category from master data as Jackson binds it, skipping unknown keys. Every field is
 * an object type, so any key missing from the JSON leaves null, and sorting by sequence has to
 * handle that.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An item category from master data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {

	private Long id;
	private String categoryName;
	private String status;
	private Integer sequence;

	public Category() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
}
