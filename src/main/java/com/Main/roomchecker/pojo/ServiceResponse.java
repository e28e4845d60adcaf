package com.Main.roomchecker.pojo;

/**
 * What every web-service response carries: success ("1" when the call succeeded) and the token
 * for the next call.
 */
public class ServiceResponse {

	private String success;
	private String token;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
