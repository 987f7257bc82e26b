/*
 * Shows the application's label and version name, and offers the navigation drawer that leads to
 * the other screens. onCreate sets the layout first, then wires the drawer, then fills the two
 * text views from the package manager. Each drawer choice starts its screen with NEW_TASK and
 * CLEAR_TOP and finishes this one, so this screen never stays on the back stack. Back closes an
 * open drawer, or else returns to MainActivity in the same way. The drawer toggle is created in
 * setupNavigationDrawer, and the later lifecycle callbacks forward to it, so they rely on onCreate
 * having run.
 */
package com.talverix.fishing_tool;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

/** About screen: the application's name and version, as the package manager reports them. */
public class About extends AppCompatActivity
{
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupNavigationDrawer and the findViewById calls below,
        // because every view lookup here searches this layout.
        setContentView(R.layout.about);

        /* Setup navigation drawer. */
        setupNavigationDrawer();

        TextView appName = findViewById(R.id.about_app_name);
        TextView version = findViewById(R.id.about_version);

        PackageManager packageManager = getPackageManager();
        // loadLabel gives the label declared for the application and falls back to the package
        // name when no label is set.
        appName.setText(getApplicationInfo().loadLabel(packageManager));
        try
        {
            // Flags 0 asks for the basic package record only, which is enough to get versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version.setText(packageInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Cannot happen for the running package; the version is then left empty.
            e.printStackTrace();
        }
    }

    /** Setup the navigation drawer. */
    private void setupNavigationDrawer()
    {
		/* Add support action bar. */
        if (getSupportActionBar() != null)
        {
            // Home-as-up shows the action bar's home button, and the drawer toggle then uses that
            // button to open or close the drawer once syncState runs.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }

		/* Connect the drawer layout. */
        drawerLayout = findViewById(R.id.drawerLayout);
        // The toggle links the drawer to the action bar's home button; the two string resources
        // are the descriptions it uses for the open and close states.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
        };
        // As a drawer listener, the toggle is told about every slide, open and close, which keeps
        // its icon in step with the drawer.
        drawerLayout.addDrawerListener(drawerToggle);

		/* Navigation item selected listener. */
        navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                Intent intent = null;
                // Each case maps one menu id to the screen it opens. An id with no case leaves
                // intent null, so the tap starts nothing and this screen stays open.
                switch (item.getItemId())
                {
                    case R.id.add_catch:
                        intent = new Intent(About.this, Add_catch.class);
                        break;
                    case R.id.add_fishing_location:
                        intent = new Intent(About.this, Add_fishing_location.class);
                        break;
                    case R.id.add_location_using_coordinates:
                        intent = new Intent(About.this, Add_location_using_coordinates.class);
                        break;
                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(About.this, Add_location_by_clicking_on_map.class);
                        break;
                    case R.id.display_all_catches:
                        intent = new Intent(About.this, Display_all_catches.class);
                        break;
                    case R.id.display_all_fishing_locations:
                        intent = new Intent(About.this, Display_all_fishing_locations.class);
                        break;
                    case R.id.display_the_fishing_locations:
                        intent = new Intent(About.this, Display_the_fishing_locations.class);
                        break;
                    case R.id.display_all_distances:
                        intent = new Intent(About.this, Display_all_distances.class);
                        break;
                    case R.id.compass:
                        intent = new Intent(About.this, Compass.class);
                        break;
                    case R.id.settings:
                        intent = new Intent(About.this, Settings_preferences.class);
                        break;
                    case R.id.gps_location_info:
                        intent = new Intent(About.this, GPS_info.class);
                        break;
                    // Exit returns before any intent is built, so nothing else is started.
                    case R.id.exit:
                        finishAndRemoveTask();
                        return false;
                    case R.id.about:
                        // Choosing About again starts a new About screen and finishes this one,
                        // rather than doing nothing.
                        intent = new Intent(About.this, About.class);
                        break;
                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(About.this, Find_coordinates_by_clicking_on_map.class);
                        break;
                    case R.id.find_address_using_coordinates:
                        intent = new Intent(About.this, Find_address_using_coordinates.class);
                        break;
                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(About.this, Find_distance_using_coordinates.class);
                        break;
                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(About.this, Find_distance_by_clicking_on_map.class);
                        break;
                    case R.id.add_fishing_route:
                        intent = new Intent(About.this, Add_fishing_route.class);
                        break;
                    case R.id.display_all_fishing_routes:
                        intent = new Intent(About.this, Display_all_fishing_routes.class);
                        break;
                    case R.id.display_the_fishing_routes:
                        intent = new Intent(About.this, Display_the_fishing_routes.class);
                        break;
                }
                // Exit returns earlier, so only a matched menu item reaches the start-and-finish
                // step below.
                if (intent != null)
                {
					/* Clear the previous activity. */
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, which is why
                    // onBackPressed has no previous screen to return to and opens MainActivity
                    // instead.
                    finish();
                }
                // Returning false means the tapped item is not marked as selected in the drawer.
                return false;
            }
        });
        // Passing null keeps each menu icon in its own colours instead of tinting it.
        navigationView.setItemIconTintList(null);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer. The screen that opened this one has finished, so
        // otherwise Back goes to the start screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            Intent intent = new Intent(About.this, MainActivity.class);
            // With NEW_TASK and CLEAR_TOP, an existing MainActivity in the task is brought to the
            // front and every screen above it is cleared, rather than a second copy being stacked
            // on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about the new configuration as well, so its icon is redrawn for the
        // new screen size or orientation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle handles the home button by opening or closing the drawer.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            // Returning true marks the tap as handled, so the superclass never sees the home
            // button.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Called after the drawer has restored its open or closed state, so the toggle's icon
        // matches the drawer after a restart such as a rotation.
        drawerToggle.syncState();
    }
}
