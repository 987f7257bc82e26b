/*
 * Shows the saved distance records from the local SQLite table in a list that the user can re-sort
 * from the options menu, and opens the details screen for a tapped row. onCreate opens the
 * database, runs the first query newest-first and binds it to the list. After that, loadDistances
 * swaps in a freshly sorted cursor. The one cursor field is shared by the adapter, the row click
 * listener and onDestroy, so it must always point at the current result set. A navigation drawer
 * links to the app's other screens, and Back either closes the drawer or asks whether to leave the
 * app.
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

public class Display_all_distances extends AppCompatActivity {

    /**
     * Opened writable in onCreate, reused by every re-sort query, and closed in onDestroy after
     * the cursor.
     */
    @SuppressWarnings("WeakerAccess")
    protected SQLiteDatabase database;
    /**
     * Current result set: the adapter reads rows from it and the click listener reads the tapped
     * row's id from it. loadDistances closes it before replacing it, so it must already be set (by
     * onCreate) before any re-sort runs.
     */
    @SuppressWarnings("WeakerAccess")
    protected Cursor cursor;
    @SuppressWarnings("WeakerAccess")
    protected ListAdapter adapter;
    @SuppressWarnings("WeakerAccess")
    protected ListView listView;
    /**
     * Text view that shows the "no saved distances" message when a query returns no rows.
     */
    @SuppressWarnings("WeakerAccess")
    protected TextView emptyView;
    @SuppressWarnings("WeakerAccess")
    protected DrawerLayout drawerLayout;
    @SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
    protected ActionBarDrawerToggle drawerToggle;
    @SuppressWarnings("WeakerAccess")
    protected NavigationView navigationView;
    @SuppressWarnings({"WeakerAccess", "unused"})
    protected Context context;
    private AdView adView;

    /**
     * Configures the action bar for the drawer toggle and wires each drawer menu item to the
     * screen it opens. It needs the content view to be set already, because it looks up the drawer
     * and navigation views by id.
     */
    private void setupDrawer() {

        // getSupportActionBar returns null when the theme has no action bar, so every call on it
        // is guarded.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        context = getApplicationContext();

        drawerLayout = findViewById(R.id.drawerLayout);

        // The same string resource is used for both the open and close accessibility descriptions.
        // The empty braces make an anonymous subclass that overrides nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };

        // Registering the toggle as a drawer listener lets its icon follow the drawer as it slides
        // open or closed.
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent intent;

                // Maps the tapped drawer item id to the activity class to launch. Ids not listed
                // fall through to default and do nothing.
                switch (menuItem.getItemId()) {

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Display_all_distances.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Display_all_distances.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Display_all_distances.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Display_all_distances.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Display_all_distances.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Display_all_distances.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Display_all_distances.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.add_fishing_route:
                        intent = new Intent(Display_all_distances.this, Add_fishing_route.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Display_all_distances.this, Add_catch.class);
                        break;

                    // Picking this same screen builds a new instance of it; with the flags set
                    // below and finish(), the current instance is replaced rather than stacked.
                    case R.id.display_all_distances:
                        intent = new Intent(Display_all_distances.this, Display_all_distances.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Display_all_distances.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Display_all_distances.this, Display_all_fishing_routes.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Display_all_distances.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Display_all_distances.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Display_all_distances.this, Display_all_catches.class);
                        break;

                    case R.id.gps_location_info:
                        intent = new Intent(Display_all_distances.this, GPS_info.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Display_all_distances.this, Compass.class);
                        break;

                    case R.id.settings:

                        intent = new Intent(Display_all_distances.this, Settings_preferences.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Display_all_distances.this, About.class);
                        break;
                    // Exit closes every activity in the task and removes the task, so it returns
                    // before any intent code runs.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;

                    default:
                        return false;

                }

                // NEW_TASK with CLEAR_TOP means that if the target activity already exists in the
                // task, the activities above it are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing here keeps this list from staying behind the newly opened screen.
                finish();
                // Returning false tells NavigationView not to show the item as the selected one.
                return false;
            }
        });

        // A null tint list shows the menu icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Re-queries the table in the order named by listOrder and rebinds the list. The accepted keys
     * are the six strings that onOptionsItemSelected passes in, matched without regard to case. An
     * unknown key leaves the ORDER BY clause empty, and the rows then come back in whatever order
     * SQLite chooses.
     */
    public void loadDistances(String listOrder) {
        String listOrderSql = "";
        if (listOrder.equalsIgnoreCase("date_time_desc")) {
            listOrderSql = "ORDER BY date_time DESC";
        } else if (listOrder.equalsIgnoreCase("date_time_asc")) {
            listOrderSql = "ORDER BY date_time ASC";
        } else if (listOrder.equalsIgnoreCase("distance_desc")) {
            // The CAST gives the distance values numeric affinity in SQLite, so they sort by value
            // and not as text. For example, 9 sorts before 10, whereas as text "10" would come
            // before "9".
            listOrderSql = "ORDER BY CAST(distance AS BigDecimal) DESC";
        } else if (listOrder.equalsIgnoreCase("distance_asc")) {
            listOrderSql = "ORDER BY CAST(distance AS BigDecimal) ASC";
        } else if (listOrder.equalsIgnoreCase("alphabetically_a_z")) {
            listOrderSql = "ORDER BY title ASC";
        } else if (listOrder.equalsIgnoreCase("alphabetically_z_a")) {
            listOrderSql = "ORDER BY title DESC";
        }

        // The old cursor is closed before its field is overwritten, because nothing else holds a
        // reference to it.
        cursor.close();
        // Aliasing id to _id is required, because a cursor adapter needs a column with that exact
        // name.
        cursor = database.rawQuery("SELECT id  AS _id  ,date_and_time, title, distance, date_time FROM table_distance " + listOrderSql, null);

        // moveToFirst returns false only when the query produced no rows, which is when the empty
        // message is shown.
        if (!cursor.moveToFirst()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("There are not saved distances");
            emptyView.setTextColor(Color.parseColor("#F05454"));
        } else {
            // Binds the title and distance columns to the matching text views in each row layout,
            // in the same array order.
            adapter = new SimpleCursorAdapter(Display_all_distances.this, R.layout.search_list_item, cursor, new String[]{"title", "distance"},
                    new int[]{R.id.title, R.id.distance}, 0);

            listView.setAdapter(adapter);
            // Set ListView item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // To start another activity with a list when clicking on an item
                    Intent intent = new Intent(getApplicationContext(), Details_of_distance.class);

                    // A marker extra that tells the details screen it was opened from this full
                    // list.
                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // Get the id of the current clicked item in cursor
                    // and add it to the intent as an extra
                    cursor.moveToPosition(position);
                    // Because the adapter wraps this same cursor, the list position equals the
                    // cursor row. Moving to that row gives the record's database id, read here as
                    // an int.
                    int distanceId = cursor.getInt(cursor.getColumnIndex("_id"));

                    intent.putExtra("DISTANCE_ID", distanceId);

                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Asks for confirmation before closing the app. YES closes the whole task, and NO only
     * dismisses the dialog.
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

        // Looked up again by id, so this method does not depend on setupDrawer having filled the
        // drawerLayout field.
        DrawerLayout drawer = findViewById(R.id.drawerLayout);

        // An open drawer takes priority: the first Back closes it, and only a Back with the drawer
        // closed shows the exit dialog.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            showExitDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Forwarding the change lets the toggle refresh its icon for the new configuration.
        drawerToggle.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout has to be set first, because setupDrawer and the lookups below find views in
        // it.
        setContentView(R.layout.display_all_distances);

        setupDrawer();

        // Look up the AdView as a resource and load a request.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is built with default settings and loads asynchronously into the banner
        // view.
        adView.loadAd(adRequest);

        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.are_there_results);

        // Initialize the SQLite Database
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();

        // This first query uses the same order that loadDistances uses for "date_time_desc", and
        // it sets the cursor field that every later reload closes.
        cursor = database.rawQuery("SELECT id  AS _id  ,date_and_time, title, distance, date_time FROM table_distance ORDER BY date_time DESC", null);

        // To see if anything is returned from the database
        if (!cursor.moveToFirst()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("There are not saved distances");
            emptyView.setTextColor(Color.parseColor("#F05454"));
        } else {
            // Bind column names of the SQL query with row views
            adapter = new SimpleCursorAdapter(Display_all_distances.this, R.layout.search_list_item, cursor, new String[]{"title", "distance"},
                    new int[]{R.id.title, R.id.distance}, 0);

            listView.setAdapter(adapter);
            // Set ListView item click listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // To start another activity with a list when clicking on an item
                    Intent intent = new Intent(getApplicationContext(), Details_of_distance.class);

                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // Get the id of the current clicked item in cursor
                    // and add it to the intent as an extra
                    cursor.moveToPosition(position);
                    // Same lookup as in loadDistances: the position maps directly to the cursor
                    // row.
                    int distanceId = cursor.getInt(cursor.getColumnIndex("_id"));

                    intent.putExtra("DISTANCE_ID", distanceId);

                    startActivity(intent);

                }
            });

        }

    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sort_distances, menu);
        // Returning true makes the inflated sort menu visible.
        return true;

    }

    @Override
    public void onDestroy() {
        // The null check keeps teardown from failing if onCreate did not get as far as finding the
        // ad view.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        // To close the cursor
        cursor.close();
        // The database is closed after its cursor so that no open result set outlives the
        // connection.
        database.close();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            // The toggle consumed a tap on the home/drawer icon, so no sort option is processed.
            return true;
        }

        String listOrder;

        // Each sort item maps to one of the order keys known to loadDistances, reloads the list,
        // and marks itself checked to show the active order.
        switch (item.getItemId()) {

            case R.id.newest_records_first:
                listOrder = "date_time_desc";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
            case R.id.oldest_records_first:
                listOrder = "date_time_asc";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
            case R.id.distance_desc:
                listOrder = "distance_desc";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
            case R.id.distance_asc:
                listOrder = "distance_asc";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_a_z:
                listOrder = "alphabetically_a_z";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_z_a:
                listOrder = "alphabetically_z_a";
                loadDistances(listOrder);
                item.setChecked(true);
                break;
        }
        // Sort items also fall through to the superclass, whose result is returned for both
        // handled and unhandled items.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        // Pauses ad activity while the screen is not in the foreground, before the superclass
        // pause.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Sync runs after state restoration, so the toggle icon matches whether the drawer was
        // left open.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            // Resumes ad activity once the screen is back in the foreground.
            adView.resume();
        }
    }

}
