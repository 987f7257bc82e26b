package com.talverix.fishing_tool;

/**
 * The map fragment named in the add_fishing_route layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_a_f_r extends com.google.android.gms.maps.SupportMapFragment {
}
