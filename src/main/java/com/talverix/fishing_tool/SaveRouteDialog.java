package com.talverix.fishing_tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Click handler that asks for a title and notes. It then computes distance, duration and average
 * speed from the activity's points and saves the route.
 */
public class SaveRouteDialog extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {
	private Context context;
	private Add_fishing_route activity;
	private DatabaseHelper database;
	private String title;
	private String notes;
	private String longitudeList;
	private String latitudeList;
	private int pointCount;
	private double totalDistance;

	public void showSaveDialog() {
		// inflate the custom_dialog_add_fishing_route layout
		LayoutInflater inflater = LayoutInflater.from(context);
		View promptView = inflater.inflate(R.layout.custom_dialog_add_fishing_route, null);
		
		// put the layout into an alert dialog builder
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setView(promptView);

		// find the EditText boxes in the dialog
		final EditText titleInput = promptView.findViewById(R.id.input_title);
		titleInput.setTextColor(Color.BLACK);
		titleInput.setHintTextColor(Color.GRAY);
		final EditText notesInput = promptView.findViewById(R.id.input_notes);
		notesInput.setTextColor(Color.BLACK);
		notesInput.setHintTextColor(Color.GRAY);

		// Set up the button for the alert dialog
		alertBuilder
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if the text boxes were filled in or not
						String routeTitle = titleInput.getText().toString();
						String routeNotes = notesInput.getText().toString();

						// if the routeTitle box is empty
							if ((routeTitle.isEmpty() || routeTitle.length() == 0 || routeTitle.equals("") || routeTitle == null)){
							// An empty title saves nothing and tracking keeps running, so the user
							// can press save again. A title of only spaces passes this check.
							Toast.makeText(context,
                                    "Please complete the title of the fishing route. The fishing route was not saved. Please try again.",
									Toast.LENGTH_LONG).show();
							} else // if the route name is not empty
								// get values from the activity and create the route record in the database
								{
								// The coordinate lists are saved as their toString() text.
								longitudeList = activity.longitudes.toString();
								latitudeList = activity.latitudes.toString();


								title = routeTitle;
								notes = routeNotes;

								// get current date time with Date()
								Long tsLong = System.currentTimeMillis();
								SimpleDateFormat fulldate = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss", Locale.getDefault());
								BigInteger numberMilliseconds = new BigInteger(tsLong.toString());
								long longnumber = numberMilliseconds.longValue();

								Date dateObj = new Date(longnumber);

								final SimpleDateFormat justdate = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

								SimpleDateFormat sortableDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
								// A 14-digit yyyyMMddHHmmss value fits in a long and orders routes
								// by time once parsed below.
								String sortableDateText = sortableDateFormat.format(dateObj);

								// the current date and time as a yyyyMMddHHmmss number
								Long sortableDate = Long.parseLong(sortableDateText);

								// This is read after tsLong, so the end time can be a few
								// milliseconds later than the saved timestamp.
								Long endTime = System.currentTimeMillis();
								SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd MMMM yyyy", Locale.getDefault());


								Date end = new Date(endTime);

								Date start = new Date(activity.startTime);

								Long diff = endTime - activity.startTime;

								// Hours do not wrap at 24. For example, a diff of 3,723,000 ms
								// gives 01:02:03.
								String durationText = String.format(Locale.US,"%02d:%02d:%02d",
										TimeUnit.MILLISECONDS.toHours(diff),
										TimeUnit.MILLISECONDS.toMinutes(diff) % TimeUnit.HOURS.toMinutes(1),
										TimeUnit.MILLISECONDS.toSeconds(diff) % TimeUnit.MINUTES.toSeconds(1));

								// formatted start and end times for saving to the database
								String routeStartDateTime = formatter.format(start);
								String routeEndDateTime = formatter.format(end);
								String routeDuration = durationText;
								String routeMaxSpeed = activity.maxSpeedText;

								pointCount = activity.latitudes.size();

								double [] lat1 = new double[activity.latitudes.size()];
								double [] lat2 = new double[activity.latitudes.size()];
								double [] lon1 = new double[activity.latitudes.size()];
								double [] lon2 = new double[activity.latitudes.size()];
								totalDistance = 0.0;

								// Sums great-circle legs between consecutive points in km, using a
								// radius of 6371.01. With fewer than two points the total stays 0.
								// longitudes needs at least as many entries as latitudes.
								for(int i = 0; i < activity.latitudes.size()-1; i++)
								{
									lat1[i] = activity.latitudes.get(i) * (Math.PI/180);

									lat2[i] = activity.latitudes.get(i+1) * (Math.PI/180);

									lon1[i] = activity.longitudes.get(i) * (Math.PI/180);

									lon2[i] = activity.longitudes.get(i+1) * (Math.PI/180);
									// Rounding can take the cosine of two equal points just above 1,
									// where acos is NaN, so it is capped at 1.
									double result = Math.acos(Math.min(1.0, (Math.sin(lat1[i]) * Math.sin(lat2[i])
											+ Math.cos(lat1[i]) * Math.cos(lat2[i]) *
											Math.cos(lon2[i] - lon1[i]))))* 6371.01;

									totalDistance += result;

								}

								// get total duration in seconds (millis/1000 = seconds)
								String totalSeconds = (String.format(Locale.US, "%02d",
										(TimeUnit.MILLISECONDS.toSeconds(diff))));


								// convert total duration to hours
								BigDecimal totalDurationHours = new BigDecimal(totalSeconds).divide
										(new BigDecimal("3600"), 3, BigDecimal.ROUND_DOWN).max(new BigDecimal("0.001"));


								// get total distance in nautical miles => total km * 1000 * 0.00053995680345572
								BigDecimal routeTotalDist = (new BigDecimal(totalDistance).multiply(new BigDecimal(1000))).multiply
										(new BigDecimal(0.00053995680345572));

								// get average speed in knots => total nautical miles / total hours
								BigDecimal routeAvgSpeedKnots = (routeTotalDist.setScale(3, BigDecimal.ROUND_DOWN)).divide
										(totalDurationHours, 3, BigDecimal.ROUND_DOWN).setScale(3, BigDecimal.ROUND_DOWN).stripTrailingZeros();

								// Average speed in knots. Distance is km × 1000 × 0.000539956…,
								// which is km ÷ 1.852, divided by hours truncated to 3 decimals.
								// For example, 5.556 km over 5400 s gives 3 ÷ 1.500 = "2". Under
								// 3.6 s the hours would be 0.000, so they count as 0.001.
								String routeAvgSpeedText = routeAvgSpeedKnots.toPlainString();



						// Distance is saved in nautical miles, truncated to 5 decimals. The
						// arguments are positional and must follow RouteRecord's constructor
						// order.
						database.insertRoute(new RouteRecord(sortableDate.longValue(),tsLong.longValue(),  fulldate.format(dateObj), justdate
                                .format(dateObj), title, notes, longitudeList, latitudeList, String.valueOf(routeTotalDist.setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()),  routeStartDateTime, routeEndDateTime, routeDuration, routeMaxSpeed, routeAvgSpeedText));



								Toast.makeText(context,
										"The fishing route saved successfully.",
										Toast.LENGTH_LONG).show();

                                // disable and change color of buttons
                                activity.fabStart.setEnabled(false);
                                activity.fabStart.setColorDisabled(Color.rgb(42, 221, 34));
								// Disabling both buttons keeps this route from being restarted or
								// saved a second time.
								activity.fabStopAndSave.setEnabled(false);
								activity.fabStopAndSave.setColorDisabled(Color.rgb(228, 72, 80));
								// show success screen
								activity.successLayout.setVisibility(View.VISIBLE);

								activity.showInterstitialAd();


							// Updates stop only after a successful save. Cancel and the
							// empty-title path leave tracking running.
							activity.routeTracker.stopUpdates();
						}
					}
	

				})

			// set negative button in dialog box
				.setNegativeButton("Cancel",		new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						// Nothing is saved, and location tracking continues.
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public void onClick(View v) {
		context = v.getContext();
		activity = (Add_fishing_route)context;
		// A new DatabaseHelper is created on every click.
		database = new DatabaseHelper(context);
		
		// Set up and show the save dialog
		showSaveDialog();
	}
	
}
