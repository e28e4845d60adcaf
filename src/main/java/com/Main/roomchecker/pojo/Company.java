/*
 * Carries only the company id from the JSON and skips other keys; a missing id leaves null.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The company a user belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Company implements Serializable {

	private String id;

	public Company() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
