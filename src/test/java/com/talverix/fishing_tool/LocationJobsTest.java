/*
 * Drives the fishing-location screens under Robolectric against the app database. Locations are
 * added from a GPS fix, from typed coordinates or from a map tap, then shown on the map, listed
 * and sorted, opened in a details screen, updated, deleted with their catches, and navigated to.
 * Tests either act on a fresh screen or seed rows with addLocation first, then check toasts, field
 * errors, dialogs, shown texts and the rows of table_location. The status_for_update column
 * records how a location was made: 0 for GPS, 1 for typed coordinates, 2 for a map tap. The
 * details screen picks its update path from that value.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5-J7, J10-J15: fishing locations saved, shown, listed, updated, deleted and navigated to. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest extends AppTestSupport {

    /**
     * Rows come back as strings, so a stored 54.5 reads "54.5" and a whole 40.0 from a map tap
     * reads "40".
     */
    private static final String LOCATIONS = "SELECT title, latitude, longtitude, status_for_update FROM table_location";

    @Test
    public void savesTheCurrentGpsPosition() {
        Add_fishing_location screen = start(Add_fishing_location.class);
        // With no fix yet, saving is refused with a toast and nothing is written.
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("There are not coordinates. Please enable GPS or wait for signal.", toast());
        // A fix also moves the map camera onto it.
        fix(54.5, 18.25, 0);
        assertEquals(new LatLng(54.5, 18.25), map(screen).getCameraPosition().target);
        click(screen, R.id.fab_save);
        press(OK);
        // An empty title leaves the dialog open with an error on the field, so the user can fix it
        // in place.
        assertEquals("Please complete the title.", error(dialog(), R.id.input_title));
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.input_title, "Pier");
        press(OK);
        assertEquals("The fishing location saved successfully.", toast());
        // Status 0 marks a location saved from a GPS fix.
        assertEquals(Arrays.asList(Arrays.asList("Pier", "54.5", "18.25", "0")), rows(LOCATIONS));
        // After one save the button stays disabled.
        assertFalse(screen.findViewById(R.id.fab_save).isEnabled());
    }

    @Test
    public void aFixOrAnExitBeforeTheMapIsReadyIsTakenCalmly() {
        // The map is handed over on the main looper once the screen is visible; the fixes and exits come first.
        android.location.Location early = new android.location.Location("gps");
        early.setLatitude(54.5);
        early.setLongitude(18.25);
        Add_fishing_location screen = Robolectric.buildActivity(Add_fishing_location.class).create().start().resume().get();
        // The fix arrives while there is no map yet; the saved row below shows it was still kept
        // as the position to save.
        screen.onLocationChanged(early);
        idle();
        click(screen, R.id.fab_save);
        type(dialog(), R.id.input_title, "Pier");
        press(OK);
        assertEquals(Arrays.asList(Arrays.asList("Pier", "54.5", "18.25", "0")), rows(LOCATIONS));
        // A screen taken down before its map arrives must not throw; the same holds for the
        // map-click screen below.
        Robolectric.buildActivity(Add_fishing_location.class).create().start().resume().pause().stop().destroy();
        Robolectric.buildActivity(Add_location_by_clicking_on_map.class).create().start().resume().get().onLocationChanged(early);
        Robolectric.buildActivity(Add_location_by_clicking_on_map.class).create().start().resume().pause().stop().destroy();
    }

    @Test
    public void savesTheCurrentGpsPositionFromTheRouteScreen() {
        Add_fishing_route screen = start(Add_fishing_route.class);
        fix(54.5, 18.25, 0);
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("Please complete the title.", error(dialog(), R.id.input_title));
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.input_title, "Pier");
        press(OK);
        assertEquals("The fishing location saved successfully.", toast());
        assertEquals(Arrays.asList(Arrays.asList("Pier", "54.5", "18.25", "0")), rows(LOCATIONS));
    }

    @Test
    public void addsALocationFromTypedCoordinates() {
        Add_location_using_coordinates screen = start(Add_location_using_coordinates.class);
        // 91 is past the latitude limit of 90, and nine decimals exceed the eight allowed. Both
        // errors show at once, and no row is written.
        type(screen, R.id.latitude, "91");
        type(screen, R.id.longtitude, "12.123456789");
        type(screen, R.id.title, "Pier");
        click(screen, R.id.save);
        assertEquals("The latitude is out of range. Please correct it.", error(screen, R.id.latitude));
        assertEquals("The precision of longtitude must be until 8 digits.", error(screen, R.id.longtitude));
        assertTrue(rows(LOCATIONS).isEmpty());
        type(screen, R.id.latitude, "54.5");
        type(screen, R.id.longtitude, "18.25");
        click(screen, R.id.save);
        assertEquals("The fishing location saved successfully.", toast());
        // Status 1 marks typed coordinates; this row later takes the in-place update path.
        assertEquals(Arrays.asList(Arrays.asList("Pier", "54.5", "18.25", "1")), rows(LOCATIONS));
        assertFalse(screen.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void addsALocationByClickingTheMap() {
        Add_location_by_clicking_on_map screen = start(Add_location_by_clicking_on_map.class);
        // Before any tap there are no coordinates, so saving only toasts.
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("There are not coordinates. Please click on map.", toast());
        tap(screen, new LatLng(40.0, -30.0));
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("Please complete the title.", error(dialog(), R.id.input_title));
        type(dialog(), R.id.input_title, "Spot");
        press(OK);
        assertEquals("The fishing location saved successfully.", toast());
        // Status 2 marks a map tap; -30.0 is stored as "-30".
        assertEquals(Arrays.asList(Arrays.asList("Spot", "40", "-30", "2")), rows(LOCATIONS));
        // A second tap on the same spot hits the saved marker, and its info window appears.
        tap(screen, new LatLng(40.0, -30.0));
        assertTrue(texts(mapFragment(screen).getView()).contains("The fishing location"));
    }

    @Test
    public void showsEveryLocationOnTheMap() {
        addLocation(20240101120000L, "Pier", "54.5", "18.25", "1", "");
        addLocation(20240102120000L, "Bay", "10.0", "20.0", "1", "Rocks");
        Display_the_fishing_locations screen = start(Display_the_fishing_locations.class);
        // Empty notes are shown as "-", and the row id yields the saved-on text in dd MMMM yyyy
        // HH:mm:ss form.
        tap(screen, new LatLng(54.5, 18.25));
        assertEquals(Arrays.asList("Title: ", "Pier", "Longitude: ", "18.25", "Latitude: ", "54.5", "Notes: ", "-",
                "Saved on: ", "01 January 2024 12:00:00"), texts(mapFragment(screen).getView()));
        // A tap on the shown window (it covers the centre of this small map view) clicks it.
        tap(screen, new LatLng(54.5, 18.25));
        Intent opened = next(screen);
        assertEquals(Details_and_catches_of_fishing_location.class.getName(), opened.getComponent().getClassName());
        // The marker's row id travels as DISTANCE_ID, along with an id_for_display_all extra
        // carrying its own name.
        assertEquals(20240101120000L, opened.getLongExtra("DISTANCE_ID", 0));
        assertEquals("id_for_display_all", opened.getStringExtra("id_for_display_all"));
        screen = start(Display_the_fishing_locations.class);
        // Notes that are not empty are shown as stored.
        tap(screen, new LatLng(10.0, 20.0));
        assertTrue(texts(mapFragment(screen).getView()).contains("Rocks"));
    }

    @Test
    public void listsAndSortsLocationsAndOpensTheRowClicked() {
        addLocation(20240101120000L, "c", "1", "1", "1", "");
        addLocation(20240102120000L, "A", "1", "1", "1", "");
        addLocation(20240103120000L, "b", "1", "1", "1", "");
        Display_all_fishing_locations screen = start(Display_all_fishing_locations.class);
        // The default order is newest id first: ids ending 03, 02, 01 give b, A, c.
        assertEquals(Arrays.asList("b", "A", "c"), listTitles(screen));
        shadowOf(screen).clickMenuItem(R.id.oldest_fishing_locations_first);
        assertEquals(Arrays.asList("c", "A", "b"), listTitles(screen));
        shadowOf(screen).clickMenuItem(R.id.alphabetically_z_a);
        assertEquals(Arrays.asList("c", "b", "A"), listTitles(screen));
        shadowOf(screen).clickMenuItem(R.id.alphabetically_a_z);
        assertEquals(Arrays.asList("A", "b", "c"), listTitles(screen));
        ListView list = screen.findViewById(R.id.list);
        // Ids of the rows in the final A-to-Z order: A is the 02 row, b the 03 row, c the 01 row.
        long[] ids = {20240102120000L, 20240103120000L, 20240101120000L};
        // A touch on a row view and an item click on the list both open details with that row's
        // id.
        for (int i = 0; i < 3; i++) {
            touch(list.getChildAt(i));
            assertEquals(ids[i], next(screen).getLongExtra("DISTANCE_ID", 0));
        }
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ids[0], next(screen).getLongExtra("DISTANCE_ID", 0));
    }

    @Test
    public void showsTheDetailsOfALocation() {
        addLocation(20240101120000L, "Pier", "54.5", "18.25", "1", "");
        Details_and_catches_of_fishing_location screen = details(20240101120000L);
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("Details", tabs.getTabAt(0).getText());
        assertEquals("Catches", tabs.getTabAt(1).getText());
        // The catch-sorting item is hidden when the details screen opens.
        assertFalse(shadowOf(screen).getOptionsMenu().findItem(R.id.weight_desc).isVisible());
        // The Details tab's map is centred on the stored coordinates.
        SupportMapFragment mapFragment = mapFragment(detailsTab(screen));
        assertEquals(new LatLng(54.5, 18.25), map(mapFragment).getCameraPosition().target);
        tap(mapFragment, new LatLng(54.5, 18.25));
        assertTrue(texts(mapFragment.getView()).contains("Pier"));
        click(screen, R.id.fab_info);
        // The info dialog shows empty notes as "-" and lists longitude before latitude.
        assertEquals(Arrays.asList("Pier", "-", "18.25", "54.5", "01 January 2024 12:00:00"),
                Arrays.asList(text(dialog(), R.id.title), text(dialog(), R.id.notes), text(dialog(), R.id.longtitude),
                        text(dialog(), R.id.latitude), text(dialog(), R.id.saved_on)));
        // Closed before its tabs settle.
        Robolectric.buildActivity(Details_and_catches_of_fishing_location.class, screen.getIntent()).setup().destroy();
    }

    @Test
    public void updatesATypedLocationInPlace() {
        addLocation(20240101120000L, "Pier", "54.5", "18.25", "1", "");
        Details_and_catches_of_fishing_location screen = details(20240101120000L);
        click(screen, R.id.fab_update);
        assertEquals("54.5", text(dialog(), R.id.input_latitude));
        type(dialog(), R.id.input_title, "");
        // The surrounding spaces are trimmed: " 54.75 " is stored as 54.75.
        type(dialog(), R.id.input_latitude, " 54.75 ");
        press(OK);
        assertEquals("Please complete the title.", error(dialog(), R.id.input_title));
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.input_title, "Pier 2");
        press(OK);
        assertFalse(dialog().isShowing());
        assertEquals("The fishing location updated successfully.", toast());
        // Only the title and latitude change; longitude and status 1 are kept.
        assertEquals(Arrays.asList(Arrays.asList("Pier 2", "54.75", "18.25", "1")), rows(LOCATIONS));
    }

    @Test
    public void updatesAMapClickedLocationByANewClick() {
        addLocation(20240101120000L, "Spot", "54.5", "18.25", "2", "");
        Details_and_catches_of_fishing_location details = details(20240101120000L);
        click(details, R.id.fab_update);
        Intent opened = next(details);
        assertEquals(Update_fishing_location_by_clicking_on_map.class.getName(), opened.getComponent().getClassName());
        Update_fishing_location_by_clicking_on_map screen = start(Update_fishing_location_by_clicking_on_map.class, opened);
        // Saving before any new tap keeps the old coordinates, so only the title changes.
        click(screen, R.id.fab_save);
        assertEquals("Spot", text(dialog(), R.id.input_title));
        type(dialog(), R.id.input_title, "Spot 2");
        press(OK);
        assertEquals("The fishing location updated successfully.", toast());
        assertEquals(Arrays.asList(Arrays.asList("Spot 2", "54.5", "18.25", "2")), rows(LOCATIONS));
        screen = start(Update_fishing_location_by_clicking_on_map.class, opened);
        // The first tap places the new marker; the second lands on it and opens its window.
        tap(screen, new LatLng(55.0, -8.123456789));
        tap(screen, new LatLng(55.0, -8.123456789));
        assertEquals(Arrays.asList("The new fishing location"), texts(mapFragment(screen).getView()));
        click(screen, R.id.fab_save);
        press(OK);
        // 55.0 is stored as "55". -8.123456789 becomes -8.12345678, so digits past the eighth
        // decimal are cut; rounding would give -8.12345679.
        assertEquals(Arrays.asList(Arrays.asList("Spot 2", "55", "-8.12345678", "2")), rows(LOCATIONS));
    }

    @Test
    public void updatesAGpsLocationByTheCurrentFix() {
        addLocation(20240101120000L, "Pier", "54.5", "18.25", "0", "");
        Details_and_catches_of_fishing_location details = details(20240101120000L);
        click(details, R.id.fab_update);
        Intent opened = next(details);
        assertEquals(Update_fishing_location_using_gps.class.getName(), opened.getComponent().getClassName());
        Update_fishing_location_using_gps screen = start(Update_fishing_location_using_gps.class, opened);
        // The new fix replaces both coordinates, while the title and status 0 stay.
        fix(54.75, 18.5, 0);
        click(screen, R.id.fab_save);
        press(OK);
        assertEquals("The fishing location updated successfully.", toast());
        assertEquals(Arrays.asList(Arrays.asList("Pier", "54.75", "18.5", "0")), rows(LOCATIONS));
    }

    @Test
    public void deletesALocationWithItsCatches() {
        addLocation(20240101120000L, "Pier", "54.5", "18.25", "1", "");
        // The catch is keyed to the location's id, so deleting the location must remove it too.
        new DatabaseHelper(app).insertCatch(new CatchRecord(20240101120000L, 1L, "", "", "Pike", "1500", "", "Pier"));
        Details_and_catches_of_fishing_location screen = details(20240101120000L);
        click(screen, R.id.fab_delete);
        assertTrue(dialogTexts().contains("Delete?"));
        press(OK);
        assertEquals("The fishing location and its catches deleted successfully", toast());
        Intent opened = next(screen);
        assertEquals(Display_all_fishing_locations.class.getName(), opened.getComponent().getClassName());
        // Clear-task sends the user back to a fresh list instead of the deleted location's
        // details.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
        assertTrue(rows("SELECT id FROM table_location").isEmpty());
        assertTrue(rows("SELECT id FROM table_catch").isEmpty());
    }

    @Test
    public void navigatesToALocation() {
        // The target is 0.01 degrees of longitude east on the equator, about 1113 m.
        addLocation(20240101120000L, "Pier", "0", "0.01", "1", "");
        Details_and_catches_of_fishing_location details = details(20240101120000L);
        click(details, R.id.fab_navigate);
        Intent opened = next(details);
        Navigation screen = start(Navigation.class, opened);
        fix(0, 0, 5);
        // Standing at (0,0) at 5 m/s: 1113 m / 1852 = 0.601 nmi, and 5 m/s is 9.72 knots, shown as
        // 9.7. The time matches shown distance over shown speed: 0.601 / 9.7 h is about 223 s =
        // 00:03:43.
        assertEquals(Arrays.asList("0.601 nmi", "9.7 knots", "00:03:43"), panels(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(0, 0.005, 0);
        // At zero speed no arrival time can be computed, so the infinity sign is shown.
        assertEquals("\u221e", text(screen, R.id.time_remaining));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(0, 0.01, 2);
        // On the target the distance is 0 and "You arrived" replaces the time. 2 m/s is 3.888
        // knots, shown as 3.8, so the speed is cut to one decimal, not rounded.
        assertEquals(Arrays.asList("0 nmi", "3.8 knots", "You arrived"), panels(screen));
        // Unit setting "1" switches to km and km/h: the same 1113 m and 5 m/s read 1.113 km and 18
        // km/h.
        setPref("speed_and_distance_unit", "1");
        screen = start(Navigation.class, opened);
        fix(0, 0, 5);
        assertEquals(Arrays.asList("1.113 km", "18 km/h", "00:03:43"), panels(screen));
        // The map is handed over on the main looper once the screen is visible; a fix and an exit before that.
        ((android.location.LocationListener) org.robolectric.Robolectric.buildActivity(Navigation.class, opened)
                .create().start().resume().get()).onLocationChanged(new android.location.Location("gps"));
        org.robolectric.Robolectric.buildActivity(Navigation.class, opened).create().start().resume().pause().stop().destroy();
    }

    @Test
    public void typedCoordinatesAreCheckedInOrder() {
        Add_location_using_coordinates screen = start(Add_location_using_coordinates.class);
        click(screen, R.id.save);
        // All three empty fields are reported together, in this order.
        assertEquals(Arrays.asList("Please complete the latitude.", "Please complete the longtitude.", "Please complete the title."),
                errors(screen, R.id.latitude, R.id.longtitude, R.id.title));
        // Each of these is rejected as bad format, although Double.parseDouble would accept every
        // one; the field's own pattern is stricter.
        for (String bad : new String[] {"+5", ".5", "5.", "1e3"}) {
            type(screen, R.id.latitude, bad);
            click(screen, R.id.save);
            assertEquals(bad, "Invalid number format. Please correct it.", String.valueOf(error(screen, R.id.latitude)));
        }
        // -90 sits on the limit and is accepted, so its error is null; 180.5 is past 180.
        type(screen, R.id.latitude, "-90");
        type(screen, R.id.longtitude, "180.5");
        type(screen, R.id.title, "Edge");
        click(screen, R.id.save);
        assertEquals(Arrays.asList("null", "The longtitude is out of range. Please correct it."),
                errors(screen, R.id.latitude, R.id.longtitude));
        // Leading zeros pass the check, and the value is stored exactly as typed.
        type(screen, R.id.longtitude, "007.5");
        click(screen, R.id.save);
        assertEquals(Arrays.asList(Arrays.asList("Edge", "-90", "007.5", "1")), rows(LOCATIONS));
    }

    @Test
    public void emptyTablesSaySo() {
        // An empty table gives a message in place of the list.
        assertEquals("There are not fishing locations", text(start(Display_all_fishing_locations.class), R.id.are_there_results));
        // With no rows, the map screen still reaches its success view.
        assertEquals(View.VISIBLE, start(Display_the_fishing_locations.class).findViewById(R.id.success).getVisibility());
    }

    /**
     * The id is parsed as a yyyyMMddHHmmss number, so one value serves as row id, save time in
     * milliseconds, full date-time text and day text. Longitude is passed before latitude, as the
     * call lists them.
     */
    private void addLocation(long id, String title, String lat, String lon, String status, String notes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date date = format.parse(String.valueOf(id), new ParsePosition(0));
        new DatabaseHelper(app).insertLocation(new FishingLocation(id, date.getTime(),
                new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.US).format(date),
                new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(date), title, notes, lon, lat, status));
    }

    private Details_and_catches_of_fishing_location details(long id) {
        Intent intent = new Intent(app, Details_and_catches_of_fishing_location.class);
        intent.putExtra("id_for_display_all", "id_for_display_all");
        intent.putExtra("DISTANCE_ID", id);
        Details_and_catches_of_fishing_location screen = start(Details_and_catches_of_fishing_location.class, intent);
        // Running the main looper a second forward lets the tabs and their map finish setting up
        // before tests look at them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /**
     * Finds the Details tab among the activity's fragments; fails the test if it is absent.
     */
    private static Fragment detailsTab(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FishingLocationDetailsFragment) return fragment;
        }
        throw new AssertionError("no details tab");
    }

    private static List<String> errors(Activity screen, int... ids) {
        List<String> errors = new ArrayList<>();
        for (int id : ids) errors.add(String.valueOf(error(screen, id)));
        return errors;
    }

    /**
     * Distance, speed and time remaining, in the order the navigation asserts use.
     */
    private static List<String> panels(Activity screen) {
        return Arrays.asList(text(screen, R.id.distance), text(screen, R.id.speed), text(screen, R.id.time_remaining));
    }
}
