/*
 * Holds one text value, masterJson, behind a getter and setter.
 */
package com.Main.roomchecker.pojo;

public class JsonWrapperForMaster {

	private String masterJson;

	public String getMasterJson() {
		return masterJson;
	}

	public void setMasterJson(String masterJson) {
		this.masterJson = masterJson;
	}

}
