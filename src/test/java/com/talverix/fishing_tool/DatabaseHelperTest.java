/*
 * Checks DatabaseHelper's insert, update and delete calls directly, reading the tables back with
 * raw SQL, and checks that a database left at version 1 is upgraded on open. Deleting a location
 * or a route also removes the catches whose fk_id equals its id, while a catch on another id
 * survives.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends AppTestSupport {

    private DatabaseHelper helper() {
        return new DatabaseHelper(app);
    }

    private void catchOf(long fkId, String title) {
        // Only the parent id and the title vary; every other catch field is fixed.
        helper().insertCatch(new CatchRecord(fkId, 1L, "d t", "d", title, "900", "", "parent"));
    }

    @Test
    public void locationsAreInsertedUpdatedAndDeletedWithTheirCatches() {
        helper().insertLocation(new FishingLocation(20260101120000L, 1L, "a", "b", "Pier", "n", "18.25", "54.5", "1"));
        // Update matches on the same id, so the row's title, coordinates and status are replaced
        // rather than a second row being added.
        helper().updateLocation(new FishingLocation(20260101120000L, 2L, "a2", "b2", "Pier 2", "n2", "18.5", "54.75", "1"));
        assertEquals(Arrays.asList(Arrays.asList("Pier 2", "18.5", "54.75", "1")),
                rows("SELECT title, longtitude, latitude, status_for_update FROM table_location"));
        catchOf(20260101120000L, "Pike");
        catchOf(7L, "Perch");
        // Pike shares the location's id and is removed with it; Perch on id 7 is the control that
        // must remain.
        helper().deleteLocation(20260101120000L);
        assertEquals(0, rows("SELECT * FROM table_location").size());
        assertEquals(Arrays.asList(Arrays.asList("Perch")), rows("SELECT title FROM table_catch"));
    }

    @Test
    public void routesAreInsertedUpdatedAndDeletedWithTheirCatches() {
        helper().insertRoute(new RouteRecord(20260101120000L, 1L, "a", "b", "Morning", "", "[0.0, 0.01]", "[0.0, 0.0]",
                "0.6004", "s", "e", "00:01:00", "9.71", "37.5"));
        helper().updateRoute(new RouteRecord(20260101120000L, 2L, "a", "b", "Evening", "n", "[0.0, 0.01]", "[0.0, 0.0]",
                "0.6004", "s", "e", "00:01:00", "9.71", "37.5"));
        assertEquals(Arrays.asList(Arrays.asList("Evening", "0.6004", "00:01:00", "9.71", "37.5")),
                rows("SELECT title, distance, duration, max_speed, avg_speed FROM table_fishing_route"));
        catchOf(20260101120000L, "Pike");
        catchOf(7L, "Perch");
        helper().deleteRoute(20260101120000L);
        assertEquals(0, rows("SELECT * FROM table_fishing_route").size());
        assertEquals(Arrays.asList(Arrays.asList("Perch")), rows("SELECT title FROM table_catch"));
    }

    @Test
    public void catchesAndDistancesAreInsertedUpdatedAndDeleted() {
        catchOf(5L, "Pike");
        // The leading 1 is the row id that update targets; this relies on the first catch in an
        // empty table getting id 1.
        helper().updateCatch(new CatchRecord(1, 5L, 2L, "d t", "d", "Zander", "1500", "n", "parent"));
        assertEquals(Arrays.asList(Arrays.asList("5", "Zander", "1500")), rows("SELECT fk_id, title, weight FROM table_catch"));
        helper().deleteCatch(1);
        assertEquals(0, rows("SELECT * FROM table_catch").size());

        helper().insertDistance(new DistanceRecord(1L, "d t", "Bay", "", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771", "0"));
        // The same id-1 assumption applies to the first distance row.
        helper().updateDistance(new DistanceRecord(1, 2L, "d t", "Bay 2", "", "[0.0, 2.0]", "[0.0, 0.0]", "120.21543", "0"));
        assertEquals(Arrays.asList(Arrays.asList("Bay 2", "[0.0, 2.0]", "120.21543", "0")),
                rows("SELECT title, longtitude, distance, status_for_update FROM table_distance"));
        helper().deleteDistance(1);
        assertEquals(0, rows("SELECT * FROM table_distance").size());
    }

    @Test
    public void upgradeFromVersionOneKeepsTheRoutesAndAddsTheNewColumns() {
        // Builds the database file by hand in its version-1 shape: a route table without the later
        // columns and no location table. This happens before any helper opens the file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("talverix"), null);
        old.execSQL("CREATE TABLE table_fishing_route(id INTEGER PRIMARY KEY, date_time NUMERIC, date_and_time TEXT,"
                + " date TEXT, title TEXT, notes TEXT, longtitude TEXT, latitude TEXT, distance TEXT)");
        old.execSQL("INSERT INTO table_fishing_route VALUES (7, 1, 'a', 'b', 'Old', '', '[0.0]', '[0.0]', '1.5')");
        // user_version 1 is what makes the next open through the helper run the upgrade path.
        old.setVersion(1);
        old.close();

        // The old route row must survive, and the added columns start_time and avg_speed read as
        // null for it.
        assertEquals(Arrays.asList(Arrays.asList("7", "Old", "1.5", null, null)),
                rows("SELECT id, title, distance, start_time, avg_speed FROM table_fishing_route"));
        // The upgrade must also create the location table, empty.
        assertEquals(0, rows("SELECT * FROM table_location").size());
    }
}
