/*
 * Second tab of the location details screen. It inflates tab2, loads a banner ad into it and
 * passes the fragment's resume, pause and destroy on to that AdView.
 */
package com.talverix.fishing_tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LocationAdFragment extends android.support.v4.app.Fragment {

    protected Details_and_catches_of_fishing_location detailsActivity;
    private AdView adView;
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab2, container, false);

        // The cast requires the host to be Details_and_catches_of_fishing_location; any other host
        // throws ClassCastException.
        detailsActivity = (Details_and_catches_of_fishing_location) getActivity();

        context = getContext();
       //ads

        adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before onCreateView has set adView.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
