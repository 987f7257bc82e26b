/*
 * Shows one saved catch and lets the user edit or delete it. onCreate takes the catch id from the
 * intent and reads the table_catch row. It looks up the parent title in table_location and then in
 * table_fishing_route, and fills the text views, showing the weight in grams or kilograms. The
 * options menu opens either a validating edit dialog that writes through
 * DatabaseHelper.updateCatch, or a confirmation that calls deleteCatch and restarts
 * Display_all_catches. A successful edit sets the updated flag, which onBackPressed checks to
 * relaunch the list instead of just finishing. The cursors and database opened in onCreate stay
 * open until onDestroy.
 */
package com.talverix.fishing_tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Details_of_catches extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	protected DrawerLayout drawerLayout;
	protected NavigationView navigationView;

	private AdView adView;
	private Context context;
	/**
	 * The catch's fk_id read as text; onCreate parses it as a long for both the location and the
	 * route lookups.
	 */
	private String locationId;
	private InterstitialAd interstitialAd;

	protected TextView locationView;
	protected TextView savedOnView;
	protected TextView titleView;
	protected TextView weightView;
	protected TextView notesView;

	private String title;
	private String weight;
	private String notes;
	private String locationTitle;
	private String savedDateTime;
	/**
	 * Read from the CATCH_ID extra, defaulting to 0, and only when the id_for_display_all extra
	 * has that same text, ignoring case.
	 */
	private int catchId;
	/**
	 * Stored by onCreateOptionsMenu; setMenuItemsEnabled must not run before that.
	 */
	private Menu optionsMenu;
	/**
	 * Set only after a successful edit; it switches onBackPressed from finish to relaunching the
	 * catch list.
	 */
	private boolean updated;
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	private LinearLayout successLayout;
	/**
	 * The row id parsed back from the query result, used as the record id when the edit is saved.
	 */
	private int catchNumber;

	private ActionBarDrawerToggle drawerToggle;

	protected String displayAllExtra;

	protected String catchIdText;
	/**
	 * Both cursors are opened in onCreate and closed in onDestroy.
	 */
	private Cursor catchCursor;
	private Cursor locationCursor;

	// alert dialog box to update catch's details
	private void showEditDialog() {
		LayoutInflater inflater = this.getLayoutInflater();
		View view = inflater.inflate(R.layout.custom_dialog_update_catch, null);

		// The buttons get null listeners here, and the real click handlers are attached in onShow.
		// This way an invalid OK tap leaves the dialog open; it closes only through the explicit
		// dismiss or cancel calls.
		final android.support.v7.app.AlertDialog editDialog =
				new android.support.v7.app.AlertDialog.Builder(this)
						.setView(view)
						.setPositiveButton("OK", null)
						.setNegativeButton("CANCEL", null)
						.create();

		final EditText titleInput;
		final EditText weightInput;
		final EditText notesInput;

		titleInput = view.findViewById(R.id.input_title);
		titleInput.setTextColor(Color.BLACK);
		titleInput.setHintTextColor(Color.GRAY);
		titleInput.setText(title);

		weightInput = view.findViewById(R.id.input_weight);
		weightInput.setTextColor(Color.BLACK);
		weightInput.setHintTextColor(Color.GRAY);
		weightInput.setText(weight);

		notesInput = view.findViewById(R.id.input_notes);
		notesInput.setTextColor(Color.BLACK);
		notesInput.setHintTextColor(Color.GRAY);
		notesInput.setText(notes);

		// The stored record supplies the parent title and fk_id, which are carried unchanged into
		// the updated record.
		final CatchRecord catchRecord = databaseHelper.getCatch(catchId);

		final List<String> locationList = new DatabaseHelper(getApplicationContext()).getLocationTitles();

		final String parentTitle = catchRecord.getParentTitle();
		final int index = locationList.indexOf(parentTitle);

		editDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				android.support.v7.app.AlertDialog alertDialog = (android.support.v7.app.AlertDialog) dialogInterface;
				Button btnOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both fields are checked on every tap, so a title error and a weight
						// error can show at the same time.
						int validTitle = 0;
						final String newTitle = titleInput.getText().toString();
						if (newTitle.matches("")) {
							titleInput.setError("Please complete the title.");
						} else {
							titleInput.setError(null);
							validTitle = 1;
						}

						int validWeight = 0;
						final String newWeight = weightInput.getText().toString();
						if (newWeight.matches("")) {
							weightInput.setError("Please complete the total weight.");
						} else {
							// Only digits 0-9 pass, so signs, decimals and spaces are rejected.
							if (!newWeight.matches("\\d+")) {
								weightInput.setError("Invalid weight format or weight not integer number.");
							} else {
								// At most 8 digits keeps the value at or below 99999999. That fits
								// an int, so Integer.parseInt in onCreate can read it back.
								// Leading zeros count, so "000000001" is rejected.
								if (newWeight.length() <= 8) {
									weightInput.setError(null);
									validWeight = 1;
								} else {
									weightInput.setError("The weight is out of range.");
								}
							}
						}

						final String newNotes = notesInput.getText().toString();

						if (validTitle == 1 && validWeight == 1) {

							// The edit time replaces the saved time. The record stores the raw
							// milliseconds, a day-month-year-time string and a day-month-year
							// string.
							final Long currentTimeLong = System.currentTimeMillis();
							SimpleDateFormat dateFormatterLong = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());

							// Converting the millisecond text through BigInteger gives the same
							// long value back for the Date.
							BigInteger bi = new BigInteger(currentTimeLong.toString());
							long currentTime = bi.longValue();
							Date currentDate = new Date(currentTime);
							SimpleDateFormat dateFormatterShort = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

							// The lookup uses the parent's id stored with the CatchRecord, since
							// titles need not be unique.
							final String parentQuery = "SELECT id, title FROM table_location where id = ?";
							Cursor cur = database.rawQuery(parentQuery, new String[]{String.valueOf(catchRecord.getFkId())});
							// If no table_location row has that id (a route parent), the catch
							// keeps its fk_id.
							long fkId = cur.moveToNext() ? Long.parseLong(cur.getString(0)) : catchRecord.getFkId();
							cur.close();
							// The record is built with catchNumber from onCreate as its id, so the
							// row read at start is the one rewritten.
							databaseHelper.updateCatch(new CatchRecord(catchNumber, fkId, currentTimeLong, dateFormatterLong.format(currentDate),
									dateFormatterShort.format(currentDate), newTitle, newWeight, newNotes, parentTitle));

							Toast.makeText(context, "The catch updated successfully.", Toast.LENGTH_LONG).show();

							if (interstitialAd.isLoaded()) {
								interstitialAd.show();
							}

							// The text views keep their old values, so the success panel is shown
							// and the edit and delete items are disabled.
							successLayout.setVisibility(View.VISIBLE);
							updated = true;
							editDialog.dismiss();
							setMenuItemsEnabled(false);
						}
					}
				});
				Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editDialog.cancel();
					}
				});
			}
		});
		editDialog.show();
	}

	// initialize navigation drawer
	private void initNavigation() {

		// The action bar can be absent, so each setting is guarded.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		context = getApplicationContext();
		drawerLayout = findViewById(R.id.drawerLayout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
		};
		drawerLayout.addDrawerListener(drawerToggle);
		navigationView = findViewById(R.id.navigation_view);
		// Each item starts its screen with CLEAR_TOP and NEW_TASK and then finishes this activity.
		// Exit removes the whole task. Returning false leaves the tapped item unchecked.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				Intent intent;
				switch (menuItem.getItemId()) {
					case R.id.compass:
						intent = new Intent(Details_of_catches.this, Compass.class);
						break;
					case R.id.gps_location_info:
						intent = new Intent(Details_of_catches.this, GPS_info.class);
						break;
					case R.id.find_address_using_coordinates:
						intent = new Intent(Details_of_catches.this, Find_address_using_coordinates.class);
						break;
					case R.id.find_coordinates_by_clicking_on_map:
						intent = new Intent(Details_of_catches.this, Find_coordinates_by_clicking_on_map.class);
						break;
					case R.id.find_distance_using_coordinates:
						intent = new Intent(Details_of_catches.this, Find_distance_using_coordinates.class);
						break;
					case R.id.find_distance_by_clicking_on_map:
						intent = new Intent(Details_of_catches.this, Find_distance_by_clicking_on_map.class);
						break;
					case R.id.add_location_using_coordinates:
						intent = new Intent(Details_of_catches.this, Add_location_using_coordinates.class);
						break;
					case R.id.add_location_by_clicking_on_map:
						intent = new Intent(Details_of_catches.this, Add_location_by_clicking_on_map.class);
						break;
					case R.id.add_fishing_location:
						intent = new Intent(Details_of_catches.this, Add_fishing_location.class);
						break;
					case R.id.add_fishing_route:
						intent = new Intent(Details_of_catches.this, Add_fishing_route.class);
						break;
					case R.id.add_catch:
						intent = new Intent(Details_of_catches.this, Add_catch.class);
						break;
					case R.id.display_the_fishing_locations:
						intent = new Intent(Details_of_catches.this, Display_the_fishing_locations.class);
						break;
					case R.id.display_the_fishing_routes:
						intent = new Intent(Details_of_catches.this, Display_the_fishing_routes.class);
						break;
					case R.id.display_all_fishing_locations:
						intent = new Intent(Details_of_catches.this, Display_all_fishing_locations.class);
						break;
					case R.id.display_all_fishing_routes:
						intent = new Intent(Details_of_catches.this, Display_all_fishing_routes.class);
						break;
					case R.id.settings:
						intent = new Intent(Details_of_catches.this, Settings_preferences.class);
						break;
					case R.id.display_all_catches:
						intent = new Intent(Details_of_catches.this, Display_all_catches.class);
						break;
					case R.id.about:
						intent = new Intent(Details_of_catches.this, About.class);
						break;
					case R.id.display_all_distances:
						intent = new Intent(Details_of_catches.this, Display_all_distances.class);
						break;
					case R.id.exit:
						finishAndRemoveTask();
						return false;
					default:
						return false;
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				Details_of_catches.this.finish();
				return false;
			}
		});
		// A null tint list keeps each menu icon's own colours.
		navigationView.setItemIconTintList(null);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Assumes the inflated menu has at least two items, at indexes 0 and 1.
	 */
	public void setMenuItemsEnabled(boolean enabled) {
		this.optionsMenu.getItem(0).setEnabled(enabled);
		this.optionsMenu.getItem(1).setEnabled(enabled);
	}

	/**
	 * An open drawer is closed first. Otherwise, an unedited catch just finishes. After an edit,
	 * the list activity is started with NEW_TASK and CLEAR_TASK, which clears the current task, so
	 * the list is rebuilt with the new values.
	 */
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = findViewById(R.id.drawerLayout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			if (!updated) {
				this.finish();
			} else if (updated) {
				final Intent intent = new Intent(this, Display_all_catches.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must see configuration changes to keep its drawer indicator in step.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.details_of_catches);
		initNavigation();

		context = getApplicationContext();

		this.updated = false;

		// AdMob
		this.adView = findViewById(R.id.adView);
		// One request object loads both the banner and the interstitial. The interstitial is shown
		// after an edit or delete only if it has finished loading by then.
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		this.interstitialAd = new InterstitialAd(this);
		this.interstitialAd.setAdUnitId(getString(R.string.gps_fishing_delete_and_update_catch_interstitial));
		this.interstitialAd.loadAd(adRequest);

		// get database reference
		databaseHelper = new DatabaseHelper(context);

		successLayout = findViewById(R.id.success);

		// get catch ID, location ID and catch number

		this.displayAllExtra = getIntent().getStringExtra("id_for_display_all");

		// The id_for_display_all extra must be present, since equalsIgnoreCase is called on it
		// directly.
		if (this.displayAllExtra.equalsIgnoreCase("id_for_display_all")) {
			catchId = getIntent().getIntExtra("CATCH_ID", 0);
		}

		// A separate writable handle from databaseHelper, used for the raw queries here and in the
		// edit dialog.
		database = new DatabaseHelper(this).getWritableDatabase();

		catchCursor = database.rawQuery("SELECT id, fk_id, date_and_time, title, weight, notes  FROM table_catch WHERE id = ?", new String[]{catchId + ""});

		// The later parsing of locationId and weight relies on exactly one row matching here.
		if (catchCursor.getCount() == 1) {
			catchCursor.moveToFirst();
			catchIdText = catchCursor.getString(catchCursor.getColumnIndex("id"));
			catchNumber = Integer.parseInt(catchIdText);
			locationId = catchCursor.getString(catchCursor.getColumnIndex("fk_id"));
			savedDateTime = catchCursor.getString(catchCursor.getColumnIndex("date_and_time"));
			title = catchCursor.getString(catchCursor.getColumnIndex("title"));
			weight = catchCursor.getString(catchCursor.getColumnIndex("weight"));
			notes = catchCursor.getString(catchCursor.getColumnIndex("notes"));
		}

		// fk_id may point to either a location or a route. The route lookup runs second and
		// overwrites locationTitle when both tables have that id.
		locationCursor = database.rawQuery("SELECT title  FROM table_location WHERE id = ?", new String[]{Long.parseLong(locationId) + ""});
		System.out.println("cursor2.getCount(: " + locationCursor.getCount());
		if (locationCursor.getCount() == 1) {
			locationCursor.moveToFirst();
			locationTitle = locationCursor.getString(locationCursor.getColumnIndex("title"));
		}

		Cursor routeCursor = database.rawQuery("SELECT title  FROM table_fishing_route WHERE id = ?", new String[]{Long.parseLong(locationId) + ""});
		if (routeCursor.getCount() == 1) {
			routeCursor.moveToFirst();
			locationTitle = routeCursor.getString(routeCursor.getColumnIndex("title"));
		}
		routeCursor.close();

		// Display catch details

		// title
		titleView = findViewById(R.id.title);
		titleView.setText(title);

		// total weight
		weightView = findViewById(R.id.weight);

		// convert grams to kg if the weight is at least 1000
		if (Integer.parseInt(weight) < 1000) {
			weightView.setText(weight + " gr");
		} else if (Integer.parseInt(weight) >= 1000) {
			// Dividing by 1000 always terminates, so the exact divide cannot throw. Then setScale
			// and stripTrailingZeros drop zero decimals. For example, "12345" shows as 12.345 kg,
			// "1500" as 1.5 kg, and "2000" as 2 kg.
			BigDecimal grams = new BigDecimal(weight);
			BigDecimal gramsPerKilogram = new BigDecimal(1000);
			BigDecimal quotient = grams.divide(gramsPerKilogram);
			quotient = quotient.setScale(3, BigDecimal.ROUND_DOWN);
			quotient = quotient.stripTrailingZeros();
			weightView.setText(quotient.toPlainString() + " kg");
		}

		// notes
		notesView = findViewById(R.id.notes);
		// Empty notes are shown as a dash.
		if (notes.isEmpty() || notes.length() == 0 || notes.equals("") || notes == null) {
			notesView.setText("-");
		} else {
			notesView.setText(notes);
		}

		// location title
		locationView = findViewById(R.id.catch_location);
		locationView.setText(locationTitle);

		// saved date and time
		savedOnView = findViewById(R.id.saved_on);
		savedOnView.setText(savedDateTime);
	}

	// set menu options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_details_of_catch, menu);
		this.optionsMenu = menu;
		return true;
	}

	@Override
	public void onDestroy() {
		if (this.adView != null)
			this.adView.destroy();

		super.onDestroy();
		// The route cursor and the edit dialog's cursor are closed where they are used, so only
		// these two remain.
		catchCursor.close();
		locationCursor.close();
		database.close();
	}

	// functionality to catch details
	// edit - update
	// delete - delete
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle gets the first chance at the item, so the home button opens the drawer.
		if (this.drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
			case R.id.edit:
				showEditDialog();
				break;

			case R.id.delete:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Delete?");
				builder.setMessage("Are you sure you want to delete the catch?");

				// The listener deletes the id captured when the dialog is built.
				final int catchId = this.catchId;
				builder.setNegativeButton("Cancel", null);
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After deleting, the list is started with CLEAR_TASK, so this screen
						// leaves the task. The interstitial, if loaded, is shown after that start.
						databaseHelper.deleteCatch(catchId);

						Intent intent = new Intent(getApplicationContext(), Display_all_catches.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);

						Toast.makeText(getApplicationContext(), "The catch deleted successfully", Toast.LENGTH_LONG).show();

						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					}
				});
				builder.show();
				break;
		}

		// Edit and delete also fall through to the default handling, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume. Both steps
		// skip a missing ad view.
		if (this.adView != null)
			this.adView.pause();

		super.onPause();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after creation makes the toggle icon match the drawer's restored state.
		drawerToggle.syncState();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.adView != null)
			this.adView.resume();
	}
}
