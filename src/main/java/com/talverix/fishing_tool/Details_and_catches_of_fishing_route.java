/*
 * Shows one fishing route in two tabs, Details and Catches, inside a drawer activity whose
 * navigation menu opens the app's other screens. The route id comes from the launching intent.
 * When the Catches tab is selected, the activity opens the database, queries table_catch for that
 * route's rows and binds title and weight into a list, and a click on a row opens that catch's
 * detail screen. The sort items of the options menu are visible only on the Catches tab. They
 * re-run the same query with another ORDER BY through sortCatches, which relies on the database,
 * list and text views that the Catches tab set up. The activity owns the cursor and the database,
 * replaces the cursor on each query and closes both in onDestroy.
 */
package com.talverix.fishing_tool;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Implements the tab listener itself, so every tab change that reaches onTabSelected swaps the
 * pager page and the menu state.
 */
public class Details_and_catches_of_fishing_route extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Holds the "id_for_display_all" extra; the route id is read only when this equals that same
     * text, ignoring case.
     */
    protected  String displayMode;
    /**
     * Stays 0 unless the display mode matches; it is bound as the fk_id argument of every catch
     * query.
     */
    protected long fishingRouteId;
    private Cursor catchCursor;
    /**
     * Opened when the Catches tab is shown and reused by sortCatches, so sorting before that tab
     * has loaded finds it null.
     */
    private SQLiteDatabase database;
    /**
     * Rebuilt on every query, always over the current catchCursor.
     */
    protected SimpleCursorAdapter catchAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    protected ListView listView;
    protected TextView resultsText;

    private Context context;
    protected  DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set in onCreateOptionsMenu; setMenuItemsVisible dereferences it, so it must exist before any
     * tab selection runs.
     */
    private Menu optionsMenu;




    /**
     * Turns on the action bar's home/up button and ties the drawer toggle to the drawer so that
     * button opens and closes it. It also routes drawer menu picks to other screens. The same
     * string serves as both the open and the close description.
     */
    private void setupDrawerAndToolbar() {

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
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                Intent intent;
                // Each known item maps to one activity; exit and unknown ids return before
                // anything is started.
                switch (menuItem.getItemId()) {
                    case R.id.compass:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Compass.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,GPS_info.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Add_catch.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Add_fishing_location.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Add_fishing_route.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Add_location_using_coordinates.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_all_catches.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_all_distances.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Display_the_fishing_routes.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Find_address_using_coordinates.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Details_and_catches_of_fishing_route.this,About.class);
                        break;
                    case R.id.exit:
                        // Ends this activity and removes its task from the recent-apps list.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // Clear-top plus finish() means the chosen screen replaces this one, so Back from
                // it does not land on this instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning false leaves the tapped item unmarked as selected in the drawer.
                return false;
            }
        });

        // A null tint list keeps the menu icons in their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        // The first Back press only closes an open drawer; Back finishes the activity only when
        // the drawer is closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_and_catches_of_fishing_route);

        setupDrawerAndToolbar();

        context = getApplicationContext();

        // getStringExtra gives null when the extra is absent, and the call below needs a non-null
        // value, so the launching intent must carry this extra.
        displayMode =  (getIntent().getStringExtra("id_for_display_all"));
        if(displayMode.equalsIgnoreCase("id_for_display_all")){
            // Falls back to 0 when the extra is missing, which then matches only rows whose fk_id
            // is 0.
            fishingRouteId = (getIntent().getLongExtra("FISHING_ROUTE_ID",0));
        }

        tabLayout = this.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Catches"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // Both runnables use the same 100 ms delay, so they run in the order posted: tab 1, then
        // tab 0. The listener is attached below before either runs. Selecting Catches therefore
        // runs onTabSelected(1), which opens the database, fills the list and fields that
        // sortCatches needs. Reselecting Details then leaves the user on tab 0 with the sort items
        // hidden.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                tabLayout.getTabAt(1).select();
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                tabLayout.getTabAt(0).select();
            }
        }, 100);

        viewPager = findViewById(R.id.pager);
        // Gets one page per tab, here two, so page positions line up with tab positions.
        DetailPagerAdapter pagerAdapter = new DetailPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Attached after both tabs exist. The selections that reach onTabSelected are the two
        // posted above and later taps.
        tabLayout.addOnTabSelectedListener(this);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_sort_catches supplies the items that setMenuItemsVisible toggles by position.
        getMenuInflater().inflate(R.menu.menu_sort_catches, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are opened only once the Catches tab has been shown.
        if (catchCursor != null) catchCursor.close();
        if (database != null) database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps to open or close the drawer, so they never reach
        // the sort switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        String sortOrder;

        // Each sort item passes its key to sortCatches and becomes checked. Any other id falls
        // through to the superclass unchanged.
        switch (item.getItemId()) {

            case R.id.newest_records_first:
                sortOrder = "date_time_desc";
                sortCatches(sortOrder );
                item.setChecked( true );
                break;

            case R.id.oldest_records_first:
                sortOrder = "date_time_asc";
                sortCatches(sortOrder);
                item.setChecked( true );
                break;

            case R.id.weight_desc:
                sortOrder = "weight_desc";
                sortCatches(sortOrder);
                item.setChecked( true );
                break;

            case R.id.weight_asc:
                sortOrder = "weight_asc";
                sortCatches(sortOrder);
                item.setChecked( true );
                break;

            case R.id.alphabetically_a_z:
                sortOrder = "alphabetically_a_z";
                sortCatches(sortOrder);
                item.setChecked( true );
                break;

            case R.id.alphabetically_z_a:
                sortOrder = "alphabetically_z_a";
                sortCatches(sortOrder);
                item.setChecked( true );
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after state restore so the toolbar indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onResume(){
        super.onResume();
    }


    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());

        // Details hides the sort items. Catches shows them and reloads the list each time it is
        // selected.
        if(tab.getPosition() == 0) {
            setMenuItemsVisible(false);
        }
        else if(tab.getPosition() == 1) {
            setMenuItemsVisible(true);

            // Looked up through the activity on each showing. sortCatches uses these fields and so
            // depends on this branch having run.
            listView = findViewById(R.id.list);
            resultsText = findViewById(R.id.are_there_results);
            // Showing the tab again replaces them, so the ones of the last showing are closed.
            if (catchCursor != null) catchCursor.close();
            if (database != null) database.close();
            DatabaseHelper databaseHelper = new DatabaseHelper(super.getApplicationContext());
            database = databaseHelper.getWritableDatabase();

            // The id is aliased to _id because a CursorAdapter needs that column. Newest-first
            // matches the default sort item. The route id is passed as a string argument for the
            // placeholder.
            catchCursor = database.rawQuery("SELECT id  AS _id "
                    + " , fk_id, title, weight, date_time"
                    + " FROM table_catch"
                    + " WHERE fk_id = ?"
                    + " ORDER BY date_time DESC", new String[] { ""+fishingRouteId });

            // moveToFirst is false only when no rows match; the message is shown and no adapter is
            // set.
            if(!(catchCursor.moveToFirst())){
                resultsText.setVisibility(View.VISIBLE);
                resultsText.setText("There are not saved catches in this fishing route");
                resultsText.setTextColor(Color.parseColor("#F05454"));
            }
            else{
                // Binds the title and weight columns into the matching views of each row layout;
                // the cursor is already on row 0, which the adapter does not depend on.
                catchAdapter = new SimpleCursorAdapter(super.getApplicationContext(),
                        R.layout.search_list_item_catch, catchCursor,
                        new String[]{"title", "weight"},
                        new int[]{R.id.title, R.id.weight}, 0);

                // binder for weight view if higher than 1000 gr, displays kg
                catchAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    // Only the weight view is handled here. Returning false lets the adapter bind
                    // title itself. The weight text must parse as a whole number. Weights under
                    // 1000 show as grams, for example "750 gr". Otherwise the value is divided by
                    // 1000 and cut to three decimals: "1250" gives 1.250, stripped to "1.25 kg",
                    // and "2000" gives "2 kg".
                    public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                        if (aView.getId() == R.id.weight) {
                            if(Integer.parseInt(aCursor.getString(
                                    aCursor.getColumnIndex("weight"))) < 1000){
                                ((TextView) aView).setText(aCursor.getString(
                                        aCursor.getColumnIndex("weight")) + " gr");
                            }
                            else if(Integer.parseInt(aCursor.getString(
                                    aCursor.getColumnIndex("weight"))) >= 1000){
                                ((TextView) aView).setText(new BigDecimal(aCursor.getString(
                                        aCursor.getColumnIndex("weight")))
                                        .divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN)
                                        .stripTrailingZeros().toPlainString() + " kg");
                            }
                            return true;
                        }
                        return false;
                    }
                });

                listView.setAdapter(catchAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId) {
                        Intent detailIntent = new Intent(getApplicationContext(), Details_of_catches.class);
                        detailIntent.putExtra("id_for_display_all",  "id_for_display_all");
                        // A list position is the cursor row, since the adapter shows this cursor's
                        // rows in order; the row's _id goes out as an int CATCH_ID.
                        catchCursor.moveToPosition(aPosition);
                        detailIntent.putExtra("CATCH_ID", catchCursor.getInt(catchCursor.getColumnIndex("_id")));
                        startActivity(detailIntent);
                    }
                });
            }

        }

    }

    /**
     * Re-queries the current route's catches in the order named by sortOption and rebuilds the
     * list. It needs the Catches tab to have loaded first, because it reuses database, listView
     * and resultsText from there. An unrecognised option leaves sortBy empty, so the query has no
     * ORDER BY and SQLite picks the order.
     */
    public void sortCatches(String sortOption) {

        String sortBy = "";

        if (sortOption.equalsIgnoreCase("date_time_desc")){
            sortBy = "ORDER BY date_time DESC";
        } else if (sortOption.equalsIgnoreCase("date_time_asc")){
            sortBy = "ORDER BY date_time ASC";
        } else if (sortOption.equalsIgnoreCase("weight_desc")){
            // Casting to this type name gives numeric affinity in SQLite, so weights compare as
            // numbers: "900" sorts below "1200" rather than after it as text would.
            sortBy = "ORDER BY CAST(weight AS BigDecimal) DESC";
        } else if (sortOption.equalsIgnoreCase("weight_asc")){
            sortBy = "ORDER BY CAST(weight AS BigDecimal) ASC";
        } else if (sortOption.equalsIgnoreCase("alphabetically_a_z")){
            sortBy = "ORDER BY title ASC";
        } else if (sortOption.equalsIgnoreCase("alphabetically_z_a")){
            sortBy = "ORDER BY title DESC";
        }

        // The new cursor replaces the field that the click listener reads. The previous cursor is
        // closed first.
        catchCursor.close();
        // Same query as in onTabSelected with only the ORDER BY changed; the already open database
        // is reused, not reopened.
        catchCursor = database.rawQuery("SELECT id  AS _id "
                + " , fk_id, title, weight, date_time"
                + " FROM table_catch"
                + " WHERE fk_id = ?" + " " + sortBy, new String[] { ""+fishingRouteId });

        // With no rows, the message appears and the list keeps whatever adapter it had before.
        if(!(catchCursor.moveToFirst())){
            resultsText.setVisibility(View.VISIBLE);
            resultsText.setText("There are not saved catches");
            resultsText.setTextColor(Color.parseColor("#F05454"));
        }
        else{
            // Built with the same binder as in onTabSelected, so the gram and kilogram display is
            // the same after sorting.
            catchAdapter = new SimpleCursorAdapter(super.getApplicationContext(),
                    R.layout.search_list_item_catch, catchCursor,
                    new String[]{"title", "weight"},
                    new int[]{R.id.title, R.id.weight}, 0);

            // binder for weight view if higher than 1000 gr, displays kg
            catchAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
                    if (aView.getId() == R.id.weight) {
                        if(Integer.parseInt(aCursor.getString(
                                aCursor.getColumnIndex("weight"))) < 1000){
                            ((TextView) aView).setText(aCursor.getString(
                                    aCursor.getColumnIndex("weight")) + " gr");
                        }
                        else if(Integer.parseInt(aCursor.getString(
                                aCursor.getColumnIndex("weight"))) >= 1000){
                            ((TextView) aView).setText(new BigDecimal(aCursor.getString(
                                    aCursor.getColumnIndex("weight")))
                                    .divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN)
                                    .stripTrailingZeros().toPlainString() + " kg");
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Setting the new adapter is what makes the list show the new order.
            listView.setAdapter(catchAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> aAdapterView, View aView, int aPosition, long aId) {
                    Intent detailIntent = new Intent(getApplicationContext(), Details_of_catches.class);
                    detailIntent.putExtra("id_for_display_all",  "id_for_display_all");
                    catchCursor.moveToPosition(aPosition);
                    detailIntent.putExtra("CATCH_ID", catchCursor.getInt(catchCursor.getColumnIndex("_id")));
                    startActivity(detailIntent);
                }
            });
        }
    }



    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    /**
     * Shows or hides the six sort items by position 0 to 5. The inflated menu must hold at least
     * six items, or getItem throws.
     */
    public void setMenuItemsVisible(boolean visible) {
        optionsMenu.getItem(0).setVisible(visible);
        optionsMenu.getItem(1).setVisible(visible);
        optionsMenu.getItem(2).setVisible(visible);
        optionsMenu.getItem(3).setVisible(visible);
        optionsMenu.getItem(4).setVisible(visible);
        optionsMenu.getItem(5).setVisible(visible);
    }
}
