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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Lists every saved fishing route from table_fishing_route, newest first by default. The options
 * menu re-sorts the list, and tapping a row opens that route's details.
 */
public class Display_all_fishing_routes extends AppCompatActivity {

    protected SQLiteDatabase database;
    protected Cursor cursor;
    protected SimpleCursorAdapter cursorAdapter;
    protected ListView listView;
    protected TextView noResultsText;

    //for drawer and navigation
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected NavigationView navigationView;
    protected Context context;
    //admob
    private AdView adView;

    /**
     * Must run after setContentView, because it looks up views from the layout. It creates
     * drawerToggle, which onPostCreate, onConfigurationChanged and onOptionsItemSelected all use,
     * so it has to be called from onCreate.
     */
    private void initDrawer() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The field holds the application context, not this activity.
        context = this.getApplicationContext();

        // Navigation/Drawer setup
        drawerLayout = findViewById(R.id.drawerLayout);


        // The same string resource is used for both the open and the close description. The
        // anonymous subclass overrides nothing.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world) {};

        drawerLayout.addDrawerListener(drawerToggle);


        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // This method will trigger on item Click of navigation menu
                Intent intent = null;

                switch (menuItem.getItemId()) {

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(Display_all_fishing_routes.this, Display_all_fishing_locations.class);
                        break;

                    case R.id.display_all_catches:
                        intent = new Intent(Display_all_fishing_routes.this, Display_all_catches.class);
                        break;

                    case R.id.display_all_distances:
                        intent = new Intent(Display_all_fishing_routes.this, Display_all_distances.class);
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(Display_all_fishing_routes.this, Add_fishing_location.class);
                        break;

                    case R.id.add_catch:
                        intent = new Intent(Display_all_fishing_routes.this, Add_catch.class);
                        break;

                    case R.id.display_all_fishing_routes:
                        // Picking this same screen starts a fresh instance and finishes the
                        // current one. The list therefore goes back to the default newest-first
                        // order.
                        intent = new Intent(Display_all_fishing_routes.this, Display_all_fishing_routes.class);
                        break;


                    case R.id.add_fishing_route:
                        intent = new Intent(Display_all_fishing_routes.this, Add_fishing_route.class);
                        break;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(Display_all_fishing_routes.this, Display_the_fishing_locations.class);
                        break;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(Display_all_fishing_routes.this, Find_distance_using_coordinates.class);
                        break;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(Display_all_fishing_routes.this, Find_address_using_coordinates.class);
                        break;

                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_routes.this, Find_coordinates_by_clicking_on_map.class);
                        break;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_routes.this, Find_distance_by_clicking_on_map.class);
                        break;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(Display_all_fishing_routes.this, Add_location_using_coordinates.class);
                        break;

                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(Display_all_fishing_routes.this, Add_location_by_clicking_on_map.class);
                        break;

                    case R.id.display_the_fishing_routes:
                        intent = new Intent(Display_all_fishing_routes.this, Display_the_fishing_routes.class);
                        break;

                    case R.id.compass:
                        intent = new Intent(Display_all_fishing_routes.this, Compass.class);
                        break;
                        
                    case R.id.gps_location_info:
                        intent = new Intent(Display_all_fishing_routes.this, GPS_info.class);
                        break;

                    case R.id.about:
                        intent = new Intent(Display_all_fishing_routes.this, About.class);
                        break;

                    case R.id.settings:
                        intent = new Intent(Display_all_fishing_routes.this, Settings_preferences.class);
                        break;

                    case R.id.exit:
                        // finishAndRemoveTask closes the whole task, not only this screen. Every
                        // branch returns false, so no menu item is kept shown as selected.
                        finishAndRemoveTask();
                        return false;


                }
                if (intent != null) {

                    // open the chosen screen and close this one
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // With NEW_TASK and CLEAR_TOP set, and this activity finished right after, the
                    // screen is not left on the back stack behind the chosen one.
                    startActivity(intent);
                    finish();
                    return false;
                } else {

                    // Do nothing
                    return false;
                }
            }
        });

        // A null tint list shows the menu icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);


    }



    /**
     * Re-queries the routes in the order named by order_by. The accepted keys are the ones passed
     * from onOptionsItemSelected, matched without regard to case.
     */
    public void loadRoutes(String order_by){

        // sorting of items
        String sorting_order = "";

        // order_by must not be null, since equalsIgnoreCase is called on it. An unrecognised key
        // leaves sorting_order empty, and the rows then come back with no ORDER BY clause.
        if (order_by.equalsIgnoreCase("date_time_desc")){
            sorting_order = "ORDER BY date_time DESC";
        }else if(order_by.equalsIgnoreCase("date_time_asc")) {
            sorting_order = "ORDER BY date_time ASC";

        }else if(order_by.equalsIgnoreCase("distance_desc")) {
            // The cast gives the distance numeric affinity in SQLite, so values compare as numbers
            // and not as text. For example, as text "10.5" sorts before "9.2", but after the cast
            // 9.2 comes before 10.5.
            sorting_order = "ORDER BY CAST(distance AS BigDecimal) DESC";

        }else if(order_by.equalsIgnoreCase("distance_asc")) {
            sorting_order = "ORDER BY CAST(distance AS BigDecimal) ASC";

        }else if(order_by.equalsIgnoreCase("alphabetically_a_z")) {
            sorting_order = "ORDER BY title ASC";

        }else if(order_by.equalsIgnoreCase("alphabetically_z_a")) {
            sorting_order = "ORDER BY title DESC";
        }




        // Specify the columns we want to display in the result
        String[] columnsToReturn = {"id  AS _id  ",  "date_and_time",  "date", "title", "distance", "date_time"};

        // Specify the table we want to query
        String tableName = "table_fishing_route";

        // The id column must be aliased as _id because SimpleCursorAdapter requires a column with
        // that name. The click handler also reads the id back by that name. The query is built
        // only from fixed strings, so no selection arguments are passed. The previous cursor is
        // closed first.
        cursor.close();
        cursor = database.rawQuery("SELECT " + columnsToReturn[0] + "  , " + columnsToReturn[1] + "  , " + columnsToReturn[2] + ", " + columnsToReturn[3] + ", " + columnsToReturn[4] + ", "
                + columnsToReturn[5] + " FROM " + tableName +
                " " + sorting_order, null);


        // moveToFirst returns false only when the query returned no rows. In that case the "no
        // results" text is shown instead of filling the list.
        if (!cursor.moveToFirst()){

            // no saved routes

            noResultsText.setVisibility(View.VISIBLE);
            noResultsText.setText("There are not saved fishing routes");
            noResultsText.setTextColor(Color.parseColor("#F05454"));

        }else {
            //string array of columns
            String[] columns = new String[]{"title", "date"};

            //An integer array of view ids which display the columns
            int[] viewIds = new int[]{R.id.title, R.id.date};
            // Flags of 0 mean the adapter neither requeries nor observes content changes. The list
            // only changes when a new query is run, as loadRoutes does. Each entry of columns is
            // shown in the view id at the same index of viewIds.
            cursorAdapter = new SimpleCursorAdapter(Display_all_fishing_routes.this, R.layout.search_list_item_fishing_route, cursor, columns, viewIds, 0);

            listView.setAdapter(cursorAdapter);

            //to catch and listen on click of each item from list
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    Intent intent = new Intent(getApplicationContext(), Details_and_catches_of_fishing_route.class);

                    //mark that we came from here
                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // move the cursor to the clicked row before reading its id
                    cursor.moveToPosition(position);
                    // The listener reads the cursor field at click time. The position is a row of
                    // the cursor that backs the adapter, and the route id is taken from the _id
                    // alias.
                    intent.putExtra("FISHING_ROUTE_ID", cursor.getLong(cursor.getColumnIndex("_id")));
                    startActivity(intent);
                }
            });
        }






    }


    // shows a dialog asking whether to leave the application
    public void showExitDialog(){
        AlertDialog.Builder dialogBuilder;
        dialogBuilder = new AlertDialog.Builder(this);


        dialogBuilder.setTitle("Leave application?");
        dialogBuilder.setMessage("Are you sure you want to leave the application?");
        dialogBuilder.setIcon( R.drawable.exit2);


        // positive button
        dialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Confirming ends the whole task, the same as the Exit entry in the navigation
                // menu.
                finishAndRemoveTask();
            }

        });

        // negative button
        dialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // cancel the dialog
                dialog.cancel();
            }
        });

        // display dialog
        dialogBuilder.show();
    }


    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawerLayout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            // Back never closes the screen directly in this branch. Leaving goes through the
            // confirmation dialog.
            showExitDialog();
        }
    }




    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ActionBarDrawerToggle has to be given configuration changes so that its indicator stays
        // in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.display_all_fishing_routes);

        // Called before the list setup, so the drawer and toggle exist even when the query finds
        // no rows.
        initDrawer();

        //admob

        // Look up the AdView as a resource and load a request.
        adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // initialization
        listView = findViewById(R.id.list);
        noResultsText = findViewById(R.id.are_there_results);

        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // One database handle is opened for each instance of this screen and closed in onDestroy.
        database = databaseHelper.getWritableDatabase();


        // Specify the columns we want to display in the result
        String[] columnsToReturn = {"id  AS _id  ",  "date_and_time",  "date", "title", "distance", "date_time"};

        // Specify the table we want to query
        String tableName = "table_fishing_route";

        // This matches the "date_time_desc" branch of loadRoutes, so the first load and the
        // "newest first" menu option give the same order.
        String sortOrder = "ORDER BY date_time DESC";


        cursor = database.rawQuery("SELECT " + columnsToReturn[0] + "  , " + columnsToReturn[1] + "  , " + columnsToReturn[2] + ", " +  columnsToReturn[3]+ ", " +  columnsToReturn[4]+ ", " +  columnsToReturn[5]   + " FROM " + tableName +
                " " + sortOrder, null);


        if (!cursor.moveToFirst()){

            // no saved routes

            noResultsText.setVisibility(View.VISIBLE);
            noResultsText.setText("There are not saved fishing routes");
            noResultsText.setTextColor(Color.parseColor("#F05454"));

        }else {
            //string array of columns
            String[] columns = new String[]{"title", "date"};

            //An integer array of view ids which display the columns
            int[] viewIds = new int[]{R.id.title, R.id.date};
            cursorAdapter = new SimpleCursorAdapter(Display_all_fishing_routes.this, R.layout.search_list_item_fishing_route, cursor, columns, viewIds, 0);

            listView.setAdapter(cursorAdapter);

            //to catch and listen on click of each item from list
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    Intent intent = new Intent(getApplicationContext(), Details_and_catches_of_fishing_route.class);

                    //mark that we came from here
                    intent.putExtra("id_for_display_all", "id_for_display_all");

                    // move the cursor to the clicked row before reading its id
                    cursor.moveToPosition(position);
                    intent.putExtra("FISHING_ROUTE_ID", cursor.getLong(cursor.getColumnIndex("_id")));
                    startActivity(intent);
                }
            });
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sort_fishing_routes, menu);
        return true;
    }


    @Override
    public void onDestroy() {

        // Destroy the AdView.

        if(adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Closes the cursor currently held in the field, along with the database opened in
        // onCreate.
        cursor.close();
        database.close();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        String order_by = "";
        // Handle action bar actions click
        switch (item.getItemId()) {

            // Each key set here must match a branch in loadRoutes. A key with no matching branch
            // gives an unsorted query.
            case R.id.newest_fishing_routes_first:
                order_by = "date_time_desc";
                loadRoutes(order_by);
                // Marks the chosen sort option as checked in the menu.
                item.setChecked(true);
                break;

            case R.id.oldest_fishing_routes_first:
                order_by = "date_time_asc";
                loadRoutes(order_by);
                item.setChecked(true);
                break;

            case R.id.distance_desc:
                order_by = "distance_desc";
                loadRoutes(order_by);
                item.setChecked(true);
                break;

            case R.id.distance_asc:
                order_by = "distance_asc";
                loadRoutes(order_by);
                item.setChecked(true);
                break;

            case R.id.alphabetically_a_z:
                order_by = "alphabetically_a_z";
                loadRoutes(order_by);
                item.setChecked(true);
                break;

            case R.id.alphabetically_z_a:
                order_by = "alphabetically_z_a";
                loadRoutes(order_by);
                item.setChecked(true);
                break;

        }
        // Handled sort items also reach the superclass, and its result is returned for every item
        // not taken by the drawer toggle.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {

        // Pause the AdView.

        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Resume the AdView.

        if(adView != null) {
            adView.resume();
        }
    }

}
