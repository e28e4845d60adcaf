package com.Main.roomchecker.pojo;

/**
 * One row of the open-issues list, built from a database row. The icon id and the inspector's
 * first and last name are accepted by the constructor but nothing reads them, so they are not kept.
 */
public class OpenIssuesPojo {

	private String room_no;
	private String item;
	private String status;
	private String praiorty;
	private String dateTime;
	private String comments;
	private String tempId;

	public OpenIssuesPojo(String room_no, String item, String status, String praiorty, int imageId,
			String dateTime, String firstName, String lastName, String comments, String tempId) {
		this.room_no = room_no;
		this.item = item;
		this.status = status;
		this.praiorty = praiorty;
		this.dateTime = dateTime;
		this.comments = comments;
		this.tempId = tempId;
	}

	public String getRoom_no() {
		return room_no;
	}

	public String getItem() {
		return item;
	}

	public String getStatus() {
		return status;
	}

	public String getPraiorty() {
		return praiorty;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getComments() {
		return comments;
	}

	public String getTempId() {
		return tempId;
	}
}
