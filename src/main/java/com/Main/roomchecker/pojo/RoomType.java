package com.Main.roomchecker.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A room type from master data, with the items inspected in rooms of that type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomType implements Serializable {

	private Long id;
	private String roomTypeName;
	private List<Item> items;

	public RoomType() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}
}
