/*
 * Binds one entry of an issue's images list, skipping unknown keys. createdOn is a
 * java.sql.Timestamp that Jackson builds with its date handling, and a missing key leaves any
 * field null.
 */
package com.Main.roomchecker.pojo;

import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One image of an issue in an issues response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Images {

	private String imageName;
	private String tempId;
	private Timestamp createdOn;

	public Images() {
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getTempId() {
		return tempId;
	}

	public void setTempId(String tempId) {
		this.tempId = tempId;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
}
