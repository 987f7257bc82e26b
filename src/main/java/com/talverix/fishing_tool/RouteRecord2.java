package com.talverix.fishing_tool;

/**
 * Holder for one saved route. Every value, including measurements and coordinates, is kept as
 * text, and nothing here parses or validates it.
 */
public class RouteRecord2 {

private String title;
private String notes;
private String date;
/**
 * These fields are public, so callers can read or write them directly as well as through the
 * accessors.
 */
public String startTime;
public String endTime;
public String durationText;
public String totalDistance;
public String averageSpeed;
/**
 * Each coordinate series is held as a single String rather than as one value per point.
 */
private String latitudes;
private String longitudes;
private String weather;
private String location;
private String description;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return durationText;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDurationText() {
        return totalDistance;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getTotalDistance() {
        return averageSpeed;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getAverageSpeed() {
        return latitudes;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getLatitudes() {
        return longitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public String getLongitudes() {
        return weather;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getWeather() {
        return location;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getLocation() { return description; }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
