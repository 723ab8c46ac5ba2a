/*
 * Shows live transport data as map markers, in one of two modes set by its arguments. With no
 * route it reads the last known location, queries the local database for stops of the chosen
 * transport type, and keeps those passing DatabaseHelper.isWithinRadius. It then starts one live
 * request per stop, and each callback adds markers and puts that stop's table rows into a map
 * given to the info window adapter. With a route it requests the route's stops and leaves the rest
 * to BusRouteCallback. Loading needs both the map and a connected location client, so onMapReady
 * and onConnected each check the other, and whichever comes last starts it.
 */
package com.belrorio.getaround.dublinbus;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.Toast;

import com.belrorio.getaround.R;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.bus.StopLocationsResponse;
import com.belrorio.getaround.model.station.AddressStop;
import com.belrorio.getaround.model.station.BusStop;
import com.belrorio.getaround.model.station.RailStation;
import com.belrorio.getaround.model.station.TramStop;
import com.belrorio.getaround.network.ApiClient;
import com.belrorio.getaround.favourites.PermissionHelper;
import com.belrorio.getaround.favourites.TransportType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

public class CustomMapFragment extends SupportMapFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        OnMapReadyCallback {

    /**
     * BusRouteCallback and the live callbacks shown log under this tag too.
     */
    public static final String TAG = CustomMapFragment.class.getSimpleName();

    /**
     * Built once in onCreate, connected in onStart and disconnected in onStop; onConnected runs
     * once a connect succeeds.
     */
    private GoogleApiClient apiClient;
    /**
     * Set from the last known location in showMarkers; null there means no fix, and the screen is
     * left.
     */
    private Location location;
    /**
     * Package-private so the callbacks can add markers to it; null until onMapReady stores it.
     */
    GoogleMap map;
    /**
     * Compared with TransportType labels in showMarkers; null makes showMarkers do nothing.
     */
    private String transportType;
    /**
     * Sent along with the route, and only in route mode.
     */
    private String direction;
    /**
     * Null or blank selects nearby mode; any other value is passed as the route to
     * getBusRouteInfo.
     */
    private String route;

    /**
     * The Bundle keys here must match the ones read back in onCreate. A null or blank route
     * selects nearby mode.
     */
    public static CustomMapFragment newInstance(String transportType, String route, String direction) {

        CustomMapFragment f = new CustomMapFragment();

        Bundle args = new Bundle();
        args.putString("transport_type", transportType);
        args.putString("direction", direction);
        args.putString("route", route);
        // The framework keeps arguments set here when the fragment is recreated, and onCreate
        // reads them back.
        f.setArguments(args);

        return f;
    }


    /**
     * Nearby mode for bikes: queries the dublinbikes table, reads each row's position from columns
     * 2 and 3, and keeps stations that pass the radius check against the user's position. Each
     * kept station gets its own live availability request.
     */
    private void loadDublinBikes(float latitude, float longitude) {
        Context context = this.getActivity();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = DatabaseHelper.queryNearestStops(database, "dublinbikes", latitude, longitude);
        List<AddressStop> bikeStations = new ArrayList<>();
        PointF myLocation = new PointF(latitude, longitude);
        while (cursor.moveToNext()) {
            float bikeStationLatitude = cursor.getFloat(2);
            float bikeStationLongitude = cursor.getFloat(3);
            PointF bikeStation = new PointF(bikeStationLatitude, bikeStationLongitude);
            if (DatabaseHelper.isWithinRadius(bikeStation, myLocation)) {
                // Converted while the cursor sits on this row, so it has to happen inside the
                // loop, before the next moveToNext.
                bikeStations.add(DatabaseHelper.cursorToBikeStation(cursor));
            }
        }
        // Closed before the requests start; the list already holds the converted stations.
        cursor.close();
        database.close();
        Log.d(TAG, "Number of nearest bike stations: " + bikeStations.size());
        // One map for the whole load, given to every callback and to the adapter; keys are station
        // numbers and values are their row lists.
        Map<String, List> markers = new HashMap<>();
        for (AddressStop station : bikeStations) {
            String name = station.address;
            String stationNumber = station.number;
            String nearestLatitude = station.lat;
            String nearestLongitude = station.lng;
            // Each station has its own row list, which its callback fills and stores under the
            // station number.
            List<TableRow> rows = new ArrayList<>();
            ApiClient.getApi()
                    .getLiveBikes(stationNumber)
                    .enqueue(new LiveBikesCallback(this, name, nearestLatitude, nearestLongitude, stationNumber, rows, markers));
        }
        // Runs right after the requests are queued, so the map is still empty here; entries arrive
        // as replies do, because enqueue returns without waiting.
        setInfoAdapter(markers);
    }

