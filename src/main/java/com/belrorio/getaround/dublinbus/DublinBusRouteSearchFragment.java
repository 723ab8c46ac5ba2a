/*
 * Lists every bus route from the local database and lets the user filter them by typing and pick
 * one. The route rows are read once in onCreateView into a two-line adapter. A text watcher
 * filters that adapter, and a click listener handles the pick. When a direction comes back through
 * onRouteChosen, the stored routeNumber and a direction letter open that route's stop list.
 */
package com.belrorio.getaround.dublinbus;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.dialog.RouteChoiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DublinBusRouteSearchFragment extends FavouriteStopFragment implements RouteChoiceCallback {

    protected static final String tag = DublinBusRouteSearchFragment.class.getSimpleName();
    String routeNumber;
    private View rootView;
    private FavouritesMarker searchController;

    public static DublinBusRouteSearchFragment newInstance() {
        DublinBusRouteSearchFragment fragment = new DublinBusRouteSearchFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_dublin_bus_search_route, viewGroup, false);
        EditText editText = this.rootView.findViewById(R.id.dublin_bus_search_route_text);
        ListView listView = this.rootView.findViewById(R.id.dublin_bus_route_search_results_list);

        DatabaseHelper dbHelper = new DatabaseHelper(this.getActivity());
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("dublinbusRoutes", null, null, null, null, null, null);

        List<Map<String, String>> data = new ArrayList<>();
        while (cursor.moveToNext()) {
            Map<String, String> datum = new HashMap<>(2);
            // Columns are read by position: index 1 is shown as the route number, and indices 2
            // and 3 as the two ends of the route.
            datum.put("number", cursor.getString(1));
            // Both travel directions share one line, so ends "A" and "B" give "A to B / B to A".
            datum.put("direction", cursor.getString(2) + " to " + cursor.getString(3) + " / " +
                    cursor.getString(3) + " to " + cursor.getString(2));
            data.add(datum);
        }
        // After the rows are copied, the cursor and database are closed, and the adapter keeps
        // only the copied maps.
        cursor.close();
        readableDatabase.close();
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), data,
                android.R.layout.simple_list_item_2,
                new String[]{"number", "direction"},
                new int[]{android.R.id.text1, android.R.id.text2}
        );
        // The watcher and the list share one adapter, so filtering narrows the visible rows in
        // place.
        editText.addTextChangedListener(new RouteSearchTextWatcher(this, adapter));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RouteItemClickListener(this, dbHelper));

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.searchController = null;
    }

    @Override
    public final void onRouteChosen(int direction) {
        // 0 maps to "I" and any other value to "O", so 1 gives "O".
        String directionLabel = direction == 0 ? "I" : "O";
        showFragment(DublinBusRouteListFragment.newInstance(this.routeNumber, directionLabel), DublinBusRouteListFragment.tag);
    }
}
