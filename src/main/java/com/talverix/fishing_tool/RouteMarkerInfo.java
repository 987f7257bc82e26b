/*
 * Keeps a route's display values in one object between the code that fills a marker and the code
 * that shows it. Several accessor pairs share a single field, so when two setters write one field,
 * such as setDuration and setDurationText, whichever runs last decides what every matching getter
 * returns.
 */
package com.talverix.fishing_tool;

/**
 * Holder for what a saved route's map marker shows in its info window. Every value, including
 * measurements and coordinates, is kept as text, and nothing here parses or validates it.
 */
public class RouteMarkerInfo {

private String title;
private String notes;
private String date;
/**
 * These five fields are public, so other code can assign them directly without the setters; the
 * getters and their aliases still read these same fields.
 */
public String startTime;
public String endTime;
public String durationText;
public String totalDistance;
public String averageSpeed;
/**
 * Each is a single String; this class never splits, parses or checks it.
 */
private String latitudes;
private String longitudes;
private String weather;
private String location;
/**
 * Only setDescription writes this field, and the class offers no getter for it.
 */
private String description;
/**
 * Values only the route map's info window shows: the maximum speed and the first and last points.
 */
private String maxSpeed;
/**
 * The start and end coordinates are stored apart from latitudes and longitudes, so setting one set
 * leaves the other unchanged.
 */
private String longitudeBeginning;
private String latitudeBeginning;
private String longitudeEnd;
private String latitudeEnd;


    public String getTitle() {
        return title;
    }

    /**
     * Setters store whatever they are given, including null or an empty string, and getters return
     * null until a value is set.
     */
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

    /**
     * setDateAndTime writes this same field, so either call replaces the other's value.
     */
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
        return endTime;
    }

    /**
     * setArrivalTime also writes endTime; the later of the two calls wins.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getLatitudes() {
        return latitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public String getLongitudes() {
        return longitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getLocation() { return location; }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Names used by Display_the_fishing_routes and RouteInfoWindowAdapter. They share the fields
    // above: arrival time is endTime, duration is durationText, distance is totalDistance,
    // average speed is averageSpeed, and the date and time text is date.
    public void setArrivalTime(String arrivalTime) {
        this.endTime = arrivalTime;
    }

    /**
     * Returns durationText, so a value set by setDurationText comes back here too.
     */
    public String getDuration() {
        return durationText;
    }

    public void setDuration(String duration) {
        this.durationText = duration;
    }

    public String getDistance() {
        return totalDistance;
    }

    public void setDistance(String distance) {
        this.totalDistance = distance;
    }

    /**
     * Reads averageSpeed, the same field as getAverageSpeed.
     */
    public String getAvgSpeed() {
        return averageSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.averageSpeed = avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getLongitudeBeginning() {
        return longitudeBeginning;
    }

    /**
     * The parameter names differ from the fields; each coordinate setter writes only its own
     * field.
     */
    public void setLongitudeBeginning(String startLon) {
        this.longitudeBeginning = startLon;
    }

    public String getLatitudeBeginning() {
        return latitudeBeginning;
    }

    public void setLatitudeBeginning(String startLat) {
        this.latitudeBeginning = startLat;
    }

    public String getLongitudeEnd() {
        return longitudeEnd;
    }

    public void setLongitudeEnd(String endLon) {
        this.longitudeEnd = endLon;
    }

    public String getLatitudeEnd() {
        return latitudeEnd;
    }

    public void setLatitudeEnd(String endLat) {
        this.latitudeEnd = endLat;
    }

    /**
     * Always returns the same value as getDate.
     */
    public String getDateAndTime() {
        return date;
    }

    public void setDateAndTime(String dateAndTime) {
        this.date = dateAndTime;
    }


}
