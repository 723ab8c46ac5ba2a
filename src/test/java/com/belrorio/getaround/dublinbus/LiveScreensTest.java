/*
 * Robolectric tests that drive MainActivity through its menu and check the Luas, train and Dublin
 * Bikes screens: the stops each spinner offers, the live rows shown for a chosen stop, and that
 * the choice comes back after leaving and reopening the screen. Each test starts from
 * TestApp.reset() and a freshly started activity. The last test also inserts rows into the local
 * database and calls the live callbacks directly, to check that the loading state ends on an empty
 * or missing answer.
 */
package com.belrorio.getaround.dublinbus;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belrorio.getaround.MainActivity;
import com.belrorio.getaround.R;
import com.belrorio.getaround.TestApp;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.live.ParkingResponse;
import com.belrorio.getaround.model.live.RouteResponse;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        activity = TestApp.started();
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the spinner's adapter items in position order as strings, so a whole list can be
     * compared against its expected toString form.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i).toString());
        }
        return items;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Flattens the texts under a view into one list string, so a table reads as its cells in
     * order, as in "[The Point, 2, The Point, 11]".
     */
    private String table(int id) {
        return TestApp.texts(activity.findViewById(id)).toString();
    }

    // leaves the screen for another and comes back to it through the menu
    private void reopen(int menuId) {
        // Popping the back stack leaves the current screen, so the menu tap that follows opens it
        // again and the asserts after reopen check what the screen brings back.
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestApp.tapMenu(activity, menuId);
        TestApp.waitFor(() -> true);
    }

    @Test
    public void luasListsALinesStopsShowsBothDirectionsAndRemembersTheChoice() {
        TestApp.tapMenu(activity, R.id.action_luas);
        // The live rows arrive after the tap, so the test waits for the towards-city table to have
        // rows before it checks the stop spinner.
        TestApp.waitFor(() -> ((TableLayout) activity.findViewById(R.id.luas_live_list_towards_city)).getChildCount() > 0);
        assertEquals("[Abbey Street, Jervis, Four Courts]", items(spinner(R.id.luas_stop_spinner)).toString());
        assertEquals("[The Point, 2, The Point, 11]", table(R.id.luas_live_list_towards_city));

        // Choosing the green line swaps the stop list in the same spinner, and the new list is
        // checked at once.
        activity.findViewById(R.id.luas_radio_green_line).performClick();
        assertEquals("[St. Stephen's Green, Harcourt, Charlemont]", items(spinner(R.id.luas_stop_spinner)).toString());
        TestApp.select(spinner(R.id.luas_stop_spinner), "Harcourt");
        // Only the from-city table is waited on; the towards-city table is asserted right after,
        // with no wait of its own.
        TestApp.waitFor(() -> table(R.id.luas_live_list_from_city).equals("[Brides Glen, 6]"));
        assertEquals("[Broombridge, 2]", table(R.id.luas_live_list_towards_city));

        reopen(R.id.action_luas);
        // Both the green line and Harcourt must be back after reopen, so the line choice and the
        // stop choice are each kept.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.luas_radio_green_line)).isChecked());
        assertEquals("Harcourt", spinner(R.id.luas_stop_spinner).getSelectedItem().toString());
    }

    @Test
    public void trainStationsAreAlphabeticalShowTheirArrivalsAndAreRemembered() {
        TestApp.tapMenu(activity, R.id.action_train);
        // The expected list is in alphabetical order, and this is what checks that order.
        assertEquals("[Dublin Connolly, Dublin Pearse, Howth, Tara Street]", items(spinner(R.id.train_spinner)).toString());
        TestApp.select(spinner(R.id.train_spinner), "Tara Street");
        TestApp.waitFor(() -> table(R.id.train_live_table).equals("[Greystones, 4, DART, Howth, 9, DART]"));

        reopen(R.id.action_train);
        assertEquals("Tara Street", spinner(R.id.train_spinner).getSelectedItem().toString());
    }

    @Test
    public void aBikeStationShowsItsCountsAndIsRemembered() {
        TestApp.tapMenu(activity, R.id.action_dublin_bikes);
        assertEquals(4, spinner(R.id.dublin_bikes_spinner).getCount());
        TestApp.select(spinner(R.id.dublin_bikes_spinner), "Charlemont Street");
        // The name label changing to the chosen station marks the load as done; the counts read
        // after it are total 40, available 3 and spaces 37, where 3 + 37 = 40.
        TestApp.waitFor(() -> text(R.id.dublin_bikes_live_stop_name).equals("Charlemont Street"));
        assertEquals("40", text(R.id.dublin_bikes_live_total_text));
        assertEquals("3", text(R.id.dublin_bikes_live_available_text));
        assertEquals("37", text(R.id.dublin_bikes_live_spaces_text));

        reopen(R.id.action_dublin_bikes);
        assertEquals("Charlemont Street", spinner(R.id.dublin_bikes_spinner).getSelectedItem().toString());
    }

    // the progress view is gone and the live view back
    private boolean loaded(int progressId, int liveId) {
        return activity.findViewById(progressId).getVisibility() == View.GONE
                && activity.findViewById(liveId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theLoadingEndsWhenAStationHasNoLiveTimes() {
        // stations of the local copy that the server no longer knows answer 404
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        // Rows put straight into the local tables make the spinners offer station 99 (Exchequer
        // Street) and Sydney Parade without any download.
        ContentValues bike = new ContentValues();
        bike.put("number", "99");
        bike.put("address", "Exchequer Street");
        db.insert("dublinbikes", null, bike);
        ContentValues train = new ContentValues();
        train.put("name", "Sydney Parade");
        train.put("id", "150");
        db.insert("train", null, train);

        DublinBikesFragment bikes = (DublinBikesFragment) TestApp.tapMenu(activity, R.id.action_dublin_bikes);
        // Waits for the first station's load to show a name, so that selecting Exchequer Street
        // starts a load of its own, which the loaded check below then covers.
        TestApp.waitFor(() -> !text(R.id.dublin_bikes_live_stop_name).isEmpty());
        TestApp.select(spinner(R.id.dublin_bikes_spinner), "Exchequer Street");
        TestApp.waitFor(() -> loaded(R.id.dublin_bikes_live_progress_view, R.id.dublin_bikes_live_main_view));
        // and an answer with no station in it
        bikes.fadeOut(bikes.liveView);
        bikes.fadeIn(bikes.progressView);
        // The callback is called directly, with a null Call and a parsed answer whose stops list
        // is empty.
        new DublinBikesStationCallback(bikes, "99").onResponse(null, Response.success(new Gson().fromJson("{'stops': []}", ParkingResponse.class)));
        TestApp.waitFor(() -> loaded(R.id.dublin_bikes_live_progress_view, R.id.dublin_bikes_live_main_view));

        TestApp.tapMenu(activity, R.id.action_train);
        // Waits for the first station's rows, so the selection below starts a new load.
        TestApp.waitFor(() -> !table(R.id.train_live_table).equals("[]"));
        TestApp.select(spinner(R.id.train_spinner), "Sydney Parade");
        TestApp.waitFor(() -> loaded(R.id.train_progress, R.id.train_live_main_view));

        // and a Luas answer with no stop in it
        LuasFragment luas = (LuasFragment) TestApp.tapMenu(activity, R.id.action_luas);
        TestApp.waitFor(() -> !table(R.id.luas_live_list_towards_city).equals("[]"));
        // setLoading(true) shows the loading state, so only the empty answer for stop ABB below
        // can end it.
        luas.setLoading(true);
        new LuasLiveCallback(luas, "ABB").onResponse(null, Response.success(new Gson().fromJson("{'stops': []}", RouteResponse.class)));
        TestApp.waitFor(() -> loaded(R.id.luas_live_progress_view, R.id.luas_live_main_view));
    }
}
