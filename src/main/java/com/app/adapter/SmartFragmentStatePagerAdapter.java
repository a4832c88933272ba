/*
 * Extends FragmentStatePagerAdapter to record, by position, the fragment each created page
 * returns. The entry is dropped when the page is destroyed, so getRegisteredFragment returns the
 * live fragment or null. updateFragments calls notifyObservers on a FragmentObserver held by the
 * adapter.
 */
package com.app.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.app.fragment.FragmentObserver;

import java.util.Observable;

/**
 * Implementation of {@link FragmentStatePagerAdapter} that
 * uses a {@link SparseArray} to remember the fragments registered, and allows
 * enquiring if a given position has a fragment associated with it.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private Observable mObservers = new FragmentObserver();

    public SmartFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Object fragment1 = super.instantiateItem(container, position);
        if (fragment1 instanceof Fragment) {
                Fragment fragment2=(Fragment)fragment1;
            // Only Fragment results are recorded, and a later call for the same position replaces
            // the earlier entry.
            registeredFragments.put(position, fragment2);
        }
        return fragment1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before the superclass destroys the fragment, so later lookups for
        // this position return null.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /*
     * Returns registered fragment
     */
    public Fragment getRegisteredFragment(int position) {
        // Returns null for positions that were never created or have since been destroyed.
        return registeredFragments.get(position);
    }

    public void updateFragments() {
        mObservers.notifyObservers();
    }
}
