/*
 * Checks that MainActivity's navigation drawer holds 20 items and that performing each one
 * finishes the main screen. For every item except exit, the screen started must be the activity
 * matching that item, launched with new-task and clear-top flags. Once started from that intent,
 * it must show its own navigation view.
 */
package com.talverix.fishing_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: each drawer item opens its screen, which starts and shows its own drawer; exit leaves (J2). */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppTestSupport {

    /**
     * Turns a menu entry name into the activity's simple name. Three entries map to irregular
     * names; any other just has its first letter upper-cased, so an entry "abc" would give "Abc".
     */
    private static String screenOf(String item) {
        switch (item) {
            case "gps_location_info": return "GPS_info";
            case "settings": return "Settings_preferences";
            case "about": return "About";
            default: return Character.toUpperCase(item.charAt(0)) + item.substring(1);
        }
    }

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        Menu drawer = ((NavigationView) start(MainActivity.class).findViewById(R.id.navigation_view)).getMenu();
        assertEquals(20, drawer.size());
        for (int i = 0; i < drawer.size(); i++) {
            int id = drawer.getItem(i).getItemId();
            String item = app.getResources().getResourceEntryName(id);
            // A new main screen for each item, because performing an item finishes the screen it
            // ran on.
            MainActivity main = start(MainActivity.class);
            ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
            idle();
            assertTrue(item, main.isFinishing());
            if (item.equals("exit")) continue;
            Intent opened = next(main);
            assertEquals(item, "com.talverix.fishing_tool." + screenOf(item), opened.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
            Activity screen = start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
            assertTrue(item, screen.findViewById(R.id.navigation_view) != null);
        }
    }
}
