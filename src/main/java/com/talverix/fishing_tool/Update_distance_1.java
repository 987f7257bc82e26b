/*
 * Reopens one saved distance route on a Google map, lets the user extend it by tapping or shorten
 * it by deleting the last point, and writes the result back to the same database row. onCreate
 * reads the row whose id comes from the intent. When the map is ready, setupMap parses the row's
 * bracketed coordinate lists, replays them through addPoint and shows the stored distance. Map
 * clicks and deleteLastPoint keep the point, marker and polyline stacks in step with the latitudes
 * and longitudes lists, and each edit rebuilds the great-circle total from scratch. showSaveDialog
 * writes the title, notes, coordinates and distance back, then locks the route; after that the
 * back key opens the distance list instead of just closing the screen.
 */
package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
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

public class Update_distance_1 extends AppCompatActivity {

    /**
     * Points drawn on the map in click order, with the end of the route on top. markerStack holds
     * one marker per entry, and polylineStack holds one line per pair of neighbouring entries, so
     * it is one shorter whenever points exist. addPoint and deleteLastPoint push and pop the
     * stacks together to keep these counts.
     */
    private final Stack<LatLng> pointStack = new Stack<LatLng>();
    private final Stack<Polyline> polylineStack = new Stack<Polyline>();
    private final Stack<Marker> markerStack = new Stack<Marker>();
    /**
     * Static, so every instance of this activity shares it. setupMap assigns it before the replay
     * loop, and addMarker reads it for each marker.
     */
    private static BitmapDescriptor markerIcon;
    private GoogleMap googleMap;
    private Context appContext;
    protected boolean compassEnabled;
    protected boolean zoomLevelEnabled;
    protected boolean mapToolbarEnabled;
    protected String zoomLevelText;
    protected int zoomLevel;
    protected int mapType;
    protected int mapTypeValue;
    protected String mapTypeLabel;
    protected int distanceUnitIndex;
    protected String unitScale;
    protected String displayScale;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton saveButton;
    private FloatingActionButton infoButton;
    private FloatingActionButton deleteLastButton;
    /**
     * Points added minus points deleted. It only drives the delete button's visibility and, unlike
     * pointStack, it still changes after the route is locked.
     */
    private int pointCount;
    /**
     * Route length in the chosen unit, truncated to three decimals. It is rebuilt after each click
     * or completed delete and shown by updateDistanceText.
     */
    private BigDecimal totalDistance = new BigDecimal(0);
    private TextView distanceText;
    /**
     * The same total in metres, without rounding. The save dialog converts it to the stored
     * distance once editCount is above zero.
     */
    private BigDecimal totalMeters;
    protected double segmentKm;
    protected double totalKm;
    protected double totalKmAfterDelete;
    /**
     * Scratch arrays in radians, rebuilt for each recomputation and sized to the point count. Only
     * the first count-minus-one slots are filled, one per segment.
     */
    private double[] lat1Radians;
    private double[] lat2Radians;
    private double[] lng1Radians;
    private double[] lng2Radians;
    protected double segmentKmAfterDelete;
    /**
     * Counts map clicks and delete presses since the record was opened. The replay in setupMap
     * leaves it at 0.
     */
    private int editCount;
    private float lineWidth;
    private int lineColor;
    private String unitLabel;
    /**
     * Coordinates of the current route in order, kept parallel to pointStack. setupDrawer creates
     * them, so it must run before setupMap appends to them.
     */
    private ArrayList<Double> latitudes;
    private ArrayList<Double> longitudes;
    /**
     * Set once the update is saved. After that, map clicks and deletes no longer change the route.
     */
    private Boolean isLocked = false;
    /**
     * Chooses what the back key does: false just closes this screen, true opens the distance list
     * in a fresh task.
     */
    private boolean isSaved;
    private DatabaseHelper dbHelper;
    private TextView successText;
    private ProgressDialog loadingDialog;

    protected String idForUpdate;
    private int updateId;
    protected String idText, dateTimeText, dateAndTimeText, titleText, notesText, longitudeText, latitudeText, storedDistanceText, statusText;
    /**
     * Coordinates parsed from the stored record, kept apart from latitudes and longitudes, which
     * also receive later clicks.
     */
    private ArrayList<Double> savedLatitudes = new ArrayList<>();
    private ArrayList<Double> savedLongitudes = new ArrayList<>();
    private int recordId;
    private String latitudesText, longitudesText, titleToSave, notesToSave, statusToSave, distanceValue;
    protected int lineWidthIndex, lineColorIndex;

