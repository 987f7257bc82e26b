package com.talverix.fishing_tool;

import android.content.Context;
import android.view.View;

public class AddRouteClickListener implements View.OnClickListener {

	protected Context context;
	protected Add_fishing_route activity;
	
	// This start button is for setting up and listening for location updates
	@Override
	public void onClick(View v) {
		context = v.getContext();
		// The clicked view's context must be an Add_fishing_route, or this cast throws
		// ClassCastException.
		activity = (Add_fishing_route)context;	
		activity.routeTracker.startTracking(activity, activity.locationListener);
	}
	
}
