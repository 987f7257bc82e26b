/*
 * Drives the fishing-route screens under Robolectric. A route is recorded from fixes while the
 * shadow clock advances, then saved, shown on the map and in a list, opened in a details screen,
 * edited, deleted with its catches, and used as a navigation target at its beginning, end or
 * nearest point. Tests seed rows with saveRoute, then check toasts, dialogs, shown texts and the
 * rows of table_fishing_route. Because the app package is instrumented, elapse also moves the time
 * the app reads, so durations and speeds come out fixed.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J8, J17-J24: record a route, show it on the map and in the list, view, edit, delete, navigate. */
@RunWith(RobolectricTestRunner.class)
// Instrumenting the app lets Robolectric's clock stand in for System.currentTimeMillis.
@Config(instrumentedPackages = "com.talverix.fishing_tool")
public class RouteJobsTest extends AppTestSupport {

    /**
     * A yyyyMMddHHmmss-shaped number used as the seeded route's id; the list test adds 1 and 2 for
     * its other rows.
     */
    private static final long ID = 20240101120000L;

    /**
     * Moves the shadow clock forward, then runs the main-looper tasks that have come due.
     */
    private static void elapse(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        idle();
    }

    /** The route of J8 (0.6004 nmi from (0,0) to (0,0.01)) saved under an id. */
    private void saveRoute(long id, String title, String distance) {
        // The point lists are passed longitudes first, then latitudes, followed by distance, start
        // and end texts, duration, and the max and average speeds.
        new DatabaseHelper(app).insertRoute(new RouteRecord(id, id, "01 January 2024 12:00:00", "01 January 2024",
                title, "", "[0.0, 0.01]", "[0.0, 0.0]", distance, "11:59:00 01 January 2024",
                "12:00:00 01 January 2024", "00:01:00", "9.71", "37.5"));
    }

    private Details_and_catches_of_fishing_route details() {
        Intent intent = new Intent(app, Details_and_catches_of_fishing_route.class)
                .putExtra("id_for_display_all", "id_for_display_all").putExtra("FISHING_ROUTE_ID", ID);
        Details_and_catches_of_fishing_route screen = start(Details_and_catches_of_fishing_route.class, intent);
        // One second of clock time lets the tabs and their map settle.
        elapse(1);
        return screen;
    }

    /** Opens a navigation screen from the details tab and sends one fix at (0, lon) moving at speed m/s. */
    private List<String> navigate(int button, double lon, float speed) throws Exception {
        Details_and_catches_of_fishing_route screen = details();
        click(screen, button);
        Intent intent = next(screen);
        // Starts whichever activity the button launched, taken from the intent's class name.
        Activity navigation = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        fix(0, lon, speed);
        return Arrays.asList(text(navigation, R.id.distance), text(navigation, R.id.speed), text(navigation, R.id.time_remaining));
    }

    @Test
    public void recordsAndSavesARoute() {
        Add_fishing_route screen = start(Add_fishing_route.class);
        // A fix before start gives the screen a position, but recording begins only with the start
        // button.
        fix(0, 0, 0);
        click(screen, R.id.fab_start);
        // Two fixes 0.01 degrees apart on the equator, 30 s apart, and 30 s more before stopping.
        fix(0, 0, 5);
        elapse(30);
        fix(0, 0.01, 5);
        elapse(30);
        click(screen, R.id.fab_stop_and_save);
        type(dialog(), R.id.input_title, "Morning");
        press(OK);
        assertEquals("The fishing route saved successfully.", toast());
        // 0.01 degrees on the equator is about 1112 m, or 0.6004 nmi. 5 m/s is 9.7192 knots,
        // stored as 9.71, so it is cut, not rounded. Two 30 s steps give 00:01:00, and the points
        // are stored as bracketed list text.
        assertEquals(Arrays.asList(Arrays.asList("Morning", "0.6004", "9.71", "37.5", "00:01:00", "[0.0, 0.0]", "[0.0, 0.01]")),
                rows("SELECT title, distance, max_speed, avg_speed, duration, latitude, longtitude FROM table_fishing_route"));
        // After saving, the success view shows and start is disabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success).getVisibility());
        assertFalse(screen.findViewById(R.id.fab_start).isEnabled());
    }

