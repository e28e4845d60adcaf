/*
 * Binds the user's default location from JSON, skipping unknown keys. inspectionRequired and
 * lastConfigUpdatedOn are primitives, so a missing key reads as false or 0. debugLocation is a
 * Boolean that stays null, so code copying it into a primitive flag must check for null first.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The location a user works at by default, with its settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DefaultLocation implements Serializable {

	private String id;
	private boolean inspectionRequired;
	private Boolean debugLocation;
	private String timezone;
	/**
	 * A number in the JSON. It is 0 both when the key is absent and when the server sends 0, so
	 * the two cases can't be told apart.
	 */
	private long lastConfigUpdatedOn;

	public DefaultLocation() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isInspectionRequired() {
		return inspectionRequired;
	}

	public void setInspectionRequired(boolean inspectionRequired) {
		this.inspectionRequired = inspectionRequired;
	}

	public Boolean getDebugLocation() {
		return debugLocation;
	}

	public void setDebugLocation(Boolean debugLocation) {
		this.debugLocation = debugLocation;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public long getLastConfigUpdatedOn() {
		return lastConfigUpdatedOn;
	}

	public void setLastConfigUpdatedOn(long lastConfigUpdatedOn) {
		this.lastConfigUpdatedOn = lastConfigUpdatedOn;
	}
}
