package com.talverix.fishing_tool;

/**
 * The map fragment named in the update_distance_1 layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_update_distance_by_clicking_on_map extends com.google.android.gms.maps.SupportMapFragment {
}
