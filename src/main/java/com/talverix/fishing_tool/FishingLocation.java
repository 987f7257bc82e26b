package com.talverix.fishing_tool;

/**
 * One row of table_location. The id is the save time as yyyyMMddHHmmss and is written as the
 * primary key, dateTime is the save time in milliseconds, and the coordinates are kept as decimal
 * text. statusForUpdate tells how the location was made ("0" GPS, "1" coordinates, "2" map click)
 * and so which screen edits it.
 */
public class FishingLocation {
    private long id;
    private long dateTime;
    private String dateAndTime;
    private String date;
    private String title;
    private String notes;
    private String longitude;
    private String latitude;
    private String statusForUpdate;

    public FishingLocation(long id, long dateTime, String dateAndTime, String date, String title,
                           String notes, String longitude, String latitude, String statusForUpdate) {
        this.id = id;
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.date = date;
        this.title = title;
        this.notes = notes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.statusForUpdate = statusForUpdate;
    }

    public long getId() {
        return id;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getNotes() {
        return notes;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getStatusForUpdate() {
        return statusForUpdate;
    }
}
