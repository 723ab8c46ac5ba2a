/*
 * Opens the live-arrivals screen for the stop a user taps in the address search results, looked up
 * by row position in the list given at construction.
 */
package com.belrorio.getaround.dublinbus;

import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.model.bus.StopAddress;

import java.util.List;

final class BusStopClickListener implements AdapterView.OnItemClickListener {
    final BusStopSearchCallback parent;
    final List addresses;

    BusStopClickListener(BusStopSearchCallback parent, List addresses) {
        this.parent = parent;
        this.addresses = addresses;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The raw List is cast per item, so an entry that is not a StopAddress throws
        // ClassCastException here.
        StopAddress address = (StopAddress) this.addresses.get(i);
        this.parent.fragment.showFragment(DublinBusFragment.newInstanceForStop(address.stopNumber), DublinBusFragment.TAG);
    }
}
