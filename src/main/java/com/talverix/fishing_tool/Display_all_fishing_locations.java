/*
 * Lists the saved fishing locations from the local SQLite table, lets the user re-sort them by
 * date or title, and opens the location's detail and catches screen when a row is tapped. onCreate
 * opens the database and binds a newest-first cursor to the list. loadFishingLocations later
 * closes that cursor and binds a newly ordered one. The single cursor field is read by the
 * adapter, by the row click listener and by onDestroy, so it always has to be the current result
 * set. Navigation to the app's other screens goes through a side drawer, and Back closes the
 * drawer or asks before leaving the app.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Display_all_fishing_locations extends AppCompatActivity {

    /**
     * Opened writable in onCreate, used by every re-sort query, and closed in onDestroy after the
     * cursor is closed.
     */
    @SuppressWarnings("WeakerAccess")
    protected SQLiteDatabase database;
    /**
     * Current result set behind the list. loadFishingLocations closes and replaces it, so onCreate
     * must assign it before any re-sort.
     */
    @SuppressWarnings("WeakerAccess")
    protected Cursor cursor;
    @SuppressWarnings("WeakerAccess")
    protected ListAdapter adapter;
    @SuppressWarnings("WeakerAccess")
    protected ListView listView;
    /**
     * Shows the "no fishing locations" message when a query finds no rows.
     */
    @SuppressWarnings("WeakerAccess")
    protected TextView emptyView;
    @SuppressWarnings("WeakerAccess")
    protected DrawerLayout drawerLayout;
    @SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
    protected ActionBarDrawerToggle drawerToggle;
    @SuppressWarnings("WeakerAccess")
    protected NavigationView navigationView;
    protected Context context;
    private AdView adView;

    /**
     * Configures the action bar for the drawer toggle and routes each drawer menu item to its
     * screen. It requires the content view to be set, because it finds views by id.
     */
    private void setupDrawer() {

        // Every action bar call is guarded, because getSupportActionBar returns null when the
        // theme provides no action bar.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        // Uses one string resource for both accessibility descriptions. The empty anonymous
        // subclass overrides nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };

        // As a drawer listener, the toggle animates its icon in step with the drawer's movement.
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent intent;

                // Converts the chosen drawer item id into the activity to start. Unlisted ids
                // reach default and are ignored.
                switch (menuItem.getItemId()) {

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_locations.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_locations.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Display_all_fishing_locations.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Display_all_fishing_locations.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Display_all_fishing_locations.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_locations.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Display_all_fishing_locations.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.add_fishing_route:
                        intent = new Intent(Display_all_fishing_locations.this, Add_fishing_route.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Display_all_fishing_locations.this, Add_catch.class);
                        break;

                    case R.id.display_all_distances:
                        intent = new Intent(Display_all_fishing_locations.this, Display_all_distances.class);
                        break;
                    // Choosing this screen again starts a new instance, and finish() below removes
                    // the current one.
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Display_all_fishing_locations.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Display_all_fishing_locations.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Display_all_fishing_locations.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Display_all_fishing_locations.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Display_all_fishing_locations.this, Display_all_catches.class);
                        break;

                    case R.id.gps_location_info:
                        intent = new Intent(Display_all_fishing_locations.this, GPS_info.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Display_all_fishing_locations.this, Compass.class);
                        break;

                    case R.id.settings:

                        intent = new Intent(Display_all_fishing_locations.this, Settings_preferences.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Display_all_fishing_locations.this, About.class);
                        break;
                    // Exit ends the whole task and returns early, so no intent is launched.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;

                    default:
                        return false;

                }

                // With CLEAR_TOP, an existing instance of the target activity has the activities
                // above it removed; NEW_TASK is added alongside it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This list is finished so it does not remain under the screen just opened.
                finish();
                // A false return leaves the tapped item unselected in the drawer.
                return false;
            }
        });

        // Clearing the tint list displays each menu icon in its own colours.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Rebuilds the list in the order named by listOrder. The four keys match those sent from
     * onOptionsItemSelected and are compared without regard to case. An unrecognised key adds no
     * ORDER BY, so the row order is left to SQLite.
     */
    public void loadFishingLocations(String listOrder) {
        String listOrderSql = "";
        if (listOrder.equalsIgnoreCase("date_time_desc")) {
            listOrderSql = "ORDER BY date_time DESC";
        } else if (listOrder.equalsIgnoreCase("date_time_asc")) {
            listOrderSql = "ORDER BY date_time ASC";
        } else if (listOrder.equalsIgnoreCase("alphabetically_a_z")) {
            listOrderSql = "ORDER BY title ASC";
        } else if (listOrder.equalsIgnoreCase("alphabetically_z_a")) {
            listOrderSql = "ORDER BY title DESC";
        }

        // Closing first releases the previous result set, whose only reference is this field.
        cursor.close();
        // The id column is aliased to _id because a cursor adapter requires a column with that
        // name.
        cursor = database.rawQuery("SELECT id  AS _id  ,date, title, date_time FROM table_location " + listOrderSql, null);

        // To see if anything is returned from the database
        if (!cursor.moveToFirst()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("There are not fishing locations");
            emptyView.setTextColor(Color.parseColor("#F05454"));
        } else {

            // Bind column names of the SQL query with row views
            adapter = new SimpleCursorAdapter(Display_all_fishing_locations.this, R.layout.search_list_item_fishing_location, cursor, new String[]{"title", "date"},
                    new int[]{R.id.title, R.id.date}, 0);

            listView.setAdapter(adapter);
            // Set ListView item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // To start another activity with a list when clicking on an item
                    Intent intent = new Intent(getApplicationContext(), Details_and_catches_of_fishing_location.class);

                    // A marker extra telling the detail screen that it was opened from this full
                    // list.
                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // Get the id of the current clicked item in cursor
                    // and add it to the intent as an extra
                    cursor.moveToPosition(position);
                    // The adapter sits on this same cursor, so the list position is the cursor
                    // row. The id is read as a long and sent under the DISTANCE_ID key.
                    long locationId = cursor.getLong(cursor.getColumnIndex("_id"));

                    intent.putExtra("DISTANCE_ID", locationId);

                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Confirms before closing the app. YES ends the task, and NO just dismisses the dialog.
     */
    public void showExitDialog() {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Leave application?");
        dialog.setMessage("Are you sure you want to leave the application?");
        dialog.setIcon(R.drawable.exit2);
        dialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        finishAndRemoveTask();
                    }
                });

        dialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        dialog.show();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void onBackPressed() {

        // The drawer is found again by id rather than taken from the field.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);

        // Back first closes an open drawer, and only with the drawer closed does it offer to exit.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Passing the new configuration on keeps the toggle icon correct after changes such as
        // rotation.
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be in place before setupDrawer and the view lookups that follow.
        setContentView(R.layout.display_all_fishing_locations);

        setupDrawer();

        // Look up the AdView as a resource and load a request.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Builds a default ad request and starts loading the banner asynchronously.
        adView.loadAd(adRequest);

        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.are_there_results);

        // Initialize the SQLite Database
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        // The initial ordering equals the "date_time_desc" branch of loadFishingLocations. This
        // assignment gives later reloads a cursor to close.
        cursor = database.rawQuery("SELECT id  AS _id  ,date, title, date_time FROM table_location ORDER BY date_time DESC", null);

        // To see if anything is returned from the database
        if (!cursor.moveToFirst()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("There are not fishing locations");
            emptyView.setTextColor(Color.parseColor("#F05454"));
        } else {

            // Bind column names of the SQL query with row views
            adapter = new SimpleCursorAdapter(Display_all_fishing_locations.this, R.layout.search_list_item_fishing_location, cursor, new String[]{"title", "date"},
                    new int[]{R.id.title, R.id.date}, 0);

            listView.setAdapter(adapter);
            // Set ListView item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // To start another activity with a list when clicking on an item
                    Intent intent = new Intent(getApplicationContext(), Details_and_catches_of_fishing_location.class);

                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // Get the id of the current clicked item in cursor
                    // and add it to the intent as an extra
                    cursor.moveToPosition(position);
                    // As in loadFishingLocations, the tapped position selects the matching cursor
                    // row, and its _id goes into the intent.
                    long locationId = cursor.getLong(cursor.getColumnIndex("_id"));

                    intent.putExtra("DISTANCE_ID", locationId);

                    startActivity(intent);

                }
            });
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sort_fishing_locations, menu);
        // Returning true displays the sort menu that was just inflated.
        return true;

    }

    @Override
    public void onDestroy() {
        // Guards teardown in case the ad view was never found.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // To close the cursor
        cursor.close();
        // The database is closed after the cursor has been released.
        database.close();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            // A tap on the drawer icon is fully handled by the toggle, so the sort handling is
            // skipped.
            return true;
        }

        String listOrder;

        // Each sort item supplies its order key, reloads the list, and checks itself to show the
        // active order. Items not listed here change nothing.
        switch (item.getItemId()) {

            case R.id.newest_fishing_locations_first:
                listOrder = "date_time_desc";
                loadFishingLocations(listOrder);
                item.setChecked(true);
                break;
            case R.id.oldest_fishing_locations_first:
                listOrder = "date_time_asc";
                loadFishingLocations(listOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_a_z:
                listOrder = "alphabetically_a_z";
                loadFishingLocations(listOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_z_a:
                listOrder = "alphabetically_z_a";
                loadFishingLocations(listOrder);
                item.setChecked(true);
                break;
        }
        // The superclass result is returned for every item, including the sort items handled
        // above.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        if (adView != null) {
            // Stops ad work while the activity is paused, before the superclass pause.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Syncing after the restored state is applied makes the toggle icon reflect the drawer's
        // actual open or closed state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Restarts ad work after the superclass resume.
            adView.resume();
        }
    }

}
