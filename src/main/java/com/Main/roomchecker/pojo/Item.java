/*
 * Binds one inspectable item from master data, skipping unknown keys, with its category bound as a
 * nested Category. The two use flags and maximumScore are primitives, so a missing key reads as
 * false or 0, the same as an explicit false or 0. id and sequence are boxed and stay null when
 * absent.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An inspectable item of a room type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Serializable {

	private Long id;
	private String itemName;
	private Integer sequence;
	private Category category;
	private boolean useForScoring;
	private boolean useForInspection;
	/**
	 * 0 when the key is absent, so dividing a score by it needs a zero check.
	 */
	private int maximumScore;

	public Item() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public boolean isUseForScoring() {
		return useForScoring;
	}

	public void setUseForScoring(boolean useForScoring) {
		this.useForScoring = useForScoring;
	}

	public boolean isUseForInspection() {
		return useForInspection;
	}

	public void setUseForInspection(boolean useForInspection) {
		this.useForInspection = useForInspection;
	}

	public int getMaximumScore() {
		return maximumScore;
	}

	public void setMaximumScore(int maximumScore) {
		this.maximumScore = maximumScore;
	}
}
