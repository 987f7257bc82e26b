/*
 * Shows one stored fishing route: the route row is read from SQLite by the host activity's
 * fishingRouteId, its coordinate lists are drawn as a polyline with start and end markers, and a
 * floating menu offers details, editing, navigation and deletion. onCreateView must run first,
 * because it loads the display preferences, reads the cursor into the string fields and only then
 * asks for the map, whose ready callback calls drawRoute. drawRoute in turn fills the first and
 * last point fields that showDetailsDialog prints. Update and delete go through a separate
 * DatabaseHelper instance and may show an interstitial ad if one has loaded.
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

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class RouteDetailsFragment extends android.support.v4.app.Fragment
{

	private FloatingActionButton updateButton, infoButton, navigateToBeginningButton, navigateToEndButton,
 navigateToNearestButton, deleteButton;
	protected FloatingActionMenu actionMenu;
	protected com.google.android.gms.maps.GoogleMap map;
	/**
	 * Filled only by drawRoute from the first and last parsed coordinates; they stay 0.0 until the
	 * map has been drawn.
	 */
	private double firstLatitude, firstLongitude;
	private double lastLatitude, lastLongitude;
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private LinearLayout successLayout;
	/**
	 * Raw column text from the route row; drawRoute overwrites latitude and longitude with their
	 * bracket-stripped form.
	 */
	protected java.lang.String dateTime, dateAndTime, title, longitude, latitude, notes, distance, startTime,
 arrivalTime, duration;
	private String maxSpeed, avgSpeed;
	/**
	 * Untouched copies of the coordinate columns, so updateRoute writes back the original text
	 * even after drawRoute has changed latitude and longitude.
	 */
	private String latitudeText, longitudeText;
	protected int mapType;
	protected int speedUnit;
	private Cursor cursor;
	protected java.lang.String idText;
	private long routeId;
	/**
	 * Map type constant and display name, both derived from the mapType preference through
	 * UnitConverter.
	 */
	private int mapTypeCode;
	private String mapTypeName;
	private ProgressDialog progressDialog;
	protected int lineWidthSetting;
	private float lineWidth;
	protected int lineColorSetting;
	private int lineColor;
	protected java.lang.String zoomLevelSetting;
	private int zoomLevel;
	private boolean compassEnabled, zoomControlsEnabled, mapToolbarEnabled;
	private Details_and_catches_of_fishing_route activity;
	private Context context;
	protected int distanceUnit;
	/**
	 * Conversion factors are kept as decimal strings so that showDetailsDialog can multiply them
	 * exactly with BigDecimal.
	 */
	private String distanceFactor;
	private String distanceUnitLabel;
	private String speedUnitLabel;
	private String speedFactor;
	private AdView adView;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;


	public RouteDetailsFragment()
	{
		// Required empty public constructor
	}


	/**
	 * Builds the whole map view from the fields loaded in onCreateView. It clears any earlier
	 * overlays, applies the preference-driven UI settings, parses the two coordinate strings,
	 * draws a single polyline, and marks the beginning in green and the end in azure. It assumes
	 * both lists have the same number of values; a shorter longitude list makes get(i) throw.
	 */
	private void drawRoute(com.google.android.gms.maps.GoogleMap googleMap)
	{
		map = googleMap;
		map.clear();
		map.setMapType(mapTypeCode);
		//set map parameters
		map.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
		map.getUiSettings().setCompassEnabled(compassEnabled);
		map.getUiSettings().setMapToolbarEnabled(mapToolbarEnabled);

		//display progress dialog
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setTitle(mapTypeName + " Map Loading...");
		progressDialog.setMessage("Please wait");
		progressDialog.setCancelable(true);
		progressDialog.show();

		map.setOnMapLoadedCallback(new com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback()
		{
			@Override
			public void onMapLoaded()
			{
				progressDialog.dismiss(); // Code to be executed when the map has finished loading.
			}
		});


		//latitude and longitude are string converted to a list of latitudes and longitudes
		latitude = latitude.substring(1, latitude.length() - 1);
		String[] latitudeString = latitude.split(",");
		List<Double> latitudeDouble = new ArrayList<Double>();
		for(String value : latitudeString)
		{
			latitudeDouble.add(Double.valueOf(value));
		}

		longitude = longitude.substring(1, longitude.length() - 1);
		String[] longitudeString = longitude.split(",");
		List<Double> longitudeDouble = new ArrayList<Double>();
		for(String value : longitudeString)
		{
			longitudeDouble.add(Double.valueOf(value));
		}

		LatLng[] routePoints = new LatLng[latitudeDouble.size()];
		for(int i = 0; i < latitudeDouble.size(); i++)
		{
			routePoints[i] = new LatLng(latitudeDouble.get(i), longitudeDouble.get(i));
		}

		//draw polyline
		com.google.android.gms.maps.model.PolylineOptions routePolyline = new com.google.android.gms.maps.model.PolylineOptions()
				.width(lineWidth)
				.color(lineColor);

		double beginLatitude, beginLongitude, endLatitude, endLongitude;
		beginLatitude = endLatitude = beginLongitude = endLongitude = 0;


		// Each pass writes the same first and last values and adds point i to the polyline. For
		// points A, B and C, begin is A and end is C, and the line runs A, B, C.
		for(int i = 0; i < latitudeDouble.size(); i++)
		{
			beginLatitude = latitudeDouble.get(0);
			firstLatitude = latitudeDouble.get(0);

			beginLongitude = longitudeDouble.get(0);
			firstLongitude = longitudeDouble.get(0);

			endLatitude = latitudeDouble.get(latitudeDouble.size() - 1);
			lastLatitude = latitudeDouble.get(latitudeDouble.size() - 1);

			endLongitude = longitudeDouble.get(latitudeDouble.size() - 1);
			lastLongitude = longitudeDouble.get(latitudeDouble.size() - 1);

			routePolyline.add(new LatLng(latitudeDouble.get(i), longitudeDouble.get(i)));
		}
		map.addPolyline(routePolyline);


		//beginning and end points of route
		final LatLng beginPoint = new LatLng(beginLatitude, beginLongitude);
		final LatLng endPoint = new LatLng(endLatitude, endLongitude);

		// Centers on the beginning point at the preferred zoom, with the map flat and facing north
		// (bearing 0, tilt 0).
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(beginPoint)    // Sets the center of the map to beginPoint
				.zoom(zoomLevel)   // Sets the zoom
				.bearing(0)
				.tilt(0)
				.build(); // Creates a CameraPosition from the builder
		map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));

		//display markers to the beginning and end of the route
		map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(beginPoint).title("Beginning")
				.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(com.google.android.gms.maps.model.BitmapDescriptorFactory.HUE_GREEN)));

		map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(endPoint).title("End")
				.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(com.google.android.gms.maps.model.BitmapDescriptorFactory.HUE_AZURE)));
	}


	/**
	 * Every call returns a new listener. Each listener tells the buttons apart by comparing the
	 * clicked view with the button fields, so those fields must already be assigned when a click
	 * arrives.
	 */
	private View.OnClickListener createButtonListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(view == infoButton)
					showDetailsDialog();

				if(view == updateButton)
				{
					showUpdateDialog();
				}

				if(view == navigateToBeginningButton)
				{
					Intent navigateToBeginningIntent = new Intent(getActivity(), Navigation_to_the_beginning.class);

					navigateToBeginningIntent
							.putExtra("id_for_details_of_location", "id_for_details_of_location");

					// Each navigation screen gets the route id under NAVIGATION_ID, along with a
					// marker extra whose key and value are the same string.
					navigateToBeginningIntent.putExtra("NAVIGATION_ID", routeId);
					startActivity(navigateToBeginningIntent);

				}

				if(view == navigateToEndButton)
				{
					Intent navigateToEndIntent = new Intent(getActivity(), Navigation_to_the_end.class);
					navigateToEndIntent
							.putExtra("id_for_details_of_location", "id_for_details_of_location");

					navigateToEndIntent.putExtra("NAVIGATION_ID", routeId);
					startActivity(navigateToEndIntent);
				}

				if(view == navigateToNearestButton)
				{
					Intent navigateToNearestIntent = new Intent(getActivity(),
							Navigation_to_the_nearest_point.class);
					navigateToNearestIntent
							.putExtra("id_for_details_of_location", "id_for_details_of_location");
					navigateToNearestIntent.putExtra("NAVIGATION_ID", routeId);
					startActivity(navigateToNearestIntent);
				}


				if(view == deleteButton)
				{
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setTitle("Delete?");
					dialog.setMessage("Are you sure you want to delete this fishing route?\nWarning: " +
							"If you delete the fishing route will be deleted and its catches.");

					// The id is copied into a final local so that the anonymous dialog listener
					// can capture it.
					final long id = activity.fishingRouteId;
					//cancel button
					dialog.setNegativeButton("Cancel", null);
					//ok button
					dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dbHelper.deleteRoute(id);
							Intent deleteRouteIntent = new Intent(getActivity(), Display_all_fishing_routes.class);
							// NEW_TASK together with CLEAR_TASK empties the back stack, so Back
							// cannot return to the deleted route's screen.
							deleteRouteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(deleteRouteIntent);
							Toast.makeText(getActivity(), "The fishing route and its catches deleted " +
									"successfully", Toast.LENGTH_LONG).show();
							// The interstitial is shown only if its load has already finished;
							// otherwise nothing is shown.
							if(interstitialAd.isLoaded())
								interstitialAd.show();
						}
					});
					dialog.show();
				}
			}
		};
	}


	/**
	 * Lets the user edit the title and notes. The OK click handler is replaced inside onShow
	 * because a button created with a null listener dismisses the dialog on any click. Replacing
	 * it keeps the dialog open while the title is blank, and the handler calls dismiss only after
	 * a successful save.
	 */
	private void showUpdateDialog()
	{
		final View dialogView =
				getLayoutInflater().inflate(R.layout.custom_dialog_update_fishing_route, null);

		final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.setPositiveButton("OK", null)
				.setNegativeButton("CANCEL", null)
				.create();

		final EditText titleEditText =
				dialogView.findViewById(R.id.title);

		titleEditText.setTextColor(Color.BLACK);
		titleEditText.setHintTextColor(Color.GRAY);

		titleEditText.setText(title);


		final EditText notesEditText =
				dialogView.findViewById(R.id.notes);

		notesEditText.setTextColor(Color.BLACK);
		notesEditText.setHintTextColor(Color.GRAY);

		notesEditText.setText(notes);


		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				final android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogInterface;
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						java.lang.String titleString = titleEditText.getText().toString().trim();
						java.lang.String notesString = notesEditText.getText().toString().trim();

						// The title is trimmed first, so a title made only of spaces counts as
						// empty and only an error is shown on the field.
						if(titleString.isEmpty() || titleString.length() == 0 || titleString.equals("")
								|| titleString == null)
						{
							titleEditText.setError("Please complete the title.");
						} else
						{
							// The current time is stored as raw milliseconds, as a "dd MMMM yyyy
							// HH:mm:ss" string and as a "dd MMMM yyyy" string, all in the default
							// locale. Only the title, notes and these timestamps change; the
							// coordinates, distance, times and speeds are carried over from the
							// loaded row.
							Long dateAnTimeLong = System.currentTimeMillis();
							SimpleDateFormat formatterDateAndTime =
									new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());

							BigInteger datesAndTime = new BigInteger(dateAnTimeLong.toString());
							Date fishingDateAndTimeDate = new Date(datesAndTime.longValue());

							SimpleDateFormat formatterDate =
									new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

							RouteRecord updatedRoute = new RouteRecord
									(routeId, dateAnTimeLong, formatterDateAndTime.format(fishingDateAndTimeDate),
											formatterDate.format(fishingDateAndTimeDate), titleString,
											notesString, longitudeText, latitudeText, distance,
											startTime, arrivalTime, duration, maxSpeed, avgSpeed);

							dbHelper.updateRoute(updatedRoute);

							Toast.makeText(context, "The fishing route updated successfully.",
									Toast.LENGTH_LONG).show();
							if(interstitialAd.isLoaded())
								interstitialAd.show();

							// After a save, all six menu buttons are disabled and given fixed
							// disabled colors, and the success layout is shown. No further action
							// is possible from this view, and the fields still hold the pre-edit
							// title and notes.
							infoButton.setEnabled(false);
							infoButton.setColorDisabled(Color.rgb(16, 109, 209));

							updateButton.setEnabled(false);
							updateButton.setColorDisabled(Color.rgb(42, 221, 34));

							navigateToBeginningButton.setEnabled(false);
							navigateToBeginningButton.setColorDisabled(Color.rgb(0, 205, 223));

							navigateToEndButton.setEnabled(false);
							navigateToEndButton.setColorDisabled(Color.rgb(0, 205, 223));

							navigateToNearestButton.setEnabled(false);
							navigateToNearestButton.setColorDisabled(Color.rgb(0, 205, 223));

							deleteButton.setEnabled(false);
							deleteButton.setColorDisabled(Color.rgb(228, 72, 80));

							successLayout.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					}
				}));

				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// Cancel closes the dialog without writing anything.
						dialog.cancel();
					}
				}));
			}
		});
		dialog.show();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.tab3, container, false);

		activity = (Details_and_catches_of_fishing_route) getActivity();
		context = getContext();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());

		// Preferences are stored as strings and parsed here; a value that is not numeric makes
		// Integer.parseInt throw. The defaults apply when a key is absent.
		mapType = Integer
				.parseInt(preferences.getString("map_type", "0"));
		mapTypeCode = UnitConverter.getMapType(mapType);
		mapTypeName = UnitConverter.getMapTypeName(mapType);

		zoomLevelSetting = preferences.getString("zoom_level", "18");
		zoomLevel = UnitConverter.parseZoomLevel(zoomLevelSetting);

		distanceUnit = Integer.parseInt(preferences.getString("distance_unit", "5"));
		distanceFactor = UnitConverter.getNauticalConversion(distanceUnit);
		distanceUnitLabel = UnitConverter.getDistanceUnitLabel(distanceUnit);

		speedUnit = Integer.parseInt(preferences.getString("speed_unit", "3"));
		speedFactor = UnitConverter.getKnotConversion(speedUnit);
		speedUnitLabel = UnitConverter.getSpeedUnitLabel(speedUnit);

		lineWidthSetting = Integer.parseInt(preferences.getString("line_width", "2"));
		lineWidth = UnitConverter.getLineWidth(lineWidthSetting);

		lineColorSetting = Integer.parseInt(preferences.getString("line_color", "0"));
		lineColor = UnitConverter.getColorValue(lineColorSetting);

		compassEnabled = preferences.getBoolean("display_compass", true);

		zoomControlsEnabled = preferences.getBoolean("display_zoom_level", true);

		mapToolbarEnabled = preferences.getBoolean("display_map_toolbar", false);

		adView = rootView.findViewById(R.id.adView);
		// One AdRequest is built and used for both the banner and the interstitial.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getString(R.string.gps_fishing_delete_and_update_route_interstitial));
		interstitialAd.loadAd(adRequest);

		// This helper serves updateRoute and deleteRoute; the query below uses its own
		// DatabaseHelper instance.
		dbHelper = new DatabaseHelper(context);

		successLayout = rootView.findViewById(R.id.success);

		infoButton =
				rootView.findViewById(R.id.fab_info);
		updateButton =
				rootView.findViewById(R.id.fab_update);
		navigateToBeginningButton =
				rootView.findViewById(R.id.fab_navigation_to_the_beginning);
		navigateToEndButton =
				rootView.findViewById(R.id.fab_navigation_to_the_end);
		navigateToNearestButton =
				rootView.findViewById(R.id.fab_navigation_to_the_nearest_point);
		deleteButton =
				rootView.findViewById(R.id.fab_delete);

		actionMenu =
				rootView.findViewById(R.id.fab_menu);

		updateButton.setOnClickListener(createButtonListener());
		infoButton.setOnClickListener(createButtonListener());
		navigateToBeginningButton.setOnClickListener(createButtonListener());
		navigateToEndButton.setOnClickListener(createButtonListener());
		navigateToNearestButton.setOnClickListener(createButtonListener());
		deleteButton.setOnClickListener(createButtonListener());


		// This connection and the cursor stay open until onDestroy() closes them.
		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
		database = databaseHelper.getWritableDatabase();
		// The route id is passed as a bound argument rather than concatenated into the SQL. The
		// column is named longtitude in the table.
		cursor = database.rawQuery("SELECT id, date_time, date_and_time, title, longtitude, latitude," +
 " notes, distance, start_time, arrival_time, duration, max_speed, avg_speed  FROM table_fishing_route " +
				"WHERE id = ?", new String[]{"" + activity.fishingRouteId});


		// read the route only when exactly one record matches the id
		if(cursor.getCount() == 1)
		{
			// If no row matches, every route field stays null, and drawRoute and showDetailsDialog
			// read those fields later.
			cursor.moveToFirst();

			idText = cursor.getString(cursor.getColumnIndex("id"));
			// routeId is parsed from the row's id and is the id used for updates and navigation;
			// delete uses activity.fishingRouteId instead.
			routeId = Long.parseLong(idText);
			dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
			dateAndTime =
					cursor.getString(cursor.getColumnIndex("date_and_time"));
			title = cursor.getString(cursor.getColumnIndex("title"));
			longitude = cursor.getString(cursor.getColumnIndex("longtitude"));
			latitude = cursor.getString(cursor.getColumnIndex("latitude"));
			notes = cursor.getString(cursor.getColumnIndex("notes"));
			distance = cursor.getString(cursor.getColumnIndex("distance"));
			startTime = cursor.getString(cursor.getColumnIndex("start_time"));
			arrivalTime = cursor.getString(cursor.getColumnIndex("arrival_time"));
			duration = cursor.getString(cursor.getColumnIndex("duration"));
			maxSpeed = cursor.getString(cursor.getColumnIndex("max_speed"));
			avgSpeed = cursor.getString(cursor.getColumnIndex("avg_speed"));
			latitudeText = cursor.getString(cursor.getColumnIndex("latitude"));
			longitudeText = cursor.getString(cursor.getColumnIndex("longtitude"));
		}

		// The map fragment is looked up in the child fragment manager, so it must be declared
		// inside the tab3 layout with id fragment.
		com.talverix.fishing_tool.Snippet_window_for_d_o_f_r mapFragment = (com.talverix
				.fishing_tool.Snippet_window_for_d_o_f_r) getChildFragmentManager()
				.findFragmentById(R.id.fragment);

		// The map is drawn asynchronously after onCreateView returns, by which time the cursor
		// fields above have been read.
		mapFragment.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback()
		{
			@Override
			public void onMapReady(com.google.android.gms.maps.GoogleMap map)
			{
				drawRoute(map);
			}
		});


		return rootView;
	}


	/**
	 * Fills the read-only details layout from the loaded fields. It converts the stored distance
	 * and speeds with the preferred unit factors, and shows the first and last points that
	 * drawRoute recorded.
	 */
	public void showDetailsDialog()
	{
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		final View dialogView =
				layoutInflater.inflate(R.layout.custom_dialog_details_of_fishing_route, null);

		final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.setPositiveButton("OK", null)
				.create();

		TextView titleTextView =
				dialogView.findViewById(R.id.title);

		titleTextView.setText(title);

		TextView notesTextView =
				dialogView.findViewById(R.id.notes);

		// Empty notes are shown as "-".
		notesTextView.setText((notes.isEmpty() || notes.length() == 0 || notes.equals("")
				|| notes == null) ? "-" : notes);

		TextView distanceTextView =
				dialogView.findViewById(R.id.distance);
		// The stored distance is multiplied by the factor, cut to three decimals with ROUND_DOWN
		// (toward zero), and then stripped of trailing zeros. For example, "2.5" times "0.4" gives
		// 1.00, which becomes 1.000 and then "1". A product of 1.23456 becomes "1.234".
		distanceTextView.setText(new BigDecimal(distance)
				.multiply(new BigDecimal(distanceFactor))
				.setScale(3, BigDecimal.ROUND_DOWN)
				.stripTrailingZeros()
				.toPlainString() + " " + distanceUnitLabel);


		TextView firstPointTextView =
				dialogView.findViewById(R.id.first_point);

		// These values come from drawRoute and read 0.0 - 0.0 if the map has not finished drawing
		// yet.
		firstPointTextView.setText(firstLatitude + " - " + firstLongitude);

		TextView lastPointTextView =
				dialogView.findViewById(R.id.last_point);

		lastPointTextView.setText(lastLatitude + " - " + lastLongitude);

		TextView dateTextView =
				dialogView.findViewById(R.id.date);

		dateTextView.setText(dateAndTime);

		TextView startTimeTextView =
				dialogView.findViewById(R.id.start_time);

		startTimeTextView.setText(startTime);

		TextView arrivalTimeTextView =
				dialogView.findViewById(R.id.arrival_time);

		arrivalTimeTextView.setText(arrivalTime);

		TextView durationTextView =
				dialogView.findViewById(R.id.duration);

		durationTextView.setText(duration);

		TextView maxSpeedTextView =
				dialogView.findViewById(R.id.max_speed);

		// A null max speed is passed to setText as null; any other value gets the same
		// three-decimal truncation as the distance, followed by the speed unit label.
		maxSpeedTextView
				.setText((maxSpeed == null) ? maxSpeed : (maxSpeed != null)
						? new BigDecimal(maxSpeed)
						.multiply(new BigDecimal(speedFactor))
						.setScale(3, BigDecimal.ROUND_DOWN)
						.stripTrailingZeros()
						.toPlainString() + " " + speedUnitLabel : "");

		TextView avgSpeedTextView =
				dialogView.findViewById(R.id.avg_speed);

		// Average speed follows the same rule as max speed: null is passed through, and otherwise
		// it is converted and truncated to three decimals.
		avgSpeedTextView.setText((avgSpeed == null) ?
				avgSpeed : (avgSpeed != null)
				? new BigDecimal(avgSpeed)
				.multiply(new BigDecimal(speedFactor))
				.setScale(3, BigDecimal.ROUND_DOWN)
				.stripTrailingZeros()
				.toPlainString() + " " + speedUnitLabel : "");


		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				final android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogInterface;
				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						dialog.dismiss();
					}
				}));
			}
		});
		dialog.show();
	}


	// Lifecycle callback, forwarded to the banner ad after the superclass
	@Override
	public void onResume()
	{
		super.onResume();
		if(adView != null)
		{
			adView.resume();
		}
	}


	// Lifecycle callback, forwarded to the banner ad before the superclass
	@Override
	public void onPause()
	{
		if(adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}


	// Lifecycle callback; also closes the cursor and the database
	@Override
	public void onDestroy()
	{
		if(adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
		// The cursor is closed before the database it was read from.
		cursor.close();
		database.close();
	}
}
