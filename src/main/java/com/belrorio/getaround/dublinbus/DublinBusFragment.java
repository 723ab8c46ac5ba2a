/*
 * Shows live departures for a Dublin Bus stop number, either typed into a search box or passed in
 * through newInstanceForStop. loadStop starts the request and swaps the main view for a progress
 * bar, and StopLiveDataCallback receives the result. SearchClickListener calls loadStop for each
 * search, and onResume calls it for a stop given as an argument. setRouteFilter fills the
 * multi-selection spinner with the routes found. Choices from that spinner come back to
 * onItemsSelected, which filters the departures field and redraws the table through showStops. The
 * search menu item opens a SearchModeDialog whose choice returns through onModeChosen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.dialog.SearchModeCallback;
import com.belrorio.getaround.dialog.SearchModeDialog;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.Departure;
import com.belrorio.getaround.model.station.BusStop;
import com.belrorio.getaround.network.ApiClient;
import com.belrorio.getaround.widgets.MultiSelectionSpinner;
import com.belrorio.getaround.widgets.SelectionCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;

public class DublinBusFragment extends FavouriteStopFragment implements SearchModeCallback, SelectionCallback {

    protected static final String TAG = DublinBusFragment.class.getSimpleName();
    private String stopNumber;
    private View rootView;
    MultiSelectionSpinner filterSpinner;
    /**
     * This field is not assigned in this class, but onItemsSelected iterates it, so it must hold
     * the stop's departures before a route filter choice arrives.
     */
    public List<Departure> departures;
    private Call<ArrivalsResponse> liveRequest;
    ProgressBar progressBar;
    View mainView;

    public static DublinBusFragment newInstance() {
        return new DublinBusFragment();
    }

    public static DublinBusFragment newInstanceForStop(String stopNumber) {
        DublinBusFragment fragment = new DublinBusFragment();
        Bundle args = new Bundle();
        // The stop_number key is read back in onCreate.
        args.putString("stop_number", stopNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dublin_bus, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.dublin_bus_progress);
        mainView = rootView.findViewById(R.id.dublin_bus_live_view_main);
        filterSpinner = (MultiSelectionSpinner) rootView.findViewById(R.id.dublin_bus_filter_spinner);
        Button button = (Button) rootView.findViewById(R.id.dublin_bus_stop_search_button);
        EditText text = (EditText) rootView.findViewById(R.id.dublin_bus_stop_search_text);
        // The listener keeps the EditText itself, so each click reads the box's current text.
        button.setOnClickListener(new SearchClickListener(this, text));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuVisibility(true);
        // With no arguments, as from newInstance(), stopNumber stays null.
        if (getArguments() != null) {
            stopNumber = getArguments().getString("stop_number");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.dublin_bus, menu);
        // The favourite action starts visible only when a stop number came in as an argument;
        // SearchClickListener turns it on after a search.
        setFavouriteMenuVisible(stopNumber != null);
    }

    void showLiveView() {
        fadeOut(progressBar);
        fadeIn(mainView);
    }

    /**
     * Rebuilds the table from scratch each call: a header row, then one row per departure showing
     * route, destination and aimed time, in list order.
     */
    void showStops(List<Departure> stops) {
        TableLayout table = (TableLayout) rootView.findViewById(R.id.dublin_bus_live_table);
        table.removeAllViews();
        //get stop name
        EditText text = (EditText) rootView.findViewById(R.id.dublin_bus_stop_search_text);
        // The name shown comes from whatever the search box currently holds, not from a parameter.
        String stopNumber = text.getText().toString();
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        BusStop busStop = dbHelper.getBusStopByNumber(stopNumber);
        String stopName = busStop.name;
        // When the lookup gives no name, the previously shown stop name is left in place.
        if (stopName != null) {
            TextView stopNameView = (TextView) rootView.findViewById(R.id.dublin_bus_live_view_stop_name);
            stopNameView.setText(stopName);
        }
        //Add header
        TableRow headerRow = new TableRow(getActivity());
        TextView headerRoute = new TextView(getActivity());
        headerRoute.setText(getString(R.string.dublin_bus_live_table_header_route));
        headerRow.addView(headerRoute);
        TextView headerDest = new TextView(getActivity());
        headerDest.setText(getString(R.string.dublin_bus_live_table_header_destination));
        headerRow.addView(headerDest);
        TextView headerDue = new TextView(getActivity());
        headerDue.setText(getString(R.string.dublin_bus_live_table_header_due));
        headerRow.addView(headerDue);
        table.addView(headerRow);
        for (Departure stop : stops) {
            TableRow row = new TableRow(getActivity());
            TextView busNumber = new TextView(getActivity());
            busNumber.setText(stop.busNumber);
            row.addView(busNumber);
            TextView destination = new TextView(getActivity());
            destination.setText(stop.description);
            row.addView(destination);
            TextView time = new TextView(getActivity());
            time.setText(stop.aimedTime);
            row.addView(time);
            table.addView(row);
        }
    }

    void setRouteFilter(List<Departure> stops) {
        Log.d(TAG, "Setting route filter");
        // The filter is only set when the first departure has a route number; a null or empty list
        // leaves the spinner's items as they were.
        if (stops != null && stops.size() > 0 && stops.get(0).busNumber != null) {
            //unique route numbers, in order of arrival
            Set<String> routes = new LinkedHashSet<>();
            for (Departure stop : stops) {
                routes.add(stop.busNumber);
            }
            filterSpinner.setListener(this);
            // For departures on routes 46A, 145, 46A the spinner items become [46A, 145].
            String[] items = routes.toArray(new String[routes.size()]);
            Log.d(TAG, "Setting bus filter. Num items: " + items.length);
            filterSpinner.setItems(items);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each branch sets retVal: true for the favourite and nearest actions handled here, and
        // the parent's result otherwise.
        boolean retVal;
        switch (item.getItemId()) {
            case R.id.action_search:
                // setTargetFragment lets the dialog reach this fragment, which implements
                // SearchModeCallback.
                SearchModeDialog dialog = new SearchModeDialog();
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "dialog");
                //falls through to the default handling
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
            case R.id.action_favourite:
                // The stop is taken from the trimmed search text, so the favourite matches what
                // the box shows rather than the stopNumber argument.
                String stopNumber = ((EditText) rootView.findViewById(R.id.dublin_bus_stop_search_text)).getText().toString().trim();
                BusStop stop = new DatabaseHelper(getContext()).getBusStopByNumber(stopNumber);
                toggleFavourite(TransportType.DUBLINBUS.label, stop.stopNumber, stop.name);
                retVal = true;
                break;
            case R.id.action_nearest:
                showNearestMap(TransportType.DUBLINBUS.label);
                retVal = true;
                break;
        }
        return retVal;
    }

    @Override
    public void onModeChosen(int mode) {
        // Mode 0 opens the address search and mode 1 the route search; any other value does
        // nothing.
        switch (mode) {
            case 0:
                showFragment(DublinBusAddressSearchFragment.newInstance(), DublinBusAddressSearchFragment.tag);
                break;
            case 1:
                showFragment(DublinBusRouteSearchFragment.newInstance(), DublinBusRouteSearchFragment.tag);
                break;
        }
    }

    void loadStop(String stopNumber) {
        // The request is kept in liveRequest. The views are swapped before enqueue so the progress
        // bar is visible while the call runs.
        liveRequest = ApiClient.getApi().getLiveDublinBus(stopNumber);
        fadeOut(mainView);
        fadeIn(progressBar);

        liveRequest.enqueue(new StopLiveDataCallback(this, stopNumber));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stop passed as an argument is first written into the search box, so showStops and the
        // favourite action read the same number. Because this runs in onResume, the stop reloads
        // every time the fragment resumes.
        if (stopNumber != null) {
            EditText text = (EditText) rootView.findViewById(R.id.dublin_bus_stop_search_text);
            text.setText(stopNumber);
            loadStop(stopNumber);
        }
    }

    @Override
    public void onItemsSelected(List<String> filters) {
        // Keeps the departures whose route is in filters, in their original order. An empty filter
        // list leaves only the header row. For example, routes [46A, 145, 46A] with filters [46A]
        // leave two rows.
        List<Departure> filteredDepartures = new ArrayList<>();
        for (Departure stop : departures) {
            Log.d(TAG, "Filter stop number: " + stop.busNumber);
            if (filters.contains(stop.busNumber)) {
                Log.d(TAG, "Adding stop number: " + stop.busNumber);
                filteredDepartures.add(stop);
            }
        }
        showStops(filteredDepartures);
    }
}
