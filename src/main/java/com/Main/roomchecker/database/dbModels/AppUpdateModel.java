package com.Main.roomchecker.database.dbModels;

/**
 * One row of the updateApp table: the address a config was fetched from and its JSON text.
 */
public class AppUpdateModel {

	private String url;
	private String jsonData;

	public AppUpdateModel() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
