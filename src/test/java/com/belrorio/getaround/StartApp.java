package com.belrorio.getaround;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not part of the test run: the transit API replacement with its default data,
 * then MainActivity under Robolectric (the app's host here). Once the first sync is done it prints
 * what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.texts(screen).contains("Sync Successful")
                || activity.findViewById(R.id.main_error_view).getVisibility() == View.VISIBLE);
        System.out.println("Transit API replacement at " + TestApp.server.url());
        System.out.println("The screen shows:");
        for (String text : TestApp.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
