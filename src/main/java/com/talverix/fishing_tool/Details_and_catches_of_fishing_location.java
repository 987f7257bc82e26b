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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.math.BigDecimal;

/***
 * the class Details_and_catches_of_fishing_location extends AppCompatActivity and implementing the interface - TabLayout.OnTabSelectedListener.
 * Details_and_catches_of_fishing_location class is containig 2 tabs[details, catches].
 * in the first one details the user can see all of the information about the selected fishing location
 * in the second one the user can see the catches who are registered for this spot.
 */
public class Details_and_catches_of_fishing_location extends android.support.v7.app.AppCompatActivity implements TabLayout.OnTabSelectedListener {
    // objects
    private TabLayout tabLayout;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private Context context;
    private ViewPager viewPager;
    private SQLiteDatabase database;
    private Cursor cursor;
    protected ListView listView;
    protected TextView emptyText;
    protected SimpleCursorAdapter cursorAdapter;
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;

    // variables
    protected long fishingLocationId;
    protected String displayAllExtra;
    private Menu menu;

    /***
     * setupDrawerAndNavigation method:
     * sets the action bar with title, backbutton icon, open/close drawer icon.
     */
    private void setupDrawerAndNavigation() {
        if (getSupportActionBar() != null) {
            // Displays toolbar, title, backbutton and openclose drawer.
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        context = getApplicationContext();
        // configuring navigation drawer layout
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.hello_world,
                R.string.hello_world) {
        };

        drawerLayout.addDrawerListener(drawerToggle);

        // configuring navigation view
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                //depending on which button is cliked is swiching to his location
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_the_fishing_routes.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Add_fishing_location.class);
                        break;
                    case R.id.add_catch:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Add_fishing_route.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Display_all_distances.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, GPS_info.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Settings_preferences.class);
                        break;
                    case R.id.about:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, About.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(Details_and_catches_of_fishing_location.this, Compass.class);
                        break;
                    case R.id.exit:
                        // Exit ends this activity and also removes its task, rather than only
                        // finishing it.
                        finishAndRemoveTask();
                        return false;
                    default:
                        return false;
                }
                // starts the activity in a new task and clears the activities above it
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // intent to the new selected location
                startActivity(intent);
                // This activity is finished after every navigation, so going back does not return
                // to it.
                finish();
                return false;
            }
        });
        // A null tint list keeps the menu icons in their own colors instead of a single tint
        // colour.
        navigationView.setItemIconTintList(null);
    }

    /***
     * onTabSelected method(Tab): shows the selected page and, on the catches tab, loads the catches of this fishing location.
     * @param tab : it is necessary to give the current page to the View Pager.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // swipe control - always on the page who is selected
        viewPager.setCurrentItem(tab.getPosition());
        // taking the current position of the selected tab
        int position = tab.getPosition();
        // check if the position is 0
        if (position == 0) {
            // on the details tab the sort menu items are hidden
            setMenuItemsEnabled(false);
        } else if (position == 1) {
            // on the catches tab the sort menu items are shown
            setMenuItemsEnabled(true);
            // getting all catches from the table to the location
            listView = findViewById(R.id.list);
            // These views belong to the catches page, so they are looked up again each time that
            // tab is selected.
            emptyText = findViewById(R.id.are_there_results);
            DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
            // A new helper and database are opened every time the catches tab is selected; the
            // previous cursor and database are closed first, and onDestroy closes the latest ones.
            if (cursor != null) {
                cursor.close();
                database.close();
            }
            database = databaseHelper.getWritableDatabase();

            // The id is aliased to _id because SimpleCursorAdapter requires a column with that
            // name; the click handler below reads the catch id back from it.
            cursor = database.rawQuery("SELECT " + "id" + "  AS _id "
                            + " , " + "fk_id" + ", " + "title" + ", " + "weight" + ", " + "date_time" +
                            " FROM " + "table_catch" + " WHERE " + "fk_id" + " = ? " +
                            "ORDER BY " + "date_time" + " DESC",
                    new String[]{"" + fishingLocationId});
            // On an empty result only the message is set, and no adapter is attached to the list.
            if (!cursor.moveToFirst()) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("There are not saved catches in this fishing location");
                emptyText.setTextColor(Color.parseColor("#F05454"));
            } else {
                cursorAdapter = new SimpleCursorAdapter(
                        getApplicationContext(),
                        R.layout.search_list_item_catch,
                        cursor,
                        new String[]{"title", "weight",},
                        new int[]{R.id.title, R.id.weight},
                        0);

                /***
                 * setViewValue method(view, cursor, i):
                 * If the weight value is smaller than 1000 grams,
                 * it is just added "gr" to the value into TextView, and if the value is higher
                 * than 1000 grams, it is converted to kg, if the value has decimals it is trimmed
                 * and "kg" to the value into TextView.
                 * @param view: it is a view found by cursorAdapter.
                 * @param cursor: it is a row in the view.
                 * @param i: it is the index of the column in the cursor that will be bound to the view.
                 * @return: we make the binding ourselves.
                 */
                cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Cursor cursor, int i) {
                        if (view.getId() == R.id.weight) {
                            // The weight column is read as text and parsed as an int. The cut-off
                            // is at 1000, so 999 shows as "999 gr" and 1000 goes to the kilogram
                            // branch as "1 kg".
                            if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000) {
                                TextView field = (TextView) view;
                                field.setText(cursor.getString(cursor.getColumnIndex("weight")) + " gr"); // it is just adding gr to the init string
                            } else if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000) {
                                return true;
                            } else {
                                TextView field = (TextView) view;
                                // Grams become kilograms, cut to at most three decimals without
                                // rounding, with trailing zeros dropped. For example, 1500 shows
                                // as "1.5 kg" and 12345 as "12.345 kg".
                                field.setText(new BigDecimal((cursor.getString(cursor.getColumnIndex("weight")))).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " kg");
                            }
                            return true;
                        }
                        // Returning false leaves the title column to the adapter's default text
                        // binding; only the weight view is bound here.
                        return false;
                    }
                });

                listView.setAdapter(cursorAdapter);
                /***
                 * Clicking on a Catch takes you to a new activity that shows you the details of the clicked line.
                 */
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getApplicationContext(), Details_of_catches.class);
                        intent.putExtra("id_for_display_all", "id_for_display_all");
                        // The list position matches the row of the cursor the adapter was built
                        // on. The cursor field is replaced on every reload, so it must stay the
                        // one handed to the current adapter.
                        cursor.moveToPosition(position);
                        intent.putExtra("CATCH_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reloads the catches of this location in the chosen sort order. It uses database, listView
     * and emptyText, which are only assigned once the catches tab has been selected.
     */
    public void loadCatches(String sortOrder) {
        String order = "";
        // The keys are matched without regard to case and must equal the ones sent from
        // onOptionsItemSelected. An unknown key leaves order empty, so the query runs with no
        // ORDER BY and SQLite picks the row order.
        if (sortOrder.equalsIgnoreCase("date_time_desc")) {
            order = "ORDER BY" + " " + "date_time" + " DESC";
        } else if (sortOrder.equalsIgnoreCase("date_time_asc")) {
            order = "ORDER BY" + " " + "date_time" + " ASC";
        } else if (sortOrder.equalsIgnoreCase("weight_desc")) {
            // SQLite gives the type name BigDecimal NUMERIC affinity, so weights stored as text
            // sort as numbers: "900" comes before "1200", not after it as plain text would.
            order = "ORDER BY" + " CAST(" + "weight" + " AS BigDecimal)" + " DESC";
        } else if (sortOrder.equalsIgnoreCase("weight_asc")) {
            order = "ORDER BY" + " CAST(" + "weight" + " AS BigDecimal)" + " ASC";
        } else if (sortOrder.equalsIgnoreCase("alphabetically_a_z")) {
            order = "ORDER BY" + " " + "title" + " ASC";
        } else if (sortOrder.equalsIgnoreCase("alphabetically_z_a")) {
            order = "ORDER BY" + " " + "title" + " DESC";
        }
        // The ORDER BY text is built only from the fixed strings above, while the location id is
        // bound through the ? placeholder.
        cursor.close();
        cursor = database.rawQuery("SELECT " + "id" + "  AS _id "
                        + " , " + "fk_id" + ", " + "title" + ", " + "weight" + ", " + "date_time" +
                        " FROM " + "table_catch" + " WHERE " + "fk_id" + " = ? " + order,
                new String[]{"" + fishingLocationId});
        // On an empty result the message is shown and the adapter already on the list is left in
        // place.
        if (!(cursor.moveToFirst())) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("There are not saved catches");
            emptyText.setTextColor(Color.parseColor("#F05454"));
        } else {

            cursorAdapter = new SimpleCursorAdapter(
                    getApplicationContext(),
                    R.layout.search_list_item_catch,
                    cursor,
                    new String[]{"title", "weight",},
                    new int[]{R.id.title, R.id.weight},
                    0);

            /***
             * setViewValue method(view, cursor, i):
             * If the weight value is smaller than 1000 grams,
             * it is just added "gr" to the value into TextView, and if the value is higher
             * than 1000 grams, it is converted to kg, if the value has decimals it is trimmed
             * and "kg" to the value into TextView.
             * @param view: it is a view found by cursorAdapter.
             * @param cursor: it is a row in the view.
             * @param i: it is the index of the column in the cursor that will be bound to the view.
             * @return: we make the binding ourselves.
             */
            cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Cursor cursor, int i) {
                    if (view.getId() == R.id.weight) {
                        if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000) {
                            TextView field = (TextView) view;
                            field.setText(cursor.getString(cursor.getColumnIndex("weight")) + " gr"); // it is just adding gr to the init string
                        } else if (Integer.parseInt(cursor.getString(cursor.getColumnIndex("weight"))) < 1000) {
                            return true;
                        } else {
                            TextView field = (TextView) view;
                            field.setText(new BigDecimal((cursor.getString(cursor.getColumnIndex("weight")))).divide(new BigDecimal(1000)).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + " kg");
                        }
                        return true;
                    }
                    return false;
                }
            });

            listView.setAdapter(cursorAdapter);
            /***
             * Clicking on a Catch takes you to a new activity that shows you the details of the clicked line.
             */
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getApplicationContext(), Details_of_catches.class);
                    intent.putExtra("id_for_display_all", "id_for_display_all");
                    cursor.moveToPosition(position);
                    intent.putExtra("CATCH_ID", cursor.getInt(cursor.getColumnIndex("_id")));
                    startActivity(intent);
                }
            });
        }
    }

    /***
     * onTabUnselected method(Tab): is empty method.
     * @param tab : the tab that is no longer selected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /***
     * setMenuItemsEnabled method(): shows or hides the sort items of the menu.
     */
    public void setMenuItemsEnabled(boolean enabled) {
        // Assumes menu_sort_catches has at least six items and that the first six are the sort
        // choices. This needs the menu kept by onCreateOptionsMenu; before that, menu is null.
        menu.getItem(0).setVisible(enabled);
        menu.getItem(1).setVisible(enabled);
        menu.getItem(2).setVisible(enabled);
        menu.getItem(3).setVisible(enabled);
        menu.getItem(4).setVisible(enabled);
        menu.getItem(5).setVisible(enabled);
    }

    /***
     * onTabReselected method(Tab): is empty method.
     * @param tab : the tab that is selected again.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    /**
     * It is overridden to close the drawer(navigation view) if it is open
     * Otherwise it finishes the activity
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            finish();
        }
    }

    /***
     * onConfigurationChanged method(Configuration):
     * passes the new configuration to the drawer toggle.
     * @param newConfig: Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /***
     * onCreate method(Bundle):
     * @param savedInstanceState: Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_and_catches_of_fishing_location);
        setupDrawerAndNavigation();

        // context
        context = getApplicationContext();

        displayAllExtra = getIntent().getStringExtra("id_for_display_all");
        // The location id is taken from the "DISTANCE_ID" extra only when this marker matches.
        // Otherwise fishingLocationId stays 0 and the catches query filters on fk_id = 0.
        if (displayAllExtra.equalsIgnoreCase("id_for_display_all")) {
            // Defaults to 0 when the extra is absent.
            fishingLocationId = getIntent().getLongExtra("DISTANCE_ID", 0);
        }

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Catches"));
        // Fill gravity, so the two tabs share the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Both runnables use the same delay and are posted in this order, so this one runs first.
        // Both run after onCreate has returned and the listener below is registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(1).select();
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(0).select();
            }
        }, 100);

        viewPager = findViewById(R.id.pager);

        // The tabs are added above, so getTabCount() is 2 here and the pager gets one page per
        // tab.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Registered after the tabs are added, so adding them makes no call to this activity; only
        // later tab changes reach it.
        tabLayout.addOnTabSelectedListener(this);
    }

    /***
     * onCreateOptionsMenu method(Menu):
     * Creating the toolbar -(actionbar) menu with the sort items.
     * @param menu: Menu
     * @return boolean
     */
    // We inflate a menu. This gives items to the toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_sort_catches, menu);
        // Kept so the tab listener can show or hide the sort items later.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /***
     * onDestroy method():
     * closes the cursor and the database.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are assigned only when the catches tab is shown.
        if (cursor != null) {
            cursor.close();
            database.close();
        }
    }

    /***
     * onOptionsItemSelected method(MenuItem):
     * When an item in the action bar is selected, the catches are sorted by the chosen order.
     * @param item: The menu item that is selected.
     * @return boolean click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) // pass item to the toggle
            return true;

        String sortOrder = "";
        switch (item.getItemId()) {
            // Each sort item reloads the list and marks itself checked. Items not listed here fall
            // through to the superclass.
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
        return super.onOptionsItemSelected(item);
    }

    /***
     * onPause:
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /***
     * onPostCreate method(Bundle):
     * syncs the drawerToggle after the activity has been created
     * @param savedInstanceState: Bundle
     */

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /***
     * onResume method():
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
