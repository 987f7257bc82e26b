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
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Screen that loads one stored two-point distance record by id and prefills the four coordinate
 * inputs with its points. After the points are checked, it redraws them on the map and saves the
 * edited title, notes, points and distance back to the same record.
 */
public class Update_distance_0 extends android.support.v7.app.AppCompatActivity {

    private FloatingActionButton saveFab, infoFab;
    protected FloatingActionMenu fabMenu;

    protected DrawerLayout drawerLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;

    private Context appContext;
    /**
     * Each flag is 1 once its input has passed validation and 0 otherwise.
     */
    private int pointALongitudeValid, pointALatitudeValid, pointBLongitudeValid, pointBLatitudeValid;
    private EditText pointALongitudeInput, pointALatitudeInput, pointBLongitudeInput, pointBLatitudeInput;

    private Button findAddressButton;
    private LinearLayout addressAndMapLayout;
    private ScrollView scrollMapView;
    private double pointALongitude, pointALatitude, pointBLongitude, pointBLatitude;
    private ProgressDialog progressDialog;

    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    protected com.google.android.gms.maps.GoogleMap googleMap;

    protected int distanceUnit, mapType, lineColor, lineWidth;
    private int recordIdValue, updateRecordId, zoomLevelValue, lineColorValue, mapTypeValue;
    protected String zoomLevel;
    private String mapTypeName, distanceUnitFactor, distanceUnitLabel;
    private float lineWidthValue;
    /**
     * From onCreate and after each successful Find these hold exactly two values, point A then
     * point B. Their toString forms are what the save stores and what onCreate parses back.
     */
    private ArrayList<Double> latitudeList, longitudeList;
    private ArrayList<Double> storedLatitudes = new ArrayList<>();
    private ArrayList<Double> storedLongitudes = new ArrayList<>();
    private String longitudesString, latitudesString, distanceNauticalMiles, recordTitle, recordNotes, newStatus;
    protected String recordId, dateTime, dateAndTime, title, notes, longitudeText, latitudeText, distanceText, statusForUpdate, updateIdExtra;
    /**
     * Meters, as returned by Location.distanceTo in showMap.
     */
    private float distanceMeters;

    private boolean displayCompass, displayZoomLevel, displayMapToolbar, distanceSaved;
    private TextView successText, distanceView;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase writableDatabase;
    private Cursor distanceCursor;

