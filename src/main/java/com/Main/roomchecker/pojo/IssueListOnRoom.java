/*
 * Holds three display strings for one issue found in a room: item, condition and priority names.
 * The constructor sets all three together, and setters can change each one. Unknown JSON keys are
 * skipped through the annotation.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueListOnRoom {

    private String itemName;
    private String conditionName;
    private String priorityName;

    public IssueListOnRoom(String itemName, String conditionName, String priorityName) {
        super();
        this.itemName = itemName;
        this.conditionName = conditionName;
        this.priorityName = priorityName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getPriorityName() {
        return priorityName;
    }

    public void setPriorityName(String priorityName) {
        this.priorityName = priorityName;
    }

}
