/*
 * Bean for a login result read from JSON, holding the user, a token, a first-logon flag, a success
 * value and message, a help video link and language settings. Jackson ignores unknown properties,
 * so extra fields in the payload do not make reading fail.
 */
package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLogin implements Serializable{
	
	private boolean firstLogon;
	private String token;
	/**
	 * Java serialization of this object also requires the User it holds to be serializable.
	 */
	private User user;
	private String success;
	private String message;
	private String helpVideo;
	/**
	 * These two fields are public as well as exposed through accessors, so code can read or assign
	 * them directly, bypassing the getters and setters.
	 */
	public String userPreferredLang;
	public String languageFile;
	
	
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isFirstLogon() {
		return firstLogon;
	}
	public void setFirstLogon(boolean firstLogon) {
		this.firstLogon = firstLogon;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getHelpVideo() {
		return helpVideo;
	}
	public void setHelpVideo(String helpVideo) {
		this.helpVideo = helpVideo;
	}
	public String getUserPreferredLang() {
		return userPreferredLang;
	}
	public void setUserPreferredLang(String userPreferredLang) {
		this.userPreferredLang = userPreferredLang;
	}
	public String getLanguageFile() {
		return languageFile;
	}
	public void setLanguageFile(String languageFile) {
		this.languageFile = languageFile;
	}
	
	
	
	

}
