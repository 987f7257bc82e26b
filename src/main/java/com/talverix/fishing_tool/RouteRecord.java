package com.talverix.fishing_tool;

/**
 * One row of table_fishing_route. Units are those SaveRouteDialog writes: distance in nautical
 * miles, speeds in knots (maxSpeed may be null), start and arrival times as
 * "HH:mm:ss dd MMMM yyyy", duration as "HH:mm:ss", and longitude and latitude as the
 * List.toString() text of every point. Not the same as RouteMarkerInfo, the map marker's holder.
 */
public class RouteRecord {
    private long id;
    private long dateTime;
    private String dateAndTime;
    private String date;
    private String title;
    private String notes;
    private String longitude;
    private String latitude;
    private String distance;
    private String startTime;
    private String arrivalTime;
    private String duration;
    private String maxSpeed;
    private String avgSpeed;

    public RouteRecord(long id, long dateTime, String dateAndTime, String date, String title, String notes,
                       String longitude, String latitude, String distance, String startTime,
                       String arrivalTime, String duration, String maxSpeed, String avgSpeed) {
        this.id = id;
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.date = date;
        this.title = title;
        this.notes = notes;
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
        this.startTime = startTime;
        this.arrivalTime = arrivalTime;
        this.duration = duration;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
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

    public String getDistance() {
        return distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }
}