    protected DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;

    /**
     * Opened in onCreate and closed with the cursor in onDestroy.
     */
    private SQLiteDatabase database;
    private Cursor cursor;
    private AdView adView;
    private InterstitialAd interstitialAd;


    /**
     * Runs when the map fragment is ready. It applies the map preferences, replays the stored
     * route and installs the click handler. It needs latitudeText, longitudeText and
     * storedDistanceText loaded by onCreate, plus the lists created by setupDrawer. The stored
     * distance is written to distanceText last, after the replay, because each addPoint call sets
     * the text from totalDistance, which is still 0 at that point.
     */
    private void setupMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.clear(); // Limpieza de mapa de todas las superposiciones
        // Numeric preferences are stored as strings and parsed below, so a value that is not a
        // whole number makes Integer.parseInt throw NumberFormatException.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Obtener residencia "Ajuste" desde las "preferencias compartidas"
        mapType = Integer.parseInt(sharedPrefs.getString("map_type", "0")); // Usar "Función Estática"
        mapTypeValue = UnitConverter.getMapType(mapType);
        mapTypeLabel = UnitConverter.getMapTypeName(mapType);
        zoomLevelText = sharedPrefs.getString("zoom_level", "18");
        zoomLevel = UnitConverter.parseZoomLevel(zoomLevelText);
        // The unit index feeds three values: unitScale multiplies live totals in metres,
        // displayScale multiplies the stored distance, and unitLabel is the suffix shown after the
        // number.
        distanceUnitIndex = Integer.parseInt(sharedPrefs.getString("distance_unit", "5")); // Necesario para encontrar el factor de conversión //  para una variable de factor de escala
        unitScale = UnitConverter.getLengthConversion(distanceUnitIndex);
        displayScale = UnitConverter.getNauticalConversion(distanceUnitIndex);
        unitLabel = UnitConverter.getDistanceUnitLabel(distanceUnitIndex);
        lineWidthIndex = Integer.parseInt(sharedPrefs.getString("line_width", "2"));
        lineWidth = UnitConverter.getLineWidth(lineWidthIndex);
        lineColorIndex = Integer.parseInt(sharedPrefs.getString("line_color", "0"));
        lineColor = UnitConverter.getColorValue(lineColorIndex);
        compassEnabled = sharedPrefs.getBoolean("display_compass", true);
        zoomLevelEnabled = sharedPrefs.getBoolean("display_zoom_level", true);
        mapToolbarEnabled = sharedPrefs.getBoolean("display_map_toolbar", false);
        this.googleMap.setMapType(mapTypeValue);
        this.googleMap.getUiSettings().setZoomControlsEnabled(zoomLevelEnabled);
        this.googleMap.getUiSettings().setCompassEnabled(compassEnabled);
        this.googleMap.getUiSettings().setMapToolbarEnabled(mapToolbarEnabled);

