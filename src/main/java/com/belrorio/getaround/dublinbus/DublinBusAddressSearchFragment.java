/*
 * Screen for finding bus stops by typed address. It inflates the layout, keeps the root view,
 * progress bar and results list in package-visible fields, and attaches a listener to the search
 * button that starts the lookup. The listener and the reply callback reach into those fields
 * directly, so they only work after onCreateView has run.
 */
package com.belrorio.getaround.dublinbus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belrorio.getaround.R;

public class DublinBusAddressSearchFragment extends FavouriteStopFragment {

    protected static final String tag = DublinBusAddressSearchFragment.class.getSimpleName();
    /**
     * Kept so the search listener can find the address text field inside it.
     */
    View rootView;
    ProgressBar progressBar;
    ListView resultsList;

    public static DublinBusAddressSearchFragment newInstance() {
        DublinBusAddressSearchFragment fragment = new DublinBusAddressSearchFragment();
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_dublin_bus_search_address, viewGroup, false);
        this.progressBar = this.rootView.findViewById(R.id.dublin_bus_address_search_progress);
        this.resultsList = this.rootView.findViewById(R.id.dublin_bus_address_search_results_list);
        Button button = this.rootView.findViewById(R.id.dublin_bus_address_search_button);
        button.setOnClickListener(new SearchButtonClickListener(this));
        return this.rootView;
    }
}
