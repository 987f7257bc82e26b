package com.talverix.fishing_tool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen that checks typed coordinates, looks up one address for them, shows its parts and puts a
 * marker on a map whose info window repeats the address.
 */
public class Find_address_using_coordinates extends AppCompatActivity
{

	private ActionBarDrawerToggle drawerToggle;
	private EditText longitudeInput;
	private EditText latitudeInput;
	protected Button findAddressButton;
	private Context context;
	private Geocoder geocoder;
	private ArrayList<String> addressLines;
	private List<Address> addressList = null;
	private int latitudeValid;
	private int longitudeValid;
	private ProgressDialog progressDialog;
	private LinearLayout addressFoundLayout;
	private LinearLayout addressNotFoundLayout;
	protected GoogleMap map;
	/**
	 * These are the last accepted coordinates; initMap and the marker read them.
	 */
	private double latitude, longitude;

	/**
	 * These display flags are filled from preferences in initMap before the map settings are
	 * applied.
	 */
	boolean displayCompass, displayZoomLevel, displayMapToolbar;

	protected int mapTypeIndex, mapTypeId;
	protected String mapTypeName;
	private AdView adView;

	protected String fullAddress, streetAddress, snippetStreetAddress, locality, adminArea, postalCode, country;

	private Address address;
	private ScrollView scrollMap;

