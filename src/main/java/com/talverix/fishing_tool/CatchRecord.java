package com.talverix.fishing_tool;

/**
 * One row of table_catch. fkId is the id of the parent location or route (no SQL foreign key),
 * weight is grams as digits, and parentTitle is the title of the parent picked in Add_catch.
 */
public class CatchRecord {
    private int id;
    private long fkId;
    private long dateTime;
    private String dateAndTime;
    private String date;
    private String title;
    private String weight;
    private String notes;
    private String parentTitle;

    /**
     * For a row read back or updated: the id picks the row.
     */
    public CatchRecord(int id, long fkId, long dateTime, String dateAndTime, String date, String title,
                       String weight, String notes, String parentTitle) {
        this.id = id;
        this.fkId = fkId;
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.date = date;
        this.title = title;
        this.weight = weight;
        this.notes = notes;
        this.parentTitle = parentTitle;
    }

    /**
     * For a new row: insertCatch leaves the id to SQLite, so it stays 0 here.
     */
    public CatchRecord(long fkId, long dateTime, String dateAndTime, String date, String title,
                       String weight, String notes, String parentTitle) {
        this.fkId = fkId;
        this.dateTime = dateTime;
        this.dateAndTime = dateAndTime;
        this.date = date;
        this.title = title;
        this.weight = weight;
        this.notes = notes;
        this.parentTitle = parentTitle;
    }

    public int getId() {
        return id;
    }

    public long getFkId() {
        return fkId;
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

    public String getWeight() {
        return weight;
    }

    public String getNotes() {
        return notes;
    }

    public String getParentTitle() {
        return parentTitle;
    }
}
