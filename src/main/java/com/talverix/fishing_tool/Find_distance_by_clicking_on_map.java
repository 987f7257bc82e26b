/*
 * Lets the user tap points on a Google map, draws them as a connected path, and shows the path's
 * total great-circle length in a unit chosen in preferences. onCreate reads the preferences, wires
 * the drawer, the floating buttons and the ads, then waits for the map fragment. setupMap then
 * installs the tap handler, which feeds addPoint and the parallel latitude and longitude lists.
 * Points, markers and lines live in three stacks that removeLastPoint pops together, after which
 * the total is recomputed from the coordinates that remain. The save dialog stores the path and
 * its length in nautical miles through DatabaseHelper and sets isSaved, which from then on blocks
 * adding and removing points. When enabled, location updates recenter the camera; they are
 * requested in setupMap and onResume and removed in onPause.
 */
package com.talverix.fishing_tool;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * Registers itself as the LocationListener, so the onLocationChanged and provider callbacks below
 * receive the updates requested with `this`.
 */
public class Find_distance_by_clicking_on_map extends AppCompatActivity implements LocationListener {

    protected int mapTypeIndex;
    private int mapType;
    private String mapName;
    /**
     * Static, but reassigned in every onCreate, so each new instance reloads it before addMarker
     * can run.
     */
    private static BitmapDescriptor markerIcon;
    protected int distanceUnitIndex;
    /**
     * Kept as a String and wrapped in a BigDecimal at each use. It multiplies a length in meters
     * to give the displayed unit.
     */
    private String unitFactor;
    private String unitLabel;
    protected int lineWidthIndex;
    private float lineWidth;
    protected int lineColorIndex;
    private int lineColor;
    protected String zoomLevelPref;
    private int zoomLevel;
    /**
     * Read from the "provider" preference: 0 asks for network updates and 1 for GPS updates; any
     * other value requests none.
     */
    private int locationProvider;
    private LocationManager locationManager;

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    private TextView distanceText;
    private TextView successText;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabSave;
    private FloatingActionButton fabInfo;
    private FloatingActionButton fabDeleteLastPoint;

    /**
     * Receives the saved distance records from the save dialog.
     */
    private DatabaseHelper distanceStore;

    /**
     * Becomes true after a successful save. The map tap handler, addPoint and removeLastPoint then
     * stop changing the path.
     */
    private Boolean isSaved = false;
    /**
     * Recomputed from scratch on every tap once two or more points exist. It is not reset when the
     * path shrinks back below two points.
     */
    protected double totalKm;
    protected double remainingKm;
    protected double segmentKm;
    protected double lastSegmentKm;

    private GoogleMap map;
    /**
     * Holds one polyline per segment, so while points is non-empty it holds exactly one fewer
     * element than points.
     */
    private final Stack<Polyline> lines = new Stack<>();
    private final Stack<LatLng> points = new Stack<>();
    private final Stack<Marker> markers = new Stack<>();

    private Context appContext;

    /**
     * The total after unit conversion, truncated to three decimals; updateDistanceText shows it.
     */
    private BigDecimal distanceValue = new BigDecimal(0);
    /**
     * The total in meters, untruncated. The save dialog converts it to nautical miles.
     */
    private BigDecimal distanceMeters;
    /**
     * Filled only at save time, as a plain string without trailing zeros.
     */
    private String distanceNauticalMiles;

    /**
     * Counts adds minus removals and only decides whether the delete-last-point button is visible.
     * It is kept separately from points.size().
     */
    private int pointCount;

    private boolean displayCompass;
    private boolean displayZoomLevel;
    private boolean displayMapToolbar;
    private boolean displayCurrentLocation;

    private String latitudesText;
    private String longitudesText;

    /**
     * These lists grow in step with the points stack. They are the source for both the distance
     * recomputation and the saved coordinate strings.
     */
    private ArrayList<Double> latitudes;
    private ArrayList<Double> longitudes;