	protected String zoomLevel;
	protected int mapZoom;
	protected NavigationView navigationView;
	protected DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_address_using_coordinates);

		// Navigation
		setUpNavigation();

		// The application context is used so the Geocoder built on each lookup does not hold this
		// activity.
		context = getApplicationContext();

		// Input boxes
		longitudeInput = findViewById(R.id.longtitude);
		latitudeInput = findViewById(R.id.latitude);

		// Buttons
		findAddressButton = findViewById(R.id.find_address);

		// Message
		addressFoundLayout = findViewById(R.id.address_was_found);
		addressNotFoundLayout = findViewById(R.id.address_was_not_found);

		// Advertising
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);


		findAddressButton.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
										// Each click checks both coordinates afresh.
										longitudeValid = 0;
										latitudeValid = 0;

										// Longitude
										String longtitudeText = longitudeInput.getText().toString();
										if (longtitudeText.matches(""))
										{
											longitudeInput.setError("Please complete the longtitude.");
										}
				else if (!longtitudeText.matches("\\d+") && !longtitudeText.matches("[-]?[0-9]+((\\.)([0-9]+))?"))
				{
					longitudeInput.setError("Invalid number format. Please correct it.");
				}
				else if (longtitudeText.matches("[-]?[0-9]+(\\.)([0-9]+)") && !longtitudeText.matches("([-]?[0-9]+[.][0-9]{1,8})"))
				{
					longitudeInput.setError("The precision of longtitude must be until 8 digits.");
				}
										else if ((Double.parseDouble(longtitudeText) < -180) || (Double.parseDouble(longtitudeText) > 180))
										{
											longitudeInput.setError("The longtitude is out of range. Please correct it.");
										}
										else
										{
											// Longitude is valid.
											longitudeValid = 1;

											longitude = Double.parseDouble(longtitudeText);

											longitudeInput.setError(null);
										}

										// Latitude
									String latitudeText = latitudeInput.getText().toString();
									// This block runs even when the longitude was rejected, so
									// both fields show their errors after one click. It uses the
									// same rules as the longitude, with a range of -90 to 90.
									if (latitudeText.matches(""))
									{
										latitudeInput.setError("Please complete the latitude.");
									}
									else if (!latitudeText.matches("\\d+") && !latitudeText.matches("[-]?[0-9]+((\\.)([0-9]+))?"))
									{
										latitudeInput.setError("Invalid number format. Please correct it.");
									}
									else if (latitudeText.matches("[-]?[0-9]+(\\.)([0-9]+)") && !latitudeText.matches("([-]?[0-9]+[.][0-9]{1,8})"))
									{
										latitudeInput.setError("The precision of latitude must be until 8 digits.");
									}
									else if ((Double.parseDouble(latitudeText) < -90) || (Double.parseDouble(latitudeText) > 90))
									{
										latitudeInput.setError("The latitude is out of range. Please correct it.");
									}
									else
									{
										// Latitude is valid.
										latitudeValid = 1;

										latitude = Double.parseDouble(latitudeText);

										latitudeInput.setError(null);
									}

									// Both flags must be 1, since the lookup needs both
									// coordinates.
									if (longitudeValid == 1 && latitudeValid == 1)
									{
										geocoder = new Geocoder(context, Locale.getDefault());

										// This asks for at most one result. It can throw
										// IOException when the geocoding service or network is
										// unavailable. The range checks above keep the arguments
										// inside what Geocoder accepts.
										try
										{
											// use the latitude and longitude as arguments of getFromLocation() method
											addressList = geocoder.getFromLocation(latitude, longitude, 1);

						// Display map inside fragment in this activity
											if (addressList != null && addressList.size() > 0)
											{
												addressFoundLayout.setVisibility(View.VISIBLE);
												addressNotFoundLayout.setVisibility(View.GONE);

												address = addressList.get(0);

												addressLines = new ArrayList<String>();
												// An address with no lines has no full address either.
												fullAddress = "-";

												// The bound is inclusive because
												// getMaxAddressLineIndex is the index of the last
												// line, not the count.
												for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
												{
													// Collect the address lines; the first one is the full address.
													addressLines.add(address.getAddressLine(i));
													System.out.println(addressLines);
													fullAddress = addressLines.get(0);
												}

												String localityCheck = addressList.get(0).getLocality();
												// Missing parts become "-" so the text views show a
												// placeholder and the street comparisons below never
												// compare against null.
												if (localityCheck == null)
												{
													locality = "-";
												}
												else
												{
													locality = localityCheck;
												}

												String adminAreaCheck = addressList.get(0).getAdminArea();
												if (adminAreaCheck == null)
												{
													adminArea = "-";
												}
												else
												{
													adminArea = adminAreaCheck;
												}

												String postalCodeCheck = addressList.get(0).getPostalCode();
												if (postalCodeCheck == null)
												{
													postalCode = "-";
												}
												else
												{
													postalCode = addressList.get(0).getPostalCode();
												}

												String countryCheck = addressList.get(0).getCountryName();
												if (countryCheck == null)
												{
													country = "-";
												}
												else
												{
													country = addressList.get(0).getCountryName();
												}

												// The street part is the text before the first
												// comma, so "A, B, C" gives "A". With no comma there
												// is no street part.
												if(fullAddress.contains(","))
												{
													streetAddress = fullAddress.substring(0, fullAddress.indexOf(','));
												}
												else
												{
													streetAddress = "-";
												}

												// If the first segment is really the locality,
												// region, postal code or country (case ignored), it
												// is not a street. For example, "Town, Country" with
												// locality "Town" gives "-".
												if (streetAddress.equalsIgnoreCase(locality))
												{
													streetAddress = "-";
												}
												if (streetAddress.equalsIgnoreCase(adminArea))
												{
													streetAddress = "-";
												}
												if (streetAddress.equalsIgnoreCase(postalCode))
												{
													streetAddress = "-";
												}
												if (streetAddress.equalsIgnoreCase(country))
												{
													streetAddress = "-";
												}

												snippetStreetAddress = streetAddress;

												// Display the map with the snippet window
												final Snippet_window mapFrag = (Snippet_window) getSupportFragmentManager().findFragmentById(R.id.fragment);
												scrollMap = findViewById(R.id.scrollMap);

												((Snippet_window) getSupportFragmentManager().findFragmentById(R.id.fragment))
														.setListener(new Snippet_window.TouchListener()
														{

															@Override
															public void onTouch()
															{
																// This stops the surrounding ScrollView from taking
																// the touch, so dragging on the map moves the map
																// rather than the page.
																scrollMap.requestDisallowInterceptTouchEvent(true);
															}

														});

												// Instantiate the map in the fragment
												mapFrag.getMapAsync(new OnMapReadyCallback()
												{

													@Override
													public void onMapReady(GoogleMap googleMap)
													{
														// initMap runs later, once the map is ready, and
														// reads the latitude and longitude fields as they
														// are at that moment.
														initMap(googleMap);
													}

												});

											}
											else
											{
												// This is reached when the geocoder returns null or
												// an empty list. An IOException shows the same.
												addressFoundLayout.setVisibility(View.GONE);
												addressNotFoundLayout.setVisibility(View.VISIBLE);
											}

										}
										catch (IOException e)
										{
											e.printStackTrace();
											addressFoundLayout.setVisibility(View.GONE);
											addressNotFoundLayout.setVisibility(View.VISIBLE);
										}
									}
			}

		});

	}

	/* Add the menu buttons in the action bar (upper right). */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}


	// Configures the map shown in the fragment.
	private void initMap(GoogleMap googleMap)
	{
		this.map = googleMap;

		this.map.clear();

		// Preferences are read each time a map is set up, so changed settings apply on the next
		// lookup. map_type and zoom_level are stored as strings and parsed. The defaults are type
		// "0", zoom "18", compass and zoom display on, and toolbar off.
		SharedPreferences mapPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		// The settings for how to display the map on the screen.
		mapTypeIndex = Integer.parseInt(mapPreferences.getString("map_type", "0"));
		// mapTypeId calls the getMapType method in UnitConverter
		mapTypeId = UnitConverter.getMapType(mapTypeIndex);

		// mapTypeName calls the getMapTypeName method in UnitConverter
		mapTypeName = UnitConverter.getMapTypeName(mapTypeIndex);

		zoomLevel = mapPreferences.getString("zoom_level", "18");
		// mapZoom calls the parseZoomLevel method in UnitConverter
		mapZoom = UnitConverter.parseZoomLevel(zoomLevel);

		displayCompass = mapPreferences.getBoolean("display_compass", true);
		displayZoomLevel = mapPreferences.getBoolean("display_zoom_level", true);
		displayMapToolbar = mapPreferences.getBoolean("display_map_toolbar", false);

		// Custom spinner with the following features.
		progressDialog = new ProgressDialog(this);

		// Adds the mapTypeName in the Map Loading text.
		progressDialog.setTitle(mapTypeName + " Map Loading...");

		progressDialog.setMessage("Please wait");

		// To make the spinner disappears when pressing the back button.
		progressDialog.setCancelable(true);

		// To display the spinner
		progressDialog.show();

		// To make the spinner disappears when the map is loaded.
		map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
		{

			@Override
			public void onMapLoaded()
			{
				// The dialog closes once the map has finished loading; the user can also cancel it
				// earlier with back.
				progressDialog.dismiss();
			}

		});

		// Initialize the variable LatLng with the latitude and longitude variables
		LatLng coordinates = new LatLng(latitude, longitude);

		// To display map with the respective type.
		this.map.setMapType(mapTypeId);
		// Zoom level display setting.
		this.map.getUiSettings().setZoomControlsEnabled(displayZoomLevel);
		// To display the map at the coordinates position.
		this.map.moveCamera(CameraUpdateFactory.newLatLng(coordinates));
		// To zoom on the map with the respective zoom level.
		this.map.animateCamera(CameraUpdateFactory.zoomTo(mapZoom));
		// To display the compass on the map.
		this.map.getUiSettings().setCompassEnabled(displayCompass);
		// To display the map toolbar.
		this.map.getUiSettings().setMapToolbarEnabled(displayMapToolbar);

		// Set the coordinates where the marker will be displayed on the map together with the title
		LatLng markedLatLng = new LatLng(latitude, longitude);

		// The marker sits at the same coordinates the camera was moved to.
		this.map.addMarker(new MarkerOptions().position(markedLatLng).title("The address of the coordinates"));

		// Shows the address details in the marker's info window.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter()
		{

			@Override
			public View getInfoWindow(Marker marker)
			{
				return null;
			}

			@Override
			public View getInfoContents(Marker marker)
			{
				View snippetView = null;
				try
				{
					snippetView = getLayoutInflater().inflate(R.layout.snippet_window, null);

					// The street part is derived again here with the same rules as after the
					// lookup. It uses the fields as they are when the window is drawn.
					if (fullAddress.contains(","))
					{
						streetAddress = fullAddress.substring(0, fullAddress.indexOf(','));
					}
					else
					{
						streetAddress = "-";
					}

					if (streetAddress.equalsIgnoreCase(locality))
					{
						streetAddress = "-";
					}
					if (streetAddress.equalsIgnoreCase(adminArea))
					{
						streetAddress = "-";
					}
					if (streetAddress.equalsIgnoreCase(postalCode))
					{
						streetAddress = "-";
					}
					if (streetAddress.equalsIgnoreCase(country))
					{
						streetAddress = "-";
					}

					snippetStreetAddress = streetAddress;

					((TextView) snippetView.findViewById(R.id.street_address)).setText(streetAddress);
					((TextView) snippetView.findViewById(R.id.locality)).setText(locality);
					((TextView) snippetView.findViewById(R.id.state)).setText(adminArea);
					((TextView) snippetView.findViewById(R.id.zip)).setText(postalCode);
					((TextView) snippetView.findViewById(R.id.country)).setText(country);
					((TextView) snippetView.findViewById(R.id.full_address)).setText(fullAddress);
					((TextView) snippetView.findViewById(R.id.title)).setText(marker.getTitle());
				}
				catch (Exception e)
				{
					// On any failure the message is printed and the view built so far, or null, is
					// returned.
					System.out.print(e.getMessage());
				}
				return snippetView;
			}
		});
	}

	// Asks for confirmation before leaving the application.
	public void showExitDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Leave application?");
		builder.setMessage("Are you sure you want to leave the application?");
		builder.setIcon(R.drawable.exit2);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// YES removes the whole task, not just this screen.
				finishAndRemoveTask();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// NO only closes the dialog and leaves this screen open.
				dialog.cancel();
			}
		});

		builder.show();
	}

	// When the back button in the phone is pressed
	@Override
	public void onBackPressed()
	{
		DrawerLayout drawer = findViewById(R.id.drawerLayout);
		// The exit dialog appears only when the drawer check at GravityCompat.START fails;
		// otherwise back is handled by the drawer branch.
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
		}
		else
		{
			showExitDialog();
		}
	}

	/* This method sets up the interface for the navigation. */
	private void setUpNavigation()
	{
		// Action bar display options.
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		context = getApplicationContext();

		// Initializing the drawerLayout variable with the id = drawerLayout defined in the layout.
		drawerLayout = findViewById(R.id.drawerLayout);

		// Setup the new drawer.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world);

		// Add the previous configuration drawerToggle to the drawerLayout.
		drawerLayout.addDrawerListener(drawerToggle);

		// Initializing the navigationView variable with the id = navigation_view defined in the layout.
		navigationView = findViewById(R.id.navigation_view);

		// Inside the navigation, when an item of the menu is clicked, it must do something.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{

			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem)
			{
				// Initializing the intent variable.
				Intent intent;

				// It is used to detect which menu item is on focus.
				switch (menuItem.getItemId())
				{
					// If the About button is clicked, the program displays the corresponding activity.
					case R.id.about:
						intent = new Intent(Find_address_using_coordinates.this, About.class);
						break;
					// To open the Compass activity.
					case R.id.compass:
						intent = new Intent(Find_address_using_coordinates.this, Compass.class);
						break;
					// To exit the application.
					case R.id.exit:
						// Exit ends the task directly without starting another activity.
						finishAndRemoveTask();
						return false;
					// To open the GPS_info activity.
					case R.id.gps_location_info:
						intent = new Intent(Find_address_using_coordinates.this, GPS_info.class);
						break;
					// To open the Settings page.
					case R.id.settings:
						intent = new Intent(Find_address_using_coordinates.this, Settings_preferences.class);
						break;
					// To open the Add_fishing_location activity.
					case R.id.add_fishing_location:
						intent = new Intent(Find_address_using_coordinates.this, Add_fishing_location.class);
						break;
					// To open the Add_location_using_coordinates activity.
					case R.id.add_location_using_coordinates:
						intent = new Intent(Find_address_using_coordinates.this, Add_location_using_coordinates.class);
						break;
					// To open the Add_location_by_clicking_on_map activity.
					case R.id.add_location_by_clicking_on_map:
						intent = new Intent(Find_address_using_coordinates.this, Add_location_by_clicking_on_map.class);
						break;
					// To open the Add_fishing_route activity.
					case R.id.add_fishing_route:
						intent = new Intent(Find_address_using_coordinates.this, Add_fishing_route.class);
						break;
					// To open the Display_all_fishing_locations activity.
					case R.id.display_all_fishing_locations:
						intent = new Intent(Find_address_using_coordinates.this, Display_all_fishing_locations.class);
						break;
					// To open the Display_the_fishing_locations activity.
					case R.id.display_the_fishing_locations:
						intent = new Intent(Find_address_using_coordinates.this, Display_the_fishing_locations.class);
						break;
					// To open the Display_all_distances activity.
					case R.id.display_all_distances:
						intent = new Intent(Find_address_using_coordinates.this, Display_all_distances.class);
						break;
					// To open the Display_all_fishing_routes activity.
					case R.id.display_all_fishing_routes:
						intent = new Intent(Find_address_using_coordinates.this, Display_all_fishing_routes.class);
						break;
					// To open the Display_the_fishing_routes activity.
					case R.id.display_the_fishing_routes:
						intent = new Intent(Find_address_using_coordinates.this, Display_the_fishing_routes.class);
						break;
					// To open the Find_coordinates_by_clicking_on_map activity.
					case R.id.find_coordinates_by_clicking_on_map:
						intent = new Intent(Find_address_using_coordinates.this, Find_coordinates_by_clicking_on_map.class);
						break;
					// To open the Find_distance_by_clicking_on_map activity.
					case R.id.find_distance_by_clicking_on_map:
						intent = new Intent(Find_address_using_coordinates.this, Find_distance_by_clicking_on_map.class);
						break;
					// To open the Add_catch activity.
					case R.id.add_catch:
						intent = new Intent(Find_address_using_coordinates.this, Add_catch.class);
						break;
					// To open the Find_address_using_coordinates activity.
					case R.id.find_address_using_coordinates:
						intent = new Intent(Find_address_using_coordinates.this, Find_address_using_coordinates.class);
						break;
					// To open the Display_all_catches activity.
					case R.id.display_all_catches:
						intent = new Intent(Find_address_using_coordinates.this, Display_all_catches.class);
						break;
					// To open the Find_distance_using_coordinates activity.
					case R.id.find_distance_using_coordinates:
						intent = new Intent(Find_address_using_coordinates.this, Find_distance_using_coordinates.class);
						break;

					default:
						return false;
				}

				// CLEAR_TOP with NEW_TASK, followed by finish(), closes this screen instead of
				// leaving it behind the new one. Picking this screen's own entry restarts it with
				// empty inputs.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();

				// Returning false leaves the chosen item unhighlighted in the drawer.
				return false;
			}

		});

		/* Without this line, the icon of the navigation header is in black and white.
		 * Every icon on the screen will be displayed with their original colors.
		 */
		navigationView.setItemIconTintList(null);
	}


	/* This method is called whenever you defined an item in the action bar to be clicked. It detects when the menu button is pressed and open the respective item, which is the drawer.
	 * The function argument is the item that was selected. It returns false to allow normal button processing to continue. Return true to consume it here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The drawer toggle gets the item first; only items it does not handle reach the default
		// handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	// When the screen changes from vertical to horizontal and vice versa, the following method is called.
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The toggle is told about the change too, so the drawer indicator follows rotation.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	// This function is used to sync the drawer button with the drawer state (close or open position) automatically.
	@Override
	public void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);

		drawerToggle.syncState();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			// The ad view call comes before super.onPause here, after super.onResume and before
			// super.onDestroy. The null checks cover the view not having been found in onCreate.
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

}
