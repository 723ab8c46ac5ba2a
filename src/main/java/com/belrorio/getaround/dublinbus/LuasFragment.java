/*
 * Fragment for Luas tram stops that lets the user pick a line with two radio buttons and a stop
 * from a spinner, and shows live data for that stop. Each radio button's click listener fills the
 * spinner from the local database, and the line chosen last time is replayed through performClick.
 * A spinner listener then starts a live request, stored in liveRequest, whose callback fills the
 * tables. setLoading swaps the live view and the progress view while that request runs. The menu
 * opens a nearest-stop map or toggles the selected stop as a favourite.
 */
package com.belrorio.getaround.dublinbus;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.belrorio.getaround.model.live.RouteResponse;
import com.belrorio.getaround.model.station.TramStop;

import retrofit2.Call;

public class LuasFragment extends FavouriteStopFragment {
    /**
     * Package-visible so the Luas listeners and callback can log under this fragment's tag through
     * fragment.TAG.
     */
    final String TAG = LuasFragment.class.getSimpleName();

    /**
     * LuasLiveCallback finds its result tables through rootView, and the line click listeners
     * replace stopSpinner's adapter.
     */
    View rootView;
    Spinner stopSpinner;

    private View progressView;
    private View liveView;

    public static LuasFragment newInstance() {
        return new LuasFragment();
    }

    /**
     * Replaced by LuasSpinnerListener on every selection; onDetach cancels only the call held
     * here.
     */
    Call<RouteResponse> liveRequest;

    private LuasListener listener;

    /**
     * Passing true hides the live view and shows the progress view, and false does the reverse.
     * LuasSpinnerListener passes true before it starts a request, and LuasLiveCallback passes
     * false on both response and failure.
     */
    void setLoading(boolean isLoading) {
        if (isLoading) {
            fadeOut(liveView);
            fadeIn(progressView);
        } else {
            fadeIn(liveView);
            fadeOut(progressView);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_luas, container, false);

        stopSpinner = (Spinner) rootView.findViewById(R.id.luas_stop_spinner);

        progressView = rootView.findViewById(R.id.luas_live_progress_view);
        liveView = rootView.findViewById(R.id.luas_live_main_view);

        RadioButton redBtn =(RadioButton) rootView.findViewById(R.id.luas_radio_red_line);
        RadioButton greenBtn = (RadioButton) rootView.findViewById(R.id.luas_radio_green_line);

        final AppPreferences preferences = AppPreferences.getInstance(getActivity());

        /*
            Get stations based upon selected radio button
         */
        redBtn.setOnClickListener(new LuasRedClickListener(this, preferences));

        greenBtn.setOnClickListener(new LuasGreenClickListener(this, preferences));

        // setChecked alone does not fire an OnClickListener, so performClick is needed for the
        // chosen line to fill the spinner when the view is created. With no stored value the
        // default false selects red.
        if (preferences.preferences.getBoolean(preferences.isGreenLineChecked, false)) {
            Log.d(TAG, "Last Selected LUAS LINE: GREEN");
            greenBtn.setChecked(true);
            greenBtn.performClick();
        } else {
            Log.d(TAG, "Last Selected LUAS LINE: RED");
            redBtn.setChecked(true);
            redBtn.performClick();
        }

        // Attached after the initial performClick, so the spinner's adapter and restored selection
        // are already in place when this listener is set.
        stopSpinner.setOnItemSelectedListener(new LuasSpinnerListener(this, preferences));
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
        // Cancelling the pending live call stops LuasLiveCallback.onResponse from filling the
        // tables after the fragment leaves its activity.
        if (liveRequest != null) {
            liveRequest.cancel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this fragment's options items show, so the nearest and favourite actions below can
        // be chosen.
        setMenuVisibility(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_nearest: {
                showNearestMap(TransportType.LUAS.label);
                break;
            }
            case R.id.action_favourite : {
                // The favourite is looked up by the stop name shown in the spinner, and the stored
                // row gives the number and name passed to toggleFavourite.
                String selectedStop = stopSpinner.getSelectedItem().toString();

                DatabaseHelper helper = new DatabaseHelper(getActivity());
                TramStop station = helper.getLuasByName(selectedStop);

                toggleFavourite(TransportType.LUAS.label, station.number, station.name);

                break;
            }
            // Other items go to super.onOptionsItemSelected(item), whose result is returned.
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
