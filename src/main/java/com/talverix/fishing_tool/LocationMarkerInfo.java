package com.talverix.fishing_tool;

/**
 * Plain holder for what a fishing location's map marker shows in its info window. Every value is
 * kept as preformatted text, and no setter checks or converts its value.
 */
public class LocationMarkerInfo {
    private String name;
    private String notes;
    private String date;
    private String duration;
    private String distance;
    private String longitude;
    private String latitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * The fishing location map's marker tag uses this holder too: its title is kept in name and
     * its date and time text in date.
     */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDateAndTime() {
        return date;
    }

    public void setDateAndTime(String dateAndTime) {
        this.date = dateAndTime;
    }
}
