/*
 * Shows every saved catch from table_catch in a list, with a navigation drawer, a banner ad and an
 * options menu that re-sorts the list. onCreate opens the database and runs the first query,
 * newest first. Each sort choice in onOptionsItemSelected passes a key to loadCatches, which
 * closes the current cursor, runs a new query and binds a fresh adapter. The database and the
 * current cursor are kept in fields for the activity's whole life and are closed in onDestroy.
 * Tapping a row opens the catch details screen with that row's id, and back either closes the
 * drawer or asks before leaving.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;

public class Display_all_catches extends AppCompatActivity {

    protected ListView listView;
    protected TextView emptyText;
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected Context context;

    protected NavigationView navigationView;
    private AdView mAdView;

    /**
     * Opened once in onCreate and closed in onDestroy; every query in this class runs on it.
     */
    protected SQLiteDatabase database;
    /**
     * Holds the cursor behind the current adapter; loadCatches closes it before replacing it, so
     * onCreate must assign it before any sort choice can arrive.
     */
    protected Cursor cursor;

    protected SimpleCursorAdapter adapter;

    /**
     * Must run after setContentView, since it looks up the drawer and navigation views, and before
     * onPostCreate, onConfigurationChanged and onOptionsItemSelected, which all use drawerToggle.
     */
    private void initNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this.getApplicationContext();
        drawerLayout = findViewById(R.id.drawerLayout);
        // The same string resource serves as both the open and the close description; the empty
        // anonymous subclass adds no behaviour.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {
        };
        // Registering the toggle as a drawer listener lets its home icon follow the drawer as it
        // opens and closes.
        drawerLayout.addDrawerListener(drawerToggle);

        navigationView = findViewById(R.id.navigation_view);
        // Each menu entry starts its screen and then finishes this one; returning false leaves no
        // item marked as selected in the drawer.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                Intent intent = null;

                switch (menuItem.getItemId()) {
                    case R.id.add_fishing_location:
                        intent = new Intent(Display_all_catches.this, Add_fishing_location.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Display_all_catches.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Display_all_catches.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Display_all_catches.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Display_all_catches.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Display_all_catches.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Display_all_catches.this, Display_all_distances.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Display_all_catches.this, Display_all_catches.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Display_all_catches.this, Add_catch.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Display_all_catches.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Display_all_catches.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Display_all_catches.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Display_all_catches.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Display_all_catches.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Display_all_catches.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Display_all_catches.this, Compass.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Display_all_catches.this, GPS_info.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Display_all_catches.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Display_all_catches.this, About.class);
                        break;
                    // Exit ends this activity and removes its task without starting anything.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                    // Unknown ids return here before the intent is used, so intent is never null
                    // at the setFlags call.
                    default:
                        return false;
                }
                // With CLEAR_TOP, activities above an existing instance of the target in this task
                // are closed; finish then removes this screen so it does not stay behind the new
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                return false;
            }
        });// end setNavigationItemSelectedListener

        // Null turns off the tint, so each menu icon keeps the colours of its own drawable.
        navigationView.setItemIconTintList(null);

    }

    /**
     * Requeries table_catch in the order named by listOrder. listOrder must not be null, because
     * equalsIgnoreCase is called on it. Only fixed clauses reach the SQL, never listOrder itself.
     */
    public void loadCatches(String listOrder){
        // An unrecognised key leaves this empty, so the query runs with no ORDER BY and SQLite
        // returns rows in whatever order it chooses.
        String sortOrder = "";

        // The weight sorts cast to BigDecimal, a type name SQLite gives NUMERIC affinity, so text
        // weights compare as numbers: ascending puts "900" before "1200", where plain text order
        // would put "1200" first.
        if(listOrder.equalsIgnoreCase("date_time_desc"))
            sortOrder = "ORDER BY date_time DESC";
        else if(listOrder.equalsIgnoreCase("date_time_asc"))
            sortOrder = "ORDER BY date_time ASC";
        else if(listOrder.equalsIgnoreCase("weight_desc"))
            sortOrder = "ORDER BY CAST(weight AS BigDecimal) DESC";
        else if(listOrder.equalsIgnoreCase("weight_asc"))
            sortOrder = "ORDER BY CAST(weight AS BigDecimal) ASC";
        else if(listOrder.equalsIgnoreCase("alphabetically_a_z"))
            sortOrder = "ORDER BY title ASC";
        else if(listOrder.equalsIgnoreCase("alphabetically_z_a"))
            sortOrder = "ORDER BY title DESC";

        // Closing before requerying keeps only one open cursor on the database at a time.
        cursor.close();
        // id is aliased to _id because SimpleCursorAdapter requires a column with that name;
        // date_time is selected but never bound to a view.
        cursor = database.rawQuery("SELECT id " + " AS _id  " + ", title, weight, date_time FROM table_catch " + sortOrder, null);

        // moveToFirst returns false only for an empty result, which shows the message instead of
        // building an adapter.
        if (!cursor.moveToFirst()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("There are not saved catches");
            emptyText.setTextColor(Color.parseColor("#F05454"));
        } else {

            // Maps the title and weight columns onto the views with those ids in each row layout;
            // flags 0 means the adapter does not watch the cursor for changes, so a new order
            // needs a new cursor and adapter, as built here.
            adapter = new SimpleCursorAdapter(this,
                    R.layout.search_list_item_catch,
                    cursor,
                    new String[]{"title", "weight"},
                    new int[]{R.id.title, R.id.weight}, 0);

            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View v, Cursor cursor, int columnIndex) {

                    if (v.getId() == R.id.weight) {
                        // The weight must be text that parses as an int, or parseInt throws
                        // NumberFormatException. Under 1000 it is shown as stored, so "850" gives
                        // "850 gr". Otherwise it is divided by 1000, cut to three decimals and
                        // stripped of trailing zeros, so "1250" gives "1.25 kg" and "2000" gives
                        // "2 kg". Dividing by 1000 always ends in a finite decimal, so divide
                        // needs no rounding mode.
                        if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000)
                            ((TextView) v).setText(cursor.getString(cursor.getColumnIndex("weight")) + " gr");
                        else
                        if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000)
                            return true;
                        else
                            ((TextView) v).setText(new BigDecimal(cursor.getString(cursor.getColumnIndex("weight"))).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " kg");

                        // Returning true tells the adapter the view is already bound, so it does
                        // not overwrite the formatted text.
                        return true;
                    }
                    // For the title view, false lets the adapter bind the column as plain text.
                    return false;
                }
            });

            listView.setAdapter(adapter);
            // The listener reads the cursor field, not a copy, so it always uses the cursor from
            // the latest query.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parentAdapter, View clickedView, int position, long id) {

                    Intent iCatchDetails = new Intent(Display_all_catches.this.getApplicationContext(), Details_of_catches.class);
                    // The marker extra carries its own key as its value.
                    iCatchDetails.putExtra("id_for_display_all", "id_for_display_all");
                    // The adapter leaves the cursor on the last bound row, so move it to the clicked one
                    cursor.moveToPosition(position);
                    // CATCH_ID is the row's table id, read through the _id alias.
                    iCatchDetails.putExtra("CATCH_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                    startActivity(iCatchDetails);
                }
            });

        }
    }

    /**
     * YES ends the activity and removes its task; NO only dismisses the dialog.
     */
    public void showExitDialog() {
        AlertDialog.Builder altDialog = new AlertDialog.Builder(this);
        altDialog.setTitle("Leave application?");
        altDialog.setMessage("Are you sure you want to leave the application?");
        altDialog.setIcon(R.drawable.exit2);
        altDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishAndRemoveTask();
            }
        });

        altDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        altDialog.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        // Back first closes an open drawer at the start edge, and only with the drawer closed does
        // it offer to leave the app, so back never just returns to a previous screen.
        if (drawer.isDrawerOpen(Gravity.START)){
            drawer.closeDrawer(Gravity.START);
        }
        else{
            showExitDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator after rotation or another configuration
        // change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initNavigation and the findViewById calls below, which
        // look up views in it.
        setContentView(R.layout.display_all_catches);

        initNavigation();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The pause, resume and destroy calls in the lifecycle methods below go with this banner
        // load.
        mAdView.loadAd(adRequest);

        listView = findViewById(R.id.list);
        emptyText = findViewById(R.id.are_there_results);

        // A writable database from DatabaseHelper, kept open until onDestroy.
        database = new DatabaseHelper(this).getWritableDatabase();
        // Initial load, newest catches first, giving the same result as loadCatches with
        // date_time_desc.
        cursor = database.rawQuery("SELECT id " + " AS _id  " + ", title, weight, date_time FROM table_catch ORDER BY date_time DESC", null);

        // Same empty check, adapter, weight formatting and click handling as in loadCatches; a
        // change to one needs the same change in the other.
        if (!cursor.moveToFirst()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("There are not saved catches");
            emptyText.setTextColor(Color.parseColor("#F05454"));
        } else {

            adapter = new SimpleCursorAdapter(this,
                    R.layout.search_list_item_catch,
                    cursor,
                    new String[]{"title", "weight"},
                    new int[]{R.id.title, R.id.weight}, 0);

            adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View v, Cursor cursor, int columnIndex) {

                    if (v.getId() == R.id.weight) {
                        // As in loadCatches, "999" shows "999 gr" and "1000" shows "1 kg".
                        if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000)
                            ((TextView) v).setText(cursor.getString(cursor.getColumnIndex("weight")) + " gr");
                        else
                        if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000)
                            return true;
                        else
                            ((TextView) v).setText(new BigDecimal(cursor.getString(cursor.getColumnIndex("weight"))).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " kg");

                            return true;
                    }
                    return false;
                }
            });


            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parentAdapter, View clickedView, int position, long id) {

                    Intent iCatchDetails = new Intent(Display_all_catches.this.getApplicationContext(), Details_of_catches.class);
                    iCatchDetails.putExtra("id_for_display_all", "id_for_display_all");
                    // The adapter leaves the cursor on the last bound row, so move it to the clicked one
                    cursor.moveToPosition(position);
                    iCatchDetails.putExtra("CATCH_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                    startActivity(iCatchDetails);
                }
            });

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the sort choices handled in onOptionsItemSelected; returning true lets the menu
        // show.
        getMenuInflater().inflate(R.menu.menu_sort_catches, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is released first; the cursor is closed before the database that holds its
        // connection.
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
        cursor.close();
        database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the home button first; if it handles the item, no sort runs.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        String sortOrder = "";

        // Each sort item maps its menu id to the key loadCatches expects and marks itself checked;
        // any other id falls through to super without a reload.
        switch (item.getItemId()) {
            case R.id.newest_records_first:
                sortOrder = "date_time_desc";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
            case R.id.oldest_records_first:
                sortOrder = "date_time_asc";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
            case R.id.weight_desc:
                sortOrder = "weight_desc";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
            case R.id.weight_asc:
                sortOrder = "weight_asc";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_a_z:
                sortOrder = "alphabetically_a_z";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
            case R.id.alphabetically_z_a:
                sortOrder = "alphabetically_z_a";
                loadCatches(sortOrder);
                item.setChecked(true);
                break;
        }
        // Super is called even after a sort was handled, and its result is what this method
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The banner is paused before super while the activity leaves the foreground; onResume
        // resumes it after super.
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state once the activity has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

}