    @Test
    public void recordingMistakesAreToldAndSaveNothing() {
        Add_fishing_route screen = start(Add_fishing_route.class);
        // Start with no fix is refused with a toast.
        click(screen, R.id.fab_start);
        assertEquals("The GPS is not enabled or there isn't signal or there aren't geographical points.", toast());
        fix(0, 0, 0);
        // Stopping before start is refused.
        click(screen, R.id.fab_stop_and_save);
        assertEquals("You first must press the start button to track your fishing route.", toast());
        click(screen, R.id.fab_start);
        // Started but with no points yet, so saving is refused.
        click(screen, R.id.fab_stop_and_save);
        assertEquals("There aren't geographical points. Please keep tracking your fishing route.", toast());
        fix(0, 0, 5);
        elapse(30);
        fix(0, 0.01, 5);
        elapse(30);
        click(screen, R.id.fab_stop_and_save);
        // Confirming with an empty title saves nothing, and unlike the location dialogs the toast
        // says to try again.
        press(OK);
        assertEquals("Please complete the title of the fishing route. The fishing route was not saved. Please try again.", toast());
        assertTrue(rows("SELECT id FROM table_fishing_route").isEmpty());
        // Tracking goes on: a later point is part of the route saved next.
        fix(0, 0.02, 5);
        click(screen, R.id.fab_stop_and_save);
        type(dialog(), R.id.input_title, "Second try");
        press(OK);
        // Three points give two 0.01-degree legs, summing to 1.20081 nmi, about twice 0.6004.
        assertEquals(Arrays.asList(Arrays.asList("[0.0, 0.01, 0.02]", "1.20081")),
                rows("SELECT longtitude, distance FROM table_fishing_route"));
    }

    @Test
    public void savesARouteOfNoTimeOnOnePlaceFromAFixBeforeTheMap() {
        // Tracking keeps every fix, so two fixes on one spot in no time are two points.
        setPref("minimum_time_interval", "0");
        setPref("minimum_distance", "0");
        // Not yet shown, so the map is still on its way when the first fix comes.
        Add_fishing_route screen = Robolectric.buildActivity(Add_fishing_route.class).create().start().resume().get();
        // A bare Location has zero coordinates; it reaches the screen before its map exists.
        screen.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        idle();
        click(screen, R.id.fab_start);
        // Two identical fixes at latitude 12 with no clock movement between them.
        fix(12, 0, 5);
        fix(12, 0, 5);
        click(screen, R.id.fab_stop_and_save);
        type(dialog(), R.id.input_title, "Still");
        press(OK);
        // Zero distance over zero time is stored as an average of 0 and a duration of 00:00:00.
        assertEquals(Arrays.asList(Arrays.asList("0", "0", "00:00:00", "[12.0, 12.0]")),
                rows("SELECT distance, avg_speed, duration, latitude FROM table_fishing_route"));
    }

    @Test
    public void showsRoutesOnTheMapInChosenUnits() {
        // Distance in km and speed in km/h: 0.6004 nmi × 1.852 = 1.1119, shown as 1.111; 9.71
        // knots × 1.852 = 17.9829, shown as 17.982. Both are cut to three decimals, and 37.5 knots
        // gives 69.45.
        setPref("distance_unit", "1");
        setPref("speed_unit", "0");
        saveRoute(ID, "Morning", "0.6004");
        Display_the_fishing_routes screen = start(Display_the_fishing_routes.class);
        SupportMapFragment map = mapFragment(screen);
        // A tap at the route's end point opens its info window.
        tap(map, new LatLng(0, 0.01));
        View window = map.getView();
        // The unit labels bring their own leading space, and the code adds one more.
        assertEquals(Arrays.asList("Morning", "-", "1.111  km", "17.982  km/h", "69.45  km/h", "0.0", "0.0", "0.01", "0.0"),
                Arrays.asList(text(window, R.id.title), text(window, R.id.notes), text(window, R.id.distance),
                        text(window, R.id.max_speed), text(window, R.id.avg_speed), text(window, R.id.longtitude_beginning),
                        text(window, R.id.latitude_beginning), text(window, R.id.longtitude_end), text(window, R.id.latitude_end)));
        ViewGroup mapView = (ViewGroup) map.getView();
        // The info window is the map view's last child; clicking it opens the route's details with
        // its id.
        mapView.getChildAt(mapView.getChildCount() - 1).performClick();
        Intent opened = next(screen);
        assertEquals(Details_and_catches_of_fishing_route.class.getName(), opened.getComponent().getClassName());
        assertEquals(ID, opened.getLongExtra("FISHING_ROUTE_ID", 0));
    }

