package com.talverix.fishing_tool;

/**
 * The map fragment named in the find_coordinates_by_clicking_on_map layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_for_coordinates extends com.google.android.gms.maps.SupportMapFragment {
}
