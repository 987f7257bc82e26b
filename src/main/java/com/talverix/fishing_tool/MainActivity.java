/*
 * Sets up the main screen. It builds an action bar drawer whose navigation items each open another
 * screen and finish this one, and asks for location permissions on API 23 and later. It also loads
 * a banner ad, seeds preference defaults, and copies a bundled raw data file into internal storage
 * when no copy of the expected size exists internally or on external storage. onCreate runs these
 * steps in order, and setupDrawerAndNavigation must come first because it assigns appContext and
 * drawerToggle, which the file copy, the file checks and later lifecycle callbacks read. Back
 * closes an open drawer or asks before leaving.
 */
package com.talverix.fishing_tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Holds the views, the toggle and the ad that onCreate sets up. The stream fields and the byte
 * counter are used only by copyDataFile, and they keep their last values after it returns.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity
{
    /**
     * Both views are assigned in setupDrawerAndNavigation from the layout set in onCreate.
     */
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * Application context assigned in setupDrawerAndNavigation and null until then, so
     * copyDataFile and the file checks in onCreate depend on that call running first.
     */
    private Context appContext;
    /**
     * Created in setupDrawerAndNavigation and used by onConfigurationChanged,
     * onOptionsItemSelected and onPostCreate, which would throw NullPointerException if onCreate
     * had not set it.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    /**
     * Banner view found in onCreate; the pause, resume and destroy callbacks forward to it when it
     * is not null.
     */
    private AdView adView;

    /**
     * Opened by copyDataFile and closed in its finally block; the fields still reference the
     * closed streams afterwards.
     */
    protected InputStream assetInput = null;
    protected FileOutputStream dataOutput = null;
    /**
     * Running total for the last copy, reset to 0 at its start and raised by each chunk before
     * that chunk is written; for example, a 10000-byte file adds 4096, 4096, then 1808.
     */
    protected long bytesCopied;

//---------------------------------------------------------------------------------------------------
//--- Metoda wywolywana w onCreate - ustawia poczatkowe parametry Drawerlayout'u i Navigation ---

    private void setupDrawerAndNavigation()
    {
        //--- Ustawienia ActionBar'a ---

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // Home-as-up together with the drawer toggle turns the action bar's home icon into the
            // drawer indicator.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //--- Pobranie aktualnego kontekstu ---

        appContext = getApplicationContext();

        //---  Ustawienia Drawer'a ---

        drawerLayout = findViewById(R.id.drawerLayout);
        // Both description ids are R.string.hello_world; the toggle uses them as the accessibility
        // texts for opening and closing the drawer.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
        {
            // Only delegates to super, so closing behaves as with the stock toggle.
            @Override
            public void onDrawerClosed(View v)
            {
                super.onDrawerClosed(v);
            }
        };

        // Registering the toggle as a listener lets its indicator animate as the drawer slides;
        // without it the icon would not follow the drawer state.
        drawerLayout.addDrawerListener(drawerToggle);

        //---  Ustawienia NavigationView ---

        navigationView = findViewById(R.id.navigation_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem item)
            {
                int selectedItemId = item.getItemId();
                Intent intent;

                // Each destination case starts its activity with NEW_TASK and CLEAR_TOP and then
                // finishes this one; returning false means NavigationView does not mark the tapped
                // item as checked.
                switch (selectedItemId)
                {
                    // Ends the activity and removes its task from recents, then breaks to the
                    // shared return false below.
                    case R.id.exit:
                        finishAndRemoveTask();
                        break;

                    case R.id.add_fishing_location:
                        intent = new Intent(MainActivity.this, Add_fishing_location.class);
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target in its task, so that instance is reused rather than stacked
                        // again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing after startActivity means this instance is not kept underneath
                        // the new screen.
                        finish();
                        return false;

                    case R.id.display_the_fishing_locations:
                        intent = new Intent(MainActivity.this, Display_the_fishing_locations.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_fishing_route:
                        intent = new Intent(MainActivity.this, Add_fishing_route.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_the_fishing_routes:
                        intent = new Intent(MainActivity.this, Display_the_fishing_routes.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_location_using_coordinates:
                        intent = new Intent(MainActivity.this, Add_location_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_location_by_clicking_on_map:
                        intent = new Intent(MainActivity.this, Add_location_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_distance_using_coordinates:
                        intent = new Intent(MainActivity.this, Find_distance_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_distance_by_clicking_on_map:
                        intent = new Intent(MainActivity.this, Find_distance_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_coordinates_by_clicking_on_map:
                        intent = new Intent(MainActivity.this, Find_coordinates_by_clicking_on_map.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.find_address_using_coordinates:
                        intent = new Intent(MainActivity.this, Find_address_using_coordinates.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.gps_location_info:
                        intent = new Intent(MainActivity.this, GPS_info.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.compass:
                        intent = new Intent(MainActivity.this, Compass.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.add_catch:
                        intent = new Intent(MainActivity.this, Add_catch.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_fishing_locations:
                        intent = new Intent(MainActivity.this, Display_all_fishing_locations.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_fishing_routes:
                        intent = new Intent(MainActivity.this, Display_all_fishing_routes.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_distances:
                        intent = new Intent(MainActivity.this, Display_all_distances.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.display_all_catches:
                        intent = new Intent(MainActivity.this, Display_all_catches.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.settings:
                        intent = new Intent(MainActivity.this, Settings_preferences.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.about:
                        intent = new Intent(MainActivity.this, About.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return false;
                }
                // Reached by the exit case and by any item id not listed above, which is ignored.
                return false;
            }
        });

        //--- Usuwanie koloru ikon w MenuItem Navigation ---

        navigationView.setItemIconTintList(null);
    }

//---------------------------------------------------------------------------------------------------
//--- Metoda pobierajaca pozwolenia na uzywanie lokalizacji w trybie Android 6.x - Marshmallow. ---

    @TargetApi(23)
    private void requestLocationPermissions()
    {
        // Runtime permission checks apply from API 23; on older versions the branch is skipped,
        // because manifest permissions are granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            final String coarsePermission = android.Manifest.permission.ACCESS_COARSE_LOCATION;
            final String finePermission = android.Manifest.permission.ACCESS_FINE_LOCATION;

            int permissionCC = ContextCompat.checkSelfPermission(MainActivity.this, coarsePermission);
            int permissionFL = ContextCompat.checkSelfPermission(MainActivity.this, finePermission);


            // If either permission is missing, both are requested together under request code 100,
            // which onRequestPermissionsResult matches. When both are already granted, no prompt
            // appears.
            if ((permissionCC != PackageManager.PERMISSION_GRANTED) || (permissionFL != PackageManager.PERMISSION_GRANTED))
            {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{coarsePermission, finePermission}, 100);
            }
        }
    }

//------------------------------------------------------------------------------------------------
//--- Metoda kopiujaca plik WW15MGH.DAC z folderu raw do /data/com.talverix_tool/*/ ---

    public void copyDataFile()
    {
        // An android.resource URI built from the package name and the numeric raw id lets the
        // ContentResolver open the bundled raw resource as a stream.
        Uri uri = Uri.parse("android.resource://com.talverix.fishing_tool/" + R.raw.ww15mgh);

        try
        {
            assetInput = appContext.getContentResolver().openInputStream(uri);
            // The output goes to the internal files directory that onCreate checks.
            // FileOutputStream without append truncates an existing file, so a wrongly sized
            // earlier copy is replaced.
            dataOutput = new FileOutputStream(appContext.getFilesDir() + File.separator + "WW15MGH.DAC");

            // Copies in 4096-byte chunks until read returns -1. Only the count read each time is
            // written, so a final partial chunk adds no stale bytes from the buffer.
            byte[] buffer = new byte[4096];
            int read;

            bytesCopied = 0;

            while ((read = assetInput.read(buffer)) != -1)
            {
                bytesCopied += read;
                dataOutput.write(buffer, 0, read);
            }
        }
        catch (Exception e)
        {
            // Any exception while opening or copying ends the copy and leaves whatever was
            // written. Unless the external copy qualifies, that shorter file fails the
            // 2076480-byte check in onCreate, which copies again on the next creation.
            String errorMessage = e.getMessage();
        }
        finally
        {
            // Both streams are closed whether the copy finished or not.
            try
            {
                // The null checks cover a stream whose open failed before its field was assigned
                // on a first call; a close failure is only printed.
                if (assetInput != null) assetInput.close();
                if (dataOutput != null) dataOutput.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

//---------------------------------------------------------------------------------------------------
//--- Metoda wyswietlajaca okienko dialogowe z zapytaniem o opuszczenia aplikacji - wywolywana ---
//--- po wcisnieciu klawisza BACK ---

    public void showExitDialog()
    {
        // Built on this activity rather than appContext, because a dialog needs an activity window
        // and theme.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        // Set title, message, icon.
        builder.setTitle("Leave application?");
        builder.setMessage("Are you sure you want to leave the application?");
        builder.setIcon(R.drawable.exit2);

        // Set listeners for button click.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // YES ends the activity and removes its task from recents, like the drawer's exit
                // item.
                finishAndRemoveTask();
            }
        });

        // Set listeners for button click.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // NO only dismisses the dialog and the activity stays open.
                dialog.cancel();
            }
        });

        builder.show();
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onBackPressed ---

    @Override
    public void onBackPressed()
    {
        // Looks the drawer up again by id instead of reading the drawerLayout field; both resolve
        // to the same view in activity_main.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawerLayout);
        Boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(Gravity.START);

        // The exit dialog is shown only when isDrawerOpen(Gravity.START) returns false. Otherwise Back calls
        // closeDrawer(Gravity.START) instead.
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            if (isDrawerOpen)
            {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
        }
        else if (!isDrawerOpen)
        {
            showExitDialog();
        }
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody odpowiedzialnej za reakcje na zmiane orientacji ekranu ---

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so it reloads its indicator and stays in step
        // with the drawer after rotation or size changes.
        drawerToggle.onConfigurationChanged(newConfig);
    }

//---------------------------------------------------------------------------------------------------
//--- Metoda onCreate ---

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupDrawerAndNavigation, which finds drawerLayout and
        // navigation_view by id; that method also assigns appContext, which is used further down
        // here.
        setContentView(R.layout.activity_main);

        setupDrawerAndNavigation();
        requestLocationPermissions();

        //--- Reklama ---

        adView = findViewById(R.id.adView);
        // A default request with no extra targeting; loadAd fetches the banner asynchronously.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //--- Wybor ustawien ---

        PreferenceManager.setDefaultValues(this, R.xml.preferences_maps, false);
        // setDefaultValues never overwrites a value already stored in the default
        // SharedPreferences, so these calls do not reset user settings.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_gps, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_meas_speed_units, false);
        PreferenceManager.setDefaultValues(this, R.xml.preferences_navigation_screen, false);

        //--- Kopiowanie pliku WW15MGH.DAC do /data/com.talverix_tool/*/, jesli nie ma go ani tam, ani na karcie SD ---

        File internalDataFile = new File(appContext.getApplicationContext().getFilesDir() + "/WW15MGH.DAC");
        // A copy in the TalveRix/data_file folder on external storage is only checked here and
        // never written by this class.
        File externalDataFile = new File(Environment.getExternalStorageDirectory() + "/TalveRix/data_file/WW15MGH.DAC");

        // Copies only when neither file exists with exactly 2076480 bytes. If the internal file
        // has that length, the first group is false and nothing is copied. If the internal file is
        // missing but the external one has that length, the second group is false. If the internal
        // file has 1000 bytes and the external file is missing, both groups are true and
        // copyDataFile runs.
        if ( ( ( !internalDataFile.exists() ) || ( internalDataFile.length() != 2076480 ) ) && ( ( !externalDataFile.exists() ) || (externalDataFile.length() != 2076480) ) )
        {
            copyDataFile();
        }
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onCreateOptionsMenu ---

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true makes the inflated menu_main show in the action bar.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onDestroy ---

    @Override
    public void onDestroy()
    {
        if (adView != null)
        {
            // Releases the ad view's resources before the activity itself is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onOptionsItemSelected ---

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toggle handles a tap on the home icon by opening or closing the drawer and returns
        // true; any other item falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onPause ---

    @Override
    public void onPause()
    {
        if (adView != null)
        {
            // The ad is paused before the activity pauses and resumed after it resumes, so the two
            // callbacks mirror each other.
            adView.pause();
        }
        super.onPause();
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onPostCreate ---

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing after state restoration makes the indicator match whether the drawer came back
        // open or closed.
        drawerToggle.syncState();
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody odpowiedzialnej za pobranie pozwolenia na uzycie lokalizacji w Android 6.x - Marshmallow ---

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for code 100 from requestLocationPermissions are examined. grantResults
        // holds one entry per requested permission in request order, here coarse then fine.
        if (requestCode == 100)
        {
            if (grantResults.length > 1)
            {
                int permissionResults = grantResults[0];
            }
        }
    }

//---------------------------------------------------------------------------------------------------
//--- Przysloniecie metody onResume ---

    @Override
    public void onResume()
    {
        super.onResume();

        if (adView != null)
        {
            // Restarts the ad that onPause paused, once the activity is running again.
            adView.resume();
        }
    }
}
