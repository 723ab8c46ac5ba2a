package com.belrorio.getaround.dublinbus;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Swaps the screens in the activity's container. The activity hands over its FragmentManager and
 * container when it is created.
 */
public final class FragmentNavigator {

    private static FragmentNavigator instance;

    private FragmentManager fragmentManager;
    private int containerId;

    public static FragmentNavigator getInstance() {
        if (instance == null) instance = new FragmentNavigator();
        return instance;
    }

    public void setContainer(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public FragmentTransaction replace(Fragment fragment, String tag) {
        return fragmentManager.beginTransaction().replace(containerId, fragment, tag);
    }
}
