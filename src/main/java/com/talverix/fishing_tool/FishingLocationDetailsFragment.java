/*
 * Shows one saved fishing location. onCreateView reads the map and display preferences, starts the
 * ads and attaches a click handler to each of four floating buttons. It then queries
 * table_location synchronously for the row whose id the host activity holds and copies its columns
 * into fields. setUpMap, the info dialog and the update dialog all read those fields, so the query
 * must run before any of them. Update writes a new FishingLocation through databaseHelper and then
 * locks the menu. Delete removes the row and restarts the list screen in a cleared task.
 */
package com.talverix.fishing_tool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Details tab for one saved fishing location. It loads the row named by detailsActivity.fishingLocationId, shows
 * it on a map with a marker, and offers info, navigate, update and delete actions from a floating
 * menu. The cursor and database opened while the view is built stay open until onDestroy().
 */
public class FishingLocationDetailsFragment extends android.support.v4.app.Fragment {
    /**
     * Host activity, cast in onCreateView. Its fishingLocationId picks the row to load and is the
     * id given to deleteLocation.
     */
    private Details_and_catches_of_fishing_location detailsActivity;
    private DatabaseHelper databaseHelper;
    private LinearLayout successLayout;
    /**
     * Parsed from the loaded row's id column. It goes into the update and navigate intents and
     * becomes the id of the FishingLocation written on update. It stays 0 when no row matched.
     */
    private long locationId;
    protected long rowId;
    private AdView adView;
    private Context context;
    protected FloatingActionMenu fabMenu;
    private FloatingActionButton updateButton, deleteButton, infoButton, navigateButton;
    private Cursor cursor;
    private SQLiteDatabase database;
    protected com.google.android.gms.maps.GoogleMap map;
    protected String latitude;
    protected String longitude;
    protected String notes;
    protected String title;
    private String  mapTypeName;
    /**
     * Chooses the update path in the click handler. "0" opens the GPS update screen, "1" opens the
     * in-place dialog and "2" opens the map-click update screen. It is also written back unchanged
     * when the dialog saves.
     */
    protected String statusForUpdate;
    private boolean displayZoomLevel;
    private boolean displayCompass;
    private boolean displayMapToolbar;
    /**
     * Raw preference string, defaulting to "18". UnitConverter.parseZoomLevel turns it into zoom,
     * which becomes the camera zoom in setUpMap.
     */
    protected String zoomLevel;
    /**
     * Created and shown in setUpMap and dismissed by the map-loaded callback. It is cancelable, so
     * the user can close it before the tiles finish.
     */
    private ProgressDialog progressDialog;
    protected int mapType;
    /**
     * Loaded once in onCreateView. It is shown after a delete or a successful update, but only if
     * loading has finished by then; otherwise nothing is shown.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private int mapTypeId;
    private int zoom;
    protected String dateAndTime;
    protected String dateTime;
    protected String dateOnly;
    protected String idText;
    protected TextView longitudeView;
    protected TextView latitudeView;
    protected TextView notesView;
    protected TextView titleView;
    protected TextView savedOnView;

    /**
     * Called only from the map callback registered in onCreateView(...). Requires latitude and longitude to
     * hold parseable numbers. They stay null when the details query did not match exactly one row,
     * and Double.valueOf then throws.
     */
    private void setUpMap(com.google.android.gms.maps.GoogleMap googleMap) {
        map = googleMap;

        // Clearing first leaves a single marker on the map if the map callback runs more than
        // once.
        map.clear();
        map.setMapType(mapTypeId);
        map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
        map.getUiSettings().setCompassEnabled(displayCompass);
        map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setTitle(mapTypeName + " Map Loading...");
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(true);
        progressDialog.show();

        // The map calls this once the tiles have rendered, which closes the loading dialog opened
        // just above.
        map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                progressDialog.dismiss();
            }
        });

        LatLng latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        // Zoom comes from the preference. A bearing of 0 and a tilt of 0 give a flat, north-up
        // view centred on the saved point.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(zoom).bearing(0).tilt(0).build();
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Marker titled with the saved title, using the default marker at hue 0.
        map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng).title(title).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker((float) 0.00)));
    }

    /**
     * Returns a new listener on each call, and onCreateView calls it once per button. Dispatch
     * compares v against the button fields by identity, so any instance handles whichever button
     * it is attached to. A click matches at most one of the four checks.
     */
    private View.OnClickListener createButtonListener() {

        return new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent;
                if (v == updateButton) {
                    if (statusForUpdate.equalsIgnoreCase("0")) {
                        intent = new Intent(getActivity(), Update_fishing_location_using_gps.class);
                        // Adds a string extra whose key and value are the same, and sends the row
                        // id under UPDATE_ID.
                        intent.putExtra("id_for_update", "id_for_update");
                        intent.putExtra("UPDATE_ID", locationId);
                        startActivity(intent);
                    } else if (statusForUpdate.equalsIgnoreCase("1")) {
                        showUpdateDialog();
                    } else if (statusForUpdate.equalsIgnoreCase("2")) {
                        intent = new Intent(getActivity(), Update_fishing_location_by_clicking_on_map.class);
                        intent.putExtra("id_for_update", "id_for_update");
                        intent.putExtra("UPDATE_ID", locationId);
                        startActivity(intent);
                    }
                }

                if (v == navigateButton) {
                    intent = new Intent(getActivity(), Navigation.class);
                    // Same pattern as update: a string extra whose key and value are the same,
                    // plus the id under NAVIGATION_ID.
                    intent.putExtra("id_for_details_of_fishing_location", "id_for_details_of_fishing_location");
                    intent.putExtra("NAVIGATION_ID", locationId);
                    startActivity(intent);
                }

                if (v == deleteButton) {
                    // Ask user to delete the location
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The confirmation warns that the location's catches are removed too, since
                    // deleteLocation runs for the whole location.
                    builder.setTitle("Delete?");
                    builder.setMessage("Are you sure you want to delete the fishing location?" +
                            "\nWarning: If you delete the fishing location will be deleted and its " +
                            "catches.");

                    // A null listener makes Cancel simply dismiss the dialog.
                    builder.setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Delete the fishing location and catches from database
                            databaseHelper.deleteLocation(detailsActivity.fishingLocationId);

                            // Return to the list of all fishing locations
                            Intent intent = new Intent(getActivity(), Display_all_fishing_locations.class);
                            // NEW_TASK with CLEAR_TASK drops this details screen and its back
                            // stack, so Back cannot return to the deleted row.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            Toast.makeText(getActivity(), "The fishing location and its catches deleted successfully", Toast.LENGTH_LONG).show();

                            // Skipped silently when the interstitial has not finished loading.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    });

                    builder.show();
                }

                if (v == infoButton) {
                    showDetailsDialog();
                }
            }
        };
    }
    /**
     * Edits latitude, longitude, title and notes in a dialog prefilled from the loaded fields.
     * Both buttons are built with null listeners and replaced in onShow. This keeps the dialog
     * open after OK while validation errors are shown.
     */
    private void showUpdateDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_update_fishing_location_1, null);
        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .create();

        final EditText latitudeInput = dialogView.findViewById(R.id.input_latitude);
        latitudeInput.setTextColor(Color.BLACK);
        latitudeInput.setHintTextColor(Color.GRAY);
        latitudeInput.setText(latitude);

        final EditText longitudeInput = dialogView.findViewById(R.id.input_longtitude);
        longitudeInput.setTextColor(Color.BLACK);
        longitudeInput.setHintTextColor(Color.GRAY);
        longitudeInput.setText(longitude);

        final EditText titleInput = dialogView.findViewById(R.id.input_title);
        titleInput.setTextColor(Color.BLACK);
        titleInput.setHintTextColor(Color.GRAY);
        titleInput.setText(title);

        final EditText descriptionInput = dialogView.findViewById(R.id.input_description);
        descriptionInput.setTextColor(Color.BLACK);
        descriptionInput.setHintTextColor(Color.GRAY);
        descriptionInput.setText(notes);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialogInterface;
                Button ok = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // These locals shadow the fields of the same names. A successful save
                        // therefore leaves the fields, the marker and the info dialog holding the
                        // values loaded in onCreateView.
                        String longitude, latitude, title, description;
                        int longitudeIsOk = 0;

                        // Longitude checks run in order: blank, then format, then precision, then
                        // range. For example, "12" reaches the integer range check and passes.
                        // "-45.123456789" fails on its nine decimals, "181" fails the range check
                        // and "1e5" fails the format check.
                        longitude = longitudeInput.getText().toString().trim();
                        if (longitude.matches("")) {
                            longitudeInput.setError("Please complete the longtitude.");
                            longitudeIsOk = 0;
                            longitude = "";
                        } else if (!longitude.matches("\\d+") && !longitude.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {
                            longitudeInput.setError("Invalid number format. Please correct it.");
                            longitudeIsOk = 0;
                            longitude = "";
                        } else if (longitude.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                            if (longitude.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                                if (Float.parseFloat(longitude) < -180.00f || Float.parseFloat(longitude) > 180.00f) {
                                    longitudeInput.setError("The longtitude is out of range. Please correct it.");
                                    longitudeIsOk = 0;
                                    longitude = "";
                                } else {
                                    longitudeInput.setError(null);
                                    longitudeIsOk = 1;
                                }
                            } else {
                                longitudeInput.setError("The precision of longtitude must be until 8 digits.");
                                longitudeIsOk = 0;
                                longitude = "";
                            }
                        } else {
                            // Whole numbers such as "-12" reach this branch and are checked
                            // against -180 to 180 only.
                            if (Float.parseFloat(longitude) < -180.00f || Float.parseFloat(longitude) > 180.00f) {
                                longitudeInput.setError("The longtitude is out of range. Please correct it.");
                                longitudeIsOk = 0;
                                longitude = "";
                            } else {
                                longitudeInput.setError(null);
                                longitudeIsOk = 1;
                            }
                        }

                        // Latitude follows the same steps as longitude, with a range of -90 to 90.
                        // For example, "91" is rejected and "-90.0" is accepted.
                        int latitudeIsOk = 0;
                        latitude = latitudeInput.getText().toString().trim();
                        if (latitude.matches("")) {
                            latitudeInput.setError("Please complete the latitude.");
                            latitudeIsOk = 0;
                            latitude = "";
                        } else if (!latitude.matches("\\d+") && !latitude.matches("[-]?[0-9]+((\\.)([0-9]+))?")) {
                            latitudeInput.setError("Invalid number format. Please correct it.");
                            latitudeIsOk = 0;
                            latitude = "";
                        } else if (latitude.matches("[-]?[0-9]+(\\.)([0-9]+)")) {
                            if (latitude.matches("([-]?[0-9]+[.][0-9]{1,8})")) {
                                if (Float.parseFloat(latitude) < -90.00f || Float.parseFloat(latitude) > 90.00f) {
                                    latitudeInput.setError("The latitude is out of range. Please correct it.");
                                    latitudeIsOk = 0;
                                    latitude = "";
                                } else {
                                    latitudeInput.setError(null);
                                    latitudeIsOk = 1;
                                }
                            } else {
                                latitudeInput.setError("The precision of latitude must be until 8 digits.");
                                latitudeIsOk = 0;
                                latitude = "";
                            }
                        } else {
                            if (Float.parseFloat(latitude) < -90.00f || Float.parseFloat(latitude) > 90.00f) {
                                latitudeInput.setError("The latitude is out of range. Please correct it.");
                                latitudeIsOk = 0;
                                latitude = "";
                            } else {
                                latitudeInput.setError(null);
                                latitudeIsOk = 1;
                            }
                        }

                        // The title only needs to be non-blank after trimming.
                        int titleIsOk = 0;
                        title = titleInput.getText().toString().trim();
                        if (title.matches("")) {
                            titleInput.setError("Please complete the title.");
                            titleIsOk = 0;
                            title = "";
                        } else {
                            titleInput.setError(null);
                            titleIsOk = 1;
                        }

                        // The notes are taken untrimmed and are not validated, so an empty
                        // description is saved as empty.
                        description = descriptionInput.getText().toString();

                        // All three checks run before this test, so each failing field shows its
                        // own error at once. The dialog stays open until all three flags are 1.
                        if (longitudeIsOk == 1 && latitudeIsOk == 1 && titleIsOk == 1) {
                            descriptionInput.getText().toString().trim();

                            Long currentTimeLocationInsert = System.currentTimeMillis();
                            // Both strings are formatted from the same instant in the default
                            // locale. One holds the date with time to the second and the other
                            // holds the date only.
                            SimpleDateFormat currentTimeDateTimeFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
                            Long timeInMillis = new BigInteger(currentTimeLocationInsert.toString()).longValue();
                            Date currentTimeDate = new Date(timeInMillis);

                            SimpleDateFormat currentTimeDateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
                            // Built with locationId so updateLocation targets the same row.
                            // Keeping statusForUpdate means a later update takes the same path
                            // again.
                            final FishingLocation location = new FishingLocation(locationId, currentTimeLocationInsert,
                                    currentTimeDateTimeFormat.format(currentTimeDate), currentTimeDateFormat.format(currentTimeDate),
                                    title, description, longitude, latitude, statusForUpdate);
                            databaseHelper.updateLocation(location);

                            Toast.makeText(context, "The fishing location updated successfully.",
                                    Toast.LENGTH_LONG).show();

                            // After saving, all four buttons are disabled with explicit disabled
                            // colours and the success layout is shown. The row is not reloaded, so
                            // the menu stays locked until the fragment's view is rebuilt.
                            infoButton.setEnabled(false);
                            infoButton.setColorDisabled(Color.rgb(16, 109, 209));

                            navigateButton.setEnabled(false);
                            navigateButton.setColorDisabled(Color.rgb(51, 181, 229));

                            updateButton.setEnabled(false);
                            updateButton.setColorDisabled(Color.rgb(42, 221, 34));

                            deleteButton.setEnabled(false);
                            deleteButton.setColorDisabled(Color.rgb(228, 72, 80));

                            successLayout.setVisibility(View.VISIBLE);
                            alertDialog.dismiss();

                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }
                    }
                });

                // The cancel button is replaced as well, and cancel() closes the dialog without
                // saving.
                Button cancel = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
            }
        });
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab1, container, false);

        detailsActivity = (Details_and_catches_of_fishing_location)getActivity();

        context = getContext();

        // Get the user's selected map type
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The map type is stored as a string and parsed here. The default is "0", and a
        // non-numeric stored value throws NumberFormatException.
        mapType = Integer.parseInt(sharedPrefs.getString("map_type", "0"));
        // UnitConverter maps the preference to the id passed to setMapType and to the name shown
        // in the loading dialog title.
        mapTypeId = UnitConverter.getMapType(mapType);
        mapTypeName = UnitConverter.getMapTypeName(mapType);

        // Get the user's selected zoom level
        zoomLevel = sharedPrefs.getString("zoom_level", "18");
        zoom = UnitConverter.parseZoomLevel(zoomLevel);

        // Get user's settings
        displayCompass = sharedPrefs.getBoolean("display_compass", true);
        // Defaults are compass and zoom controls on and map toolbar off. setUpMap applies them to
        // the map's UI settings.
        displayZoomLevel = sharedPrefs.getBoolean("display_zoom_level", true);
        displayMapToolbar = sharedPrefs.getBoolean("display_map_toolbar", false);

        adView = v.findViewById(R.id.adView);
        // One AdRequest serves both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //ads
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_delete_and_update_location_interstitial));
        interstitialAd.loadAd(adRequest);

        // This helper serves update and delete. The read below opens its own helper and database,
        // which are kept for closing in onDestroy.
        databaseHelper = new DatabaseHelper(context);

        // Layout shown after a successful update
        successLayout = v.findViewById(R.id.success);

        // Make buttons of menu
        infoButton = v.findViewById(R.id.fab_info);
        updateButton = v.findViewById(R.id.fab_update);
        deleteButton = v.findViewById(R.id.fab_delete);
        navigateButton = v.findViewById(R.id.fab_navigate);
        fabMenu = v.findViewById(R.id.fab_menu);

        // Each button gets its own listener instance; see createButtonListener for how clicks are
        // told apart.
        updateButton.setOnClickListener(createButtonListener());
        infoButton.setOnClickListener(createButtonListener());
        deleteButton.setOnClickListener(createButtonListener());
        navigateButton.setOnClickListener(createButtonListener());

        // Load the details of the selected fishing location
        DatabaseHelper locationDatabaseHelper = new DatabaseHelper(getActivity());
        // Kept in a field, together with the cursor, so onDestroy can close both.
        database = locationDatabaseHelper.getWritableDatabase();
        // The lookup uses the id held by detailsActivity.fishingLocationId. locationId, used by update and
        // navigate, is then read back from the matching row.
        cursor = database.rawQuery("SELECT " +
                "id, " +
                "date_time, " +
                "date_and_time, " +
                "date, " +
                "title, " +
                "notes, " +
                "longtitude, " +
                "latitude, " +
                "status_for_update  " +
                "FROM table_location WHERE id = ?", new String[]{"" + detailsActivity.fishingLocationId +
                ""});
        // Only a single matching row fills the fields. With zero rows they stay null and
        // locationId stays 0.
        if (cursor.getCount() == 1) {
            // A fresh cursor sits before the first row, so it has to be moved before any getString
            // call.
            cursor.moveToFirst();

            // The id is read as text into idText and then parsed to a long for locationId.
            idText = cursor.getString(cursor.getColumnIndex("id"));
            locationId = Long.parseLong(idText);

            dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            dateAndTime = cursor.getString(cursor.getColumnIndex("date_and_time"));
            dateOnly = cursor.getString(cursor.getColumnIndex("date"));
            notes = cursor.getString(cursor.getColumnIndex("notes"));
            title = cursor.getString(cursor.getColumnIndex("title"));
            longitude = cursor.getString(cursor.getColumnIndex("longtitude"));
            latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            statusForUpdate = cursor.getString(cursor.getColumnIndex("status_for_update"));
        }
        // The map fragment is a child of this fragment, declared in the tab1 layout. The callback
        // runs later on the main thread, after the fields above are set.
        Snippet_window_for_d_o_f_l mapFragment = (Snippet_window_for_d_o_f_l) getChildFragmentManager().findFragmentById(R.id.fragment);
        mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
                setUpMap(googleMap);
            }
        });


        return v;

    }

    /**
     * Read-only dialog filled from the loaded fields. The saved-on line uses date_and_time, the
     * full timestamp string, rather than the date-only column.
     */
    public void showDetailsDialog() {
        View detailsDialog = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog_details_of_location, null);

        final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setView(detailsDialog)
                .setPositiveButton("OK", null)
                .create();

        titleView = detailsDialog.findViewById(R.id.title);
        titleView.setText(title);

        notesView = detailsDialog.findViewById(R.id.notes);
        notesView.setText(notes);

        longitudeView = detailsDialog.findViewById(R.id.longtitude);
        longitudeView.setText(longitude);

        latitudeView = detailsDialog.findViewById(R.id.latitude);
        latitudeView.setText(latitude);

        // Empty notes are shown as "-" rather than as a blank line.
        if (notes.isEmpty() || notes.length() == 0 || notes.equals("") || notes == null) {
            notesView.setText("-");
        } else {
            notesView.setText(notes);
        }

        savedOnView = detailsDialog.findViewById(R.id.saved_on);
        savedOnView.setText(dateAndTime);

        // OK is replaced in onShow with a handler that only dismisses the dialog.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) dialogInterface;
                Button ok = dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Forwards resume to the banner. The null check covers a resume before onCreateView has
     * assigned it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the fragment's own pause runs.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the rest of the teardown.
        if (adView != null) {
            adView.destroy();
        }
        // The cursor and database opened in onCreateView(...) are closed here, after super.onDestroy(). Nothing in
        // this class reads them after the row has been loaded.
        super.onDestroy();  cursor.close();
        database.close();
    }
}