    /**
     * Needs the map field to be set already; it stays null until the map callback has run.
     */
    void setInfoAdapter(Map<String, List> markers) {
        // Each call sets a new adapter on the map, replacing the one set before.
        map.setInfoWindowAdapter(new MarkerInfoAdapter(this, markers));
    }

    // adds a marker whose info window finds its rows by snippet, else by title
    void addLiveMarker(LatLng position, String title, String snippet) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.title(title);
        markerOptions.snippet(snippet);
        map.addMarker(markerOptions);
    }

    /**
     * Picks the mode and starts loading. It is called from onMapReady, onConnected and
     * onRequestPermissionsResult, and it reads map, apiClient and the argument fields, so it needs
     * the map ready and the client connected.
     */
    private void showMarkers() {
        Log.d(TAG, "Settings markers for: " + transportType);
        if (transportType == null) {
            return;
        }

        // Example: a route of " " trims to "" and takes the nearby branch, as null does.
        if (route == null || route.trim().equals("")) {
            Log.d(TAG, "Route is null. Showing nearest");
            // Can be null when no location is cached yet; that case leaves the screen instead of
            // waiting for a fix.
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (location == null) {
                Log.e(TAG, "mLocation is null. Not doing anything");
                Toast.makeText(getContext(), R.string.map_screen_location_is_null, Toast.LENGTH_SHORT).show();
                // Leaves this screen by popping the back stack, then returns before any
                // coordinates are read.
                getFragmentManager().popBackStack();
                return;
            }
            // get location from Google Play Services
            float latitude = (float) location.getLatitude();
            float longitude = (float) location.getLongitude();
            Log.d(TAG, "Location: " + latitude + "," + longitude);
            // Each branch queries the database and queues its live requests; an unknown type is
            // only logged.
            if (TransportType.DUBLINBIKE.label.equals(transportType)) {
                loadDublinBikes(latitude, longitude);
            } else if (TransportType.DUBLINBUS.label.equals(transportType)) {
                loadDublinBusStops(latitude, longitude);
            } else if (TransportType.LUAS.label.equals(transportType)) {
                loadLuasStops(latitude, longitude);
            } else if (TransportType.TRAIN.label.equals(transportType)) {
                loadTrainStations(latitude, longitude);
            } else {
                Log.e(TAG, "Transport type not found: " + transportType);
            }
            // Move the camera to the current location
            LatLng here = new LatLng(latitude, longitude);
            // The camera moves to the user even when the type was unknown and no stops were
            // loaded.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(here);
            map.moveCamera(cameraUpdate);
        } else {
            Log.d(TAG, "Route is not null. Showing bus route");
            // Route mode: the camera is not moved here, and BusRouteCallback continues once the
            // route's stops arrive.
            Call<StopLocationsResponse> call = ApiClient.getApi().getBusRouteInfo(route, direction);
            call.enqueue(new BusRouteCallback(this));
        }
    }

    // Finds nearby bus stops in the local database and requests live departures for each
    private void loadDublinBusStops(float latitude, float longitude) {
        Context context = this.getActivity();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = DatabaseHelper.queryNearestStops(database, "dublinbus", latitude, longitude);
        List<BusStop> busStops = new ArrayList<>();
        PointF myLocation = new PointF(latitude, longitude);
        while (cursor.moveToNext()) {
            // Column indexes differ per table: bus stops keep their position in columns 3 and 4,
            // bikes in 2 and 3, LUAS and train in 4 and 5.
            float stopLatitude = cursor.getFloat(3);
            float stopLongitude = cursor.getFloat(4);
            PointF busStopPoint = new PointF(stopLatitude, stopLongitude);
            if (DatabaseHelper.isWithinRadius(busStopPoint, myLocation)) {
                busStops.add(DatabaseHelper.cursorToBusStop(cursor));
            }
        }
        cursor.close();
        database.close();
        Log.d(TAG, "Number of nearest bus stops: " + busStops.size());
        Map<String, List> markers = new HashMap<>();
        // Created once and passed to every stop's callback, where it is applied to the header
        // cells; weight 1 on each gives the three headers equal shares of spare width.
        TableRow.LayoutParams byWeightLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT, 1);
        for (BusStop stop : busStops) {
            String stopName = stop.name;
            String nearestLatitude = stop.lat;
            String nearestLongitude = stop.lng;
            String stopNumber = stop.stopNumber;
            Log.d(TAG, String.format(Locale.ENGLISH, "Bus stop: %s, stop number: %s", stopName, stopNumber));
            List<TableRow> rows = new ArrayList<>();
            // The stop number is both the live request's parameter and, in the callback, the
            // markers key.
            ApiClient.getApi()
                    .getLiveDublinBus(stopNumber)
                    .enqueue(new LiveDublinBusCallback(this, stopName, byWeightLayoutParams, rows, nearestLatitude, nearestLongitude, stopNumber, markers));
        }
        setInfoAdapter(markers);
    }

    /**
     * Same flow as the bus and bike loaders, for the luas table, with positions in columns 4 and
     * 5.
     */
    private void loadLuasStops(float latitude, float longitude) {
        Context context = this.getActivity();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = DatabaseHelper.queryNearestStops(database, "luas", latitude, longitude);
        List<TramStop> luasStops = new ArrayList<>();
        PointF myLocation = new PointF(latitude, longitude);
        while (cursor.moveToNext()) {
            float stopLatitude = cursor.getFloat(4);
            float stopLongitude = cursor.getFloat(5);
            PointF stop = new PointF(stopLatitude, stopLongitude);
            if (DatabaseHelper.isWithinRadius(stop, myLocation)) {
                TramStop tramStop = DatabaseHelper.cursorToLuasStation(cursor);
                // A row that converts to null is skipped, so it gets no request and no marker.
                if (tramStop != null) {
                    luasStops.add(tramStop);
                }
            }
        }
        cursor.close();
        database.close();
        Log.d(TAG, "Number of nearest LUAS stops: " + luasStops.size());
        Map<String, List> markers = new HashMap<>();
        for (TramStop stop : luasStops) {
            String stopName = stop.name;
            // The stop's id is sent as the short code of the live LUAS request.
            String shortCode = stop.id;
            String nearestLatitude = stop.lat;
            String nearestLongitude = stop.lng;
            Log.d(TAG, "LUAS stop: " + stopName);
            List<TableRow> rows = new ArrayList<>();
            Log.d(TAG, "Downloading data for LUAS stop: " + shortCode);
            ApiClient.getApi()
                    .getLiveLUAS(shortCode)
                    .enqueue(new LuasStopCallback(this, stopName, nearestLatitude, nearestLongitude, rows, markers));
        }
        setInfoAdapter(markers);
    }

    /**
     * Same flow for the train table, with positions in columns 4 and 5.
     */
    private void loadTrainStations(float latitude, float longitude) {
        Context context = this.getActivity();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = DatabaseHelper.queryNearestStops(database, "train", latitude, longitude);
        List<RailStation> trainStations = new ArrayList<>();
        PointF myLocation = new PointF(latitude, longitude);
        while (cursor.moveToNext()) {
            float stationLatitude = cursor.getFloat(4);
            float stationLongitude = cursor.getFloat(5);
            PointF trainStation = new PointF(stationLatitude, stationLongitude);
            if (DatabaseHelper.isWithinRadius(trainStation, myLocation)) {
                trainStations.add(DatabaseHelper.cursorToTrainStation(cursor));
            }
        }
        cursor.close();
        database.close();
        Log.d(TAG, "Number of nearest train station: " + trainStations.size());
        Map<String, List> markers = new HashMap<>();
        for (RailStation station : trainStations) {
            String stationName = station.name;
            String nearestLatitude = station.lat;
            String nearestLongitude = station.lng;
            String stationCode = station.code;
            Log.d(TAG, String.format(Locale.ENGLISH, "Train station: %s, station code: %s", stationName, stationCode));
            List<TableRow> rows = new ArrayList<>();
            // The live request uses the station name, while the code goes to the callback with the
            // other station details.
            ApiClient.getApi()
                    .getLiveTrain(stationName)
                    .enqueue(new TrainStationCallback(this, stationName, nearestLatitude, nearestLongitude, stationCode, rows, markers));
        }
        setInfoAdapter(markers);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A client is built only when none exists; the fragment itself receives the connection
        // callbacks.
        if (this.apiClient == null) {
            this.apiClient = new GoogleApiClient.Builder(this.getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        // Without arguments all three fields stay null, and showMarkers then returns at once.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.transportType = bundle.getString("transport_type");
            this.direction = bundle.getString("direction");
            this.route = bundle.getString("route");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onMapReady is called later, on the main thread, once the map is loaded.
        getMapAsync(this);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "Google Maps API::onConnectionFailed");
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        Log.d(TAG, "CustomMapFragment::onMapReady");
        // Stored first, because setInfoAdapter, showMarkers and every callback read this field.
        // Markers are loaded here only when the client connected before the map was ready.
        map = googleMap;
        // An instance is needed for requestLocationPermission, while hasLocationPermission is
        // static.
        PermissionHelper permissionHelper = new PermissionHelper();
        if (PermissionHelper.hasLocationPermission(getActivity())) {
            Log.d(TAG, "CustomMapFragment::hasLocationPermission::Enabling Location");
            // Turned on only after the permission check has passed.
            map.setMyLocationEnabled(true);
            // If the client is not connected yet, onConnected loads the markers instead.
            if (apiClient.isConnected()) {
                showMarkers();
            }
        } else {
            Log.d(TAG, "CustomMapFragment::missing locationPermission::Requesting Permission");
            permissionHelper.requestLocationPermission(getActivity(), getView(),
                    getString(R.string.map_screen_location_permission_rationale));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is acted on: it enables the location layer and loads the markers,
        // and any other code is ignored.
        switch (requestCode) {
            case 5:
                map.setMyLocationEnabled(true);
                showMarkers();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStart() {
        // Connect is asynchronous; onConnected or onConnectionFailed reports the outcome.
        apiClient.connect();
        super.onStart();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Log.d(TAG, "Google Maps API::onConnectionSuspended");
    }

    @Override
    public final void onStop() {
        // Disconnected on each stop, so onConnected runs again after the next onStart and may load
        // the markers again.
        apiClient.disconnect();
        super.onStop();
    }

    /**
     * showMarkers reads the map field, so until the map callback has run, onMapReady goes on from
     * here.
     */
    @Override
    public final void onConnected(Bundle connectionHint) {
        Log.d(TAG, "Google Maps API::onConnected");
        // The map is not ready yet; onMapReady will find the client connected and load then.
        if (map == null) {
            return;
        }
        PermissionHelper permissionHelper = new PermissionHelper();
        // Permission is needed because showMarkers reads the last known location.
        if (PermissionHelper.hasLocationPermission(getActivity())) {
            showMarkers();
        } else {
            Log.d(TAG, "CustomMapFragment::missing locationPermission::Requesting Permission");
            permissionHelper.requestLocationPermission(getActivity(), getView(),
                    getString(R.string.map_screen_location_permission_rationale));
        }
    }
}
