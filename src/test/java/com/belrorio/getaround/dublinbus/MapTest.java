/*
 * Robolectric tests of the map screen. Each test grants location through the shadow application,
 * sets the device's last known GPS fix, opens a map from a screen's menu and reads the result
 * through the stub GoogleMap's views: the map view's first child holds one label per marker, and
 * its last child is the info window of the last tapped marker. The tests cover the nearest stops
 * for bus, train and Luas, a route's stops, the client connecting before the map arrives, live
 * answers that don't fit the map, a missing location and the permission rationale dialog.
 */
package com.belrorio.getaround.dublinbus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrorio.getaround.MainActivity;
import com.belrorio.getaround.R;
import com.belrorio.getaround.TestApp;
import com.belrorio.getaround.model.live.ArrivalsResponse;
import com.belrorio.getaround.model.live.StopLocationsWrapper;
import com.belrorio.getaround.model.live.TrainStopsResponse;
import com.google.android.gms.maps.GoogleMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Both location permissions, granted together by grant() and passed back together in the
     * permission result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        activity = TestApp.started();
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
    }

    private void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The stub fused location API keeps the provider fix with the newest time, so stamping it
        // now makes this the location the map reads.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private ViewGroup mapView() {
        return (ViewGroup) TestApp.screen(activity).getView();
    }

    // the markers' labels on the map
    private List<String> markers() {
        // Child 0 of the map view is the stub map's label list, added before any info window, so
        // its texts are the marker titles in the order they were added.
        return TestApp.texts(mapView().getChildAt(0));
    }

    // opens the nearest-stops map from a screen and waits for its markers
    private void nearest(int screenMenuId, final int markerCount) {
        TestApp.tapMenu(activity, screenMenuId);
        TestApp.tapMenu(activity, R.id.action_nearest);
        // Waits for both the map screen and the exact marker count, since a check on the screen
        // alone could pass before its markers are added.
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof CustomMapFragment && markers().size() == markerCount);
    }

    // taps the marker with this title and reads its info window
    private String infoWindow(String title) {
        ViewGroup labels = (ViewGroup) mapView().getChildAt(0);
        // Clicks only the first label with this title; when none matches, nothing is clicked and
        // the last child read below is whatever was there before.
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (((TextView) labels.getChildAt(i)).getText().toString().equals(title)) {
                labels.getChildAt(i).performClick();
                break;
            }
        }
        // The stub map adds the info window as the map view's last child, so reading that child
        // gives the window's texts.
        return TestApp.texts(mapView().getChildAt(mapView().getChildCount() - 1)).toString();
    }

    private Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, which is enough for the stub
        // map's package-private camera and CameraUpdate's target.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void nearestBusStopsHaveMarkersWithLiveTablesAndTheCameraIsAtTheDevice() throws Exception {
        grant();
        deviceAt(53.3498, -6.2603);
        // a marker for each departure of the three nearest stops
        nearest(R.id.action_dublin_bus, 6);
        // There are six markers but three titles: a TreeSet drops the repeats of a stop with
        // several departures and sorts the names.
        assertEquals("[Dame Street, O'Connell Street Upper, Parnell Square West]", new TreeSet<>(markers()).toString());
        assertEquals("[Dame Street, 1358, Route, Destination, Due, 39A, UCD Belfield, 14:06]", infoWindow("Dame Street"));

        // The stub map keeps the last moveCamera update in its camera field; that update's target
        // latitude must equal the device's 53.3498 within 1e-6.
        Object camera = field(((CustomMapFragment) TestApp.screen(activity)).map, "camera");
        assertEquals(53.3498, ((com.google.android.gms.maps.model.LatLng) field(camera, "target")).latitude, 1e-6);
    }

    @Test
    public void onlyTheThreeNearestStopsWithinFiveKilometresAreShown() {
        grant();
        // At this spot only Howth is near enough, so a single marker is awaited.
        deviceAt(53.3890, -6.0740);
        nearest(R.id.action_train, 1);
        assertEquals("[Howth]", markers().toString());
        assertEquals("[Howth, HOWTH, Destination, Due, Service, Bray, 15, DART]", infoWindow("Howth"));

        // Two pops leave first the map and then the train screen before the Luas screen is opened.
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        deviceAt(53.3477, -6.2651);
        nearest(R.id.action_luas, 3);
        assertEquals("[Abbey Street, Four Courts, Jervis]", new TreeSet<>(markers()).toString());
        assertEquals("[Jervis, Towards city, From city, The Point, 5, Tallaght, 1]", infoWindow("Jervis"));
    }

    // the nearest-stations map with its one station, Howth
    private CustomMapFragment trainMapAtHowth() {
        // Waits for the one Howth marker, so each caller starts from a map that already holds one
        // label.
        grant();
        deviceAt(53.3890, -6.0740);
        nearest(R.id.action_train, 1);
        return (CustomMapFragment) TestApp.screen(activity);
    }

    @Test
    public void theMarkersLoadWhenTheClientConnectsBeforeTheMapIsReady() {
        CustomMapFragment fragment = trainMapAtHowth();
        GoogleMap map = fragment.map;
        // Play services may connect the client before it hands over the map
        fragment.map = null;
        // With map cleared, onConnected runs first, as if the client connected before the map
        // came; onMapReady must then load the markers. The first load left one label, so waiting
        // for two shows that one more load happened.
        fragment.onConnected(null);
        fragment.onMapReady(map);
        TestApp.waitFor(() -> markers().size() == 2);
    }

    @Test
    public void answersThatDoNotFitTheMapAreLeftOut() {
        CustomMapFragment fragment = trainMapAtHowth();
        // Kept before the map is left, so the final count still reads this map's labels after the
        // screen is gone.
        ViewGroup labels = (ViewGroup) mapView().getChildAt(0);
        Gson gson = new Gson();

        // a route's live departure at a stop that is not on the route
        StopLocationsWrapper route = gson.fromJson("{'stops': [{'stopnumber': '768', 'location': 'Dublin 4', 'address': 'Donnybrook Road',"
                + " 'lat': '53.32244', 'lng': '-6.23678'}]}", StopLocationsWrapper.class);
        // Of the two departures only one gets a marker, titled from the route's one stop, so
        // 09999, which is not on the route, is left out, and 00768 is matched to stop 768.
        ArrivalsResponse departures = gson.fromJson("{'stops': [{'stop_id': '09999', 'bus_num': '46A'}, {'stop_id': '00768', 'bus_num': '46A'}]}",
                ArrivalsResponse.class);
        new LiveBusStopsCallback(fragment, route).onResponse(null, Response.success(departures));
        assertEquals("[Howth, Dublin 4, Donnybrook Road]", markers().toString());

        // a station's answer that comes after the map was left
        activity.getSupportFragmentManager().popBackStackImmediate();
        TrainStopsResponse arrivals = gson.fromJson("{'stops': [{'to': 'Bray', 'Duein': '15', 'Traintype': 'DART'}]}", TrainStopsResponse.class);
        // Called directly after the map was popped; the label count staying at 2 shows that this
        // answer added no marker.
        new TrainStationCallback(fragment, "Howth", "53.3890", "-6.0740", "HOWTH", new ArrayList(), new HashMap())
                .onResponse(null, Response.success(arrivals));
        assertEquals(2, labels.getChildCount());
    }

    @Test
    public void withoutALocationTheMapSaysSoAndGoesBack() {
        // Location is granted but no fix is set, so the stub fused API finds no last location; the
        // test waits to be back on the bikes screen and then reads the toast.
        grant();
        TestApp.tapMenu(activity, R.id.action_dublin_bikes);
        TestApp.tapMenu(activity, R.id.action_nearest);
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBikesFragment);
        assertEquals("Your location is not known", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRouteMapShowsTheRouteStopsThatHaveDepartures() {
        grant();
        TestApp.tapMenu(activity, R.id.action_dublin_bus);
        ((DublinBusFragment) TestApp.screen(activity)).onModeChosen(1);
        TestApp.waitFor(() -> true);
        ((ListView) activity.findViewById(R.id.dublin_bus_route_search_results_list)).performItemClick(null, 0, 0);
        TestApp.pick(0);
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBusRouteListFragment);
        TestApp.tapMenu(activity, R.id.action_show_map);
        // There are six markers but three titles; the TreeSet drops the repeats, and each expected
        // name gives the stop's area and street.
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof CustomMapFragment && markers().size() == 6);
        assertEquals("[Dublin 1, O'Connell Street Upper, Dublin 1, Parnell Square West, Dublin 4, Donnybrook Road]",
                new TreeSet<>(markers()).toString());
        // only this stop's departure, none of the other stops' rows
        assertEquals("[Dublin 4, Donnybrook Road, 768, Route, Destination, Due, 46A, Dun Laoghaire, 14:15]",
                infoWindow("Dublin 4, Donnybrook Road"));
        // Parnell Square West lists three rows, one for each departure at stop 2.
        assertEquals("[Dublin 1, Parnell Square West, 2, Route, Destination, Due, 46A, Dun Laoghaire, 14:04, 39A, UCD Belfield, 14:07, 38, Damastown, 14:13]",
                infoWindow("Dublin 1, Parnell Square West"));
    }

    @Test
    public void theMapAsksForLocationWithItsRationaleAndLoadsOnceGranted() {
        // The fix is set but the permissions are not granted, and the rationale is turned on, so
        // opening the map shows the explanation dialog first and makes no permission request until
        // the dialog is answered.
        deviceAt(53.3498, -6.2603);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        TestApp.tapMenu(activity, R.id.action_dublin_bikes);
        TestApp.tapMenu(activity, R.id.action_nearest);
        TestApp.waitFor(() -> TestApp.texts(activity.getWindow().getDecorView())
                .contains("Your location is needed to find the stops near you"));
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());

        // Tapping OK makes the request with code 5; Robolectric records it but does not answer it,
        // so the test grants the permissions and delivers the result itself.
        clickButton(activity.getWindow().getDecorView(), "OK");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        grant();
        activity.onRequestPermissionsResult(5, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both permissions granted, the map loads the three nearest markers.
        TestApp.waitFor(() -> markers().size() == 3);
    }

    /**
     * Searches the view tree depth first for a TextView with this text and a click listener, and
     * clicks only the first one found; it returns whether a click happened.
     */
    private static boolean clickButton(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