    /**
     * Scratch arrays sized to the number of points. Index i holds the endpoints of segment i in
     * radians; the last slot stays unused.
     */
    private double[] lat1Radians;
    private double[] lat2Radians;
    private double[] lon1Radians;
    private double[] lon2Radians;

    private SharedPreferences prefs;

    private ProgressDialog loadingDialog;

    private String recordTitle;
    private String recordNotes;
    private String recordType;

    private AdView adView;
    private InterstitialAd interstitialAd;


    /**
     * Runs once, from the map-ready callback. It applies the display preferences, shows a loading
     * dialog until tiles render, and installs the tap handler that drives all distance
     * computation.
     */
    private void setupMap(GoogleMap map) {
        this.map = map;
        // Removes any markers or lines on the map object, so the map shows only what this activity
        // adds later.
        this.map.clear();

        // Goes through ensureNetworkEnabled or ensureGpsEnabled, so the user may see a
        // location-settings dialog here if the chosen provider is off.
        if (displayCurrentLocation) {
            locationProvider = Integer.parseInt(prefs.getString("provider", "0"));
            if (locationProvider == 0)
                requestNetworkUpdates();
            else if (locationProvider == 1)
                requestGpsUpdates();
        }
        // mapType comes from UnitConverter.getMapType in onCreate, so it must be one of the values
        // GoogleMap.setMapType accepts.
        this.map.setMapType(mapType);
        this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        this.map.getUiSettings().setCompassEnabled(displayCompass);
        this.map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        // The dialog is cancelable, so the user can dismiss it before the map-loaded callback
        // fires; dismiss on an already-closed dialog is harmless.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(mapName + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        this.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadingDialog.dismiss();
            }
        });

        // Each tap first goes to addPoint, which updates the stacks, and then to the coordinate
        // lists. The whole path length is then recomputed rather than adding just the new segment.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng loc) {
                // Once the path is saved, taps are ignored, so the stored record and the drawn
                // path stay identical.
                if (!isSaved) {
                    addPoint(loc);

                    // Appended after addPoint, so points.size() has already grown when the size
                    // check below runs.
                    latitudes.add(Double.valueOf(loc.latitude));
                    longitudes.add(Double.valueOf(loc.longitude));
                    // With a single point there is no segment. totalKm keeps its previous value,
                    // which is 0 on a fresh activity.
                    if (points.size() >= 2) {

                        lat1Radians = new double[latitudes.size()];
                        lat2Radians = new double[latitudes.size()];
                        lon1Radians = new double[latitudes.size()];
                        lon2Radians = new double[latitudes.size()];

                        // Reset before summing because every segment is recomputed. The total
                        // therefore always matches the current list, at the cost of O(n) work per
                        // tap.
                        totalKm = 0;
                        for (int i = 0; i < latitudes.size() - 1; i++) {
                            lat1Radians[i] = latitudes.get(i) * (Math.PI / 180.0);
                            lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180.0);
                            lon1Radians[i] = longitudes.get(i) * (Math.PI / 180.0);
                            lon2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180.0);


                            // Spherical law of cosines on an Earth of radius 6371.01 km. Math.min
                            // clamps the cosine to 1.0, because rounding can push it slightly
                            // above 1 for identical or very close points, and acos would then
                            // return NaN. Example: two points on the equator 1 degree of longitude
                            // apart give acos(cos 0.017453) = 0.017453 rad, times 6371.01, about
                            // 111.19 km.
                            segmentKm = Math.acos(Math.min(1.0, Math.sin(lat1Radians[i]) *
                                    Math.sin(lat2Radians[i]) +
                                    Math.cos(lat1Radians[i]) *
                                            Math.cos(lat2Radians[i]) *
                                    Math.cos(lon2Radians[i] - lon1Radians[i])))
                                    * 6371.01;
                            totalKm = totalKm + segmentKm;
                        }
                    }
                    // Converts km to meters, applies the unit factor, and truncates to three
                    // decimals. Example: 111.19 km becomes 111190 m; with a factor of 1 it shows
                    // 111190.000, and any other factor scales that figure before truncation.
                    distanceValue = new BigDecimal(totalKm).multiply(new BigDecimal(1000))
                            .multiply(new BigDecimal(unitFactor))
                            .setScale(3, BigDecimal.ROUND_DOWN);


                    // Kept in meters without rounding so the nautical-mile conversion at save time
                    // starts from the full value.
                    distanceMeters = new BigDecimal(totalKm).multiply(new BigDecimal(1000));
                    updateDistanceText();
                }
            }
        });
    }

    /**
     * Builds the navigation drawer. Each menu item replaces this activity with another screen of
     * the app.
     */
    private void setupDrawer() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource is used for the open and close accessibility descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        // Every handled item starts its activity and then finishes this one, so only one screen
        // stays in the back stack. Returning false leaves the item unhighlighted.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
             public boolean onNavigationItemSelected(MenuItem item) {

                Intent intent;
                // Each case only picks the target class; the shared launch code after the switch
                // starts it.
                switch (item.getItemId()) {

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Add_fishing_location.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Add_fishing_route.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Display_all_distances.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, GPS_info.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Compass.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Find_distance_by_clicking_on_map.this, About.class);
                        break;
                    // Exit ends the whole task instead of opening a screen, so it returns before
                    // the shared launch code runs.
                    case R.id.exit:

                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }

                // CLEAR_TOP brings an existing instance of the target to the front and removes
                // activities above it, rather than stacking a duplicate.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // finish() removes this screen; any unsaved points are lost when the user
                // navigates away.
                startActivity(intent);
                finish();
                return false;
            }
        });
        // A null tint list makes the drawer show the menu icons in their own colors instead of a
        // uniform tint.
        navigationView.setItemIconTintList(null);
    }


    /**
     * Every point gets the shared custom icon loaded in onCreate.
     */
    private Marker addMarker(LatLng point) {
        Marker marker = map.addMarker(
                new MarkerOptions()
                        .position(point)
                        .draggable(true)
                        .icon(markerIcon));
        return marker;
    }


    /**
     * Dispatches by comparing the clicked view against the three button fields, so one listener
     * instance can serve all of them.
     */
    private View.OnClickListener createButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v == fabInfo) {
                    showInfoDialog();
                }

                if (v == fabSave) {
                    showSaveDialog();
                }

                if (v == fabDeleteLastPoint) {
                    removeLastPoint();
                }

            }
        };
    }


    /**
     * Undoes the most recent tap: it pops the marker, the point and the segment leading to it,
     * drops the last coordinates, and recomputes the remaining length.
     */
    private void removeLastPoint() {

        // Decremented before the isSaved and empty checks, so the button visibility follows this
        // counter, not the stack contents.
        pointCount--;
        if (pointCount <= 0) {
            fabDeleteLastPoint.setVisibility(View.GONE);
        } else {
            fabDeleteLastPoint.setVisibility(View.VISIBLE);
        }

        // After saving, the stacks and lists are left untouched, so the stored record and the
        // drawn path still match.
        if (!isSaved) {
            if (points.isEmpty())
                return;

            // The marker is both popped and removed from the map; popping alone would leave it
            // drawn.
            markers.pop().remove();
            points.pop();

            // Removing the first point leaves no segment, so a line is popped only when a point
            // remains. This keeps lines one shorter than points.
            if (!points.isEmpty() && !lines.isEmpty()) {
                lines.pop().remove();
            }

            // Saving needs at least one segment, so the save button hides when one or no point is
            // left.
            if(points.size() <= 1 ) {
                fabSave.setVisibility(View.GONE);
            } else {
                fabSave.setVisibility(View.VISIBLE);
            }

            // Both are zeroed so that, with fewer than two points left, the shown distance becomes
            // 0 instead of the old total.
            lastSegmentKm = 0;
            remainingKm = 0;

            // Removes the coordinates that match the popped point. The lists are non-empty here
            // because they grow in step with points, which was non-empty.
            latitudes.remove(latitudes.size() - 1);
            longitudes.remove(longitudes.size() - 1);
            // Example: with three points A, B, C, removing C leaves the sum of the A-B segment
            // only, computed with the same clamped law-of-cosines formula used on tap.
            if (points.size() >= 2) {
                lat1Radians = new double[latitudes.size()];
                lat2Radians = new double[latitudes.size()];
                lon1Radians = new double[latitudes.size()];
                lon2Radians = new double[latitudes.size()];

                for (int i = 0; i < latitudes.size() - 1; i++) {
                    lat1Radians[i] = latitudes.get(i) * (Math.PI / 180.0);
                    lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180.0);
                    lon1Radians[i] = longitudes.get(i) * (Math.PI / 180.0);
                    lon2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180.0);

                    lastSegmentKm = Math.acos(Math.min(1.0, Math.sin(lat1Radians[i]) *
                            Math.sin(lat2Radians[i]) +
                            Math.cos(lat1Radians[i]) *
                                    Math.cos(lat2Radians[i]) *
                            Math.cos(lon2Radians[i] - lon1Radians[i])))
                            * 6371.01;
                    remainingKm = remainingKm + lastSegmentKm;
                }
            }

            // Uses the same meter conversion, unit factor and three-decimal truncation as the tap
            // handler, so adding and then removing a point gives back the earlier figure.
            distanceValue = new BigDecimal(remainingKm).multiply(new BigDecimal(1000))
                    .multiply(new BigDecimal(unitFactor))
                    .setScale(3, BigDecimal.ROUND_DOWN);

            // Kept in meters so a save right after a removal converts the shortened length.
            distanceMeters = new BigDecimal(remainingKm).multiply(new BigDecimal(1000));
            updateDistanceText();

        }
    }


    /**
     * Asks for GPS fixes at most every 3000 ms and only after moving 500 m. If GPS is off it shows
     * the settings dialog and requests nothing.
     */
    private void requestGpsUpdates() {
        if (!ensureGpsEnabled()) return;

         try {
             // Throws SecurityException when location permission is missing; the exception is
             // caught here, so the activity continues without updates.
             locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3 * 1000, 500, this);
         }catch (SecurityException e) {
               e.printStackTrace();
         }
    }


    /**
     * Same as requestGpsUpdates, but uses the network provider and its own settings dialog.
     */
    private void requestNetworkUpdates() {
        if (!ensureNetworkEnabled()) return;

        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3 * 1000, 500, this);
        }catch (SecurityException e) {
                e.printStackTrace();
        }
    }


    /**
     * Draws the new point as a marker and, if a previous point exists, a line from it, then pushes
     * both onto the stacks.
     */
    void addPoint(LatLng point) {

        pointCount++;
        if (pointCount >= 1) {
            fabDeleteLastPoint.setVisibility(View.GONE);
            fabDeleteLastPoint.setVisibility(View.VISIBLE);
        } else {
            fabDeleteLastPoint.setVisibility(View.GONE);
        }

        // After saving, pointCount still changes but the map and stacks do not.
        if (!isSaved) {
            // The first point has no predecessor, so it gets a marker but no line. points.peek()
            // is read before the new point is pushed, so the line joins the previous point to this
            // one.
            if (!points.isEmpty()) {
                lines.push(map.addPolyline(
                        new PolylineOptions()
                                .color(lineColor)
                                .width(lineWidth)
                                .add(points.peek())
                                .add(point)));
                if (points.size() >= 1) {
                    fabSave.setVisibility(View.VISIBLE);
                } else {
                    fabSave.setVisibility(View.GONE);
                }
            }
            // Marker and point are pushed together, so removeLastPoint can pop them as a pair.
            markers.push(addMarker(point));
            points.push(point);

            // At this moment distanceValue still holds the previous total; the tap handler
            // recomputes it and calls this method again.
            updateDistanceText();
        }
    }


    /**
     * Shows the help layout with a single OK button that closes it.
     */
    public void showInfoDialog() {
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_f_d_b_c_o_m_i, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .create();

        // Buttons exist only after the dialog is shown, so the OK listener is attached in onShow;
        // getButton would return null earlier.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                AlertDialog d = (AlertDialog) dialogInterface;

                Button okButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Shows the distance only once a segment exists; with fewer than two points the label is
     * cleared.
     */
    void updateDistanceText() {
        if (points.size() < 2)
            distanceText.setText("");
        else if (points.size() < 2)
            return;
        else
            distanceText.setText(distanceValue.toPlainString() + unitLabel);
    }


    /**
     * Asks for a title and optional notes, then stores the current path and its length. On success
     * the activity is locked against further edits.
     */
    public void showSaveDialog() {
        View view = getLayoutInflater().inflate(R.layout.distance_by_clicking, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        // The views are looked up in the inflated layout, not the activity, because they belong to
        // the dialog.
        final EditText titleInput = view.findViewById(R.id.input_distance);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        final EditText notesInput = view.findViewById(R.id.input_notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                AlertDialog d = (AlertDialog) dialogInterface;

                // Replacing the positive button's listener in onShow keeps the dialog open when
                // validation fails. The builder's default handler would dismiss it on any click.
                Button okButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = titleInput.getText().toString();
                        boolean valid = true;

                        // Only a completely empty title is rejected; a title made only of spaces
                        // passes.
                        if (title.matches("")) {
                            titleInput.setError("Please complete the title.");
                            valid = false;
                        } else {
                            titleInput.setError(null);
                        }

                        String notes = notesInput.getText().toString();

                        // All field writes and the insert happen only after validation, so a
                        // failed attempt changes nothing.
                        if (valid == true) {
                            // The lists are stored in their toString form, such as "[12.5, 13.1]",
                            // with the coordinates in tap order.
                            longitudesText = longitudes.toString();
                            latitudesText = latitudes.toString();
                            recordTitle = title;
                            recordNotes = notes;

                            // The multiplier is 1/1852, meters per nautical mile. Example: 111190
                            // m gives about 60.0378 nmi, truncated to five decimals and with
                            // trailing zeros stripped.
                            distanceNauticalMiles = distanceMeters.multiply(new BigDecimal(0.00053995680345572))
                                            .setScale(5, BigDecimal.ROUND_DOWN)
                                            .stripTrailingZeros()
                                            .toPlainString();

                            // The same millisecond timestamp supplies both the numeric field and
                            // the formatted date, so the two always agree.
                            Long datetime = System.currentTimeMillis();
                            recordType = "1";
                            // Formats with the device's default locale, so month names depend on
                            // the phone's language.
                            String dateString = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault()).format(
                                    new Date(
                                            new BigInteger(datetime.toString()).longValue()
                                    )
                            );

                            // The record takes longitudes before latitudes, in the order the
                            // DistanceRecord constructor expects.
                            distanceStore.insertDistance(
                                    new DistanceRecord(
                                            datetime.longValue(),
                                            dateString,
                                            recordTitle,
                                            recordNotes,
                                            longitudesText,
                                            latitudesText,
                                            distanceNauticalMiles,
                                            recordType
                                    )
                            );

                            Toast.makeText(appContext, "The distance saved successfully.", Toast.LENGTH_LONG).show();
                            // Both buttons are disabled, and their disabled colors are set so they
                            // keep a visible color after the lock.
                            fabSave.setEnabled(false);
                            fabSave.setColorDisabled(Color.rgb(16, 109, 209));
                            fabDeleteLastPoint.setEnabled(false);
                            fabDeleteLastPoint.setColorDisabled(Color.rgb(255, 0, 0));
                            // From here on the tap handler, addPoint and removeLastPoint leave the
                            // path unchanged.
                            isSaved = true;
                            successText.setVisibility(View.VISIBLE);

                            // The interstitial is shown only if it has finished loading; otherwise
                            // saving goes on without it.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }

                            // Dismissed manually because the default auto-dismiss was bypassed.
                            dialog.dismiss();
                        }
                    }
                });

                // Cancel is wired the same way for consistency; it closes without saving.
                Button cancelButton = d.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * The settings dialog does not block, so the second check normally still sees GPS off. Updates
     * then start only on a later setupMap or onResume.
     */
    public boolean ensureGpsEnabled() {
        if(!isGpsEnabled()) {
            showGpsSettingsDialog();
        }
        // Re-queried rather than cached, so a provider enabled in the meantime is detected.
        return isGpsEnabled();
    }


    /**
     * Offers to open the system location settings; Cancel just closes the dialog.
     */
    public void showGpsSettingsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("LOCATION SETTINGS")
                .setMessage("Display current location?" + "\n" +
                        "If you want to display the current location enable the GPS.")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Starts the system screen on top of this activity; returning from it
                        // triggers onResume, which requests updates again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        dialog.show();
    }


    /**
     * Back closes an open drawer first; otherwise it asks before ending the task, instead of
     * simply leaving the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            showExitDialog();
    }


    /**
     * The drawer toggle must be told about configuration changes to keep its icon state correct.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Sets up everything except the map, which arrives asynchronously via getMapAsync and
     * setupMap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_distance_by_clicking_on_map);

        setupDrawer();

        appContext = getApplicationContext();

        pointCount = 0;

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // The preferences store numbers as strings, so each is parsed; a non-numeric value would
        // throw NumberFormatException here.
        mapTypeIndex = Integer.parseInt(prefs.getString("map_type", "0"));
        mapType = UnitConverter.getMapType(mapTypeIndex);
        mapName = UnitConverter.getMapTypeName(mapTypeIndex);

        // The default "5" selects the unit used until the user changes the setting.
        distanceUnitIndex = Integer.parseInt(prefs.getString("distance_unit", "5"));
        unitFactor = UnitConverter.getLengthConversion(distanceUnitIndex);
        unitLabel = UnitConverter.getDistanceUnitLabel(distanceUnitIndex);

        // The zoom preference is kept as text and converted by UnitConverter for use in
        // onLocationChanged.
        zoomLevelPref = prefs.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelPref);

        lineWidthIndex = Integer.parseInt(prefs.getString("line_width", "2"));
        lineWidth = UnitConverter.getLineWidth(lineWidthIndex);

        lineColorIndex = Integer.parseInt(prefs.getString("line_color", "0"));
        lineColor = UnitConverter.getColorValue(lineColorIndex);

        displayCompass = prefs.getBoolean("display_compass", true);
        displayZoomLevel = prefs.getBoolean("display_zoom_level", true);
        displayMapToolbar = prefs.getBoolean("display_map_toolbar", false);
        displayCurrentLocation = prefs.getBoolean("display_current_location", true);

        distanceText = findViewById(R.id.distance_text);
        successText = findViewById(R.id.success);
        // Must be loaded before any tap, because addMarker reads this static field.
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker);

        latitudes = new ArrayList<>();
        longitudes = new ArrayList<>();

        // No points exist yet, so this clears the distance label.
        updateDistanceText();

        distanceStore = new DatabaseHelper(appContext);

        fabMenu = findViewById(R.id.fab_menu);

        fabInfo = findViewById(R.id.fab_info);
        fabSave = findViewById(R.id.fab_save);
        fabDeleteLastPoint = findViewById(R.id.fab_delete_last_point);

        fabSave.setOnClickListener(createButtonListener());
        fabInfo.setOnClickListener(createButtonListener());
        fabDeleteLastPoint.setOnClickListener(createButtonListener());

        // Clicking the menu body closes it when it is open.
        fabMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
            }
        });

        // These listeners are set after the shared listener above, and setOnClickListener keeps
        // only the latest one, so the save and delete buttons call their handlers directly.
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });

        fabDeleteLastPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeLastPoint();
            }
        });

        // The same AdRequest serves both the banner and the interstitial.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loaded now so it is ready to show by the time the user saves.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_find_distance_by_clicking_on_map_interstitial));

        // The map fragment in the layout is cast to the app's fragment class; setupMap runs only
        // when the map is ready.
        interstitialAd.loadAd(adRequest);

        ((Snippet_window_for_f_d_b_c_o_m) getSupportFragmentManager().findFragmentById(R.id.fragment)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                setupMap(map);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Turns off the my-location layer when location display was on and a location permission is
     * granted, then destroys the banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (displayCurrentLocation) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                map.setMyLocationEnabled(false);
        }

        if (adView != null) {
            adView.destroy();
        }

    }


    /**
     * Every fix enables the my-location dot and animates the camera to it, using the zoom level
     * from preferences with no tilt and north up.
     */
    @Override
    public void onLocationChanged(Location location) {
        // setMyLocationEnabled requires a granted location permission, so it is guarded; either
        // fine or coarse suffices.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        // Zero bearing and tilt reset any rotation the user applied, on every update.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(zoomLevel)
                .bearing(0)
                .tilt(0)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }


    /**
     * The provider callbacks are required by LocationListener but trigger nothing here.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }


    @Override
    public void onProviderEnabled(String provider) {
    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    /**
     * Lets the toggle consume the home button so it opens and closes the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Location updates stop while the activity is not in the foreground and restart in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (displayCurrentLocation) {
            // The permission is checked first because removing updates is guarded the same way as
            // requesting them.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                locationManager.removeUpdates(this);
        }

        if (adView != null) {
            adView.pause();
        }
    }


    /**
     * Syncs the toggle's indicator with the drawer's restored open or closed state.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }


    /**
     * Re-reads the location preference each time, so a change made in settings takes effect on
     * return without recreating the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Only this setting is refreshed; map type, units and colors are still the values read in
        // onCreate.
        displayCurrentLocation = prefs.getBoolean("display_current_location", true);
        if (displayCurrentLocation) {
            // Unlike setupMap, this path shows no settings dialog; it requests updates directly
            // when permission is granted.
            locationProvider = Integer.parseInt(prefs.getString("provider", "0"));
            if (locationProvider == 0) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3 * 1000, 500, this);
            } else if(locationProvider == 1) {
                // The GPS provider needs the fine location permission.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3 * 1000, 500, this);
            }
        }

        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Reports the provider's current system state each time it is called.
     */
    public boolean isGpsEnabled() {
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsEnabled;
    }


    /**
     * Same flow as ensureGpsEnabled, for the network provider.
     */
    public boolean ensureNetworkEnabled() {
        if(!isNetworkEnabled()) {
            showNetworkSettingsDialog();
        }
        return isNetworkEnabled();
    }


    /**
     * Same as the GPS dialog, but its message names network location.
     */
    public void showNetworkSettingsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("LOCATION SETTINGS")
                .setMessage("Display current location?" + "\n" +
                        "If you want to display the current location enable the network location.")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        dialog.show();
    }


    /**
     * Reports the network provider's current system state each time it is called.
     */
    public boolean isNetworkEnabled() {
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return networkEnabled;
    }


    /**
     * Shown from the back button. YES ends the whole task, and NO closes the dialog and stays on
     * the map.
     */
    public void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Leave application?");
        dialog.setMessage("Are you sure you want to leave the application?");
        dialog.setIcon(R.drawable.exit2);
        dialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finishAndRemoveTask also removes the app from the recent-tasks list, unlike
                // finish.
                finishAndRemoveTask();
            }
        });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

}
