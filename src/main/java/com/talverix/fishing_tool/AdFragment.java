package com.talverix.fishing_tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A simple {@link Fragment} subclass.
 */
public class AdFragment extends android.support.v4.app.Fragment
{

	protected Details_and_catches_of_fishing_route activity;
	protected Context context;
	private AdView adView;

	public AdFragment()
	{
		// Required empty public constructor
	}


	/**
	 * Inflates tab4 and loads its banner ad; the fragment has no other content.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.tab4, container, false);

		// The host activity must be Details_and_catches_of_fishing_route, or this cast throws
		// ClassCastException.
		activity = (Details_and_catches_of_fishing_route) getActivity();
		context = getContext();

		adView = rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner is paused, resumed and destroyed through the callbacks below, which skip a
		// null adView.
		adView.loadAd(adRequest);


		return rootView;
	}


	// Lifecycle callback, forwarded to the banner ad after the superclass
	@Override
	public void onResume()
	{
		super.onResume();
		if(adView != null)
		{
			adView.resume();
		}
	}


	// Lifecycle callback, forwarded to the banner ad before the superclass
	@Override
	public void onPause()
	{
		if(adView != null)
		{
			adView.pause();
		}
		super.onPause();
	}


	// Lifecycle callback, forwarded to the banner ad before the superclass
	@Override
	public void onDestroy()
	{
		if(adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

}
