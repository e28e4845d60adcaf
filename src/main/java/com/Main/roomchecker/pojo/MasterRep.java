package com.Main.roomchecker.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Pojo class for parsing the json data of master records:
 * priority types, rooms, room types, categories, items and assignment types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MasterRep implements Serializable {

    private List<PriorityType> priorityType;
    private List<Room> room;
    private List<RoomType> roomType;
    private List<Category> category;
    private List<Item> item;
    /**
     * success is held as text, not a boolean. This class declares no accessors for any field.
     */
    private String success;
    private List<AssignmentType> assingmentType;

}
