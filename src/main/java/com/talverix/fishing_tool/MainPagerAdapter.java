/*
 * Builds the pages of a fragment pager: position 0 gives a FishingLocationDetailsFragment and
 * position 1 a LocationAdFragment, with the page count taken from the constructor.
 */
package com.talverix.fishing_tool;

public class MainPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    int count;

    public MainPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                return new FishingLocationDetailsFragment();
            case 1:
                return new LocationAdFragment();

        } return null;
    }

    @Override
    public int getCount() {
        return count;
    }
}
