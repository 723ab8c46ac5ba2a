/*
 * Shows the stops on one bus route in one direction. newInstance stores the route and direction in
 * the arguments, and onCreate copies them into fields. onCreateView finds the progress bar and
 * live view. setupView shows the spinner and enqueues the route-info request, whose callback fills
 * the list and swaps the views back. A menu action opens a map of the same route and direction.
 */
package com.belrorio.getaround.dublinbus;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belrorio.getaround.R;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.network.ApiClient;

public class DublinBusRouteListFragment extends FavouriteStopFragment {

    protected static final String tag = DublinBusRouteListFragment.class.getSimpleName();
    private View rootView;
    ProgressBar progressBar;
    View liveView;
    private String route;
    private String direction;

    /**
     * number is stored under the "route" key, and onCreate reads the same keys back, so both
     * places must change together.
     */
    public static DublinBusRouteListFragment newInstance(String number, String direction) {
        DublinBusRouteListFragment fragment = new DublinBusRouteListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("route", number);
        bundle.putString("direction", direction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Log.d(tag, "DublinBusRouteListFragment::onCreateView");
        this.rootView = layoutInflater.inflate(R.layout.fragment_dublin_bus_route_list, viewGroup, false);
        this.progressBar = this.rootView.findViewById(R.id.dublin_bus_route_list_progress);
        this.liveView = this.rootView.findViewById(R.id.dublin_bus_route_list_live_view);
        return this.rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "DublinBusRouteListFragment::onCreate");
        super.onCreate(savedInstanceState);
        this.setMenuVisibility(true);
        // Without arguments, route and direction stay null and are passed as null to the map and
        // to the request.
        if (this.getArguments() != null) {
            this.route = this.getArguments().getString("route");
            this.direction = this.getArguments().getString("direction");
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Log.d(tag, "DublinBusRouteListFragment::onCreateOptionsMenu");
        menuInflater.inflate(R.menu.dublin_bus_route_list, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Replaces the current screen with the map and adds it to the back stack under the map's
        // tag, so Back returns here.
        if (menuItem.getItemId() == R.id.action_show_map) {
            String tag = CustomMapFragment.TAG;
            CustomMapFragment customMapFragment = CustomMapFragment.newInstance(TransportType.DUBLINBUS.label, this.route, this.direction);
            FragmentNavigator.getInstance().replace(customMapFragment, tag)
                    .addToBackStack(tag)
                    .commit();
        }
        // Returns the superclass result for every item, including the map item handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void setupView() {
        super.setupView();
        Log.d(tag, "DublinBusRouteListFragment::setupView");
        // The spinner goes in and the list container goes out before the request, and the callback
        // reverses both on any outcome.
        this.fadeIn(this.progressBar);
        this.fadeOut(this.liveView);
        ListView listView = this.rootView.findViewById(R.id.dublin_bus_route_list_main_list);
        // The list view is looked up here rather than in onCreateView, so rootView must already be
        // inflated when setupView runs.
        ApiClient.getApi().getBusRouteInfo(this.route, this.direction).enqueue(new BusRouteListCallback(this, listView));
    }
}
