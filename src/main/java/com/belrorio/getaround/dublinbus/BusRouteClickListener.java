/*
 * Opens the live-arrivals screen for a tapped stop in a route's stop list, using the tapped row
 * position to pick the matching stop.
 */
package com.belrorio.getaround.dublinbus;

import android.view.View;
import android.widget.AdapterView;

import com.belrorio.getaround.model.bus.StopLocation;

import java.util.List;

final class BusRouteClickListener implements AdapterView.OnItemClickListener {
    final BusRouteListCallback parent;
    final List entries;

    BusRouteClickListener(BusRouteListCallback parent, List entries) {
        this.parent = parent;
        this.entries = entries;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes entries directly, so entries must hold the same items, in the same
        // order, as the adapter rows.
        this.parent.fragment.showFragment(DublinBusFragment.newInstanceForStop(((StopLocation) this.entries.get(i)).stopNumber), DublinBusFragment.TAG);
    }
}
