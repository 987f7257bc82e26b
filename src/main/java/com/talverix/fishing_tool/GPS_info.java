/*
 * Shows a live GPS readout screen: coordinates, altitude, accuracy, bearing, speed, satellite
 * counts and a reverse-geocoded street address. onCreate reads unit and interval preferences into
 * fields, binds the views and registers this activity as both location listener and GPS status
 * listener. Each fix then flows through onLocationChanged, which formats every value with
 * BigDecimal truncation and the preference factors, and asks Geocoder for one address. onPause
 * removes the location updates and onResume registers them again. A navigation drawer and an exit
 * dialog launch or close the app's other screens.
 */
package com.talverix.fishing_tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Activity that is its own LocationListener and GpsStatus.Listener, so the system calls back into
 * it directly and all display state lives in these fields.
 */
public class GPS_info extends android.support.v7.app.AppCompatActivity implements LocationListener, GpsStatus.Listener
{
    /**
     * Re-created on every location fix in onLocationChanged rather than once in onCreate.
     */
    protected Geocoder geocoder;

    private LocationManager locationManager;
    /**
     * Refreshed on each GPS status event, and only when a location permission is granted; the
     * satellite loop reads it.
     */
    private GpsStatus gpsStatus;
    
    /**
     * Minimum time and distance between updates. onCreate derives them from preferences, and they
     * are passed to both registration paths, startLocationUpdates and onResume.
     */
    private int minTimeMillis;
    private int minDistanceMeters;
    
    /**
     * Last fix coordinates, kept so the geoid lookup and the geocoder can use them after the view
     * text is set.
     */
    private double longitude;
    private double latitude;

    private TextView longitudeView;
    private TextView latitudeView;
    private TextView altitudeView;
    private TextView accuracyView;
    private TextView bearingView;
    private TextView speedView;
    private TextView addressView;
    private TextView localityView;
    private TextView stateView;
    private TextView zipView;
    private TextView countryView;
    private TextView thoroughfareView;

    private TextView totalSatsView;
    private TextView usedSatsView;
    
    /**
     * Sentinel meaning "not computed yet" for geoidCorrection; getGeoidCorrection and
     * onLocationChanged compare against it.
     */
    private int noValue = -100000;

    /**
     * Starts at the sentinel; getGeoidCorrection replaces it once with a geoid height and returns
     * that stored value afterwards.
     */
    private double geoidCorrection = noValue;

    protected int minTimeSetting;
    protected int minDistanceSetting;
    protected int speedUnitSetting;
    /**
     * Unit factors are kept as strings and parsed into BigDecimal on every fix, so the
     * multiplication stays decimal rather than binary.
     */
    private String speedFactor;
    private String speedSuffix;
    protected int altitudeUnitSetting;
    protected String altitudeFactor;
    protected String altitudeSuffix;
    protected int accuracyUnitSetting;
    protected String accuracyFactor;
    protected String accuracySuffix;
    /**
     * Selects the altitude path in onLocationChanged: 0 shows the provider altitude, 1 subtracts
     * the geoid height first; any other value leaves the altitude view unchanged.
     */
    private int altitudeModel;
    protected Boolean keepScreenOn;
    
    /**
     * The drawer toggle must also receive onConfigurationChanged, onPostCreate and
     * onOptionsItemSelected calls, which this class forwards.
     */
    private ActionBarDrawerToggle drawerToggle;
	protected DrawerLayout drawerLayout;
	protected NavigationView navigationView;
	private Context appContext;
    
    /**
     * The ad view follows the activity lifecycle: paused in onPause, resumed in onResume and
     * destroyed in onDestroy.
     */
    private AdView adView;
    
    /**
     * Splits on runs of whitespace and collects every word that HashSet.add rejects as already
     * seen. For example, "Main St Main" yields {"Main"}. A null or empty string returns an
     * immutable empty set, so callers must not add to the result.
     */
    public static Set<String> findDuplicateWords(String str)
	{
		if (str != null && !str.isEmpty())
		{
			Set<String> duplicatedWords = new HashSet<>();
			String[] words = str.split("\\s+");
			Set<String> allWords = new HashSet<>();

			for (String word : words)
			{
				if (!allWords.add(word))
				{
					duplicatedWords.add(word);
				}
			}
			return duplicatedWords;
		}
		else
		{
			return Collections.emptySet();
		}
	}
	
