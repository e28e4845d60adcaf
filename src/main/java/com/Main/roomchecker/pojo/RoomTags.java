/*
 * Bean pairing a string id with room tag text; Jackson skips unknown JSON properties when reading
 * it.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomTags {
	private String id;
	private String roomTag;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRoomTag() {
		return roomTag;
	}
	public void setRoomTag(String roomTag) {
		this.roomTag = roomTag;
	}
}
