package com.talverix.fishing_tool;

public class DetailPagerAdapter extends android.support.v4.a.s {

    int count;

    public DetailPagerAdapter(android.support.v4.a.n fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public android.support.v4.a.i a(int position) {
        // Only positions 0 and 1 yield a fragment. Every other position returns null.
        switch (position) {
            case 0:
                return new RouteDetailsFragment();
            case 1:
                return new AdFragment();
        }
        return null;
    }

    @Override
    public int b() {
        // Returns the constructor's count, whatever the switch above handles.
        return count;
    }
}
