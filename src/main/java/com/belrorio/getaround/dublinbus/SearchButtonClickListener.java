/*
 * Starts an address search when the button is tapped. It hides the keyboard, shows the spinner
 * over the results, reads and trims the typed address, and enqueues the stop lookup with a
 * callback that restores the views.
 */
package com.belrorio.getaround.dublinbus;

import android.view.View;

import com.belrorio.getaround.R;
import com.belrorio.getaround.model.bus.RouteStopsResponse;
import com.belrorio.getaround.network.ApiClient;

import android.widget.EditText;

import retrofit2.Call;

final class SearchButtonClickListener implements View.OnClickListener {

    final DublinBusAddressSearchFragment fragment;

    SearchButtonClickListener(DublinBusAddressSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.hideKeyboard(view);
        this.fragment.fadeIn(this.fragment.progressBar);
        this.fragment.fadeOut(this.fragment.resultsList);
        EditText editText = this.fragment.rootView.findViewById(R.id.dublin_bus_search_address_text);
        // Leading and trailing spaces are removed, so "  Main St " is sent as "Main St". An empty
        // box still sends a request.
        String address = editText.getText().toString().trim();
        Call<RouteStopsResponse> call = ApiClient.getApi().getBusStopByAddress(address);
        BusStopSearchCallback callback = new BusStopSearchCallback(this.fragment);
        call.enqueue(callback);
    }
}
