package com.Main.roomchecker.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An assignment type; only held by MasterRep and RoomStatusAssignmentType.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AssignmentType implements Serializable {

	public AssignmentType() {
	}
}
