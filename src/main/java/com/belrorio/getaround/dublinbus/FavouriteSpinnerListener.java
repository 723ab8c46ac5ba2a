/*
 * When a transport type is picked in the favourites spinner, stores its label in preferences under
 * lastFavourite, which onCreateView reads back to restore the selection, and reloads the list for
 * that position.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.data.AppPreferences;

final class FavouriteSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FavouritesFragment fragment;
    FavouriteSpinnerListener(FavouritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selection = adapterView.getAdapter().getItem(i).toString();
        Log.d(FavouritesFragment.TAG, "Selected favourite: " + selection);

        // update preferences to remember choice
        AppPreferences pref = AppPreferences.getInstance(fragment.getActivity());

        // save selection
        pref.editor.putString(pref.lastFavourite, selection);
        // apply() queues the write and returns at once, so the list reload below does not wait on
        // storage.
        pref.editor.apply();

        // refresh data structure
        fragment.loadFavourites(i);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