        // Cancelable, so the user may close it early; otherwise the OnMapLoaded callback closes it
        // once the map has finished rendering.
        loadingDialog = new ProgressDialog(Update_distance_1.this);
        loadingDialog.setTitle(mapTypeLabel + " Map Loading...");
        loadingDialog.setMessage("Please wait");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                loadingDialog.dismiss();
            }
        });

        // showSaveDialog writes these columns with ArrayList.toString, for example "[12.5,
        // 13.25]", so the first and last characters are the brackets and are cut off here.
        latitudeText = latitudeText.substring(1);
        latitudeText = latitudeText.substring(0, latitudeText.length() - 1);

        // "12.5, 13.25" splits into "12.5" and " 13.25", and Double.valueOf accepts the leading
        // space. A stored "[]" leaves one empty part, and Double.valueOf rejects it with
        // NumberFormatException.
        String[] latitudeParts = latitudeText.split(",");
        for (String latitudePart : latitudeParts)
        {
            savedLatitudes.add(Double.valueOf(latitudePart));
        }

        longitudeText = longitudeText.substring(1);
        longitudeText = longitudeText.substring(0, longitudeText.length() - 1);

        String[] longitudeParts = longitudeText.split(",");
        for (String longitudePart : longitudeParts)
        {
            savedLongitudes.add(Double.valueOf(longitudePart));
        }

        // Pairs the two lists by index, so both must hold the same count; a shorter longitude list
        // makes get throw IndexOutOfBoundsException.
        LatLng[] arrayPoints = new LatLng[savedLatitudes.size()];
        for (int i = 0; i < savedLatitudes.size(); i++)
        {
            arrayPoints[i] = new LatLng(savedLatitudes.get(i), savedLongitudes.get(i));
        }

        /** Change marker icon *///////////////////////////////////////////////////////////////////////////////////
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

        double lastLatitude = 0;
        double lastLongitude = 0;
        // Replays the saved route through addPoint, so markers, lines, stacks and the coordinate
        // lists match the stored points. editCount is left untouched. lastLatitude/lastLongitude end
        // on the last point, or stay at 0,0 when nothing is loaded.
        for (int j = 0; j < savedLatitudes.size(); j++)
        {
            lastLatitude = savedLatitudes.get(0);
            lastLongitude = savedLongitudes.get(0);

            lastLatitude = savedLatitudes.get(j);
            lastLongitude = savedLongitudes.get(j);

            // addPoint needs googleMap, markerIcon, lineColor and lineWidth, which are all set above.
            // latitudes and longitudes must already exist, and setupDrawer creates them.
            addPoint(new LatLng(savedLatitudes.get(j), savedLongitudes.get(j)));
            // addPoint fills only the stacks, so the coordinate lists are appended here to stay
            // parallel with pointStack.
            latitudes.add(savedLatitudes.get(j));
            longitudes.add(savedLongitudes.get(j));
        }

        /** Function to locate the Map on Specific Zoom Level *//////////////////////////////////////////////////
        LatLng lastSavedPoint = new LatLng(lastLatitude, lastLongitude);
        // Centres on the last replayed point at the preferred zoom, with no rotation or tilt.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(lastSavedPoint).zoom(zoomLevel).bearing(0).tilt(0).build();
        this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////

        /***** Setting a click event handler for the map *//////////////////////////////////////////////////////////
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                // After a save the route is frozen, so the click returns before it touches
                // editCount or any list.
                if (isLocked){
                    return;
                }

                // Marks the route as edited, so the save dialog stores the recomputed distance
                // instead of the stored one.
                editCount++;

                // addPoint draws the marker and the line from the previous point. Its own
                // updateDistanceText call still shows the old total, so the call at the end of
                // this handler refreshes the text.
                addPoint(point);

                latitudes.add(point.latitude);
                longitudes.add(point.longitude);

                // With a single point the total is not recomputed, but updateDistanceText blanks
                // the text below two points anyway.
                if (pointStack.size() >= 2) {

                    lat1Radians = new double[latitudes.size()];
                    lat2Radians = new double[latitudes.size()];
                    lng1Radians = new double[latitudes.size()];
                    lng2Radians = new double[latitudes.size()];
                    totalKm = 0;

                    // Sums every segment from the first point, so each click costs time linear in
                    // the route length. Segment i runs from point i to point i+1.
                    for (int i = 0; i < latitudes.size() - 1; i++)
                    {
                        lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);
                        lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);
                        lng1Radians[i] = longitudes.get(i) * (Math.PI / 180);
                        lng2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);

                        // Spherical law of cosines on a sphere of radius 6371.01 km. Math.min
                        // clamps the cosine at 1, because for two identical points rounding can
                        // push it just above 1 and acos would return NaN. Example: (0,0) to (0,1)
                        // gives acos(cos 0.017453) = 0.017453 rad, times 6371.01, or about 111.2
                        // km.
                        segmentKm = Math.acos(Math.min(1.0, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) + Math.cos(lat1Radians[i]) * Math.cos(lat2Radians[i]) * Math.cos(lng2Radians[i] - lng1Radians[i]) )) * 6371.01;

                        totalKm += segmentKm;
                    }
                }
                // Converts km to metres, scales by unitScale and truncates toward zero at three
                // decimals. Example with unitScale "0.001": 1.23456 km becomes 1234.56 × 0.001 =
                // 1.23456, shown as 1.234. A unitScale string that is not a number makes the
                // BigDecimal constructor throw.
                totalDistance = new BigDecimal(totalKm).multiply(new BigDecimal(1000)).multiply(new BigDecimal(unitScale)).setScale(3, BigDecimal.ROUND_DOWN);

                // Keeps unscaled metres for the save dialog, which applies its own factor.
                totalMeters = new BigDecimal(totalKm).multiply(new BigDecimal(1000));
                updateDistanceText();
            }
        });
        ///////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Setting calculated distance on distance text
        distanceText.setText((new BigDecimal(storedDistanceText).multiply(new BigDecimal(displayScale)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()) + " " + unitLabel);
    }

    /**
     * Adds one marker with the shared markerIcon. The caller pushes the result on markerStack so
     * deleteLastPoint can remove it later.
     */
    private Marker addMarker(LatLng point) {
        return googleMap.addMarker(new MarkerOptions()
                .position(point)
                .draggable(true)
                .icon(markerIcon));
    }

    /**
     * Picks the action by comparing the clicked view with the three button fields. onCreate later
     * gives the save and delete buttons their own listeners, which replace this one, so only the
     * info button keeps it.
     */
    private View.OnClickListener createButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == infoButton) {showInfoDialog();}
                if (view == saveButton) {showSaveDialog();}
                if (view == deleteLastButton) {deleteLastPoint();}
            }
        };
    }

    /**
     * Removes the newest point, its marker and the line leading to it, then rebuilds the total
     * from the remaining coordinates.
     */
    private void deleteLastPoint() {

        // Counted before the lock and empty checks below, so even a press that removes nothing
        // marks the route as edited.
        editCount++;

        pointCount--;

        // Hides the delete button once the count reaches 0 or less.
        if (pointCount <= 0) {
            deleteLastButton.setVisibility(View.GONE);
        } else {
            deleteLastButton.setVisibility(View.VISIBLE);
        }

        if (isLocked){
            return;
        }

        if (pointStack.isEmpty()) {
            return;
        }

        // markerStack and pointStack always hold the same count, so a non-empty pointStack
        // guarantees a marker to pop.
        markerStack.pop().remove();

        LatLng lastPoint = pointStack.pop();

        // A line exists only between two points, so one is popped only if a point remains before
        // the removed one. Removing the sole point leaves no line to take.
        if (!pointStack.isEmpty() && !polylineStack.isEmpty()) {
            polylineStack.pop().remove();
        }

        // The save button is shown only while at least two points remain.
        if (pointStack.size() <= 1) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
        }

        // Reset before the loop because the total is rebuilt from every remaining segment, not
        // found by subtracting the removed one.
        segmentKmAfterDelete = 0;
        totalKmAfterDelete = 0;

        // remove(int) removes by index, not by value, because the argument is an int. This drops
        // the last coordinate to match the popped point.
        latitudes.remove(latitudes.size()-1);
        longitudes.remove(longitudes.size()-1);

        // With one point or none left, the loop is skipped and both totals stay 0.
        if (pointStack.size() >= 2) {

            lat1Radians = new double[latitudes.size()];
            lat2Radians = new double[latitudes.size()];
            lng1Radians = new double[latitudes.size()];
            lng2Radians = new double[latitudes.size()];

            for (int i = 0; i < latitudes.size() - 1; i++)
            {
                lat1Radians[i] = latitudes.get(i) * (Math.PI / 180);
                lat2Radians[i] = latitudes.get(i + 1) * (Math.PI / 180);
                lng1Radians[i] = longitudes.get(i) * (Math.PI / 180);
                lng2Radians[i] = longitudes.get(i + 1) * (Math.PI / 180);

                segmentKmAfterDelete = Math.acos(Math.min(1.0, Math.sin(lat1Radians[i]) * Math.sin(lat2Radians[i]) + Math.cos(lat1Radians[i]) * Math.cos(lat2Radians[i]) * Math.cos(lng2Radians[i] - lng1Radians[i]) )) * 6371.01;

                totalKmAfterDelete += segmentKmAfterDelete;
            }
        }

        // Same scaling and truncation as in the click handler, applied to the rebuilt total.
        totalDistance = new BigDecimal(totalKmAfterDelete).multiply(new BigDecimal(1000)).multiply(new BigDecimal(unitScale)).setScale(3, BigDecimal.ROUND_DOWN);
        totalMeters = new BigDecimal(totalKmAfterDelete).multiply(new BigDecimal(1000));
        updateDistanceText();
    }

    /**
     * Sets up the action bar, drawer toggle and navigation menu. It also creates the latitudes and
     * longitudes lists, so onCreate must call it before the map callback can run setupMap.
     */
    private void setupDrawer() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        appContext = getApplicationContext();

        latitudes = new ArrayList<Double>();
        longitudes = new ArrayList<Double>();

        drawerLayout = findViewById(R.id.drawerLayout);

        // Both description strings reuse one resource. The toggle links the action bar's home
        // button to the drawer.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {

        };

        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        // Each menu item opens its screen with CLEAR_TOP and NEW_TASK and then finishes this one.
        // The exit item removes the whole task instead. Returning false leaves the tapped item
        // unhighlighted.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                Intent i = null;
                switch (item.getItemId()){

                    case R.id.add_fishing_location :
                        i = new Intent(Update_distance_1.this,Add_fishing_location.class);
                        break;
                    case R.id.display_all_fishing_locations :
                        i = new Intent(Update_distance_1.this,Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations :
                        i = new Intent(Update_distance_1.this,Display_the_fishing_locations.class);
                        break;
                    case R.id.add_fishing_route :
                        i = new Intent(Update_distance_1.this,Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_routes :
                        i = new Intent(Update_distance_1.this,Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes :
                        i = new Intent(Update_distance_1.this,Display_the_fishing_routes.class);
                        break;
                    case R.id.add_catch :
                        i = new Intent(Update_distance_1.this,Add_catch.class);
                        break;
                    case R.id.display_all_catches :
                        i = new Intent(Update_distance_1.this,Display_all_catches.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map :
                        i = new Intent(Update_distance_1.this,Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map :
                        i = new Intent(Update_distance_1.this,Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_by_clicking_on_map :
                        i = new Intent(Update_distance_1.this,Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates :
                        i = new Intent(Update_distance_1.this,Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_address_using_coordinates :
                        i = new Intent(Update_distance_1.this,Find_address_using_coordinates.class);
                        break;
                    case R.id.add_location_using_coordinates :
                        i = new Intent(Update_distance_1.this,Add_location_using_coordinates.class);
                        break;
                    case R.id.display_all_distances :
                        i = new Intent(Update_distance_1.this,Display_all_distances.class);
                        break;
                    case R.id.compass :
                        i = new Intent(Update_distance_1.this,Compass.class);
                        break;
                    case R.id.gps_location_info :
                        i = new Intent(Update_distance_1.this,GPS_info.class);
                        break;
                    case R.id.settings :
                        i = new Intent(Update_distance_1.this,Settings_preferences.class);
                        break;
                    case R.id.about :
                        i = new Intent(Update_distance_1.this,About.class);
                        break;
                    case R.id.exit :
                        finishAndRemoveTask();
                        break;
                }
                if (i != null){
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
                return false;
            }
        });
        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Draws one point: a line from the current last point, then its marker, then a push onto
     * pointStack. It does not touch latitudes, longitudes or the totals, so both callers append
     * the coordinates themselves.
     */
    void addPoint(LatLng point) {
        this.pointCount++;

        if (pointCount >= 1) {
            deleteLastButton.setVisibility(View.GONE);
            deleteLastButton.setVisibility(View.VISIBLE);
        } else {
            deleteLastButton.setVisibility(View.GONE);
        }

        // pointCount and the delete button still change while locked, but nothing is drawn after a
        // save.
        if (isLocked){
            return;
        }

        // The first point gets a marker but no line. The line is added before the push, so peek
        // still returns the previous point.
        if (!pointStack.isEmpty()) {
            polylineStack.add(googleMap.addPolyline(new PolylineOptions()
                    .color(lineColor)
                    .width(lineWidth)
                    .add(pointStack.peek())
                    .add(point)));

            if (pointStack.size() >= 1) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
        }

        markerStack.add(addMarker(point));

        pointStack.push(point);

        // Shows the current totalDistance. Callers that recompute the total call this again
        // afterwards.
        updateDistanceText();
    }

    /**
     * Shows a static help layout with an OK button. The button's listener is set in onShow because
     * AlertDialog creates its buttons only when shown.
     */
    public void showInfoDialog() {

        View view = getLayoutInflater().inflate(R.layout.custom_dialog_f_d_b_c_o_m_i, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);

                button.setOnClickListener(new View.OnClickListener() {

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
     * The distance appears only for two or more points. Below that the text is blanked, whatever
     * totalDistance holds.
     */
    void updateDistanceText() {

        if (pointStack.size() < 2) {
            distanceText.setText("");
        } else if (pointStack.size() >= 2) {
            // No space separates the number from unitLabel here, unlike the stored-distance text
            // set in setupMap.
            distanceText.setText(totalDistance.toPlainString() + unitLabel);
        }
    }

    /**
     * Edits the title and notes and writes the route back to the same row. The OK listener is
     * attached in onShow, replacing the default one, so the dialog stays open while the title is
     * empty.
     */
    public void showSaveDialog() {

        View view = getLayoutInflater().inflate(R.layout.custom_dialog_update, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        ///////////////////////////////////////////////////////////////////////////////////////////
        final EditText titleInput = view.findViewById(R.id.input_distance);
        // Prefilled from the row, so fields the user does not change are saved as they were.
        titleInput.setText(titleText);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        ///////////////////////////////////////////////////////////////////////////////////////////
        final EditText notesInput = view.findViewById(R.id.input_notes);
        notesInput.setText(notesText);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);
        ///////////////////////////////////////////////////////////////////////////////////////////
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button buttonPositive = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);

                buttonPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        boolean isValidTitle = true;

                        String title = titleInput.getText().toString();

                        // matches("") is true only for an empty string, so a title made only of
                        // spaces passes.
                        if (title.matches("")) {

                            titleInput.setError("Please complete the title.");

                            isValidTitle = false;

                        } else {
                            titleInput.setError(null);
                        }

                        String notes = notesInput.getText().toString();

                        if (isValidTitle == true) {

                            // ArrayList.toString gives the bracketed, comma-separated form that
                            // setupMap parses on the next load.
                            longitudesText = longitudes.toString();
                            latitudesText = latitudes.toString();

                            // editCount is still 0 only when nothing was clicked or deleted, so
                            // the stored distance is saved unchanged. Any edit makes the distance
                            // come from totalMeters instead.
                            if (editCount == 0) {
                                distanceValue = (new BigDecimal(storedDistanceText)).stripTrailingZeros().toPlainString();
                            } else if (editCount > 0) {
                                // Converts metres with a fixed factor and truncates toward zero at
                                // five decimals. Example: 1000 m gives 0.5399568..., saved as
                                // "0.53995".
                                distanceValue = totalMeters.multiply(new BigDecimal(0.00053995680345572)).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                            }

                            titleToSave = title;
                            notesToSave = notes;

                            // One timestamp feeds both the numeric field and the formatted date,
                            // so the two agree.
                            Long tsLong = System.currentTimeMillis();

                            statusToSave = statusText;

                            //////////////////////////////////////////////////////////////

                            SimpleDateFormat format;
                            format = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());

                            // Round-trips the timestamp through its decimal string, which gives
                            // back the same milliseconds.
                            Long dateNumber = new BigInteger(tsLong.toString()).longValue();

                            Date date = new Date(dateNumber);

                            DistanceRecord distanceRecord;
                            // recordId comes from the row read in onCreate, and statusText is
                            // written back unchanged.
                            distanceRecord = new DistanceRecord(recordId, tsLong, format.format(date), titleToSave, notesToSave, longitudesText, latitudesText, distanceValue, statusToSave);

                            dbHelper.updateDistance(distanceRecord);

                            Toast toast = Toast.makeText(appContext, "The distance updated successfully.", Toast.LENGTH_LONG);
                            toast.show();

                            // setColorDisabled sets the colour each button shows while it is
                            // disabled.
                            saveButton.setEnabled(false);
                            saveButton.setColorDisabled(Color.rgb(16, 109, 209));
                            deleteLastButton.setEnabled(false);
                            deleteLastButton.setColorDisabled(Color.rgb(255, 0, 0));

                            // Locks the route: map clicks return at once, and deleteLastPoint
                            // stops before removing anything.
                            isLocked = true;

                            successText.setVisibility(View.VISIBLE);

                            // Makes the back key open the distance list instead of just closing
                            // this screen.
                            isSaved = true;

                            // The interstitial requested in onCreate is shown only if it has
                            // finished loading; otherwise the save completes without it.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }

                            dialog.dismiss();
                        }
                    }
                });

                Button buttonNegative = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_NEGATIVE);

                buttonNegative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Closes the dialog without touching the record or the map.
                        dialog.cancel();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * An open drawer is closed first. In the saved case, NEW_TASK with CLEAR_TASK clears the
     * current task, this screen included, so no finish call is needed.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {

            drawerLayout.closeDrawer(Gravity.START);

        } else if (!isSaved) {

            this.finish();

        } else if (isSaved) {
            Intent intent = new Intent(Update_distance_1.this, Display_all_distances.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Passes the new configuration to the toggle so its drawer indicator stays in step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here: setupDrawer creates the coordinate lists, and the row is read before
     * getMapAsync, because setupMap uses both once the map is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_distance_1);

        setupDrawer();

        appContext = getApplicationContext();

        successText = findViewById(R.id.success);

        // Both counters start at 0, so a save with no edits keeps the stored distance.
        pointCount = 0;

        editCount = 0;

        distanceText = findViewById(R.id.distance_text);

        isSaved = false;

        dbHelper = new DatabaseHelper(appContext);

        ///////////////////////////////////////////////////////////////////
        adView = findViewById(R.id.adView);
        // One ad request serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ///////////////////////////////////////////////////////////////////
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_update_distance_interstitial_1));
        interstitialAd.loadAd(adRequest);
        ///////////////////////////////////////////////////////////////////

        fabMenu = findViewById(R.id.fab_menu);
        infoButton = findViewById(R.id.fab_info);
        saveButton = findViewById(R.id.fab_save);
        deleteLastButton = findViewById(R.id.fab_delete_last_point);

        saveButton.setOnClickListener(createButtonClickListener());
        infoButton.setOnClickListener(createButtonClickListener());
        deleteLastButton.setOnClickListener(createButtonClickListener());

        ///////////////////////////////////////////////////////////////////

        idForUpdate = getIntent().getStringExtra("id_for_update");

        // updateId is taken from UPDATE_ID only when this extra equals id_for_update; otherwise it
        // stays 0.
        if (idForUpdate.equalsIgnoreCase("id_for_update"))
        {
            updateId = getIntent().getIntExtra("UPDATE_ID", 0);
        }

        database =  new DatabaseHelper(this).getWritableDatabase();
        // The id is bound through the ? placeholder rather than joined into the SQL text.
        cursor = database.rawQuery("SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance, status_for_update  FROM table_distance WHERE id = ?",
                new String[]{updateId + ""});
        // The text fields are filled only when exactly one row matches; otherwise they stay null.
        if(cursor.getCount() == 1) {
            cursor.moveToFirst();
            idText = cursor.getString(cursor.getColumnIndex("id"));
            recordId = Integer.parseInt(idText);
            dateTimeText = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTimeText = cursor.getString(cursor.getColumnIndex("date_and_time"));
            titleText = cursor.getString(cursor.getColumnIndex("title"));
            notesText = cursor.getString(cursor.getColumnIndex("notes"));
            longitudeText = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitudeText = cursor.getString(cursor.getColumnIndex("latitude"));
            storedDistanceText = cursor.getString(cursor.getColumnIndex("distance"));
            statusText = cursor.getString(cursor.getColumnIndex("status_for_update"));
        }

        ((Snippet_window_update_distance_by_clicking_on_map) getSupportFragmentManager().findFragmentById(R.id.fragment)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // getMapAsync calls this on the main thread once the fragment's map exists.
                setupMap(googleMap);
            }
        });

        // A tap on the menu area closes the menu if it is open.
        fabMenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fabMenu.isOpened()) {
                fabMenu.close(true);
            }
        }
    });

        // Replaces the listener set above from createButtonClickListener; the delete button below
        // is handled the same way.
        saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showSaveDialog();
        }
    });

        deleteLastButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteLastPoint();
        }
    });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The banner is destroyed before super.onDestroy, and the cursor and database from onCreate
     * are closed afterwards.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        cursor.close();
        database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Lets the toggle handle the home button first, which opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused here and resumed in onResume, following the activity.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after the restored state is applied, so the indicator matches whether the drawer is
        // open.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {adView.resume();}
    }
}
