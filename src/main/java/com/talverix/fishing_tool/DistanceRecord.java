package com.talverix.fishing_tool;

/**
 * One row of table_distance. longitude and latitude hold the "[..]" list text of every point,
 * distance is in nautical miles, and statusForUpdate tells how the distance was made ("0" from
 * coordinates, "1" by map clicks) and so which update screen edits it.
 */
public class DistanceRecord {
    private int id;
    private long dateTime;
    private String dateAndTime;
    private String title;
    private String notes;
    private String longitude;
    private String latitude;
    private String distance;
    private String statusForUpdate;

    /**
     * For a new row: insertDistance leaves the id to SQLite, so it stays 0 here.
     */
    public DistanceRecord(long dateTime, String dateAndTime, String title, String notes, String longitude,
                          String latitude, String distance, String statusForUpdate) {
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.title = title;
        this.notes = notes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.statusForUpdate = statusForUpdate;
    }

    /**
     * For an update: the id picks the row.
     */
    public DistanceRecord(int id, long dateTime, String dateAndTime, String title, String notes,
                          String longitude, String latitude, String distance, String statusForUpdate) {
        this(dateTime, dateAndTime, title, notes, longitude, latitude, distance, statusForUpdate);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getDateAndTime() {
        return dateAndTime;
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

    public String getDistance() {
        return distance;
    }

    public String getStatusForUpdate() {
        return statusForUpdate;
    }
}
