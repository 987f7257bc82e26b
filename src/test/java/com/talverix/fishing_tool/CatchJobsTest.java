/*
 * Exercises the catch screens end to end under Robolectric. Helpers seed locations, routes and
 * catches straight through DatabaseHelper. Each test then starts an activity, drives its fields,
 * spinner, menu items or dialog, and checks the toast, view state, next intent or the table_catch
 * rows. A catch names its parent twice: fk_id holds the location or route id and is_found_spinner
 * holds that parent's title. Lists are read by rendering every adapter row, so the assertions
 * follow whatever order the last chosen sort menu item left.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J9, J16, J25-J28: log a catch, the catches of a location or route, all catches, view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class CatchJobsTest extends AppTestSupport {

    /**
     * Parent ids for the seeded location and route; PIER + 1, PIER + 2 and RUN + 1 give extra
     * parents with distinct ids, and catches attach to a parent by passing one of these as fk_id.
     */
    private static final long PIER = 20240501120000L;
    private static final long RUN = 20240502090000L;

    private void location(long id, String title) {
        new DatabaseHelper(app).insertLocation(new FishingLocation(id, 1L, "01 May 2024 12:00:00", "01 May 2024",
                title, "", "18.25", "54.5", "1"));
    }

    private void route(long id, String title) {
        new DatabaseHelper(app).insertRoute(new RouteRecord(id, 2L, "02 May 2024 09:00:00", "02 May 2024", title, "",
                "[0.0, 0.01]", "[0.0, 0.0]", "0.6", "09:00:00 02 May 2024", "09:10:00 02 May 2024", "00:10:00",
                "9.71", "3.6"));
    }

    /**
     * time is both the record's sort timestamp and the last digit of its saved-on text, so time 1
     * yields "03 May 2024 10:00:01" as viewACatch expects; a two-digit time would give a
     * seven-digit seconds field.
     */
    private void catchOn(long fkId, long time, String title, String weight, String notes, String parent) {
        new DatabaseHelper(app).insertCatch(new CatchRecord(fkId, time, "03 May 2024 10:00:0" + time,
                "03 May 2024", title, weight, notes, parent));
    }

    /** Each list row as its title and weight, in order. */
    private static List<String> listed(ListView list) {
        // Each row is built with a null convertView, so every position gets a fresh view rather
        // than one recycled from another row.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins title and weight with one space, giving entries such as "Bream 10 kg" or
            // "Roach 900 gr".
            shown.add(text(row, R.id.title) + " " + text(row, R.id.weight));
        }
        return shown;
    }

    private static void menu(Activity activity, int id) {
        // idle() lets the resort and redraw run before the caller reads the list again.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private static Intent clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.list);
        // The row view is built on the spot, and 0 is passed as the row id, so the click listener
        // can only identify the catch through the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
        // Returns the intent the screen started in response to the click.
        return next(activity);
    }

    /** Opens a details screen and taps its Catches tab, as the user does after the screen has settled. */
    private <T extends Activity> T catchesTab(Class<T> cls, String idExtra, long id) {
        // The details screen receives the display flag extra plus the parent id under a
        // screen-specific key; the location screen uses "DISTANCE_ID", as its tests pass it.
        Intent intent = new Intent(app, cls).putExtra("id_for_display_all", "id_for_display_all").putExtra(idExtra, id);
        T screen = start(cls, intent);
        // Runs main-looper tasks due within 200 ms before the tab is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
        return screen;
    }

    private Add_catch addCatch(String title, String weight, int category) {
        Add_catch add = start(Add_catch.class);
        type(add, R.id.title, title);
        type(add, R.id.weight, weight);
        ((Spinner) add.findViewById(R.id.spinner_save_on)).setSelection(category);
        // Delivers the spinner selection before save is clicked.
        idle();
        click(add, R.id.save);
        return add;
    }

    @Test
    public void logCatchOnLocation() {
        location(PIER, "Pier");
        Add_catch add = addCatch("Pike", "1500", 1);
        assertEquals("The catch saved successfully.", toast());
        assertEquals(View.VISIBLE, add.findViewById(R.id.success).getVisibility());
        assertFalse(add.findViewById(R.id.save).isEnabled());
        // The saved row points at PIER through fk_id, keeps the location title in is_found_spinner
        // and stores empty notes as "".
        assertEquals(Arrays.asList(Arrays.asList("" + PIER, "Pike", "1500", "", "Pier")),
                rows("SELECT fk_id, title, weight, notes, is_found_spinner FROM table_catch"));
    }

    @Test
    public void logCatchOnRoute() {
        route(RUN, "Lake run");
        Add_catch add = addCatch("Perch", "300", 2);
        assertEquals("The catch saved successfully.", toast());
        assertEquals(Arrays.asList(Arrays.asList("" + RUN, "Perch", "Lake run")),
                rows("SELECT fk_id, title, is_found_spinner FROM table_catch"));
    }

    @Test
    public void addCatchRefusesBadInputAndNeedsAParent() {
        location(PIER, "Pier");
        Add_catch add = addCatch("Pike", "12.5", 1);
        // A fractional weight such as 12.5 is refused, because the weight must be a whole number.
        assertEquals("Invalid weight format or weight not integer number.", "" + error(add, R.id.weight));
        add = addCatch("Pike", "", 1);
        assertEquals("Please complete the total weight.", "" + error(add, R.id.weight));
        // With category 0 the error goes onto the spinner's selected TextView rather than onto a
        // text field.
        add = addCatch("Pike", "1500", 0);
        assertEquals("Please select a category",
                "" + ((TextView) ((Spinner) add.findViewById(R.id.spinner_save_on)).getSelectedView()).getError());
        // None of the three refused attempts wrote a row.
        assertTrue(rows("SELECT id FROM table_catch").isEmpty());
        // While a location exists, the no-locations notice stays hidden.
        assertEquals(View.GONE, add.findViewById(R.id.there_are_not_locations).getVisibility());

        // Once every location is removed and no route was seeded, a new screen shows the
        // no-locations notice instead of the form.
        db().delete("table_location", null, null);
        add = start(Add_catch.class);
        assertEquals(View.VISIBLE, add.findViewById(R.id.there_are_not_locations).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.there_are_locations).getVisibility());
    }

    @Test
    public void catchesOfALocation() {
        location(PIER, "Pier");
        location(PIER + 1, "Bay");
        location(PIER + 2, "Dock");
        // Eel belongs to Bay, so it must not appear on Pier's list; Dock gets no catches at all.
        catchOn(PIER, 1, "Roach", "900", "", "Pier");
        catchOn(PIER, 2, "Bream", "10000", "", "Pier");
        catchOn(PIER + 1, 3, "Eel", "500", "", "Bay");
        Details_and_catches_of_fishing_location screen =
                catchesTab(Details_and_catches_of_fishing_location.class, "DISTANCE_ID", PIER);
        ListView list = screen.findViewById(R.id.list);
        // The default order is newest first: Bream has time 2 and Roach has time 1. A weight of
        // 10000 is shown as "10 kg" and 900 as "900 gr".
        assertEquals(Arrays.asList("Bream 10 kg", "Roach 900 gr"), listed(list));
        menu(screen, R.id.weight_asc);
        assertEquals(Arrays.asList("Roach 900 gr", "Bream 10 kg"), listed(list));
        // After weight_asc, position 1 is Bream, and the CATCH_ID extra must equal Bream's row id.
        Intent opened = clickRow(screen, 1);
        assertEquals(Details_of_catches.class.getName(), opened.getComponent().getClassName());
        assertEquals(rows("SELECT id FROM table_catch WHERE title = 'Bream'").get(0).get(0), "" + opened.getIntExtra("CATCH_ID", 0));

        // Dock has no catches, so the location's own empty message appears.
        screen = catchesTab(Details_and_catches_of_fishing_location.class, "DISTANCE_ID", PIER + 2);
        assertEquals("There are not saved catches in this fishing location", text(screen, R.id.are_there_results));
    }

    @Test
    public void catchesOfARoute() {
        route(RUN, "Lake run");
        route(RUN + 1, "River run");
        catchOn(RUN, 1, "Roach", "900", "", "Lake run");
        catchOn(RUN, 2, "Bream", "10000", "", "Lake run");
        Details_and_catches_of_fishing_route screen =
                catchesTab(Details_and_catches_of_fishing_route.class, "FISHING_ROUTE_ID", RUN);
        ListView list = screen.findViewById(R.id.list);
        assertEquals(Arrays.asList("Bream 10 kg", "Roach 900 gr"), listed(list));
        // Sorting Z to A puts Roach before Bream.
        menu(screen, R.id.alphabetically_z_a);
        assertEquals(Arrays.asList("Roach 900 gr", "Bream 10 kg"), listed(list));
        assertEquals(Details_of_catches.class.getName(), clickRow(screen, 0).getComponent().getClassName());

        screen = catchesTab(Details_and_catches_of_fishing_route.class, "FISHING_ROUTE_ID", RUN + 1);
        assertEquals("There are not saved catches in this fishing route", text(screen, R.id.are_there_results));
    }

    @Test
    public void allCatchesListedAndSorted() {
        // Started before any catch exists, so only the empty message shows.
        Display_all_catches empty = start(Display_all_catches.class);
        assertEquals("There are not saved catches", text(empty, R.id.are_there_results));

        // These catches have no parent rows; the all-catches list needs none.
        catchOn(PIER, 1, "b", "999", "", "Pier");
        catchOn(RUN, 2, "A", "12345", "", "Lake run");
        catchOn(PIER, 3, "c", "10000", "", "Pier");
        Display_all_catches all = start(Display_all_catches.class);
        ListView list = all.findViewById(R.id.list);
        // The default order is newest first by time (3, 2, 1); 12345 is shown as "12.345 kg".
        assertEquals(Arrays.asList("c 10 kg", "A 12.345 kg", "b 999 gr"), listed(list));
        menu(all, R.id.oldest_records_first);
        assertEquals(Arrays.asList("b 999 gr", "A 12.345 kg", "c 10 kg"), listed(list));
        menu(all, R.id.weight_desc);
        assertEquals(Arrays.asList("A 12.345 kg", "c 10 kg", "b 999 gr"), listed(list));
        menu(all, R.id.alphabetically_a_z);
        assertEquals(Arrays.asList("A 12.345 kg", "b 999 gr", "c 10 kg"), listed(list));
        // After sorting A to Z, position 1 is "b", and the extra must carry b's id.
        Intent opened = clickRow(all, 1);
        assertEquals(Details_of_catches.class.getName(), opened.getComponent().getClassName());
        assertEquals(rows("SELECT id FROM table_catch WHERE title = 'b'").get(0).get(0), "" + opened.getIntExtra("CATCH_ID", 0));
    }

    private Details_of_catches viewCatch(String title) {
        // Looks the catch up by title with a bound argument; titles must be unique within a test
        // or the first match is used.
        int id = Integer.parseInt(rows("SELECT id FROM table_catch WHERE title = ?", title).get(0).get(0));
        return start(Details_of_catches.class, new Intent(app, Details_of_catches.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("CATCH_ID", id));
    }

    @Test
    public void viewACatch() {
        location(PIER, "Pier");
        route(RUN, "Lake run");
        catchOn(PIER, 1, "Pike", "10000", "", "Pier");
        catchOn(RUN, 2, "Perch", "300", "Near the reeds", "Lake run");
        Details_of_catches pike = viewCatch("Pike");
        assertEquals("Pike", text(pike, R.id.title));
        assertEquals("10 kg", text(pike, R.id.weight));
        // Empty notes are displayed as "-".
        assertEquals("-", text(pike, R.id.notes));
        // The location line shows the stored parent title from is_found_spinner.
        assertEquals("Pier", text(pike, R.id.catch_location));
        assertEquals("03 May 2024 10:00:01", text(pike, R.id.saved_on));
        Details_of_catches perch = viewCatch("Perch");
        assertEquals("300 gr", text(perch, R.id.weight));
        assertEquals("Near the reeds", text(perch, R.id.notes));
        assertEquals("Lake run", text(perch, R.id.catch_location));
    }

    @Test
    public void editACatchKeepsItsParent() {
        location(PIER, "Pier");
        route(RUN, "Lake run");
        // A location titled the same as the route, so a parent resolved again by title would land
        // on the wrong record; the edits below must keep the original fk_id.
        location(PIER + 1, "Lake run");
        catchOn(PIER, 1, "Pike", "1500", "", "Pier");
        catchOn(RUN, 2, "Perch", "300", "", "Lake run");
        Details_of_catches pike = viewCatch("Pike");
        menu(pike, R.id.edit);
        // The edit dialog opens pre-filled with the stored weight.
        assertEquals("1500", text(dialog(), R.id.input_weight));
        type(dialog(), R.id.input_weight, "");
        press(OK);
        // An empty weight sets an error and the dialog stays open until valid input arrives.
        assertEquals("Please complete the total weight.", "" + error(dialog(), R.id.input_weight));
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.input_title, "Big pike");
        type(dialog(), R.id.input_weight, "2100");
        type(dialog(), R.id.input_notes, "Spoon");
        press(OK);
        assertEquals("The catch updated successfully.", toast());
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, pike.findViewById(R.id.success).getVisibility());
        // Title, weight and notes change, while fk_id and is_found_spinner stay those of Pier.
        assertEquals(Arrays.asList(Arrays.asList("" + PIER, "2100", "Spoon", "Pier")),
                rows("SELECT fk_id, weight, notes, is_found_spinner FROM table_catch WHERE title = 'Big pike'"));

        menu(viewCatch("Perch"), R.id.edit);
        type(dialog(), R.id.input_weight, "350");
        press(OK);
        // Perch still points at RUN, even though a location now has the same title as its route.
        assertEquals(Arrays.asList(Arrays.asList("" + RUN, "350", "Lake run")),
                rows("SELECT fk_id, weight, is_found_spinner FROM table_catch WHERE title = 'Perch'"));
    }

    @Test
    public void deleteACatch() {
        location(PIER, "Pier");
        catchOn(PIER, 1, "Pike", "1500", "", "Pier");
        Details_of_catches pike = viewCatch("Pike");
        menu(pike, R.id.delete);
        // Delete asks for confirmation first; OK performs it.
        assertTrue(dialogTexts().contains("Are you sure you want to delete the catch?"));
        press(OK);
        assertTrue(rows("SELECT id FROM table_catch").isEmpty());
        // After deletion the screen opens the all-catches list with NEW_TASK | CLEAR_TASK, which
        // replaces the whole task so Back cannot return to the deleted catch.
        Intent opened = next(pike);
        assertEquals(Display_all_catches.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
        assertEquals("The catch deleted successfully", toast());
    }
}
