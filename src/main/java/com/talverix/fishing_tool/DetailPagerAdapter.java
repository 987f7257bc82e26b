/*
 * Builds the pages of a fragment pager: position 0 gives a RouteDetailsFragment and position 1 an
 * AdFragment, and the page count is whatever the constructor received.
 */
package com.talverix.fishing_tool;

public class DetailPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    int count;

    public DetailPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RouteDetailsFragment();
            case 1:
                return new AdFragment();
        }
        // Any position other than 0 or 1 gets null.
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
