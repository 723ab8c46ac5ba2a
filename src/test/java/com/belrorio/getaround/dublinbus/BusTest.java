/*
 * Drives the Dublin Bus screen of an app whose first sync has finished. It covers stop search, the
 * route filter, the two search modes and route lists, and checks what the screen shows. Each test
 * starts fresh through TestApp.reset and TestApp.started. Helpers read the live departures table
 * row by row and tap list rows as a user would.
 */
package com.belrorio.getaround.dublinbus;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belrorio.getaround.MainActivity;
import com.belrorio.getaround.R;
import com.belrorio.getaround.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // started waits for the first sync, so the stop and route tables are filled before any
        // search.
        activity = TestApp.started();
    }

    private DublinBusFragment showStop(String number) {
        // tapMenu swaps in a new DublinBusFragment and idles the looper, so its views exist before
        // they are looked up.
        DublinBusFragment bus = (DublinBusFragment) TestApp.tapMenu(activity, R.id.action_dublin_bus);
        ((TextView) activity.findViewById(R.id.dublin_bus_stop_search_text)).setText(number);
        activity.findViewById(R.id.dublin_bus_stop_search_button).performClick();
        // Row 0 is the header, so more than one row means departures have arrived.
        TestApp.waitFor(() -> rows().size() > 1);
        return bus;
    }

    // the live table's rows, each as its cells' texts
    private List<String> rows() {
        TableLayout table = activity.findViewById(R.id.dublin_bus_live_table);
        List<String> rows = new ArrayList<>();
        // The null check lets rows return empty before the live table exists, so waitFor can poll
        // it.
        for (int i = 0; table != null && i < table.getChildCount(); i++) {
            rows.add(TestApp.texts((TableRow) table.getChildAt(i)).toString());
        }
        return rows;
    }

    private void pickRow(int listId, int position) {
        ListView list = activity.findViewById(listId);
        // The position is also passed as the id. performItemClick runs the list's item click
        // listener.
        list.performItemClick(null, position, position);
        TestApp.waitFor(() -> true);
    }

    @Test
    public void aStopNumberShowsItsNameAndDepartures() {
        showStop("2");
        assertEquals("Parnell Square West", ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).getText().toString());
        // Rows come header first, then departures in the order the server gives them.
        assertEquals("[[Route, Destination, Due], [46A, Dun Laoghaire, 3 min], [39A, UCD Belfield, 7 min], [38, Damastown, 12 min]]",
                rows().toString());

        // a stop number the server does not know ends the loading too
        ((TextView) activity.findViewById(R.id.dublin_bus_stop_search_text)).setText("9999");
        activity.findViewById(R.id.dublin_bus_stop_search_button).performClick();
        // A stop the server does not know still hides the progress view and shows the live view.
        TestApp.waitFor(() -> activity.findViewById(R.id.dublin_bus_progress).getVisibility() == View.GONE
                && activity.findViewById(R.id.dublin_bus_live_view_main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theRouteFilterShowsOnlyTheConfirmedRoutesAndCancelKeepsThem() {
        showStop("2");
        // performClick opens the multi-choice dialog with every route ticked.
        activity.findViewById(R.id.dublin_bus_filter_spinner).performClick();
        // Unticking positions 1 and 2 of 46A, 39A and 38 leaves only 46A, so after OK the table
        // keeps only its departures.
        TestApp.pick(1);
        TestApp.pick(2);
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[[Route, Destination, Due], [46A, Dun Laoghaire, 3 min]]", rows().toString());

        activity.findViewById(R.id.dublin_bus_filter_spinner).performClick();
        // These ticks are thrown away by Cancel, so both the table and the reopened dialog still
        // show only 46A ticked.
        TestApp.pick(0);
        TestApp.pick(2);
        TestApp.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[[Route, Destination, Due], [46A, Dun Laoghaire, 3 min]]", rows().toString());
        activity.findViewById(R.id.dublin_bus_filter_spinner).performClick();
        // Idles so the dialog is showing before its list is read.
        TestApp.waitFor(() -> true);
        assertEquals("[true, false, false]", checked(TestApp.dialog().getListView()));
    }

    /**
     * Reads each line's check state in list order.
     */
    private static String checked(ListView list) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            checked.add(list.isItemChecked(i));
        }
        return checked.toString();
    }

    @Test
    public void theSearchMenuOpensAddressOrRouteSearch() {
        TestApp.tapMenu(activity, R.id.action_dublin_bus);
        // The search item opens a choice dialog: position 0 is address search and position 1 is
        // route search.
        TestApp.tapMenu(activity, R.id.action_search);
        TestApp.pick(0);
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBusAddressSearchFragment);

        // Popping back returns to the bus screen, so the search item is on the menu again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestApp.tapMenu(activity, R.id.action_search);
        TestApp.pick(1);
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBusRouteSearchFragment);
    }

    @Test
    public void anAddressSearchListsMatchingStopsThatOpenTheirDepartures() {
        TestApp.tapMenu(activity, R.id.action_dublin_bus);
        ((DublinBusFragment) TestApp.screen(activity)).onModeChosen(0);
        TestApp.waitFor(() -> true);
        ((TextView) activity.findViewById(R.id.dublin_bus_search_address_text)).setText("street");
        activity.findViewById(R.id.dublin_bus_address_search_button).performClick();
        final ListView results = activity.findViewById(R.id.dublin_bus_address_search_results_list);
        // "street" matches two stops in the default data. The second result is Dame Street.
        TestApp.waitFor(() -> results.getCount() == 2);
        assertTrue(results.getItemAtPosition(0).toString().contains("O'Connell Street Upper, Dublin 1"));

        pickRow(R.id.dublin_bus_address_search_results_list, 1);
        TestApp.waitFor(() -> rows().size() > 1);
        assertEquals("Dame Street", ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).getText().toString());
    }

    @Test
    public void aRouteListsItsStopsInTheChosenDirection() {
        TestApp.tapMenu(activity, R.id.action_dublin_bus);
        ((DublinBusFragment) TestApp.screen(activity)).onModeChosen(1);
        TestApp.waitFor(() -> true);
        final ListView routes = activity.findViewById(R.id.dublin_bus_route_search_results_list);
        // All three routes are listed at first. Typing 145 narrows them to one without pressing a
        // button.
        assertEquals(3, routes.getCount());
        ((TextView) activity.findViewById(R.id.dublin_bus_search_route_text)).setText("145");
        TestApp.waitFor(() -> routes.getCount() == 1);

        pickRow(R.id.dublin_bus_route_search_results_list, 0);
        // Picking the route opens a direction dialog whose first line is Kilmacanogue; pick(1)
        // takes the other direction.
        assertEquals("Kilmacanogue", TestApp.dialog().getListView().getItemAtPosition(0).toString());
        TestApp.pick(1);
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBusRouteListFragment);
        final ListView stops = activity.findViewById(R.id.dublin_bus_route_list_main_list);
        TestApp.waitFor(() -> stops.getCount() == 3);
        // The first stop in that direction is 768, and tapping it shows Donnybrook Church.
        assertTrue(stops.getItemAtPosition(0).toString().contains("768"));

        pickRow(R.id.dublin_bus_route_list_main_list, 0);
        TestApp.waitFor(() -> rows().size() > 1);
        assertEquals("Donnybrook Church", ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).getText().toString());
    }
}
