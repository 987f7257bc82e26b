/*
 * Keeps fishing data in four SQLite tables: table_distance, table_location, table_catch and
 * table_fishing_route. onCreate builds them on a fresh install, and onUpgrade rebuilds the route
 * table when the stored schema is older than DATABASE_VERSION. Each insert and update copies a
 * record's getters into ContentValues keyed by column name, so a column renamed in onCreate must
 * also be renamed in every put that writes it. Deleting a location or a route first removes the
 * catch rows whose fk_id equals its id. The insert, delete and read methods each close the
 * database before returning, and the update methods return the number of rows they changed.
 */
package com.talverix.fishing_tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper opens the file under exactly this name, with no extension added, in the
     * app's database directory.
     */
    private static final String DATABASE_NAME = "talverix";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A lower stored
     * version makes it call onUpgrade with newVersion 2. A new file goes straight to onCreate,
     * which already builds the route table with its time and speed columns.
     */
    private static final int DATABASE_VERSION = 2;
    private final ArrayList<DistanceRecord> distanceRecords = new ArrayList<>();
    private final ArrayList<FishingLocation> locationRecords = new ArrayList<>();
    private final ArrayList<CatchRecord> catchRecords = new ArrayList<>();
    private final ArrayList<RouteRecord> routeRecords = new ArrayList<>();

    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory makes queries return the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // for distance
    public void insertDistance(DistanceRecord distanceRecord) {
        // No id is put, so SQLite assigns one, because id is an INTEGER PRIMARY KEY (a rowid
        // alias). It uses one above the largest existing id: with ids 1, 2 and 5 present, the new
        // row gets 6.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_time", distanceRecord.getDateTime());
        values.put("date_and_time", distanceRecord.getDateAndTime());
        values.put("title", distanceRecord.getTitle());
        values.put("notes", distanceRecord.getNotes());
        values.put("longtitude", distanceRecord.getLongitude());
        values.put("latitude", distanceRecord.getLatitude());
        values.put("distance", distanceRecord.getDistance());
        values.put("status_for_update", distanceRecord.getStatusForUpdate());
        // insert reports a failed row as -1 rather than throwing, and that value is not returned
        // from this method.
        db.insert("table_distance", null, values);
        db.close();
    }

    /**
     * Rewrites every column of the row whose id matches the record's id. Because id is the primary
     * key the result is 1 when that row exists and 0 when it does not.
     */
    public int updateDistance(DistanceRecord distanceRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_time", distanceRecord.getDateTime());
        values.put("date_and_time", distanceRecord.getDateAndTime());
        values.put("title", distanceRecord.getTitle());
        values.put("notes", distanceRecord.getNotes());
        values.put("longtitude", distanceRecord.getLongitude());
        values.put("latitude", distanceRecord.getLatitude());
        values.put("distance", distanceRecord.getDistance());
        values.put("status_for_update", distanceRecord.getStatusForUpdate());
        // The id is passed as a bound argument: String.valueOf turns 7 into "7", and the INTEGER
        // column's affinity makes it compare equal to the stored 7.
        int rowsUpdated = db.update("table_distance", values, "id = ?",
                new String[]{String.valueOf(distanceRecord.getId())});
        return rowsUpdated;
    }

    /**
     * Only table_distance is touched, because no other table here keys rows by distance id.
     */
    public void deleteDistance(int distanceRecordID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("table_distance", "id = ?",
                new String[]{String.valueOf(distanceRecordID)});
        db.close();
    }

    // for fishing location
    public void insertLocation(FishingLocation locationRecord) {
        // Unlike insertDistance, the id comes from the record, so the caller chooses the key. If a
        // row with that id already exists, the primary key conflict makes insert return -1 and add
        // nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", locationRecord.getId());
        values.put("date_time", locationRecord.getDateTime());
        values.put("date_and_time", locationRecord.getDateAndTime());
        values.put("date", locationRecord.getDate());
        values.put("title", locationRecord.getTitle());
        values.put("notes", locationRecord.getNotes());
        values.put("longtitude", locationRecord.getLongitude());
        values.put("latitude", locationRecord.getLatitude());
        values.put("status_for_update", locationRecord.getStatusForUpdate());
        db.insert("table_location", null, values);
        db.close();
    }

    /**
     * id is left out of the values and used only in the where clause, so an update never changes a
     * location's key.
     */
    public int updateLocation(FishingLocation locationRecord) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_time", locationRecord.getDateTime());
        values.put("date_and_time", locationRecord.getDateAndTime());
        values.put("date", locationRecord.getDate());
        values.put("title", locationRecord.getTitle());
        values.put("notes", locationRecord.getNotes());
        values.put("longtitude", locationRecord.getLongitude());
        values.put("latitude", locationRecord.getLatitude());
        values.put("status_for_update", locationRecord.getStatusForUpdate());
        int rowsUpdated = db.update("table_location", values, "id = ?",
                new String[]{String.valueOf(locationRecord.getId())});
        return rowsUpdated;
    }

    /**
     * Catches go first, matched by fk_id, and then the location row. Deleting location 3 removes
     * every catch with fk_id 3 and then location 3, all under one open database.
     */
    public void deleteLocation(long locationId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("table_catch", "fk_id = ?",
                new String[]{String.valueOf(locationId)});
        db.delete("table_location", "id = ?",
                new String[]{String.valueOf(locationId)});
        db.close();
    }

    //for catch
    public void insertCatch(CatchRecord catchRecord) {
        // fk_id ties the catch to a parent id that deleteLocation and deleteRoute later match on.
        // No id is put, so SQLite assigns it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fk_id", catchRecord.getFkId());
        values.put("date_time", catchRecord.getDateTime());
        values.put("date_and_time", catchRecord.getDateAndTime());
        values.put("date", catchRecord.getDate());
        values.put("title", catchRecord.getTitle());
        values.put("weight", catchRecord.getWeight());
        values.put("notes", catchRecord.getNotes());
        // The parent title is stored in the is_found_spinner column, which getCatch returns as its
        // ninth and last value.
        values.put("is_found_spinner", catchRecord.getParentTitle());
        db.insert("table_catch", null, values);
        db.close();
    }

    public int updateCatch(CatchRecord catchRecord) {

        // fk_id is rewritten as well, so an update can move a catch to a different parent.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fk_id", catchRecord.getFkId());
        values.put("date_time", catchRecord.getDateTime());
        values.put("date_and_time", catchRecord.getDateAndTime());
        values.put("date", catchRecord.getDate());
        values.put("title", catchRecord.getTitle());
        values.put("weight", catchRecord.getWeight());
        values.put("notes", catchRecord.getNotes());
        values.put("is_found_spinner", catchRecord.getParentTitle());
        int rowsCatchUpdated = db.update("table_catch", values, "id = ?",
                new String[]{String.valueOf(catchRecord.getId())});

        return rowsCatchUpdated;
    }

    /**
     * Reads the nine columns in the order of the columns array and passes them to CatchRecord by
     * position, so indices 0 to 8 must stay in step with that array. id, fk_id and date_time are
     * read as text and parsed: a stored 12345 comes back as "12345" and parses to 12345L, while a
     * null in any of them makes parseInt or parseLong throw NumberFormatException. If no row has
     * the id, moveToFirst returns false and the first getString throws
     * CursorIndexOutOfBoundsException.
     */
    CatchRecord getCatch(int catchID) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String[] columns = {"id", "fk_id", "date_time", "date_and_time", "date", "title", "weight", "notes",
                "is_found_spinner"};

        Cursor cursor = sqLiteDatabase.query(
                "table_catch",
                columns,
                "id=?",
                new String[]{String.valueOf(catchID)},
                null,
                null,
                null,
                null);

        if (cursor != null)
            cursor.moveToFirst();

        CatchRecord catchRecord = new CatchRecord(Integer.parseInt(cursor.getString(0)),
                Long.parseLong(cursor.getString(1)), Long.parseLong(cursor.getString(2)), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                cursor.getString(8));
        cursor.close();
        sqLiteDatabase.close();
        return catchRecord;
    }

    public void deleteCatch(int catchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("table_catch", "id = ?",
                new String[]{String.valueOf(catchId)});
        db.close();
    }

    // for fishing route
    public void insertRoute(RouteRecord routeRecord) {
        // The id is set from the record, as for locations. The five columns from start_time to
        // avg_speed exist only in the version 2 schema, which onCreate and onUpgrade both produce.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", routeRecord.getId());
        values.put("date_time", routeRecord.getDateTime());
        values.put("date_and_time", routeRecord.getDateAndTime());
        values.put("date", routeRecord.getDate());
        values.put("title", routeRecord.getTitle());
        values.put("notes", routeRecord.getNotes());
        values.put("longtitude", routeRecord.getLongitude());
        values.put("latitude", routeRecord.getLatitude());
        values.put("distance", routeRecord.getDistance());
        values.put("start_time",routeRecord.getStartTime());
        values.put("arrival_time",routeRecord.getArrivalTime());
        values.put("duration",routeRecord.getDuration());
        values.put("max_speed",routeRecord.getMaxSpeed());
        values.put("avg_speed",routeRecord.getAvgSpeed());

        db.insert("table_fishing_route", null, values);
        db.close();
    }

    public int updateRoute(RouteRecord routeRecord) {
        // Writes the same thirteen columns as insertRoute, without id, so the key used in the
        // where clause stays fixed.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date_time", routeRecord.getDateTime());
        values.put("date_and_time", routeRecord.getDateAndTime());
        values.put("date", routeRecord.getDate());
        values.put("title", routeRecord.getTitle());
        values.put("notes", routeRecord.getNotes());
        values.put("longtitude", routeRecord.getLongitude());
        values.put("latitude", routeRecord.getLatitude());
        values.put("distance", routeRecord.getDistance());
        values.put("start_time",routeRecord.getStartTime());
        values.put("arrival_time",routeRecord.getArrivalTime());
        values.put("duration",routeRecord.getDuration());
        values.put("max_speed",routeRecord.getMaxSpeed());
        values.put("avg_speed",routeRecord.getAvgSpeed());

        int rowsUpdated = db.update("table_fishing_route", values, "id = ?",
                new String[]{String.valueOf(routeRecord.getId())});
        return rowsUpdated;
    }

    public void deleteRoute(long routeId) {
        // Follows the two steps of deleteLocation, but on table_fishing_route. Catch rows are
        // matched by fk_id alone, so every catch carrying this number is removed first.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("table_catch", "fk_id = ?",
                new String[]{String.valueOf(routeId)});
        db.delete("table_fishing_route", "id = ?",
                new String[]{String.valueOf(routeId)});
        db.close();
    }

    /**
     * Runs only when the file has no stored version. Every statement uses IF NOT EXISTS, so
     * onUpgrade can call it again to add missing tables without touching existing ones. The column
     * order set here is what the title readers rely on: id, date_time, date_and_time, date and
     * then title at index 4.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_distance" +
                "(" +
                "id INTEGER PRIMARY KEY" + ","
                + "date_time NUMERIC" + ","
                + "date_and_time TEXT" + ","
                + "title TEXT" + ","
                + "notes TEXT" + ","
                + "longtitude TEXT" + ","
                + "latitude TEXT" + ","
                + "distance TEXT" + ","
                + "status_for_update TEXT" + " )");

        db.execSQL("CREATE TABLE IF NOT EXISTS table_location" +
                "(" +
                "id INTEGER PRIMARY KEY" + ","
                + "date_time NUMERIC" + ","
                + "date_and_time TEXT" + ","
                + "date TEXT" + ","
                + "title TEXT" + ","
                + "notes TEXT" + ","
                + "longtitude TEXT" + ","
                + "latitude TEXT" + ","
                + "status_for_update TEXT" + " )");

        db.execSQL("CREATE TABLE IF NOT EXISTS table_catch" +
                "(" +
                "id INTEGER PRIMARY KEY" + ","
                + "fk_id INTEGER" + ","
                + "date_time NUMERIC" + ","
                + "date_and_time TEXT" + ","
                + "date TEXT" + ","
                + "title TEXT" + ","
                + "weight TEXT" + ","
                + "notes TEXT" + ","
                + "is_found_spinner TEXT" + " )");

        db.execSQL("CREATE TABLE IF NOT EXISTS table_fishing_route" +
                "(" +
                "id INTEGER PRIMARY KEY" + ","
                + "date_time NUMERIC" + ","
                + "date_and_time TEXT" + ","
                + "date TEXT" + ","
                + "title TEXT" + ","
                + "notes TEXT" + ","
                + "longtitude TEXT" + ","
                + "latitude TEXT" + ","
                + "distance TEXT, "
                + "start_time TEXT,"
                + "arrival_time TEXT, "
                + "duration TEXT,"
                + "max_speed TEXT,"
                + "avg_speed TEXT"
                + ")");
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onUpgrade(@NotNull SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper passes DATABASE_VERSION as newVersion, so any upgrade of a file stored
        // at a lower version lands in case 2.
        switch (newVersion) {
            case 2:
                // rebuild the route table with the added time and speed columns
                db.execSQL("CREATE TABLE " +
                        "temp_table_fishing_route"
                        + "(" +
                        "id INTEGER PRIMARY KEY" + ","
                        + "date_time NUMERIC" + ","
                        + "date_and_time TEXT" + ","
                        + "date TEXT" + ","
                        + "title TEXT" + ","
                        + "notes TEXT" + ","
                        + "longtitude TEXT" + ","
                        + "latitude TEXT" + ","
                        + "distance TEXT )");

                // The nine columns are named explicitly, so the copy needs the old route table to
                // have at least those columns, whatever else it holds.
                db.execSQL("INSERT INTO " + "temp_table_fishing_route"
                        + " SELECT id, date_time, date_and_time, date, title, notes, longtitude, latitude, distance"
                        + " FROM " + "table_fishing_route");

                // The original is dropped only after its rows are in the temp table. Swapping
                // these two steps would lose every stored route.
                db.execSQL("DROP TABLE " + "table_fishing_route");

                db.execSQL("CREATE TABLE " +
                        "table_fishing_route"
                        + "(" +
                        "id INTEGER PRIMARY KEY" + ","
                        + "date_time NUMERIC" + ","
                        + "date_and_time TEXT" + ","
                        + "date TEXT" + ","
                        + "title TEXT" + ","
                        + "notes TEXT" + ","
                        + "longtitude TEXT" + ","
                        + "latitude TEXT" + ","
                        + "distance TEXT,"
                        + "start_time TEXT,"
                        + "arrival_time TEXT,"
                        + "duration TEXT,"
                        + "max_speed TEXT,"
                        + "avg_speed TEXT)");

                // Java string concatenation turns each null into the text "null", so the SQL reads
                // "distance, null, null, null, null, null FROM ...". That fills start_time through
                // avg_speed with SQL NULL for every copied route.
                db.execSQL("INSERT INTO " + "table_fishing_route"
                        + " SELECT id, date_time, date_and_time, date, title, notes, longtitude, latitude, distance, "
                        + null + ", " + null + ", " + null + ", " + null + ", " + null
                        + " FROM " + "temp_table_fishing_route");

                db.execSQL("DROP TABLE " + "temp_table_fishing_route");
                // table_fishing_route now exists, so IF NOT EXISTS skips it, while any of the
                // other three tables missing from the file are created.
                onCreate(db);
                break;

            default:
                // Reached only if newVersion is something other than 2. The exception propagates
                // out of getWritableDatabase or getReadableDatabase, and because the helper runs
                // the upgrade inside a transaction, the stored version is left unchanged.
                throw new IllegalStateException(
                        "onUpgrade() with unknown oldVersion " + oldVersion);
        }
    }

    /**
     * Returns the title column (index 4 of SELECT *) of every location row. An empty table gives
     * an empty list, because moveToFirst returns false. With no ORDER BY, the list follows
     * whatever row order SQLite yields.
     */
    public List<String> getLocationTitles() {
        List<String> locationTitlesList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM table_location";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                locationTitlesList.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return locationTitlesList;
    }

    /**
     * Index 4 is also the title here, both for a route table made by onCreate and for one rebuilt
     * by onUpgrade, which recreates the leading columns in the same order.
     */
    public List<String> getRouteTitles() {
        List<String> routeTitlesList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM table_fishing_route";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                routeTitlesList.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return routeTitlesList;
    }

}
