package com.talverix.fishing_tool;

/**
 * The map fragment named in the details_of_distance layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_for_details_of_distance extends com.google.android.gms.maps.SupportMapFragment {
}
