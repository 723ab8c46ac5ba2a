/*
 * Spinner listener for the Luas screen that loads live data whenever a stop is chosen. It looks up
 * the TramStop for the chosen name, calls setLoading(true), and starts a live request by stop id
 * with LuasLiveCallback as its callback. It saves the name as the last stop and sets the favourite
 * icon from the database. onNothingSelected does nothing.
 */
package com.belrorio.getaround.dublinbus;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.station.TramStop;
import com.belrorio.getaround.network.ApiClient;

final class LuasSpinnerListener implements AdapterView.OnItemSelectedListener {
    final LuasFragment fragment;
    final AppPreferences preferences;

    LuasSpinnerListener(LuasFragment fragment, AppPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The name is read from the spinner's selected item, not from pos or id.
        String selectedStop = fragment.stopSpinner.getSelectedItem().toString();

        DatabaseHelper helper = new DatabaseHelper(fragment.getActivity());
        final TramStop station = helper.getLuasByName(selectedStop);

        Log.d(fragment.TAG, "Getting LUAS live data for stop: " + station.id);

        fragment.setLoading(true);

        // Kept on the fragment so that LuasFragment.onDetach can cancel it.
        fragment.liveRequest = ApiClient.getApi().getLiveLUAS(station.id);
        fragment.liveRequest.enqueue(new LuasLiveCallback(fragment, station.id));

        Log.d(fragment.TAG, "Setting last selected LUAS stop: " + selectedStop);
        // The line click listeners read this saved name back to restore the selection.
        preferences.setLastLuasStop(selectedStop);

        // Checked with the same label, number and name that LuasFragment passes to
        // toggleFavourite, so the icon matches what that toggle stores.
        boolean isFav = helper.hasFavourite(TransportType.LUAS.label, station.number,
        station.name);
        fragment.updateFavouriteIcon(isFav);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
