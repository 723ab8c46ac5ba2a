/*
 * Start screen that decides whether the local transport data must be rebuilt and, when it must,
 * downloads it again. onCreate reads forceSync from the arguments. onCreateView then compares the
 * stored last-sync time with SyncManager's stale threshold and calls performSync when the data is
 * missing or stale. performSync rebuilds the tables and starts five requests, for bikes, bus
 * stops, bus routes, Luas and train data, that report to one SyncManager with this fragment as its
 * listener. onSyncComplete writes every row in one transaction, shows the main view and stores the
 * sync time. onPartialSync shows the error view, which lists the data sets that did not arrive and
 * offers a retry image.
 */
package com.belrorio.getaround.dublinbus;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.AppPreferences;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.data.DublinBikesCallback;
import com.belrorio.getaround.data.DublinBusCallback;
import com.belrorio.getaround.data.DublinBusRoutesCallback;
import com.belrorio.getaround.data.LuasCallback;
import com.belrorio.getaround.data.SyncListener;
import com.belrorio.getaround.data.SyncManager;
import com.belrorio.getaround.data.TrainCallback;
import com.belrorio.getaround.model.BusStopsResponse;
import com.belrorio.getaround.model.StationsResponse;
import com.belrorio.getaround.model.StopsResponse;
import com.belrorio.getaround.model.TramStopsResponse;
import com.belrorio.getaround.model.bus.StopListResponse;
import com.belrorio.getaround.model.bus.StopRoute;
import com.belrorio.getaround.model.station.AddressStop;
import com.belrorio.getaround.model.station.BusStop;
import com.belrorio.getaround.model.station.RailStation;
import com.belrorio.getaround.model.station.TramStop;
import com.belrorio.getaround.network.ApiClient;

import java.util.Locale;

