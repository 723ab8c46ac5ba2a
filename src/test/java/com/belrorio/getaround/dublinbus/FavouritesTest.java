/*
 * Covers favourites from two sides. One side is adding and removing them with the star item on the
 * Train, Luas, Dublin Bikes and Dublin Bus screens. The other is the favourites screen, with its
 * type spinner, row taps, drag handles and long-press menu. Each test starts on a freshly synced
 * app and checks results both through DatabaseHelper and through what the screen shows. Where a
 * view has no id to use, helpers reach it by reflection or by walking the view tree.
 */
package com.belrorio.getaround.dublinbus;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;

import android.view.View;
import android.view.ViewGroup;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrorio.getaround.MainActivity;
import com.belrorio.getaround.R;
import com.belrorio.getaround.TestApp;
import com.belrorio.getaround.data.DatabaseHelper;
import com.belrorio.getaround.model.Favourite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private MainActivity activity;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        activity = TestApp.started();
        // This helper reads what the screens wrote, and the favourites it inserts are the ones the
        // screens list.
        db = new DatabaseHelper(activity);
    }

    private int star() throws Exception {
        // optionsMenu is private to FavouriteStopFragment, so this only works while the container
        // holds such a screen.
        Field menu = FavouriteStopFragment.class.getDeclaredField("optionsMenu");
        menu.setAccessible(true);
        Drawable icon = ((Menu) menu.get(TestApp.screen(activity))).findItem(R.id.action_favourite).getIcon();
        // Robolectric's shadow gives the drawable resource the icon was loaded from, which the
        // tests compare with favourite_on and favourite_off.
        return shadowOf(icon).getCreatedFromResId();
    }

    private EditText nameField() {
        // The field is looked up in the latest dialog, so the name dialog must already be open.
        return TestApp.dialog().findViewById(R.id.favourite_dialog_text_box);
    }

    // opens a screen, picks a stop and names it as a favourite through the dialog's OK
    private void addFromScreen(int menuId, int spinnerId, String stop, String name) {
        TestApp.tapMenu(activity, menuId);
        TestApp.select((Spinner) activity.findViewById(spinnerId), stop);
        TestApp.tapMenu(activity, R.id.action_favourite);
        nameField().setText(name);
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        // Popping back takes the app off the stop screen before the next addition opens another
        // screen.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void aFavouriteNeedsANameIsSavedWithDoneAndIsRemovedAgain() throws Exception {
        TestApp.tapMenu(activity, R.id.action_train);
        TestApp.select((Spinner) activity.findViewById(R.id.train_spinner), "Tara Street");
        // The star shows as off before any favourite exists.
        assertEquals(R.drawable.ic_action_favourite_off, star());

        TestApp.tapMenu(activity, R.id.action_favourite);
        // The name dialog opens filled with the stop's title.
        assertEquals("Tara Street", nameField().getText().toString());
        // A blank name gives a toast and saves nothing.
        nameField().setText("   ");
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter a stop name", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getFavourites("Train").isEmpty());

        TestApp.tapMenu(activity, R.id.action_favourite);
        nameField().setText(" Commute ");
        // Done on the keyboard saves the same way OK does, and the stored name has its spaces
        // trimmed to "Commute".
        nameField().onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.waitFor(() -> true);
        assertTrue(db.hasFavourite("Train", "101", "Tara Street"));
        assertEquals("Commute", db.getFavourites("Train").get(0).displayName);
        assertEquals(R.drawable.ic_action_favourite_on, star());

        // Tapping the star while it is on removes the favourite; no dialog is pressed.
        TestApp.tapMenu(activity, R.id.action_favourite);
        assertFalse(db.hasFavourite("Train", "101", "Tara Street"));
        assertEquals(R.drawable.ic_action_favourite_off, star());
    }

    @Test
    public void bikesLuasAndBusStopsAreSavedUnderTheirOwnNumbers() {
        addFromScreen(R.id.action_luas, R.id.luas_stop_spinner, "Jervis", "Shops");
        addFromScreen(R.id.action_dublin_bikes, R.id.dublin_bikes_spinner, "Smithfield North", "Bikes");
        // Each type is stored under its own string and stop number, for example Dublin Bikes 42
        // and LUAS 2.
        assertTrue(db.hasFavourite("Dublin Bikes", "42", "Smithfield North"));
        assertTrue(db.hasFavourite("LUAS", "2", "Jervis"));
        // the bike favourite leaves the Luas screen's remembered stop as it was
        TestApp.tapMenu(activity, R.id.action_luas);
        assertEquals("Jervis", ((Spinner) activity.findViewById(R.id.luas_stop_spinner)).getSelectedItem().toString());

        TestApp.tapMenu(activity, R.id.action_dublin_bus);
        ((TextView) activity.findViewById(R.id.dublin_bus_stop_search_text)).setText("768");
        activity.findViewById(R.id.dublin_bus_stop_search_button).performClick();
        TestApp.waitFor(() -> ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).length() > 0);
        TestApp.tapMenu(activity, R.id.action_favourite);
        // OK without editing keeps the name the dialog was filled with.
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.hasFavourite("Dublin Bus", "768", "Donnybrook Church"));
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.favourites_recycler_view);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        // Only laid-out children are read, which are the rows on screen in display order.
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    private void openFavourites(String type) {
        TestApp.tapMenu(activity, R.id.action_favourites);
        // Choosing a type reloads the list with that type's favourites.
        TestApp.select((Spinner) activity.findViewById(R.id.favourites_spinner), type);
    }

    @Test
    public void theFavouritesScreenListsATypeRemembersItAndOpensAStop() {
        db.insertFavourite("LUAS", "21", "Harcourt", "53.3333", "-6.2626", "Gym");
        db.insertFavourite("Dublin Bus", "1358", "Dame Street", "53.3442", "-6.2650", "Office");
        openFavourites("LUAS");
        assertEquals("[Gym]", shown().toString());

        // Popping back and reopening the screen checks that it remembers the last type.
        activity.getSupportFragmentManager().popBackStackImmediate();
        TestApp.tapMenu(activity, R.id.action_favourites);
        assertEquals("LUAS", ((Spinner) activity.findViewById(R.id.favourites_spinner)).getSelectedItem().toString());
        // Tapping a LUAS favourite opens the Luas screen. The spinner's items load later, so the
        // test waits before reading the selection.
        list().getChildAt(0).performClick();
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof LuasFragment);
        TestApp.waitFor(() -> ((Spinner) activity.findViewById(R.id.luas_stop_spinner)).getSelectedItem() != null);
        assertEquals("Harcourt", ((Spinner) activity.findViewById(R.id.luas_stop_spinner)).getSelectedItem().toString());

        activity.getSupportFragmentManager().popBackStackImmediate();
        // A Dublin Bus favourite opens the bus screen and loads the departures for stop 1358.
        TestApp.select((Spinner) activity.findViewById(R.id.favourites_spinner), "Dublin Bus");
        list().getChildAt(0).performClick();
        TestApp.waitFor(() -> TestApp.screen(activity) instanceof DublinBusFragment
                && ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).length() > 0);
        assertEquals("Dame Street", ((TextView) activity.findViewById(R.id.dublin_bus_live_view_stop_name)).getText().toString());
    }

    /**
     * Depth-first search that returns the first EditText found, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void draggingAHandleMovesItsRow() {
        db.insertFavourite("Train", "101", "Tara Street", "53.3470", "-6.2542", "Work");
        db.insertFavourite("Train", "103", "Dublin Pearse", "53.3433", "-6.2492", "College");
        db.insertFavourite("Train", "104", "Howth", "53.3890", "-6.0740", "Beach");
        openFavourites("Train");

        View row = list().getChildAt(0);
        View handle = row.findViewById(R.id.handle);
        // The handle's centre in list coordinates: the row's offset plus the handle's offset
        // within the row.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 0.15 row heights carry the finger 1.5 rows down in small steps. That is
            // enough for ItemTouchHelper to swap Work past College but not past Beach.
            touch(MotionEvent.ACTION_MOVE, x, y + step * row.getHeight() * 0.15f);
        }
        touch(MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.5f);
        assertEquals("[College, Work, Beach]", shown().toString());
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all zero; only the action and position matter
        // here.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        list().dispatchTouchEvent(event);
        event.recycle();
        // Idles after each event so that layout and the drag's animations run.
        TestApp.waitFor(() -> true);
    }

    @Test
    public void aLongPressRenamesOrDeletesAFavourite() {
        db.insertFavourite("Train", "101", "Tara Street", "53.3470", "-6.2542", "Work");
        db.insertFavourite("Train", "103", "Dublin Pearse", "53.3433", "-6.2492", "College");
        openFavourites("Train");

        // A long press opens a menu where position 0 renames and position 1 deletes.
        list().getChildAt(0).performLongClick();
        TestApp.waitFor(() -> true);
        TestApp.pick(0);
        // The rename dialog's text field is found by walking its views.
        editText(TestApp.dialog().getWindow().getDecorView()).setText("Office");
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Office, College]", shown().toString());

        list().getChildAt(1).performLongClick();
        TestApp.waitFor(() -> true);
        TestApp.pick(1);
        // The delete is confirmed with OK.
        TestApp.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Office]", shown().toString());
        List<Favourite> left = db.getFavourites("Train");
        // Tara Street, 101, remains, so the second row's favourite left the database and not only
        // the list.
        assertEquals("101", left.get(0).stopNum);
    }
}
