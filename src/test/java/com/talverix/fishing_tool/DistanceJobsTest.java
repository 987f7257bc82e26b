/*
 * Drives the distance screens. It measures between two typed points or between map taps, saves
 * through a title dialog, lists and sorts saved distances, opens one by touch or keys, shows it in
 * another unit, and updates or deletes it. A stored distance keeps its longitudes and latitudes as
 * bracketed list strings and its length in nautical miles. Its status_for_update is "0" for typed
 * points and "1" for map-drawn ones. In these tests, "0" rows are edited on Update_distance_0 and
 * "1" rows on Update_distance_1.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J29-J35: distances measured from typed points or map taps, listed, viewed, updated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DistanceJobsTest extends AppTestSupport {

    /** Stores a distance as the app does and returns its id. */
    private int saved(String title, String lon, String lat, String nmi, String status, long time) {
        // time is the date_time used by the newest and oldest sorts. The id is found again by
        // title, so titles within a test must differ.
        new DatabaseHelper(app).insertDistance(new DistanceRecord(time, "01 May 2024 10:00:00", title, "", lon, lat, nmi, status));
        return Integer.parseInt(rows("SELECT id FROM table_distance WHERE title = ?", title).get(0).get(0));
    }

    private Details_of_distance details(int id) {
        Intent intent = new Intent(app, Details_of_distance.class);
        intent.putExtra("id_for_display_all", "id_for_display_all");
        intent.putExtra("DISTANCE_ID", id);
        return start(Details_of_distance.class, intent);
    }

    private void saveWithTitle(String title) {
        // input_distance is the title field of the save dialog, despite its id.
        type(dialog(), R.id.input_distance, title);
        press(OK);
    }

    private static void typePoints(Activity screen, String latA, String lonA, String latB, String lonB) {
        type(screen, R.id.latitude_point_a, latA);
        type(screen, R.id.longtitude_point_a, lonA);
        type(screen, R.id.latitude_point_b, latB);
        type(screen, R.id.longtitude_point_b, lonB);
        // find_address runs validation and the measurement.
        click(screen, R.id.find_address);
    }

    @Test
    public void measuresBetweenTypedCoordinatesAndSaves() {
        Find_distance_using_coordinates screen = start(Find_distance_using_coordinates.class);
        // A latitude of 95 is outside -90 to 90, so an error is set and the result panel stays
        // hidden.
        typePoints(screen, "95", "0", "0", "1");
        assertEquals("The latitude is out of range. Please correct it.", error(screen, R.id.latitude_point_a).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.address_and_map_was_found).getVisibility());
        typePoints(screen, "0", "0", "0", "1");
        // One degree of longitude along the equator is shown as 60.107 nmi and stored as 60.10771.
        assertEquals("60.107 nmi", text(screen, R.id.distance));
        // A refused retry leaves the last valid result on screen, and saving then stores the
        // earlier pair [0.0, 1.0].
        typePoints(screen, "95", "0", "0", "2");
        assertEquals("60.107 nmi", text(screen, R.id.distance));
        click(screen, R.id.fab_save);
        saveWithTitle("Bay");
        assertEquals("The distance saved successfully.", toast());
        // Longitudes and latitudes are stored as parallel lists, point A first; status "0" marks
        // typed points.
        assertEquals(Arrays.asList(Arrays.asList("Bay", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771", "0")),
                rows("SELECT title, longtitude, latitude, distance, status_for_update FROM table_distance"));
        // After saving, the measure button is disabled.
        assertFalse(screen.findViewById(R.id.find_address).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void measuresByClickingTheMapAndSaves() {
        Find_distance_by_clicking_on_map screen = start(Find_distance_by_clicking_on_map.class);
        map(screen).moveCamera(CameraUpdateFactory.zoomTo(10));
        tap(screen, new LatLng(0, 0));
        tap(screen, new LatLng(0, 1));
        // The map screen reports 60.040 nmi for the same one-degree segment that the typed screen
        // reports as 60.107.
        assertEquals("60.040 nmi", text(screen, R.id.distance_text));
        // A third tap followed by deleting the last point returns the total to the two-point
        // value.
        tap(screen, new LatLng(0, 2));
        click(screen, R.id.fab_delete_last_point);
        assertEquals("60.040 nmi", text(screen, R.id.distance_text));

        click(screen, R.id.fab_save);
        // An empty title is refused, and the dialog stays open with an error.
        saveWithTitle("");
        assertTrue(dialog().isShowing());
        assertEquals("Please complete the title.", error(dialog(), R.id.input_distance).toString());
        saveWithTitle("Reef");
        assertFalse(dialog().isShowing());
        assertEquals("The distance saved successfully.", toast());
        // Map-drawn distances are stored with status "1" and five decimals.
        assertEquals(Arrays.asList(Arrays.asList("Reef", "[0.0, 1.0]", "[0.0, 0.0]", "60.04055", "1")),
                rows("SELECT title, longtitude, latitude, distance, status_for_update FROM table_distance"));

        // Once saved, further taps no longer change the shown distance.
        tap(screen, new LatLng(0, 3));
        assertEquals("60.040 nmi", text(screen, R.id.distance_text));
    }

    @Test
    public void listsSortsAndOpensTheRowClicked() {
        assertEquals("There are not saved distances", text(start(Display_all_distances.class), R.id.are_there_results));

        // b is older and shorter (9.5 at time 1000); A is newer and longer (10.2 at time 2000).
        int b = saved("b", "[0.0, 1.0]", "[0.0, 0.0]", "9.5", "0", 1000);
        int a = saved("A", "[0.0, 1.0]", "[0.0, 0.0]", "10.2", "0", 2000);
        Display_all_distances list = start(Display_all_distances.class);
        assertEquals(Arrays.asList("A", "b"), listTitles(list));
        int[] sorts = {R.id.oldest_records_first, R.id.distance_desc, R.id.distance_asc,
                R.id.alphabetically_a_z, R.id.alphabetically_z_a, R.id.newest_records_first};
        // Expected titles after each matching sort, for example distance_desc gives A (10.2)
        // before b (9.5).
        String[][] orders = {{"b", "A"}, {"A", "b"}, {"b", "A"}, {"A", "b"}, {"b", "A"}, {"A", "b"}};
        for (int i = 0; i < sorts.length; i++) {
            shadowOf(list).clickMenuItem(sorts[i]);
            idle();
            assertEquals(Arrays.asList(orders[i]), listTitles(list));
        }

        ListView rows = list.findViewById(R.id.list);
        // The last sort applied was newest first, so position 0 is A and position 1 is b.
        for (int position = 0; position < 2; position++) {
            touch(rows.getChildAt(position));
            Intent opened = next(list);
            assertEquals(Details_of_distance.class.getName(), opened.getComponent().getClassName());
            assertEquals(position == 0 ? a : b, opened.getIntExtra("DISTANCE_ID", -1));
        }
    }

    @Test
    public void opensTheRowChosenWithTheKeys() {
        // Eight rows with times 0 to 7, enough to move the selection six rows down.
        for (int i = 0; i < 8; i++) saved("t" + i, "[0.0, 1.0]", "[0.0, 0.0]", "1", "0", i);
        Display_all_distances list = start(Display_all_distances.class);
        ListView rows = list.findViewById(R.id.list);
        for (int sort : new int[]{0, R.id.oldest_records_first}) {
            if (sort != 0) shadowOf(list).clickMenuItem(sort);
            // Six DPAD_DOWN presses move the selection, and DPAD_CENTER then opens the selected
            // row.
            for (int k = 0; k < 7; k++) {
                int code = k < 6 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_CENTER;
                list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                idle();
            }
            // The opened id must equal the selected row's item id in both the default order and
            // oldest-first order.
            assertEquals(rows.getSelectedItemId(), next(list).getIntExtra("DISTANCE_ID", -1));
        }
    }

    @Test
    public void showsADistanceInTheChosenUnit() {
        // Unit "1" shows kilometres: 60.10771 nmi × 1.852 ≈ 111.319 km; the pattern allows any run
        // of spaces before the unit.
        setPref("distance_unit", "1");
        Details_of_distance screen = details(saved("Bay", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771", "0", 1000));
        assertTrue(text(screen, R.id.distance).matches("111\\.319 +km"));
        SupportMapFragment fragment = mapFragment(screen);
        // Tapping the first and the last stored points brings up the texts "Beginning" and "End".
        tap(fragment, new LatLng(0, 0));
        assertTrue(texts(fragment.getView()).contains("Beginning"));
        tap(fragment, new LatLng(0, 1));
        assertTrue(texts(fragment.getView()).contains("End"));

        click(screen, R.id.fab_info);
        List<String> shown = dialogTexts();
        // The info dialog lists the title, "-" for empty notes and the saved-on text.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bay", "-", "01 May 2024 10:00:00")));
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches("111\\.319 +km")));
    }

    @Test
    public void updatesATypedDistance() {
        int id = saved("Bay", "[11.9, 11.8]", "[57.7, 57.65]", "60.10771", "0", 1000);
        Details_of_distance details = details(id);
        click(details, R.id.fab_update);
        Intent opened = next(details);
        Update_distance_0 screen = start(Update_distance_0.class, opened);
        // Point A is filled from the first element of each stored list and point B from the
        // second.
        assertEquals(Arrays.asList("57.7", "11.9", "57.65", "11.8"), Arrays.asList(text(screen, R.id.latitude_point_a),
                text(screen, R.id.longtitude_point_a), text(screen, R.id.latitude_point_b), text(screen, R.id.longtitude_point_b)));
        type(screen, R.id.longtitude_point_b, "11.7");
        click(screen, R.id.find_address);
        // Moving point B to longitude 11.7 gives 7.11 nmi, stored below as 7.1106.
        assertEquals("7.11 nmi", text(screen, R.id.distance));
        click(screen, R.id.fab_save);
        assertEquals("Bay", text(dialog(), R.id.input_distance));
        press(OK);
        assertEquals("The distance updated successfully.", toast());
        // The same row is updated in place: its id and its "0" status are kept.
        assertEquals(Arrays.asList(Arrays.asList(id + "", "[11.9, 11.7]", "7.1106", "0")),
                rows("SELECT id, longtitude, distance, status_for_update FROM table_distance"));
    }

    @Test
    public void updatesAClickedDistance() {
        int id = saved("Reef", "[0.0, 1.0]", "[0.0, 0.0]", "60.04055", "1", 1000);
        Details_of_distance details = details(id);
        click(details, R.id.fab_update);
        Update_distance_1 screen = start(Update_distance_1.class, next(details));
        // The screen opens with the stored total; runs of spaces are collapsed before comparing.
        assertEquals("60.04 nmi", text(screen, R.id.distance_text).replaceAll(" +", " "));
        map(screen).moveCamera(CameraUpdateFactory.zoomTo(10));
        // The tap appends a third point, so the lists grow to three entries and the total becomes
        // about 60.04 + 60.04 = 120.081 nmi.
        tap(screen, new LatLng(0, 2));
        assertEquals("120.081 nmi", text(screen, R.id.distance_text));
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("The distance updated successfully.", toast());
        assertEquals(Arrays.asList(Arrays.asList("[0.0, 1.0, 2.0]", "[0.0, 0.0, 0.0]", "120.0811", "1")),
                rows("SELECT longtitude, latitude, distance, status_for_update FROM table_distance WHERE id = ?", id + ""));
    }

    @Test
    public void measuresOnFromARepeatedStoredPoint() {
        Intent intent = new Intent(app, Update_distance_1.class);
        intent.putExtra("id_for_update", "id_for_update");
        // The stored path repeats its only point, so its length is 0, and the next tap measures
        // from that point.
        intent.putExtra("UPDATE_ID", saved("Reef", "[0.0, 0.0]", "[2.5, 2.5]", "0", "1", 1000));
        Update_distance_1 screen = start(Update_distance_1.class, intent);
        map(screen).moveCamera(CameraUpdateFactory.zoomTo(10));
        tap(screen, new LatLng(2.5, 1));
        // One degree of longitude at latitude 2.5 gives 59.983 nmi, slightly less than on the
        // equator.
        assertEquals("59.983 nmi", text(screen, R.id.distance_text));
    }

    @Test
    public void savingADistanceUneditedKeepsTheStoredValue() {
        // Saving on either update screen without measuring again must keep the stored coordinate
        // and distance strings exactly, and change only the title.
        int id = saved("Reef", "[0.0, 1.0]", "[0.0, 0.0]", "60.04055", "1", 1000);
        Intent intent = new Intent(app, Update_distance_1.class);
        intent.putExtra("id_for_update", "id_for_update");
        intent.putExtra("UPDATE_ID", id);
        Update_distance_1 screen = start(Update_distance_1.class, intent);
        click(screen, R.id.fab_save);
        type(dialog(), R.id.input_distance, "Reef 2");
        press(OK);
        assertEquals(Arrays.asList(Arrays.asList("Reef 2", "[0.0, 1.0]", "60.04055", "1")),
                rows("SELECT title, longtitude, distance, status_for_update FROM table_distance"));

        int typed = saved("Bay", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771", "0", 2000);
        // The same intent is reused with its class switched and UPDATE_ID replaced; the
        // id_for_update extra is still carried.
        click(start(Update_distance_0.class, intent.setClass(app, Update_distance_0.class).putExtra("UPDATE_ID", typed)), R.id.fab_save);
        type(dialog(), R.id.input_distance, "Bay 2");
        press(OK);
        assertEquals(Arrays.asList(Arrays.asList("Bay 2", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771")),
                rows("SELECT title, longtitude, latitude, distance FROM table_distance WHERE id = ?", typed + ""));
    }

    @Test
    public void deletesADistance() {
        Details_of_distance screen = details(saved("Bay", "[0.0, 1.0]", "[0.0, 0.0]", "60.10771", "0", 1000));
        click(screen, R.id.fab_delete);
        assertTrue(dialogTexts().contains("Are you sure you want to delete the distance?"));
        press(OK);
        assertEquals("The distance deleted successfully.", toast());
        Intent opened = next(screen);
        assertEquals(Display_all_distances.class.getName(), opened.getComponent().getClassName());
        // After deletion the list screen opens as a fresh task, so Back cannot return to the
        // deleted record.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
        assertTrue(rows("SELECT id FROM table_distance").isEmpty());
    }
}
