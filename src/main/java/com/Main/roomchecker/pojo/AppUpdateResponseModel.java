/*
 * Maps the app-update config that JsonParser.appUpdateResponseJson reads, ignoring unknown keys at
 * both levels. android is null when the config has no android object, so callers must check it
 * before reading the codes.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The app-update config: {"android":{"versionCode":n,"minimumSupportedVersionCode":m}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppUpdateResponseModel {

	private Android android;

	public AppUpdateResponseModel() {
	}

	public Android getAndroid() {
		return android;
	}

	public void setAndroid(Android android) {
		this.android = android;
	}

	/**
	 * Version codes of the Android app; either may be null when the config omits it.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Android {

		/**
		 * Both codes are boxed, so a missing key stays null instead of 0; compare either one with
		 * the installed version only after a null check.
		 */
		private Integer versionCode;
		private Integer minimumSupportedVersionCode;

		public Android() {
		}

		public Integer getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(Integer versionCode) {
			this.versionCode = versionCode;
		}

		public Integer getMinimumSupportedVersionCode() {
			return minimumSupportedVersionCode;
		}

		public void setMinimumSupportedVersionCode(Integer minimumSupportedVersionCode) {
			this.minimumSupportedVersionCode = minimumSupportedVersionCode;
		}
	}
}
