/*
 * Holds a user in the same shape for the login response and for master data. Jackson fills it
 * through its setters and skips any field not declared here. Fields missing from the JSON stay
 * null, except allLocation, which is a primitive and reads as false. Company and DefaultLocation
 * are nested objects that Jackson reads through their own types.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A user of the login response and of master data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {

	/**
	 * A String here, even though the other ids in the model are Long.
	 */
	private String id;
	private String firstName;
	private String lastName;
	private String email;
	private String password;
	/**
	 * Text and not a boolean, so its value is passed on as the service sends it.
	 */
	private String isLogin;
	/**
	 * Boxed, so a user whose JSON has no isStaffUser reads as null and not as false.
	 */
	private Boolean isStaffUser;
	/**
	 * Primitive, so it is false whenever the JSON omits it.
	 */
	private boolean allLocation;
	private Boolean staffAccessToApp;
	private Company company;
	private DefaultLocation defaultLocation;

	public User() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Pins the JSON key to "isLogin" for both the getter and the setter, whatever Jackson's bean
	 * naming would derive from these method names.
	 */
	@JsonProperty("isLogin")
	public String getIsLogin() {
		return isLogin;
	}

	@JsonProperty("isLogin")
	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Same pinning as for isLogin, here for the key "isStaffUser".
	 */
	@JsonProperty("isStaffUser")
	public Boolean getIsStaffUser() {
		return isStaffUser;
	}

	@JsonProperty("isStaffUser")
	public void setIsStaffUser(Boolean isStaffUser) {
		this.isStaffUser = isStaffUser;
	}

	public boolean isAllLocation() {
		return allLocation;
	}

	public void setAllLocation(boolean allLocation) {
		this.allLocation = allLocation;
	}

	public Boolean getStaffAccessToApp() {
		return staffAccessToApp;
	}

	public void setStaffAccessToApp(Boolean staffAccessToApp) {
		this.staffAccessToApp = staffAccessToApp;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public DefaultLocation getDefaultLocation() {
		return defaultLocation;
	}

	public void setDefaultLocation(DefaultLocation defaultLocation) {
		this.defaultLocation = defaultLocation;
	}
}
