/*
 * Holds one room row: a room number, four int image values, a sequence number, a qrCode text and a
 * scanned flag. The constructor sets everything except qrCode and the scanned flag, and setters
 * change any field afterwards. The annotation makes Jackson skip JSON keys with no matching
 * property.
 */
package com.Main.roomchecker.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllRooms {

    private String room_no;
    /**
     * Every instance starts with this same fixed text until setQrCode replaces it; the constructor
     * never sets it.
     */
    private String qrCode = "https://rooms.example/roomchecker/guest/request/22/27";

    private int occupied_image, clean_image, inspected_image, issue_image;
    /**
     * Starts false and changes only through setIsRoomQrCodeImageScanAlready; no constructor
     * argument sets it.
     */
    private boolean isRoomQrCodeImageScanAlready;

    private int roomSequence;

    public AllRooms(String room_no, int occupied_image, int clean_image,
                    int inspected_image, int issue_image, int room_sequence) {
        super();
        this.room_no = room_no;
        this.occupied_image = occupied_image;
        this.clean_image = clean_image;
        this.inspected_image = inspected_image;
        this.issue_image = issue_image;
        // The snake_case parameter room_sequence is stored in the camelCase field roomSequence.
        this.roomSequence = room_sequence;
    }

    public int getRoomSequence() {
        return roomSequence;
    }

    public void setRoomSequence(int roomSequence) {
        this.roomSequence = roomSequence;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public int getOccupied_image() {
        return occupied_image;
    }

    public void setOccupied_image(int occupied_image) {
        this.occupied_image = occupied_image;
    }

    public int getClean_image() {
        return clean_image;
    }

    public void setClean_image(int clean_image) {
        this.clean_image = clean_image;
    }

    public int getInspected_image() {
        return inspected_image;
    }

    public void setInspected_image(int inspected_image) {
        this.inspected_image = inspected_image;
    }

    public int getIssue_image() {
        return issue_image;
    }

    public void setIssue_image(int issue_image) {
        this.issue_image = issue_image;
    }

    public boolean isRoomQrCodeImageScanAlready() {
        return isRoomQrCodeImageScanAlready;
    }

    public void setIsRoomQrCodeImageScanAlready(
            boolean isRoomQrCodeImageScanAlready) {
        this.isRoomQrCodeImageScanAlready = isRoomQrCodeImageScanAlready;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }


}
