package com.talverix.fishing_tool;

/**
 * The map fragment named in the display_the_fishing_locations layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_f_d_t_f_l extends com.google.android.gms.maps.SupportMapFragment {
}
