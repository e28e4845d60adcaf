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
     * success is held as text, not a boolean. Each field has a getter only; Jackson binds the
     * private field behind it.
     */
    private String success;
    private List<AssignmentType> assingmentType;

    public List<PriorityType> getPriorityType() {
        return priorityType;
    }

    public List<Room> getRoom() {
        return room;
    }

    public List<RoomType> getRoomType() {
        return roomType;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Item> getItem() {
        return item;
    }

    public String getSuccess() {
        return success;
    }

    public List<AssignmentType> getAssingmentType() {
        return assingmentType;
    }

}
