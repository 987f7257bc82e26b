/*
 * Activity screen for recording a catch: a title, an integer weight, optional notes, and whether
 * the catch belongs to a saved fishing location or a saved fishing route. onCreate builds the
 * drawer and ads. It counts the rows in table_location and table_fishing_route to choose the
 * visible layout and which category items can be picked, fills the two title spinners, and wires
 * the save button. On save, each field is checked into an int flag, the id of the chosen location
 * or route is looked up by its title, and a CatchRecord stamped with the current time is inserted
 * through DatabaseHelper. The form is then locked. onItemSelected switches which title spinner is
 * shown, and onDestroy closes the cursors and both database handles opened in onCreate.
 */
package com.talverix.fishing_tool;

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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Add catches in the database. **/
public class Add_catch extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected LinearLayout noLocationsLayout;
    protected LinearLayout locationsLayout;
    protected LinearLayout saveOnLayout;
    protected LinearLayout locationSpinnerLayout;
    protected LinearLayout routeSpinnerLayout;
    protected Spinner categorySpinner;
    protected Spinner locationSpinner;
    protected Spinner routeSpinner;
    private Context context;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private ActionBarDrawerToggle drawerToggle;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase mainDb;
    private SQLiteDatabase queryDb;
    private EditText titleInput;
    private EditText weightInput;
    private EditText notesInput;
    private Button saveButton;
    private LinearLayout successLayout;
    /**
     * Validity flags hold 1 for valid and 0 for invalid; the save handler sets the title, weight
     * and notes flags on every click before testing all four together.
     */
    private int titleValid;
    private int weightValid;
    private int notesValid;
    private int categoryValid;
    /**
     * The two count cursors are opened in onCreate, and the lookup cursors by the save handler;
     * all are closed in onDestroy.
     */
    private Cursor locationCursor;
    private Cursor routeCursor;
    private Cursor selectedLocationCursor;
    private Cursor selectedRouteCursor;
    /**
     * Row counts taken once in onCreate; the category adapter reads them to grey out and disable
     * items, so rows added later are not reflected until the screen is recreated.
     */
    private int locationCount;
    private int routeCount;

    /** Populate the spinner with the location data. */
    private void populateLocationSpinner()
    {
        // Shows the titles in the order getLocationTitles returns them. The save handler later
        // finds the row id by matching the selected title, so these labels must equal the title
        // column of table_location.
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        List<String> labels = helper.getLocationTitles();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, labels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        locationSpinner.setAdapter(arrayAdapter);
    }

    /** Populate the spinner with the route data. */
    private void populateRouteSpinner()
    {
        // Same as the location spinner but for route titles, matched later against the title
        // column of table_fishing_route.
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        List<String> labels = helper.getRouteTitles();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
        android.R.layout.simple_spinner_item, labels);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        routeSpinner.setAdapter(arrayAdapter);
    }

    /** Setup the navigation drawer. */
    private void setupNavigationDrawer()
    {
		/* Add support action bar. */
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

		/* Application context. */
        context = getApplicationContext();

		/* Connect the drawer layout. */
        drawerLayout = findViewById(R.id.drawerLayout);
        // The empty anonymous subclass overrides nothing; the same string resource serves as both
        // the open and close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        // Registering the toggle as a drawer listener keeps the home icon in step with the drawer;
        // syncState in onPostCreate and the call in onConfigurationChanged complete the wiring.
        drawerLayout.addDrawerListener(drawerToggle);

		/* Navigation item selected listener. */
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                Intent intent = null;
                // Each menu id maps to one activity class. Exit ends the task directly, and an id
                // not listed leaves intent null, so nothing is started.
                switch (item.getItemId())
                {
                    case R.id.add_catch:
                        intent = new Intent(Add_catch.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Add_catch.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Add_catch.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Add_catch.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Add_catch.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Add_catch.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Add_catch.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Add_catch.this, Display_all_distances.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Add_catch.this, Compass.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Add_catch.this, Settings_preferences.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Add_catch.this, GPS_info.class);
                        break;
                    case R.id.exit:
                        // Ends the whole task without starting anything; returning false leaves
                        // the item unchecked.
                        finishAndRemoveTask();
                        return false;
                    case R.id.about:
                        intent = new Intent(Add_catch.this, About.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Add_catch.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Add_catch.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Add_catch.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Add_catch.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Add_catch.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Add_catch.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Add_catch.this, Display_the_fishing_routes.class);
                        break;
                }
                if (intent != null)
                {
					/* Clear the previous activity. */
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                // Returning false means the tapped item is not shown as selected in the drawer.
                return false;
            }
        });
        // A null tint list makes the menu icons keep their own colours instead of the theme tint.
        navigationView.setItemIconTintList(null);
    }

	/* Confirm exit dialog. */
    public void confirmExit()
    {
        // YES ends the task; NO only cancels the dialog and leaves the screen as it was.
        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle("Leave application?");
        confirmDialog.setMessage("Are you sure you want to leave the application?");
        confirmDialog.setIcon(R.drawable.exit2);
        confirmDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
				/* Finish the application. */
                finishAndRemoveTask();
            }
        });
        confirmDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. Otherwise it asks to leave the app rather than
        // returning to an earlier screen, because navigation finishes each previous activity.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
			/* Confirm exit. */
            confirmExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can redraw its indicator after rotation or other configuration
        // changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_catch);

        /* Setup navigation drawer. */
        setupNavigationDrawer();

		/* ADMOB: Load AdView (Banner ad). */
        adView = findViewById(R.id.adView);
        // One AdRequest is built and reused for both the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		/* ADMOB: Interstitial Ad.
         * An interstitial ad is an ad that covers the interface of its host app.
         * Typically, the user is given the option to close the interstitial and
         * return to the app or click the ad to continue. You should show your
         * interstitial ad at natural transition points &#8211; such as between
         * levels in a game or just after completing a task in an app. **/
        interstitialAd = new InterstitialAd(this);
        // The interstitial is loaded here so it may be ready by the time a save succeeds; it is
        // shown only if loading has finished.
        interstitialAd.setAdUnitId(getString(R.string.gps_fishing_add_catch_interstitial));
        interstitialAd.loadAd(adRequest);

		/* Application context. */
        context = getApplicationContext();

		/* Get EditText and Button. */
        titleInput = findViewById(R.id.title);
        weightInput = findViewById(R.id.weight);
        notesInput = findViewById(R.id.notes);
        saveButton = findViewById(R.id.save);

		/* Get the location spinner layout. */
        locationSpinnerLayout = findViewById(R.id.spinner_fishing_location);

		/* Get the route spinner layout. */
        routeSpinnerLayout = findViewById(R.id.spinner_fishing_route);

		/* Get success LinearLayout. */
        successLayout = findViewById(R.id.success);

		/* Get the LinearLayouts. */
        noLocationsLayout = findViewById(R.id.there_are_not_locations);
        locationsLayout = findViewById(R.id.there_are_locations);
        saveOnLayout = findViewById(R.id.save_on);

		/* DatabaseHelper. */
        dbHelper = new DatabaseHelper(context);

		/* Get Spinners. */
        categorySpinner = findViewById(R.id.spinner_save_on);
        locationSpinner = findViewById(R.id.is_found);
        routeSpinner = findViewById(R.id.is_found_fishing_route);

		/* Get writable database. */
        mainDb = new DatabaseHelper(this).getWritableDatabase();
        // These cursors serve only to obtain row counts here, yet stay open for the activity's
        // life until onDestroy.
        locationCursor = mainDb.rawQuery("SELECT * FROM table_location", null);
        locationCount = locationCursor.getCount();
        routeCursor = mainDb.rawQuery("SELECT * FROM table_fishing_route", null);
        routeCount = routeCursor.getCount();
        // A cursor with a count of 0 always returns false from moveToNext, so this test holds
        // exactly when both tables are empty; only then is the "no locations" layout shown.
        if ((locationCount == 0) && (!locationCursor.moveToNext()) && (routeCount == 0) && (!routeCursor.moveToNext()))
        {
            noLocationsLayout.setVisibility(View.VISIBLE);
            locationsLayout.setVisibility(View.GONE);
        }

        // Counts are never negative, so exactly one of these two branches runs. For example,
        // locationCount 0 and routeCount 2 fails the first test and passes this one, showing the
        // form.
        if ((locationCount > 0) || (routeCount > 0))
        {
            noLocationsLayout.setVisibility(View.GONE);
            locationsLayout.setVisibility(View.VISIBLE);
        }

		/* Items of the category spinner. */
        String[] categories = new String[] {"Select the category", "Fishing location", "Fishing route"};
        // Position 0 is a placeholder, 1 means location and 2 means route. The adapter checks
        // these positions, while onItemSelected and the save handler compare the texts, so
        // renaming or reordering needs changes in all three places.
        ArrayList<String> categoryList = new ArrayList<String>(Arrays.asList(categories));

		/* Initialize array adapter for category spinner. */
        ArrayAdapter<String> categoryDataAdapter = new ArrayAdapter<String>(this,
        R.layout.support_simple_spinner_dropdown_item, categoryList)
        {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                // Position 1 is grey when there are no locations and black otherwise; position 2
                // follows the same rule for routes; position 0 keeps its default colour. Example:
                // locationCount 0 and routeCount 3 give a grey location item and a black route
                // item.
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView)mView;
                if (locationCount == 0)
                {
                    if (position == 1)
                    {
						/* Set the disable item text color. */
                        mTextView.setTextColor(Color.GRAY);
                    }
                }
                else
                {
                    if (locationCount > 0)
                    {
                        if (position == 1)
                        {
							/* Set the enabled item text color. */
                            mTextView.setTextColor(Color.BLACK);
                        }
                    }
                }
                if (routeCount == 0)
                {
                    if (position == 2)
                    {
						/* Set the disable item text color. */
                        mTextView.setTextColor(Color.GRAY);
                    }
                }
                else
                {
                    if (routeCount > 0)
                    {
                        if (position == 2)
                        {
							/* Set the enabled item text color. */
                            mTextView.setTextColor(Color.BLACK);
                        }
                    }
                }
                return mView;
            }

			/* Disable the second and third items if the database
			 * table does not contain any data. */
            @Override
            public boolean isEnabled(int position)
            {
                // Mirrors the colouring, so a grey item also cannot be picked. With locationCount
                // 0, position 1 returns false; with routeCount 0, position 2 returns false.
                if (locationCount == 0)
                {
                    if (position == 1)
                        return false;
                }
                else
                {
                    if (locationCount > 0)
                    {
                        if (position == 1)
                            return true;
                    }
                }
                if (routeCount == 0)
                {
                    if (position == 2)
                        return false;
                }
                else
                {
                    if (routeCount > 0)
                    {
                        if (position == 2)
                            return true;
                    }
                }
                // Position 0 is always enabled, so the placeholder can be chosen again; the save
                // handler then reports a missing category.
                return true;
            }
        };
        categoryDataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryDataAdapter);
        // The activity itself handles selection changes and shows the title spinner that matches
        // the category.
        categorySpinner.setOnItemSelectedListener(this);

		/* Get writable database. */
        queryDb = new DatabaseHelper(this).getWritableDatabase();

		/* Populate spinners. */
        populateLocationSpinner();
        // Each populate call creates its own DatabaseHelper instead of reusing dbHelper.
        populateRouteSpinner();

        /* Save data to database. */
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				/* Catch's title. */
                String title = titleInput.getText().toString();
                // matches("") is true only for an empty string, so a title made only of spaces
                // passes.
                if (title.matches(""))
                {
                    titleInput.setError("Please complete the title.");
                    titleValid = 0;
                }
                else
                {
                    titleValid = 1;
                    titleInput.setError(null);
                }

				/* Catch's weight. */
                String weight = weightInput.getText().toString();
                // Weight must be present, digits only and at most 8 characters. For example,
                // "12.5" and "-3" fail the digit test, and "000000001" fails the length test even
                // though its value is small.
                if (weight.matches(""))
                {
                    weightInput.setError("Please complete the total weight.");
                    weightValid = 0;
                }
                else if (!weight.matches("\\d+"))
                {
                    weightInput.setError("Invalid weight format or weight not integer number.");
                    weightValid = 0;
                }
                else
                {
                    // Eight digits cap the value at 99999999. It is still stored as the entered
                    // text, so leading zeros are kept.
                    if (weight.length() > 8)
                    {
                        weightInput.setError("The weight is out of range.");
                        weightValid = 0;
                    }
                    else
                    {
                        weightValid = 1;
                        weightInput.setError(null);
                    }
                }

				/* Notes are optional! **/
                String notes = notesInput.getText().toString();
                // Notes are optional and may be empty, so this flag is always 1.
                notesValid = 1;

				/* Get the selected category. */
                String category = categorySpinner.getSelectedItem().toString();

                // Only the string for the chosen category is filled in; the other stays empty.
                String selectedLocation = "";
                String selectedRoute = "";
                // Categories are compared by text, ignoring case. The other fields are still
                // checked first, so every field error shows on the same click.
                if (category.equalsIgnoreCase("Select the category"))
                {
                    // The error goes on the spinner's selected TextView, since a Spinner has no
                    // setError of its own; when there is no such view, only the flag is cleared.
                    View view = categorySpinner.getSelectedView();
                    if ((view != null) && (view instanceof TextView))
                    {
                        TextView selectedTextView = (TextView)view;
                        selectedTextView.setError("Please select a category");
                    }
                    categoryValid = 0;
                }
                else if (category.equalsIgnoreCase("Fishing location"))
                {
                    selectedLocation = locationSpinner.getSelectedItem().toString();
                    categoryValid = 1;
                }
                else if (category.equalsIgnoreCase("Fishing route"))
                {
                    selectedRoute = routeSpinner.getSelectedItem().toString();
                    categoryValid = 1;
                }

                // Nothing is written unless all four flags are 1; any failed check leaves the form
                // editable for another try.
                if ((titleValid == 1) && (weightValid == 1) && (notesValid == 1) && (categoryValid == 1))
                {
                    // fkId stays 0 when no row has the selected title. If several rows share a
                    // title, the first row the query returns is used.
                    long fkId = 0;
					/* Data are valid, add them to the database. */
                    if (category.equalsIgnoreCase("Fishing location"))
                    {
                        String query = "SELECT id, title FROM table_location where title = ?";
                        selectedLocationCursor = queryDb.rawQuery(query, new String[] {selectedLocation});
                        if (selectedLocationCursor.moveToNext())
                        {
                            // The id column is read as text and parsed to a long; a value that is
                            // not numeric would throw here.
                            fkId = Long.parseLong(selectedLocationCursor.getString(0));
                        }
                    }
                    else if (category.equalsIgnoreCase("Fishing route"))
                    {
                        String query = "SELECT id, title FROM table_fishing_route where title = ?";
                        // The cursor field is reassigned on each route save, so onDestroy closes
                        // only the latest one.
                        selectedRouteCursor = queryDb.rawQuery(query, new String[] {selectedRoute});
                        if (selectedRouteCursor.moveToNext())
                        {
                            fkId = Long.parseLong(selectedRouteCursor.getString(0));
                        }
                    }
					/* Date in milliseconds format. */
                    Long longDate = System.currentTimeMillis();
					/* Save date and time. */
                    SimpleDateFormat formatDateTime = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss",
                    Locale.getDefault());
					/* Save only date. */
                    SimpleDateFormat formatDate = new SimpleDateFormat("dd MMMM yyyy",
                    Locale.getDefault());
					/* Format a long positive integer. */
                    String longPositive = new BigInteger(longDate.toString()).toString();
					/* Format Date and Time to long. */
                    Long timeInMillis = Long.parseLong(longPositive);
					/* Create a new Date from the milliseconds. */
                    Date date = new Date(timeInMillis);
					/* Add catch record. */
                    CatchRecord catchRecord;
                    // Arguments: the parent id, the raw milliseconds, the date and time as day,
                    // full month name, year and 24-hour time in the device locale, the date alone,
                    // the title, the weight digit string, the notes, and the title of the chosen
                    // location or route.
                    catchRecord = new CatchRecord(fkId, longDate, formatDateTime.format(date),
                    formatDate.format(date), title, weight, notes, category.equalsIgnoreCase("Fishing location") ?
                    selectedLocation : selectedRoute);
                    // The success toast is shown right after this call, without looking at any
                    // result the insert may report.
                    dbHelper.insertCatch(catchRecord);
                    Toast.makeText(context, "The catch saved successfully.", Toast.LENGTH_LONG).show();
					/* Disable EditText and Spinner. */
                    titleInput.setEnabled(false);
                    weightInput.setEnabled(false);
                    notesInput.setEnabled(false);
                    categorySpinner.setEnabled(false);
                    if (category.equalsIgnoreCase("Fishing location"))
                        locationSpinner.setEnabled(false);
                    else if (category.equalsIgnoreCase("Fishing route"))
                        routeSpinner.setEnabled(false);
                    // Only the title spinner for the saved category is disabled; the other is
                    // already hidden.
                    saveButton.setEnabled(false);
					/* Make the LinearLayout visible. */
                    successLayout.setVisibility(View.VISIBLE);
					/* ADMOB: Show interstitial ad. */
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        /* Inflate the menu; this adds items to the toolbar if it is present. */
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public void onDestroy()
    {
		/* ADMOB: Destroy the AdView. */
        if (adView != null)
            adView.destroy();
        // Ad cleanup runs before super.onDestroy; the cursors and both database handles are closed
        // afterwards.
        super.onDestroy();
        locationCursor.close();
        routeCursor.close();
        // The lookup cursors exist only if a valid save ran a query, hence the null checks.
        if (selectedLocationCursor != null)
            selectedLocationCursor.close();
        if (selectedRouteCursor != null)
            selectedRouteCursor.close();
        // mainDb and queryDb are separate handles, each from its own DatabaseHelper, so both must
        // be closed.
        mainDb.close();
        queryDb.close();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // The text of the chosen item decides which title spinner layout is visible; the
        // placeholder hides both.
        if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Select the category"))
        {
            routeSpinnerLayout.setVisibility(View.GONE);
            locationSpinnerLayout.setVisibility(View.GONE);
        }
        else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Fishing location"))
        {
            locationSpinnerLayout.setVisibility(View.VISIBLE);
            routeSpinnerLayout.setVisibility(View.GONE);
        }
        else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Fishing route"))
        {
            locationSpinnerLayout.setVisibility(View.GONE);
            routeSpinnerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle consumes taps on the home icon to open or close the drawer; other items go to
        // the default handling.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
		/* ADMOB: Pause the AdView. */
        if (adView != null)
            adView.pause();
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the screen is in front.
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the toggle's indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onResume()
    {
        super.onResume();
		/* ADMOB: Resume the AdView. */
        if (adView != null)
            adView.resume();
    }
}
