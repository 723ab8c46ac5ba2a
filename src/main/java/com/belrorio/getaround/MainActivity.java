/*
 * Hosts every screen in one container. onCreate hands the fragment manager and container to the
 * shared FragmentNavigator before any screen swap, then shows the sync screen on a fresh start.
 * Menu picks replace the current screen and push that change on the back stack, so Back returns to
 * the previous screen. Permission answers that reach the activity are passed on to each fragment
 * the manager holds.
 */
package com.belrorio.getaround;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.belrorio.getaround.dublinbus.DublinBikesFragment;
import com.belrorio.getaround.dublinbus.DublinBusFragment;
import com.belrorio.getaround.dublinbus.FavouritesFragment;
import com.belrorio.getaround.dublinbus.FragmentNavigator;
import com.belrorio.getaround.dublinbus.LuasFragment;
import com.belrorio.getaround.dublinbus.MainFragment;
import com.belrorio.getaround.dublinbus.TrainFragment;

/**
 * Hosts the screens in one container, starting with the sync screen; its menu opens the others.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before any replace call, because FragmentNavigator builds its transactions
        // from the manager set here. A recreated activity overwrites the old manager with its new
        // one.
        FragmentNavigator.getInstance().setContainer(getSupportFragmentManager(), R.id.container);
        // When state is restored, the fragment manager brings back the screen that was showing.
        // The sync screen is only placed on a fresh start, so the restored screen is kept.
        if (savedInstanceState == null) {
            // This swap is not added to the back stack, so Back from the first screen leaves the
            // activity.
            FragmentNavigator.getInstance().replace(MainFragment.newInstance(), null).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment screen;
        // Each known item builds a new instance of its screen. Any other id goes to the superclass
        // and skips the swap below.
        switch (item.getItemId()) {
            case R.id.action_dublin_bus:
                screen = DublinBusFragment.newInstance();
                break;
            case R.id.action_luas:
                screen = LuasFragment.newInstance();
                break;
            case R.id.action_train:
                screen = TrainFragment.newInstance();
                break;
            case R.id.action_dublin_bikes:
                screen = DublinBikesFragment.newInstance();
                break;
            case R.id.action_favourites:
                screen = FavouritesFragment.newInstance();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // addToBackStack lets Back undo the swap. For example, going from the sync screen to Luas
        // and pressing Back shows the sync screen again.
        FragmentNavigator.getInstance().replace(screen, null).addToBackStack(null).commit();
        // Returning true marks the item as handled.
        return true;
    }

    // the location request is made on this activity, so its answer is handed on to the screens
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment the manager currently holds gets the answer, whether or not it made the
        // request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
