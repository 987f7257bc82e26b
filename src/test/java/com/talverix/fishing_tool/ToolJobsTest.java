/*
 * Robolectric tests that drive the app's tool screens and shared shell behaviour through helpers
 * inherited from AppTestSupport. All geocoding is answered from one static address list, installed
 * as a Geocoder shadow. A @Before step empties that list, so every test starts with lookups
 * finding nothing. Tests then call answer(true) or assign the list directly to choose what the
 * next lookup returns. GPS screens are fed simulated locations and GNSS statuses on the shadow
 * location manager, and the compass gets sensor events. Settings are written as preferences before
 * the screen under test is started.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J36-J41, J2-J4: the tools (map point, typed coordinates, GPS info, compass) and the shell. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolJobsTest.AnsweringGeocoder.class)
public class ToolJobsTest extends AppTestSupport {

    /**
     * The geocoding service: answers every Geocoder the app makes (the app builds a new one for each
     * lookup, and Robolectric's ShadowGeocoder keeps its answer per instance).
     */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so every Geocoder instance the app creates shares it; it persists across tests
         * until noAddress resets it.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns at most maxResults entries; an empty list gives an empty result, which is
            // how a failed lookup is modelled. For example, maxResults 1 on the one-address list
            // from answer(true) returns that address.
            return answer.subList(0, Math.min(maxResults, answer.size()));
        }
    }

    @Before
    public void noAddress() {
        // Resets the shared answer, so an address left by a previous test can't leak into this
        // one.
        answer(false);
    }

    private static void answer(boolean found) {
        // Always a fresh list, so a singleton list assigned by a test is replaced rather than
        // added to, which Collections.singletonList would reject.
        AnsweringGeocoder.answer = new ArrayList<>();
        if (!found) return;
        Address address = new Address(Locale.US);
        // These are the strings the screens are later asserted to show; the full line and the
        // separate thoroughfare are both set so each field can be checked.
        address.setAddressLine(0, "12 Main St, Springfield, USA");
        address.setLocality("Springfield");
        address.setAdminArea("Illinois");
        address.setPostalCode("62701");
        address.setCountryName("USA");
        address.setThoroughfare("Main St");
        AnsweringGeocoder.answer.add(address);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void mapPointShowsItsCoordinatesAndAddress() {
        Find_coordinates_by_clicking_on_map screen = start(Find_coordinates_by_clicking_on_map.class);
        // The answer is still empty from noAddress, so this lookup produces the not-found toast.
        tap(screen, new LatLng(10, 10));
        assertEquals("Address was not found. Please try again.", toast());

        answer(true);
        tap(screen, new LatLng(54.5, 0));
        tap(screen, new LatLng(54.5, 0)); // on the marker: its window
        List<String> window = texts(mapFragment(screen).getView());
        // The message is the list of window texts, so a failure shows what was actually displayed.
        assertTrue(window.toString(), window.containsAll(Arrays.asList("The coordinates and the address",
                "54.50000000", "0.00000000", "12 Main St", "Springfield", "Illinois", "62701", "USA",
                "12 Main St, Springfield, USA")));

        AnsweringGeocoder.answer = Collections.singletonList(new Address(Locale.US)); // no address lines
        // A new screen, so this check does not reuse markers placed by the earlier taps.
        screen = start(Find_coordinates_by_clicking_on_map.class);
        tap(screen, new LatLng(10, 10));
        tap(screen, new LatLng(10, 10));
        // An address with no lines shows a dash in the full address field.
        assertEquals("-", text(mapFragment(screen).getView(), R.id.full_address));
    }

    @Test
    public void typedCoordinatesShowTheirAddress() {
        answer(true);
        Find_address_using_coordinates screen = start(Find_address_using_coordinates.class);
        type(screen, R.id.longtitude, "18.25");
        type(screen, R.id.latitude, "54.5");
        // The address from answer(true) makes the found panel visible and keeps the not-found
        // panel gone.
        click(screen, R.id.find_address);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.address_was_found).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.address_was_not_found).getVisibility());
        // Tapping the marker at the typed coordinates opens its info window.
        tap(screen, new LatLng(54.5, 18.25));
        List<String> window = texts(mapFragment(screen).getView());
        assertTrue(window.toString(), window.containsAll(Arrays.asList("The address of the coordinates",
                "12 Main St", "Springfield", "Illinois", "62701", "USA")));

        answer(false);
        // Same coordinates, but the answer is now empty, so the two panels swap visibility.
        click(screen, R.id.find_address);
        assertEquals(View.GONE, screen.findViewById(R.id.address_was_found).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.address_was_not_found).getVisibility());

        type(screen, R.id.latitude, "");
        answer(true); // a lookup now would find the address again
        click(screen, R.id.find_address);
        // String.valueOf turns a missing error (null) into "null", so the assertion fails cleanly
        // instead of throwing.
        assertEquals("Please complete the latitude.", String.valueOf(error(screen, R.id.latitude)));
        // The found panel stays hidden even though a lookup would now succeed, which shows that
        // validation stopped the lookup.
        assertEquals(View.GONE, screen.findViewById(R.id.address_was_found).getVisibility());
        // Just above the 90 degree limit, so the range check rather than the empty check fires.
        type(screen, R.id.latitude, "90.000001");
        click(screen, R.id.find_address);
        assertEquals("The latitude is out of range. Please correct it.", String.valueOf(error(screen, R.id.latitude)));

        AnsweringGeocoder.answer = Collections.singletonList(new Address(Locale.US)); // no address lines
        // A valid latitude again, so the lookup runs and finds the line-less address, which shows
        // as a dash.
        type(screen, R.id.latitude, "54.5");
        click(screen, R.id.find_address);
        tap(screen, new LatLng(54.5, 18.25));
        assertEquals("-", text(mapFragment(screen).getView(), R.id.full_address));
    }

    @Test
    public void streetIsTheFirstPartOfTheLineUnlessItIsAnotherField() {
        Address town = new Address(Locale.US);
        town.setAddressLine(0, "Springfield, USA");
        town.setLocality("Springfield");
        AnsweringGeocoder.answer = Collections.singletonList(town);
        Find_coordinates_by_clicking_on_map map = start(Find_coordinates_by_clicking_on_map.class);
        tap(map, new LatLng(54.5, 18.25));
        tap(map, new LatLng(54.5, 18.25));
        View window = mapFragment(map).getView();
        // The only line is "Springfield, USA", whose first part equals the locality, so no street
        // is shown; the unset postal code also shows a dash.
        assertEquals("-", text(window, R.id.street_address));
        assertEquals("Springfield", text(window, R.id.locality));
        assertEquals("-", text(window, R.id.zip));

        Address street = new Address(Locale.US);
        // A single-part line with no locality set: the street stays empty, while the whole line
        // still fills the full address.
        street.setAddressLine(0, "Harbour Road");
        AnsweringGeocoder.answer = Collections.singletonList(street);
        Find_address_using_coordinates typed = start(Find_address_using_coordinates.class);
        type(typed, R.id.longtitude, "18.25");
        type(typed, R.id.latitude, "54.5");
        click(typed, R.id.find_address);
        tap(typed, new LatLng(54.5, 18.25));
        window = mapFragment(typed).getView();
        assertEquals("-", text(window, R.id.street_address));
        assertEquals("Harbour Road", text(window, R.id.full_address));
    }

    /** The J38 fix at the given speed (m/s); bare: no altitude, accuracy or bearing. */
    private void gpsFix(float speed, boolean bare) {
        // Every fix is at the same point; only speed and the optional fields vary between calls.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(54.5);
        location.setLongitude(18.25);
        if (!bare) {
            location.setAltitude(100.4);
            location.setAccuracy(4.5f);
            location.setBearing(90.5f);
        }
        location.setSpeed(speed);
        // Stamped with the current wall-clock and elapsed-realtime times.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivered through the shadow location manager, and the idle that follows lets the screen
        // process it.
        shadowOf(locationManager()).simulateLocation(location);
        idle();
    }

    @Test
    public void gpsInfoShowsTheFixSatellitesAndAddress() {
        answer(true);
        // With alt_model 0 the altitude is shown as the provider gives it: 100.4 appears as 100
        // meters.
        setPref("alt_model", "0");
        ActivityController<GPS_info> controller = Robolectric.buildActivity(GPS_info.class).setup();
        GPS_info screen = controller.get();
        gpsFix(5f, false);
        assertEquals("54.5", text(screen, R.id.latitude));
        assertEquals("18.25", text(screen, R.id.longtitude));
        assertEquals("100 meters", text(screen, R.id.altitude));
        assertEquals("4.5 meters", text(screen, R.id.accuracy));
        // A bearing of 90.5 shows as 90°, so the fraction is dropped.
        assertEquals("90\u00b0", text(screen, R.id.bearing));
        // 5 m/s × 3600 / 1852 ≈ 9.719 knots, shown as 9.71, so the speed is truncated to two
        // decimals.
        assertEquals("9.71 knots", text(screen, R.id.speed));
        assertEquals("12 Main St", text(screen, R.id.address));
        assertEquals("Springfield", text(screen, R.id.locality));
        assertEquals("Main St", text(screen, R.id.thoroughfare));

        // the platform's last GNSS status: three satellites in view, two used in the fix
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30, 40, 100, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 30, 40, 200, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 3, 10, 5, 300, false, false, false, false, 0, false, 0)
                .build();
        shadowOf(locationManager()).simulateGnssStatus(status);
        idle();
        // The screen counts three satellites in view and the two flagged as used in the fix.
        assertEquals("3", text(screen, R.id.total_sats));
        assertEquals("2", text(screen, R.id.used_sats));
        // Tearing the screen down removes its GPS status listener, which the empty listener list
        // then confirms.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(locationManager()).getGpsStatusListeners().isEmpty());
    }

    @Test
    public void gpsInfoShowsMissingValuesAndWholeNumbersInTheChosenUnits() {
        setPref("alt_model", "0");
        // Unit choice 1 for speed, altitude and accuracy gives m/s and feet, as the assertions
        // below show.
        setPref("speed_unit", "1");
        setPref("altitude_unit", "1");
        setPref("accuracy_unit", "1");
        setPref("minimum_time_interval", "0"); // every fix, even at the same place
        setPref("minimum_distance", "0");
        GPS_info screen = start(GPS_info.class);
        gpsFix(0f, true);
        // The bare fix has no altitude, accuracy or bearing, so each shows as not available, while
        // a speed of 0 still shows as 0 m/s.
        assertEquals("not available", text(screen, R.id.altitude));
        assertEquals("not available", text(screen, R.id.accuracy));
        assertEquals("not available", text(screen, R.id.bearing));
        assertEquals("0 m/s", text(screen, R.id.speed));
        // This fix repeats the same place, so it reaches the screen only because the time and
        // distance limits are zero.
        gpsFix(10f, false);
        assertEquals("328 feet", text(screen, R.id.altitude));
        assertEquals("14.76 feet", text(screen, R.id.accuracy));
        // A whole number shows without decimals: 10 m/s, not 10.0.
        assertEquals("10 m/s", text(screen, R.id.speed));
    }

    @Test
    public void gpsInfoTakesTheGeoidHeightFromTheGridMainActivityCopies() throws Exception {
        setPref("alt_model", "1");
        // Clears the GeoidModel singleton by reflection, so no grid from an earlier test in this
        // process is in place.
        java.lang.reflect.Field model = GeoidModel.class.getDeclaredField("instance");
        model.setAccessible(true);
        model.set(null, null); // no grid loaded yet in this process: the altitude as the provider gives it
        GPS_info early = start(GPS_info.class);
        gpsFix(5f, false);
        assertEquals("100 meters", text(early, R.id.altitude));
        // Starting MainActivity makes the grid available, after which a newly started GPS screen
        // corrects the altitude.
        start(MainActivity.class);
        GPS_info screen = start(GPS_info.class);
        // 100.4 − 29.65 = 70.75, shown as 71 meters, so this corrected altitude is rounded, not
        // truncated.
        gpsFix(5f, false);
        // 100.4 m above the ellipsoid, the geoid 29.65 m above it there
        assertEquals("71 meters", text(screen, R.id.altitude));
    }

    @Test
    public void compassPointsToMagneticNorthAndKeepsTurningAfterAStop() {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        // Each row is a magnetic field with the device lying flat (gravity along +z): a field
        // along +y gives 0°, along −x gives 90°, and along +x gives due west.
        float[][] fields = {{0, 22, -42}, {-22, 0, -42}, {22, 0, -42}};
        // due west comes out as 269.99999 (float radians), which the screen truncates
        String[] bearings = {"0\u00b0", "90\u00b0", "269\u00b0"};
        for (int i = 0; i < fields.length; i++) {
            // Each field gets a new Compass screen, and its bearing is read after one
            // accelerometer event and one magnetometer event.
            ActivityController<Compass> controller = Robolectric.buildActivity(Compass.class).setup();
            // Only the second screen goes through stop and restart before its events, so its 90°
            // reading shows the sensors are listened to again after the restart.
            if (i == 1) controller.pause().stop().restart().start().resume(); // e.g. back from the location settings
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0, 0, 9.81f}).build(), accelerometer);
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(magnetometer).setValues(fields[i]).build(), magnetometer);
            assertEquals(bearings[i], text(controller.get(), R.id.bearing));
        }
    }

    @Test
    public void screensUsingGpsResumeWithTheApproximateLocationPermissionOnly() {
        // Only fine location is denied, and the provider preference is set to 1 before each screen
        // starts.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        setPref("provider", "1");
        for (Class<? extends Activity> cls : Arrays.asList(Compass.class, GPS_info.class,
                Find_coordinates_by_clicking_on_map.class, Add_fishing_location.class, Add_fishing_route.class,
                Add_location_by_clicking_on_map.class, Find_distance_by_clicking_on_map.class)) {
            // The class name is the assertion message, naming the screen that finished.
            assertFalse(cls.getSimpleName(), start(cls).isFinishing());
        }
    }

    @Test
    public void distanceUnitChosenInSettingsShowsOnADistanceScreen() {
        Settings_preferences settings = start(Settings_preferences.class);
        ListView list = settings.findViewById(android.R.id.list);
        // Scans the preference list for the distance_unit entry and clicks it, which opens its
        // choice dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ListPreference && ((ListPreference) item).getKey().equals("distance_unit")) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        idle();
        ListView units = ((android.app.AlertDialog) dialog()).getListView();
        // Picks the second unit, which the next assertion shows is stored as "1".
        units.performItemClick(units.getChildAt(1), 1, units.getAdapter().getItemId(1));
        idle();
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("distance_unit", null));

        Find_distance_using_coordinates screen = start(Find_distance_using_coordinates.class);
        type(screen, R.id.latitude_point_a, "0");
        type(screen, R.id.longtitude_point_a, "0");
        type(screen, R.id.latitude_point_b, "0");
        type(screen, R.id.longtitude_point_b, "1");
        click(screen, R.id.find_address);
        // Points (0,0) and (0,1) are one degree of longitude apart on the equator, about 111.319
        // km, shown here in km with three decimals.
        assertEquals("111.319 km", text(screen, R.id.distance));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        About about = start(About.class);
        assertEquals("Fishing Tool", text(about, R.id.about_app_name));
        assertEquals("1.0", text(about, R.id.about_version));
    }

    @Test
    public void locationSettingsPromptOpensTheSystemSettingsOrCancels() {
        // With GPS disabled, starting each screen below brings up its location settings prompt.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        GPS_info gps = start(GPS_info.class);
        assertTrue(dialogTexts().contains("LOCATION SETTINGS"));
        press(OK);
        // OK leads to the system location settings as the next activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(gps).getAction());

        Compass compass = start(Compass.class);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(
                "Use GPS to improve the accuracy.\nGPS Location is not enabled.\nDo you want to go to settings to enable it?"));
        // Cancel closes the dialog, and the null next shows that no activity was started.
        press(CANCEL);
        assertFalse(dialog().isShowing());
        assertNull(next(compass));
    }

    @Test
    public void screenHelpOpensAndOkClosesIt() {
        Find_coordinates_by_clicking_on_map screen = start(Find_coordinates_by_clicking_on_map.class);
        // The info button opens this screen's help dialog.
        click(screen, R.id.fab_info);
        assertTrue(dialogTexts().contains("Tap the map to see the coordinates and the address of that point."));
        press(OK);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void backOnATopScreenAsksBeforeLeaving() {
        // Each top-level screen gets the same two-step check: Cancel on the first back press keeps
        // it open, then OK on a second back press finishes it.
        Class<?>[] screens = {MainActivity.class, GPS_info.class, Compass.class, Find_coordinates_by_clicking_on_map.class,
                Find_address_using_coordinates.class};
        for (Class<?> cls : screens) {
            Activity screen = start(cls.asSubclass(Activity.class));
            screen.onBackPressed();
            idle();
            assertTrue(cls.getSimpleName(), dialogTexts().contains("Leave application?"));
            press(CANCEL);
            assertFalse(cls.getSimpleName(), screen.isFinishing());
            screen.onBackPressed();
            idle();
            press(OK);
            assertTrue(cls.getSimpleName(), screen.isFinishing());
        }
    }
}