    @Test
    public void showsAnEmptyMapWhenThereAreNoRoutes() {
        // With no routes, the map screen still reaches its success view.
        Display_the_fishing_routes screen = start(Display_the_fishing_routes.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.success).getVisibility());
    }

    @Test
    public void listsAndSortsRoutes() {
        Display_all_fishing_routes empty = start(Display_all_fishing_routes.class);
        assertEquals("There are not saved fishing routes", text(empty, R.id.are_there_results));
        // Distances 10.5, 9 and 12 are chosen so a numeric order differs from a text order.
        saveRoute(ID, "b", "10.5");
        saveRoute(ID + 1, "C", "9");
        saveRoute(ID + 2, "a", "12");
        Display_all_fishing_routes screen = start(Display_all_fishing_routes.class);
        // The default order is newest id first: ID+2, ID+1, ID.
        assertEquals(Arrays.asList("a", "C", "b"), listTitles(screen));
        int[] sorts = {R.id.oldest_fishing_routes_first, R.id.distance_desc, R.id.distance_asc,
                R.id.alphabetically_a_z, R.id.alphabetically_z_a};
        List<List<String>> orders = new ArrayList<>();
        for (int sort : sorts) {
            shadowOf(screen).clickMenuItem(sort);
            orders.add(listTitles(screen));
        }
        // Distance descending gives a(12), b(10.5), C(9), which is numeric; as text, "9" would
        // sort first. A to Z gives C, a, b, so upper case sorts before lower case.
        assertEquals(Arrays.asList(Arrays.asList("b", "C", "a"), Arrays.asList("a", "b", "C"), Arrays.asList("C", "b", "a"),
                Arrays.asList("C", "a", "b"), Arrays.asList("b", "a", "C")), orders);
        ListView list = screen.findViewById(R.id.list);
        // After the last sort (Z to A: b, a, C), position 1 is a, the route with id ID+2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals(ID + 2, next(screen).getLongExtra("FISHING_ROUTE_ID", 0));
    }

    @Test
    public void showsRouteDetails() {
        saveRoute(ID, "Morning", "0.6004");
        Details_and_catches_of_fishing_route screen = details();
        // The route's Details tab, found among the activity's fragments.
        Fragment tab = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RouteDetailsFragment).findFirst().get();
        SupportMapFragment map = mapFragment(tab);
        // The first point's marker is labelled Beginning, and the last point's marker End.
        tap(map, new LatLng(0, 0));
        assertTrue(texts(map.getView()).contains("Beginning"));
        tap(map, new LatLng(0, 0.01));
        assertTrue(texts(map.getView()).contains("End"));
        click(screen, R.id.fab_info);
        // The distance is shown to one decimal here (0.6), and each point reads latitude, then
        // longitude.
        assertTrue(dialogTexts().containsAll(Arrays.asList("Morning", "-", "0.6  nmi", "0.0 - 0.0", "0.0 - 0.01",
                "01 January 2024 12:00:00", "11:59:00 01 January 2024", "12:00:00 01 January 2024", "00:01:00",
                "9.71  knots", "37.5  knots")));
        // Leaving without opening the Catches tab.
        Robolectric.buildActivity(Details_and_catches_of_fishing_route.class, screen.getIntent()).setup().destroy();
    }

    @Test
    public void editsTheTitleAndNotes() {
        saveRoute(ID, "Morning", "0.6004");
        Details_and_catches_of_fishing_route screen = details();
        click(screen, R.id.fab_update);
        // A title of only spaces counts as empty.
        type(dialog(), R.id.title, "   ");
        press(OK);
        assertEquals("Please complete the title.", String.valueOf(error(dialog(), R.id.title)));
        assertTrue(dialog().isShowing());
        type(dialog(), R.id.title, "Evening");
        // The trailing space in the notes is trimmed before saving.
        type(dialog(), R.id.notes, "calm ");
        press(OK);
        assertEquals("The fishing route updated successfully.", toast());
        // Id, points, distance and speeds are untouched; only the title and notes change.
        assertEquals(Arrays.asList(Arrays.asList(String.valueOf(ID), "Evening", "calm", "[0.0, 0.01]", "0.6004", "9.71")),
                rows("SELECT id, title, notes, longtitude, distance, max_speed FROM table_fishing_route"));
        // Once updated, the delete button is disabled.
        assertFalse(screen.findViewById(R.id.fab_delete).isEnabled());
    }

    @Test
    public void deletesTheRouteAndItsCatches() {
        saveRoute(ID, "Morning", "0.6004");
        new DatabaseHelper(app).insertCatch(new CatchRecord(ID, 1L, "", "", "Pike", "1500", "", "Morning"));
        Details_and_catches_of_fishing_route screen = details();
        // The catch tied to this route's id must go with the route.
        click(screen, R.id.fab_delete);
        press(OK);
        assertEquals("The fishing route and its catches deleted successfully", toast());
        assertTrue(rows("SELECT id FROM table_fishing_route").isEmpty());
        assertTrue(rows("SELECT id FROM table_catch").isEmpty());
        Intent opened = next(screen);
        assertEquals(Display_all_fishing_routes.class.getName(), opened.getComponent().getClassName());
        // Clear-task returns to a fresh routes list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
    }

    @Test
    public void navigatesToTheBeginning() throws Exception {
        saveRoute(ID, "Morning", "0.6004");
        // From (0, 0.02) to the beginning at (0,0): 0.02 degrees is about 2226 m, or 1.202 nmi.
        // The time matches shown distance over shown speed: 1.202 / 9.7 h is about 446 s =
        // 00:07:26.
        assertEquals(Arrays.asList("1.202 nmi", "9.7 knots", "00:07:26"),
                navigate(R.id.fab_navigation_to_the_beginning, 0.02, 5));
    }

    @Test
    public void navigatesToTheEnd() throws Exception {
        saveRoute(ID, "Morning", "0.6004");
        // From (0, 0.02) the end at (0, 0.01) is one 0.01-degree step away, 0.601 nmi.
        assertEquals(Arrays.asList("0.601 nmi", "9.7 knots", "00:03:43"),
                navigate(R.id.fab_navigation_to_the_end, 0.02, 5));
    }

    @Test
    public void navigatesToTheNearestPoint() throws Exception {
        saveRoute(ID, "Morning", "0.6004");
        // From (0, 0.02) the nearest route point is the end, so the result equals the end case.
        assertEquals(Arrays.asList("0.601 nmi", "9.7 knots", "00:03:43"),
                navigate(R.id.fab_navigation_to_the_nearest_point, 0.02, 5));
    }

    @Test
    public void navigationShowsChosenUnitsStandingStillAndArrival() throws Exception {
        saveRoute(ID, "Morning", "0.6004");
        setPref("speed_and_distance_unit", "1");
        // In km: 2.226 / 18 h is about 445 s, so this reads 00:07:25 where the nmi run read
        // 00:07:26.
        assertEquals(Arrays.asList("2.226 km", "18 km/h", "00:07:25"),
                navigate(R.id.fab_navigation_to_the_beginning, 0.02, 5));
        // At zero speed the time is the infinity sign.
        assertEquals(Arrays.asList("1.113 km", "0 km/h", "\u221e"), navigate(R.id.fab_navigation_to_the_end, 0.02, 0));
        // At the beginning, the nearest point is the beginning itself.
        assertEquals(Arrays.asList("0 km", "18 km/h", "You arrived"), navigate(R.id.fab_navigation_to_the_nearest_point, 0, 5));
    }

    @Test
    public void navigationNeitherCrashesOnAFixNorOnLeavingBeforeTheMapIsReady() throws Exception {
        saveRoute(ID, "Morning", "0.6004");
        Location early = new Location(LocationManager.GPS_PROVIDER);
        // Each navigation button is checked against an early fix and an early exit.
        for (int button : new int[] {R.id.fab_navigation_to_the_beginning, R.id.fab_navigation_to_the_end,
                R.id.fab_navigation_to_the_nearest_point}) {
            Details_and_catches_of_fishing_route screen = details();
            click(screen, button);
            Intent intent = next(screen);
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The map is handed over on the main looper once the screen is visible; the fix and the exit come first.
            ((LocationListener) Robolectric.buildActivity(type, intent).create().start().resume().get()).onLocationChanged(early);
            // The screen is taken down before its map is handed over; this must not throw.
            Robolectric.buildActivity(type, intent).create().start().resume().pause().stop().destroy();
        }
    }
}
