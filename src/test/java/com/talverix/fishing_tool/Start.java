/*
 * Finds the app's launch intent through the package manager, loads the activity class it names and
 * runs it through setup. It then prints the activity's simple name, its action bar title and each
 * navigation drawer item title. Nothing is asserted, so the test fails only when a step throws,
 * such as a launcher activity that isn't an AppCompatActivity or has no navigation_view.
 */
package com.talverix.fishing_tool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does, through its manifest, and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Uses the manifest's launcher entry rather than a fixed class, so the test follows
        // whichever activity the manifest marks for launch.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talverix.fishing_tool");
        // asSubclass throws if the launcher activity does not extend AppCompatActivity, which
        // getSupportActionBar below needs.
        Class<? extends AppCompatActivity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        AppCompatActivity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs tasks posted to the main looper during setup, so the title and drawer reflect them
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getSimpleName());
        System.out.println("Title:  " + activity.getSupportActionBar().getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        System.out.println("Drawer:");
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("  - " + drawer.getItem(i).getTitle());
        }
    }
}
