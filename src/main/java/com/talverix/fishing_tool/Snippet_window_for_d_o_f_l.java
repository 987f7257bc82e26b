package com.talverix.fishing_tool;

/**
 * The map fragment named in the tab1 layout. It adds nothing to SupportMapFragment.
 */
public class Snippet_window_for_d_o_f_l extends com.google.android.gms.maps.SupportMapFragment {
}
