package com.talverix.fishing_tool;

/**
 * The map fragment named in the find_distance_by_clicking_on_map layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_for_f_d_b_c_o_m extends com.google.android.gms.maps.SupportMapFragment {
}