    /**
     * Must run only after the coordinate fields are validated and set. It also sets
     * distanceMeters, which the save dialog relies on.
     */
    private void showMap(com.google.android.gms.maps.GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.clear();
        // ([Map type value] = [0: None, 1: Normal, 2: Satellite, 3: Terrain, 4: Hybrid])
        this.googleMap.setMapType(mapTypeValue);
        this.googleMap.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        this.googleMap.getUiSettings().setCompassEnabled(displayCompass);
        this.googleMap.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        // Set a ProgressDialog while the map is loading.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        // The user may cancel the dialog before the map reports that loading finished.
        progressDialog.setCancelable(true);
        progressDialog.show();

        this.googleMap.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Dismiss the ProgressDialog when the map finishes loading.
                progressDialog.dismiss();
            }
        });

        // LatLng takes latitude first, while the inputs and fields keep longitude and latitude
        // separately.
        final LatLng pointA = new LatLng(pointALatitude, pointALongitude);
        final LatLng pointB = new LatLng(pointBLatitude, pointBLongitude);
        // Show pin on the point A and point B on the map.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pointA) // Set the point A of the row (center of the map).
                .zoom(zoomLevelValue) // Sets the zoom level of the map ([zoomLevel] 2 = World, 5 = Landmass/continent, 10 = City, 15 = Streets, 20 = Buildings).
                .bearing(0.0F) // Sets the tilt (aerial photo angle) of the camera to 0 degrees.
                .tilt(0.0F) // Sets the bearing of the camera to 0 degrees.
                .build(); // Creates a CameraPosition from the builder
        this.googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(pointA)
                .title("Point A")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
        this.googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(pointB)
                .title("Point B")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        this.googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().add(pointA, pointB)
                .width(lineWidthValue)
                .color(lineColorValue));

        // Location.distanceTo gives an approximate distance in meters on the WGS84 ellipsoid. The
        // provider name does not take part in the calculation.
        Location pointALocation = new Location("");
        pointALocation.setLatitude(pointALatitude);
        pointALocation.setLongitude(pointALongitude);
        Location pointBLocation = new Location("");
        pointBLocation.setLatitude(pointBLatitude);
        pointBLocation.setLongitude(pointBLongitude);

        // distanceMeters is set only here and, for the stored pair, in onCreate, so the save dialog
        // stores the distance of the pair last drawn on the map (or of the stored pair before any
        // Find), not of whatever the inputs hold at save time.
        distanceMeters = pointALocation.distanceTo(pointBLocation);

        // distanceUnitFactor is parsed as a decimal string, so a factor that is not a number
        // throws NumberFormatException. The product is truncated, not rounded, to 3 decimals and
        // then loses trailing zeros. With factor "1", 1234.5 m shows "1234.5" and 0.0009 m shows
        // "0".
        BigDecimal distance = new BigDecimal(distanceMeters).multiply(new BigDecimal(distanceUnitFactor));
        distance = distance.setScale(3, RoundingMode.DOWN);
        distance = distance.stripTrailingZeros();
        // The label is appended with no separator between number and unit.
        distanceView.setText(distance.toPlainString() + distanceUnitLabel);
    }

    // Create the save and the info FAB clicks.
    private View.OnClickListener createFabClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == saveFab) {
                    showSaveDialog();
                }
                if (v == infoFab) {
                    showInfoDialog();
                }
            }
        };
    }

    // Set up the navigation drawer and the clicks on its menu items.
    private void setupNavigationDrawer() {

        // Configure the action bar display options.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Find the drawer layout of this activity.
        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        // Set the drawerToggle interface on the drawerLayout.
        drawerLayout.addDrawerListener(drawerToggle);
        // Find the navigation view of this activity.
        navigationView = findViewById(R.id.navigation_view);

        // Setup the NavigationView workflow (onClick listener).
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Selected NavigationView menu item.
                int id = menuItem.getItemId();
                Intent intent;
                switch (id) {
                    case R.id.compass:
                        intent = new Intent(Update_distance_0.this, Compass.class);
                        break;

                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Update_distance_0.this, Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Update_distance_0.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Update_distance_0.this, Add_fishing_location.class);
                        break;

                    case R.id.add_fishing_route:
                        intent = new Intent(Update_distance_0.this, Add_fishing_route.class);
                        break;

                    case R.id.add_catch:
                        intent = new Intent(Update_distance_0.this, Add_catch.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Update_distance_0.this, Display_the_fishing_locations.class);
                        break;

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Update_distance_0.this, Display_all_fishing_locations.class);
                        break;

                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Update_distance_0.this, Display_the_fishing_routes.class);
                        break;

                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Update_distance_0.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.display_all_catches:
                        intent = new Intent(Update_distance_0.this, Display_all_catches.class);
                        break;

                    case R.id.display_all_distances:
                        intent = new Intent(Update_distance_0.this, Display_all_distances.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Update_distance_0.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Update_distance_0.this, Find_distance_using_coordinates.class);
                        break;

                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Update_distance_0.this, Find_coordinates_by_clicking_on_map.class);
                        break;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Update_distance_0.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.gps_location_info:
                        intent = new Intent(Update_distance_0.this, GPS_info.class);
                        break;

                    case R.id.settings:
                        intent = new Intent(Update_distance_0.this, Settings_preferences.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Update_distance_0.this, About.class);
                        break;

                    case R.id.exit:
                        // Closes this activity and removes its task from the recent-apps list.
                        finishAndRemoveTask();
                        return false;

                    default:
                        return false;
                }
                // Every menu target replaces this screen. CLEAR_TOP brings an existing instance of
                // the target to the top, and finish below removes this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Close this activity after the navigation item is clicked.
                finish();
                // Returning false leaves the clicked item unmarked as selected in the drawer.
                return false;
            }
        });
        // Prevent the icon from colouring.
        navigationView.setItemIconTintList(null);
    }

    // Show an alert dialog to input distance information.
    public void showSaveDialog() {

        // Set an AlertDialog that displays the update layout.
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_dialog_update, null);
        final android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(Update_distance_0.this)
                        .setView(dialogLayout)
                        .setPositiveButton("OK", null)
                        .setNegativeButton("CANCEL", null)
                        .create();

        // Prefill the title input with the title of the record to update.
        final EditText titleInput = dialogLayout.findViewById(R.id.input_distance);
        titleInput.setText(title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);

        // Prefill the notes input with the notes of the record to update.
        final EditText notesInput = dialogLayout.findViewById(R.id.input_notes);
        notesInput.setText(notes);
        notesInput.setTextColor(Color.BLACK);
        notesInput.setHintTextColor(Color.GRAY);

        // Get the values of input fields.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                final android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialog;
                // The listener is attached once the dialog is shown and replaces the builder's
                // null one. A click with an empty title therefore leaves the dialog open with the
                // error, and it closes only after an update.
                alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Get the content of the title input.
                        String inputTitle = titleInput.getText().toString();
                        int inputTitleIsValid = 0;

                        // Check if the title input has valid content.
                        if (inputTitle.matches("")) {
                            titleInput.setError("Please complete the title.");
                        } else {
                            titleInput.setError(null);
                            inputTitleIsValid = 1;
                        }

                        // Get the content of the notes input.
                        String inputNotes = notesInput.getText().toString();

                        // Check if all input values are valid.
                        if (inputTitleIsValid == 1) {

                            // Convert latitude and longitude lists to string.
                            longitudesString = longitudeList.toString();
                            // Both lists are written in the same A-then-B order that onCreate
                            // later parses back by index.
                            latitudesString = latitudeList.toString();
                            /* Metric to International Units of Measurement:
                                1 meter = 0.00053995680345572 nautical mile
                                nautical mile (naut mi, nmi) = 1852 m
                                1 naut mi = 1852 m
                            */
                            BigDecimal distance = new BigDecimal(distanceMeters).multiply(new BigDecimal(0.00053995680345572));
                            distance = distance.setScale(5, RoundingMode.DOWN);
                            distance = distance.stripTrailingZeros();
                            distanceNauticalMiles = distance.toPlainString();
                            recordTitle = inputTitle;
                            recordNotes = inputNotes;

                            // Get the current time in milliseconds.
                            Long timeInMilliseconds = System.currentTimeMillis();
                            // Set the status of the current update record 0 for active.
                            newStatus = "0";
                            // Display the date and time with timeInMilliseconds value.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM " + "yyyy" + " HH:mm:ss", Locale.getDefault());
                            // The BigInteger class provides analogs to all of Java's primitive integer operators.
                            Long updateTimeInMillisecondsParse = (new BigInteger(timeInMilliseconds.toString())).longValue();
                            Date date = new Date(updateTimeInMillisecondsParse);

                            // Update the distance record in the database.
                            DatabaseHelper databaseHelper = Update_distance_0.this.databaseHelper;
                            // updateRecordId comes from the row read in onCreate and stays 0 if no
                            // single row matched.
                            DistanceRecord distanceData = new DistanceRecord(updateRecordId
                                    , timeInMilliseconds
                                    , simpleDateFormat.format(date)
                                    , recordTitle
                                    , recordNotes
                                    , longitudesString
                                    , latitudesString
                                    , distanceNauticalMiles
                                    , newStatus);
                            databaseHelper.updateDistance(distanceData);
                            // Informs user that the distance is updated successfully to the database.
                            Toast.makeText(appContext, "The distance updated successfully.", Toast.LENGTH_LONG).show();

                            // Set the inputs disabled.
                            findAddressButton.setEnabled(false);
                            pointALongitudeInput.setEnabled(false);
                            pointALatitudeInput.setEnabled(false);
                            pointBLongitudeInput.setEnabled(false);
                            pointBLatitudeInput.setEnabled(false);
                            // Set the save fab button disabled and color of the button.
                            saveFab.setEnabled(false);
                            saveFab.setColorDisabled(Color.rgb(16, 109, 209));
                            // Display the success message.
                            successText.setVisibility(View.VISIBLE);
                            // Set true if the distance is saved to avoid multiple save of the same user input.
                            distanceSaved = true;

                            // Show the interstitial ad after successfully updating the distance in the database.
                            if (interstitialAd.isLoaded()) interstitialAd.show();

                            // Dismiss/close the dialog.
                            dialog.dismiss();
                        }
                    }
                });
                alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss/close the dialog.
                        dialog.cancel();
                    }
                });
            }
        });
        // Show the dialog.
        dialog.show();
    }

    // Show an alert dialog to display infos (instructions of this activity).
    public void showInfoDialog() {

        // Set an AlertDialog that displays the info layout.
        LayoutInflater inflater = getLayoutInflater();
        View dialogueLayout = inflater.inflate(R.layout.custom_dialog_u_d_u_c_i, null);
        // Instantiate a dialogue with the OK button.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setView(dialogueLayout)
                .setPositiveButton("OK", null)
                .create();

        // Retrieve the ok button and call its onClickListener
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogue) {
                final android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogue;
                alertDialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismiss/close the dialogue.
                        dialog.dismiss();
                    }
                });
            }
        });
        // Show the dialogue.
        dialog.show();
    }

    @Override
    public void onBackPressed() {

        // Close the navigation drawer if it is open.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (distanceSaved == false) {
            // Close this activity when the back button is pressed.
            finish();
        } else if (distanceSaved == true) {
            // After a save, the list activity starts in a fresh task. FLAG_ACTIVITY_CLEAR_TASK
            // removes this activity from the task, so the list is rebuilt and shows the updated
            // record.
            Intent displayAllDistances = new Intent(Update_distance_0.this, Display_all_distances.class);
            displayAllDistances.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(displayAllDistances);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_distance_0);

        // Setup navigation drawer.
        setupNavigationDrawer();

        appContext = getApplicationContext();

        // Boolean to avoid multiple saves of the same new distance (if false = not saved, if true = saved).
        distanceSaved = false;

        pointALongitudeInput = findViewById(R.id.longtitude_point_a);
        pointALatitudeInput = findViewById(R.id.latitude_point_a);
        pointBLongitudeInput = findViewById(R.id.longtitude_point_b);
        pointBLatitudeInput = findViewById(R.id.latitude_point_b);
        distanceView = findViewById(R.id.distance);
        findAddressButton = findViewById(R.id.find_address);
        addressAndMapLayout = findViewById(R.id.address_and_map_was_found);
        successText = findViewById(R.id.success);
        latitudeList = new ArrayList<>();
        longitudeList = new ArrayList<>();
        databaseHelper = new DatabaseHelper(appContext);

        // Load the ad banner.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Create the interstitial ad and set it to the ad unit id.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_update_distance_interstitial_0));
        // Request ad for interstitial ad.
        interstitialAd.loadAd(adRequest);


        // Receive the id of the distance to update from the intent.
        updateIdExtra = this.getIntent().getStringExtra("id_for_update");
        // recordIdValue stays 0 unless the caller passes "id_for_update" as this extra's value. It
        // also falls back to 0 when the UPDATE_ID extra is absent.
        if (updateIdExtra.equalsIgnoreCase("id_for_update")) {
            recordIdValue = this.getIntent().getIntExtra("UPDATE_ID", 0);
        }

        // Open the database for writing.
        writableDatabase = new DatabaseHelper(Update_distance_0.this).getWritableDatabase();
        // Select the row of the distance to update by its id.
        distanceCursor = writableDatabase.rawQuery(
                "SELECT id, date_time, date_and_time, title, notes, longtitude, latitude, distance, status_for_update  " +
                        "FROM table_distance WHERE id = ?", new String[]{"" + recordIdValue});
        // When one row is found in the database, read its columns.
        if (distanceCursor.getCount() == 1) {
            // Move the cursor to the first row.
            distanceCursor.moveToFirst();
            recordId = distanceCursor.getString(distanceCursor.getColumnIndex("id"));
            // The id column is read as text and must parse as an int for the later update.
            updateRecordId = Integer.parseInt(recordId);
            dateTime = distanceCursor.getString(distanceCursor.getColumnIndex("date_time"));
            dateAndTime = distanceCursor.getString(distanceCursor.getColumnIndex("date_and_time"));
            title = distanceCursor.getString(distanceCursor.getColumnIndex("title"));
            notes = distanceCursor.getString(distanceCursor.getColumnIndex("notes"));
            longitudeText = distanceCursor.getString(distanceCursor.getColumnIndex("longtitude"));
            latitudeText = distanceCursor.getString(distanceCursor.getColumnIndex("latitude"));
            distanceText = distanceCursor.getString(distanceCursor.getColumnIndex("distance"));
            statusForUpdate = distanceCursor.getString(distanceCursor.getColumnIndex("status_for_update"));
        }

        // Usually, database stores array as string.
        // Convert latitude string to double format.
        latitudeText = latitudeText.substring(1, latitudeText.length() - 1);
        String[] latitudeParts = latitudeText.split(",");
        for (String latitudePart : latitudeParts) {
            storedLatitudes.add(Double.valueOf(latitudePart));
        }
        // Display latitudes to the latitude inputs.
        pointALatitudeInput.setText("" + BigDecimal.valueOf(storedLatitudes.get(0)).stripTrailingZeros().toPlainString());
        pointBLatitudeInput.setText("" + BigDecimal.valueOf(storedLatitudes.get(1)).stripTrailingZeros().toPlainString());

        // Convert longitude string to double format.
        longitudeText = longitudeText.substring(1, longitudeText.length() - 1);
        String[] longitudeParts = longitudeText.split(",");
        for (String longitudePart : longitudeParts) {
            storedLongitudes.add(Double.valueOf(longitudePart));
        }
        // Display longitudes to the longitude inputs.
        pointALongitudeInput.setText("" + BigDecimal.valueOf(storedLongitudes.get(0)).stripTrailingZeros().toPlainString());
        pointBLongitudeInput.setText("" + BigDecimal.valueOf(storedLongitudes.get(1)).stripTrailingZeros().toPlainString());
        // Until a Find replaces them, a save keeps the stored points and their distance, measured as
        // showMap does.
        latitudeList.addAll(storedLatitudes);
        longitudeList.addAll(storedLongitudes);
        float[] storedDistance = new float[1];
        Location.distanceBetween(storedLatitudes.get(0), storedLongitudes.get(0), storedLatitudes.get(1), storedLongitudes.get(1), storedDistance);
        distanceMeters = storedDistance[0];


        // PreferenceManager.getDefaultSharedPreferences = get (read) the stored default shared preferences.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // ([Map type value] = [0: None, 1: Normal, 2: Satellite, 3: Terrain, 4: Hybrid]).
        mapType = Integer.parseInt(sharedPreferences.getString("map_type", "0"));
        mapTypeValue = UnitConverter.getMapType(mapType);
        mapTypeName = UnitConverter.getMapTypeName(mapType);

        // Zoom level ([zoomLevel] 2 = World, 5 = Landmass/continent, 10 = City, 15 = Streets, 20 = Buildings).
        zoomLevel = sharedPreferences.getString("zoom_level", "18");
        zoomLevelValue = UnitConverter.parseZoomLevel(zoomLevel);

        // Distance unit.
        distanceUnit = Integer.parseInt(sharedPreferences.getString("distance_unit", "5"));
        distanceUnitFactor = UnitConverter.getLengthConversion(distanceUnit);
        distanceUnitLabel = UnitConverter.getDistanceUnitLabel(distanceUnit);

        // Line between two markers
        lineWidth = Integer.parseInt(sharedPreferences.getString("line_width", "2"));
        // Line width.
        lineWidthValue = UnitConverter.getLineWidth(lineWidth);
        // Line color.
        lineColor = Integer.parseInt(sharedPreferences.getString("line_color", "0"));
        lineColorValue = UnitConverter.getColorValue(lineColor);

        // Check map settings in the preferences menu.
        displayCompass = sharedPreferences.getBoolean("display_compass", true);
        displayZoomLevel = sharedPreferences.getBoolean("display_zoom_level", true);
        displayMapToolbar = sharedPreferences.getBoolean("display_map_toolbar", false);

        // Find the save and info FABs.
        saveFab = findViewById(R.id.fab_save);
        infoFab = findViewById(R.id.fab_info);
        fabMenu = findViewById(R.id.fab_menu);

        // Set the click listeners of the save and info FABs.
        saveFab.setOnClickListener(createFabClickListener());
        infoFab.setOnClickListener(createFabClickListener());

        // Callback method to be invoked when the find button is clicked.
        findAddressButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pointALongitudeValid = 0; pointALatitudeValid = 0; pointBLongitudeValid = 0; pointBLatitudeValid = 0;
                // Get the content of point A longitude input.
                String longitudeAString = pointALongitudeInput.getText().toString();

                // Check if the point A longitude is empty.
                if (longitudeAString.matches("")) {
                    pointALongitudeInput.setError("Please complete the longtitude.");
                } else if (longitudeAString.matches("\\d+") || longitudeAString.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {

                    // Check the precision of a decimal point A longitude.
                    if (longitudeAString.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                        if (!longitudeAString.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                            pointALongitudeInput.setError("The precision of longtitude must be until 8 digits.");
                        } else if (Float.parseFloat(longitudeAString) < -180 || Float.parseFloat(longitudeAString) > 180) {
                            pointALongitudeInput.setError("The longtitude is out of range. Please correct it.");
                        } else {
                            pointALongitudeValid = 1;
                            pointALongitude = Double.parseDouble(longitudeAString);
                            pointALongitudeInput.setError(null);
                        }
                    } else if (Float.parseFloat(longitudeAString) < -180 || Float.parseFloat(longitudeAString) > 180) {
                        pointALongitudeInput.setError("The longtitude is out of range. Please correct it.");
                    } else {
                        pointALongitudeValid = 1;
                        pointALongitude = Double.parseDouble(longitudeAString);
                        pointALongitudeInput.setError(null);
                    }
                } else {
                    pointALongitudeInput.setError("Invalid number format. Please correct it.");
                }

                // Get the content of point A latitude input.
                String latitudeAString = pointALatitudeInput.getText().toString();

                // Check if the point A latitude is empty.
                if (latitudeAString.matches("")) {
                    pointALatitudeInput.setError("Please complete the latitude.");
                } else if (latitudeAString.matches("\\d+") || latitudeAString.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {

                    // Check the precision of a decimal point A latitude.
                    if (latitudeAString.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                        if (!latitudeAString.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                            pointALatitudeInput.setError("The precision of latitude must be until 8 digits.");
                        } else if (Float.parseFloat(latitudeAString) < -90 || Float.parseFloat(latitudeAString) > 90) {
                            pointALatitudeInput.setError("The latitude is out of range. Please correct it.");
                        } else {
                            pointALatitudeValid = 1;
                            pointALatitude = Double.parseDouble(latitudeAString);
                            pointALatitudeInput.setError(null);
                        }
                    } else if (Float.parseFloat(latitudeAString) < -90 || Float.parseFloat(latitudeAString) > 90) {
                        pointALatitudeInput.setError("The latitude is out of range. Please correct it.");
                    } else {
                        pointALatitudeValid = 1;
                        pointALatitude = Double.parseDouble(latitudeAString);
                        pointALatitudeInput.setError(null);
                    }
                } else {
                    pointALatitudeInput.setError("Invalid number format. Please correct it.");
                }

                // Get the content of point B longitude input.
                String longitudeBString = pointBLongitudeInput.getText().toString();

                // Check if the point B longitude is empty.
                if (longitudeBString.matches("")) {
                    pointBLongitudeInput.setError("Please complete the longtitude.");
                } else if (longitudeBString.matches("\\d+") || longitudeBString.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {

                    // Check the precision of a decimal point B longitude.
                    if (longitudeBString.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                        if (!longitudeBString.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                            pointBLongitudeInput.setError("The precision of longtitude must be until 8 digits.");
                        } else if (Float.parseFloat(longitudeBString) < -180 || Float.parseFloat(longitudeBString) > 180) {
                            pointBLongitudeInput.setError("The longtitude is out of range. Please correct it.");
                        } else {
                            pointBLongitudeValid = 1;
                            pointBLongitude = Double.parseDouble(longitudeBString);
                            pointBLongitudeInput.setError(null);
                        }
                    } else if (Float.parseFloat(longitudeBString) < -180 || Float.parseFloat(longitudeBString) > 180) {
                        pointBLongitudeInput.setError("The longtitude is out of range. Please correct it.");
                    } else {
                        pointBLongitudeValid = 1;
                        pointBLongitude = Double.parseDouble(longitudeBString);
                        pointBLongitudeInput.setError(null);
                    }
                } else {
                    pointBLongitudeInput.setError("Invalid number format. Please correct it.");
                }

                // Get the content of point B latitude input.
                String latitudeBString = pointBLatitudeInput.getText().toString();

                // Check if the point B latitude is empty.
                if (latitudeBString.matches("")) {
                    pointBLatitudeInput.setError("Please complete the latitude.");
                } else if (latitudeBString.matches("\\d+") || latitudeBString.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {

                    // Check the precision of a decimal point B latitude.
                    if (latitudeBString.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                        if (!latitudeBString.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                            pointBLatitudeInput.setError("The precision of latitude must be until 8 digits.");
                        } else if (Float.parseFloat(latitudeBString) < -90 || Float.parseFloat(latitudeBString) > 90) {
                            pointBLatitudeInput.setError("The latitude is out of range. Please correct it.");
                        } else {
                            pointBLatitudeValid = 1;
                            pointBLatitude = Double.parseDouble(latitudeBString);
                            pointBLatitudeInput.setError(null);
                        }
                    } else if (Float.parseFloat(latitudeBString) < -90 || Float.parseFloat(latitudeBString) > 90) {
                        pointBLatitudeInput.setError("The latitude is out of range. Please correct it.");
                    } else {
                        pointBLatitudeValid = 1;
                        pointBLatitude = Double.parseDouble(latitudeBString);
                        pointBLatitudeInput.setError(null);
                    }
                } else {
                    pointBLatitudeInput.setError("Invalid number format. Please correct it.");
                }

                // Check if all inputs are valid.
                if (pointALongitudeValid == 1 && pointALatitudeValid == 1 && pointBLongitudeValid == 1 && pointBLatitudeValid == 1) {

                    addressAndMapLayout.setVisibility(View.VISIBLE);
                    // Clearing first keeps each list at exactly two entries, A then B, the layout
                    // onCreate expects when it parses the saved strings back.
                    longitudeList.clear();
                    latitudeList.clear();
                    latitudeList.add(pointALatitude);
                    latitudeList.add(pointBLatitude);
                    longitudeList.add(pointALongitude);
                    longitudeList.add(pointBLongitude);

                    // (Fragment) Get a support fragment manager to find the fragment by fragment id.
                    final Snippet_window fragment = (Snippet_window) getSupportFragmentManager().findFragmentById(R.id.fragment);
                    scrollMapView = findViewById(R.id.scrollMap);
                    fragment.setListener(new Snippet_window.TouchListener() {
                        @Override
                        public void onTouch() {
                            // Stops the enclosing ScrollView from taking touch gestures, so
                            // dragging on the map pans the map instead of scrolling the page.
                            scrollMapView.requestDisallowInterceptTouchEvent(true);
                        }
                    });

                    // The supplied callback will be invoked once, when the map is ready for use.
                    fragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
                        @Override
                        public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                            // Draw the markers and the line of the two points on the map.
                            showMap(googleMap);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Both are opened unconditionally in onCreate, so they are always set by the time this
        // runs.
        distanceCursor.close();
        writableDatabase.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (drawerToggle.onOptionsItemSelected(menuItem)) {
            // The action bar home/up action should open or close the drawer.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