   /**
    * Must run after setContentView, because it looks up the drawer and navigation views from the
    * inflated layout.
    */
   private void setupNavigationDrawer()
    {	
		if(getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true); 
		}
	    
	    /*Navigation bar*/
		appContext = getApplicationContext();
		drawerLayout = findViewById(R.id.drawerLayout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.hello_world, R.string.hello_world)
		{
		};
		
		drawerLayout.addDrawerListener(drawerToggle);// Navigation drawer toggle
		
		navigationView = findViewById(R.id.navigation_view);
		// Each menu item starts a screen with NEW_TASK and CLEAR_TOP. Returning false keeps the
		// tapped item from being shown as selected.
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
		{
			
			@Override
			public boolean onNavigationItemSelected(MenuItem item)
			{
				Intent i;
				switch (item.getItemId())
				{				
					case R.id.settings:
						 i = new Intent(GPS_info.this, Settings_preferences.class);
	    			  	 i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    			  	 startActivity(i);
	    			  	 finish();// close this activity
					  	return false;
										
					case R.id.add_fishing_route:
						i = new Intent(GPS_info.this, Add_fishing_route.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;
					case R.id.display_all_fishing_routes:
						i = new Intent(GPS_info.this, Display_all_fishing_routes.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;	
					case R.id.display_the_fishing_routes:
						i = new Intent(GPS_info.this, Display_the_fishing_routes.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;

					case R.id.add_fishing_location:
						i = new Intent(GPS_info.this, Add_fishing_location.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;
    					
					case R.id.display_all_fishing_locations:
						i = new Intent(GPS_info.this, Display_all_fishing_locations.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;
    					
					case R.id.display_the_fishing_locations:
						i = new Intent(GPS_info.this, Display_the_fishing_locations.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    				  	return false;
    				  	
				  case R.id.add_location_using_coordinates:
					  	i = new Intent(GPS_info.this, Add_location_using_coordinates.class);
					  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();// close this activity
						return false;
						
				  case R.id.add_location_by_clicking_on_map:
					  	i = new Intent(GPS_info.this, Add_location_by_clicking_on_map.class);
					  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();// close this activity
					  	return false;	
					  	
				  case R.id.find_distance_using_coordinates:
					  	i = new Intent(GPS_info.this, Find_distance_using_coordinates.class);
					  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();// close this activity
						return false;
						
					case R.id.find_distance_by_clicking_on_map:
						i = new Intent(GPS_info.this, Find_distance_by_clicking_on_map.class);
		    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(i);
	    				finish();// close this activity
	    				return false;

						
					// Unlike most entries, this and the next entry, plus compass and GPS info,
					// start the screen without calling finish, so this activity stays on the back
					// stack.
					case R.id.find_coordinates_by_clicking_on_map:
						i = new Intent(GPS_info.this, Find_coordinates_by_clicking_on_map.class);
		    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(i);
	    				return false;	
	    				
					case R.id.find_address_using_coordinates:
						i = new Intent(GPS_info.this, Find_address_using_coordinates.class);
		    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(i);
	    				return false;
	    				
				case R.id.add_catch:
					i = new Intent(GPS_info.this, Add_catch.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					    finish();// close this activity
					return false;
					
				case R.id.display_all_catches:
					i = new Intent(GPS_info.this, Display_all_catches.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();// close this activity
					  	return false;
						
				case R.id.display_all_distances:
						i = new Intent(GPS_info.this, Display_all_distances.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();// close this activity
						  	return false;
							
					case R.id.compass:
						i = new Intent(GPS_info.this, Compass.class);
	    			  	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
						return false;
								
					case R.id.gps_location_info:
						i = new Intent(GPS_info.this, GPS_info.class);
		    			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    				startActivity(i);
	    				return false;
	    				
					case R.id.about:
						i = new Intent(GPS_info.this, About.class);
    					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					startActivity(i);
    					finish();// close this activity
    					return false;
    					
				   // Ends this activity and removes its task from the recents list.
				   case R.id.exit:
					   GPS_info.this.finishAndRemoveTask();// close this app
					   return false;
					   
					default:
					{
						return false;
					}    					   
				}
			}
		});
		// A null tint list lets the menu icons keep their own colours instead of being tinted
		// uniformly.
		navigationView.setItemIconTintList(null);		
   }
   
    /**
     * Splits on single spaces and keeps the first occurrence of each word in order via
     * LinkedHashSet. The set's toString gives "[a, b]"; the regex removes the outer brackets and
     * ", " becomes a space. For example, "Main St Main St " gives "Main St", and split drops the
     * trailing empty token.
     */
    public String dedupeWords(String input)
    {
	    Set<String> allWords = new LinkedHashSet<>(Arrays.asList(input.split(" ")));
	    return allWords.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", " ");
    }
    
    /*LOCATION MANAGER*/
    void startLocationUpdates()
    {
	    // Runs from onCreate, so locationManager and appContext must already be assigned when it
	    // is called.
	    try
		{
			// Either location permission lets the calls go ahead; a SecurityException raised by
			// the provider is caught below and only logged.
			if(android.support.v4.app.ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				android.support.v4.app.ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{
				//GPS_PROVIDER - Determines location based on satellites
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
							minTimeMillis, minDistanceMeters, this);
					
				//Registers a GPS status listener. The listener will be called when the GPS status changes
				locationManager.addGpsStatusListener(this);
			}
		}
		catch(SecurityException e)
		{
			e.printStackTrace();
		}
		if(!ensureGpsEnabled())
		{
		} 
    }

	/**
	 * Lazily computes the geoid height for the last stored latitude and longitude. It stays at the
	 * sentinel while the model is absent or not loaded, so a later call can still fill it in. Once
	 * set, later calls return the stored value without recomputing.
	 */
	public double getGeoidCorrection()
	{
		if (geoidCorrection == noValue)
		{
			GeoidModel model = GeoidModel.getInstance();
			if(model != null)
			{
				if(model.isLoaded())
				{
					geoidCorrection = model.getGeoidHeight(latitude,longitude);
				}
			}
		}
		return geoidCorrection;
	}
	
	//Checks if gps is enabled; if it's not, offers to open the location settings
	public boolean ensureGpsEnabled()
	{
		// Only shows the dialog when the GPS provider is off.
		if(!isGpsEnabled())
		{
			showGpsSettingsDialog();
		}
		
		// The dialog is non-blocking, so this second check runs before the user can answer and
		// normally reports the same state as the first.
		return isGpsEnabled();
	}	
	
	//Show gps settings dialog box with settings menu
	public void showGpsSettingsDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	
		// Setting Dialog Title
		alertDialog.setTitle("LOCATION SETTINGS");
	
		// Setting Dialog Message
		alertDialog.setMessage("GPS Location is not enabled.\nDo you want to go to settings to enable it?");
	
		// On pressing Settings button
		alertDialog.setPositiveButton("Location Settings", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Opens the system location settings screen; the result is picked up on return
				// through the onResume registration.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
	
		// On pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		
		// Showing Alert Message
		alertDialog.show();
	}	
	
	//Returns whether the GPS provider is enabled
	public boolean isGpsEnabled()
	{
		// Needs locationManager to be non-null, so it is only valid after onCreate has fetched the
		// service.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
		
	//when back button is pressed
	@Override
	public void onBackPressed()
	{
		// Back first closes an open drawer; only a second press with the drawer closed asks to
		// leave the app.
		DrawerLayout drawer = findViewById(R.id.drawerLayout);
		if (drawer.isDrawerOpen(Gravity.START))
		{
			drawer.closeDrawer(Gravity.START);
		}
		else
		{
			showExitDialog();
		} 
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's indicator in step with the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
   
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the drawer setup and the findViewById calls that
        // follow.
        setContentView(R.layout.gps_info);
        
        /*Navigation bar*/
		setupNavigationDrawer();
		
		//Ads
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
     
		//geoid layer information
		GeoidModel model = GeoidModel.getInstance();
		if(model != null) 
		{
			if(!model.isLoaded())
			{
				// Loads the geoid grid only once per process. When it is still not loaded at the
				// first fix, altitude model 1 falls back to the raw provider altitude.
				model.load(Environment.getExternalStorageDirectory() + "/TalveRix/" + "data_file/WW15MGH.DAC",
				getApplicationContext().getFilesDir() + "/WW15MGH.DAC");
			}
		}
		
		appContext = getApplicationContext();
		// Preferences hold numbers as strings, so each setting goes through Integer.parseInt; a
		// non-numeric stored value would throw during onCreate.
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		/*Settings option:
		 * Minimum time interval for instance update*/
		minTimeSetting = Integer.parseInt(mySharedPreferences.getString("minimum_time_interval", "4"));
		// Setting indexes are mapped to concrete values by UnitConverter; the defaults apply when
		// a key has never been saved.
		minTimeMillis = UnitConverter.getIntervalMillis(minTimeSetting);
					
		/*Settings option:
		 * Minimum distance interval for instance update*/
		minDistanceSetting = Integer.parseInt(mySharedPreferences.getString("minimum_distance", "3"));
		minDistanceMeters = UnitConverter.getMinimumDistance(minDistanceSetting);
		
		/*Settings option:
		 * Speed unit*/
		speedUnitSetting = Integer.parseInt(mySharedPreferences.getString("speed_unit", "3"));
		// The factor multiplies the provider speed in onLocationChanged, and the label is appended
		// to the shown text.
		speedFactor = UnitConverter.getSpeedFactor(speedUnitSetting);
		speedSuffix = UnitConverter.getSpeedUnitLabel(speedUnitSetting);
					
		/*Settings option:
		 * Altitude unit*/
		altitudeUnitSetting = Integer.parseInt(mySharedPreferences.getString("altitude_unit", "0"));
		// Altitude and accuracy each get their own factor and label pair from separate
		// UnitConverter methods.
		altitudeFactor = UnitConverter.getFeetFactor(altitudeUnitSetting);
		altitudeSuffix = UnitConverter.getLengthUnitLabel(altitudeUnitSetting);
		
		/*Settings option:
		 * Accuracy unit*/
		accuracyUnitSetting = Integer.parseInt(mySharedPreferences.getString("accuracy_unit", "0"));
		accuracyFactor = UnitConverter.getAltitudeFeetFactor(accuracyUnitSetting);
		accuracySuffix = UnitConverter.getAltitudeUnitLabel(accuracyUnitSetting);
			
		altitudeModel = Integer.parseInt(mySharedPreferences.getString("alt_model", "1"));
			
		/*Settings option:
		 * Screen keeps automatically on*/
		keepScreenOn = mySharedPreferences.getBoolean("gps_keep_the_screen_on", true);
		// The flag only lasts while this window is visible; nothing here clears it.
		if ((keepScreenOn))
		{
			//FLAG_KEEP_SCREEN_ON – Window flag: as long as this window is visible to the user, keep the device's screen turned on and bright. 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
            
		/*TextView to display Content in Layout*/
		longitudeView = findViewById(R.id.longtitude);
		latitudeView = findViewById(R.id.latitude);
		altitudeView = findViewById(R.id.altitude);
		accuracyView = findViewById(R.id.accuracy);
		bearingView = findViewById(R.id.bearing);
		speedView = findViewById(R.id.speed);
			
		totalSatsView = findViewById(R.id.total_sats);
		usedSatsView = findViewById(R.id.used_sats);
		addressView = findViewById(R.id.address);
		localityView = findViewById(R.id.locality);
		stateView = findViewById(R.id.state);
		zipView = findViewById(R.id.zip);
		countryView = findViewById(R.id.country);
		thoroughfareView = findViewById(R.id.thoroughfare);
			
		/*Path to Location Manager*/
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			
        // Placed last because it uses locationManager, which is assigned just above.
        startLocationUpdates();//start GPS on activity start
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public void onDestroy()
	{
		// The ad view is released before super.onDestroy; the status listener is removed
		// afterwards, and location updates were already removed in onPause.
		if (adView != null)
		{
			  adView.destroy();
		}

		super.onDestroy();
		locationManager.removeGpsStatusListener(this);
	}

	// GpsStatus.Listener method
	@Override
	public void onGpsStatusChanged(int event)
	{
		// Guards against events arriving before onCreate has assigned the manager.
		if( locationManager != null)
		{		
			if(android.support.v4.app.ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				android.support.v4.app.ActivityCompat.checkSelfPermission(appContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
			{  			
				// Passing null asks the manager for a new GpsStatus object on each event.
				gpsStatus = locationManager.getGpsStatus(null);// Get status of GPS provider
			}
			
			switch(event)
			{
				// All four events fall through to the same recount of satellites in view and
				// satellites used in the fix.
				case GpsStatus.GPS_EVENT_FIRST_FIX:
				
				case GpsStatus.GPS_EVENT_STARTED:
				
				case GpsStatus.GPS_EVENT_STOPPED:
				
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
				//Get the number of satellites in view and used in the fix
				int satsInView = 0;
				int satsUsed = 0;
				// Each satellite in the iterator counts as in view; those with usedInFix count as
				// used. For example, 9 satellites with 6 in the fix show 9 and 6.
				Iterable<GpsSatellite> sats = gpsStatus.getSatellites();
				Iterator<GpsSatellite> satIterator = sats.iterator();
				while(satIterator.hasNext())
				{
					satsInView++;
					if(satIterator.next().usedInFix())
					{
						satsUsed++;
					}
				}
				// Concatenation with "" turns the int into text, so setText does not treat it as a
				// resource id.
				totalSatsView.setText("" + satsInView);
				usedSatsView.setText("" + satsUsed);
				break;
			}
		}  
	}

	/**
	 * Runs on each fix. The coordinates are stored before anything else because the geoid lookup
	 * and the geocoder below read the fields rather than the Location.
	 */
	@Override
	public void onLocationChanged(Location location)
	{		
		/*Longitude*/
		longitude = location.getLongitude();
		// new BigDecimal(double) keeps the exact binary value, and ROUND_DOWN truncates toward
		// zero at 8 places. For example, 12.3456789123 shows as 12.34567891, and
		// stripTrailingZeros then turns 12.50000000 into 12.5.
		BigDecimal bigLong = new BigDecimal(location.getLongitude());
		bigLong = bigLong.setScale(8, BigDecimal.ROUND_DOWN);
		bigLong = bigLong.stripTrailingZeros();
		longitudeView.setText(bigLong.toPlainString());
		
		/*Latitude*/
		latitude = location.getLatitude();
		BigDecimal bigLat = new BigDecimal(location.getLatitude());
		bigLat = bigLat.setScale(8, BigDecimal.ROUND_DOWN);
		bigLat = bigLat.stripTrailingZeros();
		latitudeView.setText(bigLat.toPlainString());
		
		/*Altitude*/
		if(location.hasAltitude())
		{  
			if(altitudeModel == 0)
			{
				// Rounds to whole metres first; Double.toString of the long gives text such as
				// "124.0". With a factor of 0.5 that becomes 62.00, then truncates to 62.
				// toPlainString keeps 100 as "100" even though stripTrailingZeros makes it 1E+2.
				BigDecimal bigAlt = new BigDecimal(Double.toString(Math.round(location.getAltitude())));
				BigDecimal bigFactor = new BigDecimal(altitudeFactor);
				bigAlt = bigAlt.multiply(bigFactor);
				bigAlt = bigAlt.setScale(0, BigDecimal.ROUND_DOWN);
				bigAlt = bigAlt.stripTrailingZeros();
				
				altitudeView.setText(bigAlt.toPlainString() + altitudeSuffix);    
			}
		
			else if(altitudeModel == 1)
			{
				double alt = location.getAltitude();
				// This is model 1: the geoid height is subtracted from the provider's altitude
				// before rounding and unit conversion. Until the geoid grid is loaded the
				// provider's altitude is shown as it is.
				if(getGeoidCorrection() != noValue)
				{
					// Subtracting the geoid height turns the provider's ellipsoid height into
					// height above the geoid. For example, 150.4 m with a height of 40.2 m gives
					// 110.2, which rounds to 110.
					alt -= getGeoidCorrection();
				}
				
				// Same round-then-scale path as model 0, but applied to the corrected value.
				BigDecimal bigCorrectedAlt = new BigDecimal(Double.toString(Math.round(alt)));
				BigDecimal bigAltFactor = new BigDecimal(altitudeFactor);
				bigCorrectedAlt = bigCorrectedAlt.multiply(bigAltFactor);
				bigCorrectedAlt = bigCorrectedAlt.setScale(0, BigDecimal.ROUND_DOWN);
				bigCorrectedAlt = bigCorrectedAlt.stripTrailingZeros();
				
				altitudeView.setText(bigCorrectedAlt.toPlainString() + altitudeSuffix); 
			}
		}
		else
		{
			altitudeView.setText("not available");
		}
		
		if(location.hasAccuracy())
		{
			// The float is widened to double. For example, 4.5 m with a factor of 1 becomes 4.50
			// at scale 2, then 4.5 after stripping zeros.
			BigDecimal bigAcc = new BigDecimal(location.getAccuracy());// Value of accuracy in decimal
			BigDecimal bigAccFactor = new BigDecimal(accuracyFactor);// Value of accuracy factor in decimal
			bigAcc = bigAcc.multiply(bigAccFactor);// Multiply the accuracy value with the accuracy factor
			bigAcc = bigAcc.setScale(2, BigDecimal.ROUND_DOWN);// Position after comma set to 2
			bigAcc = bigAcc.stripTrailingZeros();// Removes trailing zeros if there are
			accuracyView.setText(bigAcc.toPlainString() + accuracySuffix);
		}
		else
		{
			accuracyView.setText("not available");
		}
		
		/*Bearing*/
		if(location.hasBearing())
		{
			// Truncated to whole degrees. For example, 273.9 shows as 273°.
			BigDecimal bigBear = new BigDecimal(location.getBearing());
			bigBear = bigBear.setScale(0, BigDecimal.ROUND_DOWN);
			bigBear = bigBear.stripTrailingZeros();
			
			bearingView.setText(bigBear.toPlainString() + "\u00b0");
		}
		else
		{
			bearingView.setText("not available");
		}
		
		/*Speed*/
		if(location.hasSpeed())
		{
			
		float speed = location.getSpeed();
		// Same decimal pipeline as accuracy, with the speed factor and label. For example, 3.25
		// m/s with a factor of 2 shows 6.5 plus the suffix.
		BigDecimal bigSpeed = new BigDecimal(speed);
		BigDecimal bigFactor = new BigDecimal(speedFactor);
		bigSpeed = bigSpeed.multiply(bigFactor);
		bigSpeed = bigSpeed.setScale(2, BigDecimal.ROUND_DOWN);
		bigSpeed = bigSpeed.stripTrailingZeros();
			
		//set the speed in textview and remove trailing zeros
		String plainText = bigSpeed.toPlainString();
		speedView.setText(plainText + speedSuffix);
		}
		else
		{
			speedView.setText("not available");
		}

		// Uses the device's default locale, so address parts come back in the user's language when
		// the service supports it.
		geocoder = new Geocoder(getBaseContext(), Locale.getDefault());// initialize the Location service
		try
		{
			// This call is synchronous and may block on the network; an IOException leaves all
			// address views showing their previous text.
			List<Address> addresslist = geocoder.getFromLocation(latitude, longitude, 1);
			if(addresslist != null && addresslist.size() > 0)
			{
				Set<String> duplicateWords = findDuplicateWords("");
				String addressLine = "";		
				// getMaxAddressLineIndex is inclusive, hence <=; every line is followed by a
				// space, so the result always ends with one.
				for(int i = 0; i <= addresslist.get(0).getMaxAddressLineIndex(); i++)
				{
					addressLine += addresslist.get(0).getAddressLine(i) + " ";
				}
				// The duplicate set drives the choice below; only its size matters.
				duplicateWords = findDuplicateWords(addressLine);
				// A comma wins over de-duplication. For example, "12 Harbour Rd, Town, Country "
				// is cut to "12 Harbour Rd", and a comma-free line with repeats goes through
				// dedupeWords instead.
				if (addressLine.contains(","))
				{
					int index = addressLine.indexOf(',');// position
					addressLine = addressLine.substring(0,index);	                	
					
				}
				else if (duplicateWords.size()>0)
				{
					addressLine = dedupeWords(addressLine);
				}
				addressView.setText(addressLine);	
					
				// Each address part falls back to "-" when the geocoder left it null.
				String locality = addresslist.get(0).getLocality();
				if(locality == null)
				{ 
					localityView.setText("-");  
				} 
				else {localityView.setText(locality); }
					
				String state = addresslist.get(0).getAdminArea();
				if(state == null)
				{
					stateView.setText("-");  
				} 
				else { stateView.setText(state + ""); }
							
				String zip = addresslist.get(0).getPostalCode();
				if(zip == null)
				{ 
					zipView.setText("-");  
				} 
				else {zipView.setText(zip); }
							
				String country = addresslist.get(0).getCountryName();
				if(country == null)
				{ 
					countryView.setText("-");  
				} 
				else {countryView.setText(country); }
					
				String street = addresslist.get(0).getThoroughfare();
				if(street == null)
				{ 
					thoroughfareView.setText("-");  
				} 
				else {thoroughfareView.setText(street + ""); }					
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		} 
	}

	/* Open the navigation bar when clicking on the action bar toggle*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toggle consumes taps on the home icon to open or close the drawer; other items go to
		// the superclass.
		if(drawerToggle.onOptionsItemSelected(item))
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}	
	
	@Override
	public void onPause()
	{
		// Updates are removed whenever either permission is held, so no GPS callbacks arrive while
		// the screen is paused.
		if( android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
			android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED )
		{
			locationManager.removeUpdates(this);// Remove update listener
		}
		 
		if (adView != null)
		{
			adView.pause();
		}
		// Ads are paused before super.onPause, mirroring the resume order below.
		super.onPause();
	}
	
	@Override
	 public void onResume()
	{
		// Runs after onCreate and after every return to the screen, including coming back from the
		// location settings screen.
		super.onResume();
		
		// onCreate registers updates and then onResume registers again for the same listener. The
		// later request replaces the earlier one instead of adding a second one.
		// The GPS provider needs the fine location permission; the coarse one alone makes it throw.
		if(android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
		//GPS_PROVIDER - Determines location based on satellites
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				minTimeMillis, minDistanceMeters, GPS_info.this);
		}
		
		if (adView != null)
		{
			adView.resume();
		}	
	}
	
	@Override
    public void onPostCreate(Bundle savedInstanceState)
	{
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state that the activity restored in
        // onCreate.
        drawerToggle.syncState();
    }
   
	/**
	 * Provider on/off and status callbacks are ignored; GPS state changes are handled through
	 * onGpsStatusChanged and ensureGpsEnabled.
	 */
	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}
		
    public void showExitDialog()
    {
        // Reached from onBackPressed when the drawer is closed.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GPS_info.this);

        // Setting Dialog Title
        alertDialog.setTitle("Leave application?");
 
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to leave the application?");
 
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.exit2);
 
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{	
            @Override
            public void onClick(DialogInterface dialog, int which)
			{
				// Finishes this activity and drops the task from recents.
				GPS_info.this.finishAndRemoveTask();// close this app                 
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
            @Override
            public void onClick(DialogInterface dialog, int which)
			{
                // Cancelling only dismisses the dialog; the activity keeps running.
                dialog.cancel();
				}
        });

        // Showing Alert Message
        alertDialog.show();    
	}
}
