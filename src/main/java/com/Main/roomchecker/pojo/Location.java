/*
 * Holds a location as Jackson reads it from master data. Other fields in the JSON are ignored.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A location of the company from master data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {

	/**
	 * Boxed, so it stays null when the id is absent.
	 */
	private Long id;
	private String name;

	public Location() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