public class MainFragment extends FavouriteStopFragment
                            implements SyncListener {
    private final String TAG = MainFragment.class.getSimpleName();

    private View rootView;
    private View progressView;
    private View mainView;
    private View errorView;

    /**
     * Replaced both by the freshness check in onCreateView and by every performSync.
     */
    private SyncManager syncManager;

    /**
     * Set in onCreate, before onCreateView reads it; when true the date check is skipped and a
     * sync always runs.
     */
    private boolean forceSync;


    /**
     * The fragment framework recreates fragments through a public no-argument constructor.
     */
    public MainFragment() {

    }

    public static MainFragment newInstance() {
        MainFragment frag = new MainFragment();
        Bundle args = new Bundle();
        // New instances start with forceSync false, read back from getArguments() in onCreate.
        args.putBoolean("forceSync", false);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Clears and refills all local data. Results come back through onSyncComplete or onPartialSync.
     */
    final void performSync() {
        Log.d(TAG, "Performing sync");

        // The progress view replaces both the main view and the error view, so a retry from the
        // error screen looks the same as a first sync.
        fadeOut(mainView);
        fadeOut(errorView);
        fadeIn(progressView);

        DatabaseHelper helper = new DatabaseHelper(getActivity());
        // The helper's onCreate is called directly on the writable database after the tables are
        // dropped; SQLiteOpenHelper would otherwise run it only for a new database file. This
        // happens before any request is started, so the results arrive into the rebuilt schema.
        helper.dropAllTables();
        helper.onCreate(helper.getWritableDatabase());

        // All five requests report to the same SyncManager, a fresh one for each sync.
        syncManager = new SyncManager();
        syncManager.listener = this;
        ApiClient.getApi().getAllBikes().enqueue(new DublinBikesCallback(syncManager));
        ApiClient.getApi().getAllDublinBus().enqueue(new DublinBusCallback(syncManager));
        ApiClient.getApi().getRoutes().enqueue(new DublinBusRoutesCallback(syncManager));
        ApiClient.getApi().getAllLUAS().enqueue(new LuasCallback(syncManager));
        ApiClient.getApi().getAllTrain().enqueue(new TrainCallback(syncManager));
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_main, container, false);

        progressView = rootView.findViewById(R.id.main_progress_view);
        mainView = rootView.findViewById(R.id.main_view);
        errorView = rootView.findViewById(R.id.main_error_view);

        // check if sync is needed
        boolean isSyncNeeded = true;

        // This SyncManager gives the stale threshold; performSync makes a fresh one for each sync.
        if (!forceSync) {
            AppPreferences preferences = AppPreferences.getInstance(getActivity());
            long lastSyncDate = preferences.preferences.getLong(preferences.lastSyncDate, 0L);

            syncManager = new SyncManager();
            syncManager.listener = this;

            Log.d(syncManager.TAG, "Checking if sync is needed, LAst sync date: " + lastSyncDate);
            // A stored value of 0 means no sync has happened yet. A sync stays fresh while
            // lastSyncDate >= now - staleThreshold; for example, with a 1000 ms threshold, a sync
            // at now-400 is skipped and one at now-1500 is redone.
            if (lastSyncDate > 0L
                    && lastSyncDate >= System.currentTimeMillis() - syncManager.staleThreshold) {
                isSyncNeeded = false;
            }
        }

        // A missing or stale sync date, or forceSync, starts a sync.
        if (isSyncNeeded || forceSync) {
            performSync();
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with the constructor instead of
        // newInstance, and forceSync then stays false.
        if (getArguments() != null) {
            forceSync = getArguments().getBoolean("forceSync");
        }
    }

    @Override
    public final void onSyncComplete(BusStopsResponse bikeStations,
                                   StopsResponse busStops,
                                   StopListResponse busRoutes,
                                   TramStopsResponse luasStops,
                                   StationsResponse trainStations) {

        // Receives the five parsed responses and copies each list into its table; the table and
        // column names must match the schema the helper creates.
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        // SQLiteOpenHelper keeps one open database, so each getWritableDatabase call below returns
        // the same object and every insert falls inside this transaction.
        helper.getWritableDatabase().beginTransaction();

        for (AddressStop range : bikeStations.stops) {
            ContentValues bike = new ContentValues();
            bike.put("number", range.number);
            bike.put("address", range.address);
            bike.put("lat", range.lat);
            bike.put("lng", range.lng);

            // insert returns -1 instead of throwing when a row fails, so one bad row does not stop
            // the loop.
            helper.getWritableDatabase().insert("dublinbikes", null, bike);
        }

        for (BusStop stop : busStops.stops) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", stop.name);
            contentValues.put("route", stop.route);
            contentValues.put("stop_number", stop.stopNumber);
            contentValues.put("lat", stop.lat);
            contentValues.put("lng", stop.lng);
            contentValues.put("type", stop.type);

            helper.getWritableDatabase().insert("dublinbus", null, contentValues);
        }

        for (StopRoute stopRoute : busRoutes.stops) {
            ContentValues contentValues = new ContentValues();
            // Route rows carry their own _id from the response, while the other tables get none
            // from this code.
            contentValues.put("_id", stopRoute.id);
            contentValues.put("number", stopRoute.number);
            contentValues.put("route_to", stopRoute.to);
            contentValues.put("route_from", stopRoute.from);

            helper.getWritableDatabase().insert("dublinbusRoutes", null, contentValues);
        }

        for (TramStop stop : luasStops.stops) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", stop.id);
            contentValues.put("name", stop.name);
            contentValues.put("number", stop.number);
            contentValues.put("line", stop.line);
            contentValues.put("lat", stop.lat);
            contentValues.put("lng", stop.lng);

            helper.getWritableDatabase().insert("luas", null, contentValues);
        }

        for (RailStation station : trainStations.stops) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", station.name);
            contentValues.put("alias", station.alias);
            contentValues.put("id", station.id);
            contentValues.put("code", station.code);
            contentValues.put("lat", station.lat);
            contentValues.put("lng", station.lng);

            helper.getWritableDatabase().insert("train", null, contentValues);
        }

        // Marking the transaction successful before endTransaction commits it; endTransaction
        // alone would roll back every insert.
        helper.getWritableDatabase().setTransactionSuccessful();
        helper.getWritableDatabase().endTransaction();

        fadeOut(progressView);
        fadeOut(errorView);
        fadeIn(mainView);

        Snackbar.make(mainView, "Sync Successful", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        // Stored after the commit, and onCreateView compares it with the stale threshold on the
        // next launch.
        preferences.editor.putLong(preferences.lastSyncDate, System.currentTimeMillis());
        preferences.editor.apply();
    }

    @Override
    public final void onPartialSync(boolean isBike, boolean isBus, boolean isRoute,
                                    boolean isTram, boolean isTrain) {

        ImageView errorImage =
                (ImageView) rootView.findViewById(R.id.main_error_sync_error_image);

        // Tapping the error image calls performSync again through RetryClickListener.
        errorImage.setOnClickListener(new RetryClickListener(this));

        TextView messageText = (TextView) rootView.findViewById(R.id.main_error_sync_error_text);

        String error = "";

        error += isBike ? "" : "\n- Bikes";
        error += (isBus && isRoute) ? "" : "\n- Bus";
        error += isTram ? "" : "\n- LUAS";
        error += isTrain ? "" : "\n- Train";

        // The list of missing data is put into the string resource's format with a fixed English
        // locale.
        messageText.setText(String.format(Locale.ENGLISH,
                getString(R.string.main_sync_error_message),
                error));

        fadeOut(progressView);
        fadeOut(mainView);
        fadeIn(errorView);
    }
}
