package com.belrorio.getaround;

import android.app.Dialog;
import android.os.Looper;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrorio.getaround.data.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import transitapi.TransitApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the transit API replacement, started once per test JVM.
 */
public final class TestApp {

    public static final TransitApiServer server;

    static {
        try {
            server = TransitApiServer.startDefault();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("getaround.api.url", server.url());
    }

    // each test starts on a fresh install: its own preferences and a whole server
    public static void reset() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.setFailing();
    }

    // a first start, once its sync has filled the tables
    public static MainActivity started() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("Sync Successful"));
        return activity;
    }

    // taps a menu item as a user does, and lets the screen it opens come up
    public static Fragment tapMenu(MainActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        return screen(activity);
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
            }
        }
        waitFor(() -> true);
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // taps a line of the dialog's list; a context menu is a platform dialog
    public static void pick(int position) {
        waitFor(() -> true);
        Dialog latest = ShadowDialog.getLatestDialog();
        ListView list = latest instanceof AlertDialog ? ((AlertDialog) latest).getListView()
                : ((android.app.AlertDialog) latest).getListView();
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        waitFor(() -> true);
    }

    public static void press(int button) {
        dialog().getButton(button).performClick();
        waitFor(() -> true);
    }

    // runs the main thread until the condition holds, as the app's network answers come in
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    // the texts a user sees under root, in screen order
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
