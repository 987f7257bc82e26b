/*
 * Base class for Robolectric tests of the app's screens. setUpApp runs before each test to fix the
 * locale and grant location permissions. The helpers start activities, feed simulated GPS fixes,
 * find map fragments and tap them, fill in and press dialogs, read toasts and started intents, and
 * query the app's database. Most helpers end with idle(), so that work posted to the main looper,
 * such as map callbacks and click results, has already run when the test checks its results.
 */
package com.talverix.fishing_tool;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What the job tests share: the app's context, GPS fixes, map taps, dialogs and the database. */
public abstract class AppTestSupport {

    protected Application app;

    @Before
    public void setUpApp() {
        // Fixed locale, so text formatted with Locale.getDefault(), such as month names, matches
        // the expected strings on any machine.
        Locale.setDefault(Locale.US);
        app = RuntimeEnvironment.getApplication();
        // With both permissions granted, the screens' permission checks pass and onResume
        // registers for GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void setPref(String key, String value) {
        // commit writes synchronously, so an activity started next reads the value; values are
        // strings because the screens parse them with Integer.parseInt.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, post-create and resume, so location
        // listeners are registered before a test sends a fix.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix as the location manager hands it to the app's listeners. */
    protected void fix(double lat, double lon, float speed) {
        // The GPS provider matches the one the screens register on, so simulateLocation reaches
        // their listeners.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** The map fragment of a screen, or of a tab that holds its own map. */
    protected static SupportMapFragment mapFragment(Object owner) {
        FragmentManager manager = owner instanceof Fragment ? ((Fragment) owner).getChildFragmentManager()
                : ((FragmentActivity) owner).getSupportFragmentManager();
        return (SupportMapFragment) manager.findFragmentById(R.id.fragment);
    }

    protected static GoogleMap map(FragmentActivity activity) {
        return map(mapFragment(activity));
    }

    protected static GoogleMap map(SupportMapFragment fragment) {
        // The one-slot array receives the map from the lambda; idle() lets the async callback run,
        // otherwise the result is null.
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** A finger tap on the map view where the point shows: the camera is moved there first. */
    protected static void tap(SupportMapFragment fragment, LatLng point) {
        // With the camera centred on the point, the centre of the view shows it; a 1080 by 1920
        // view is tapped at (540, 960).
        map(fragment).moveCamera(CameraUpdateFactory.newLatLng(point));
        View view = fragment.getView();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and then up 50 ms later, well under the long-press timeout, so the pair reads as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected static void tap(FragmentActivity activity, LatLng point) {
        tap(mapFragment(activity), point);
    }

    /** A finger tap on the middle of a view, as its window sees it (a list row, say). */
    protected static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are used because the event goes to the root view; a view at (0, 200)
        // that is 1080 wide and 100 high is touched at (540, 250).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling a full second lets delayed work that follows a tap, such as the list's click
        // handling, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Object owner, int id, String text) {
        ((EditText) find(owner, id)).setText(text);
    }

    protected static String text(Object owner, int id) {
        return ((TextView) find(owner, id)).getText().toString();
    }

    protected static CharSequence error(Object owner, int id) {
        return ((TextView) find(owner, id)).getError();
    }

    /**
     * Activities and dialogs each have their own findViewById; any other owner is taken to be a
     * View.
     */
    private static View find(Object owner, int id) {
        if (owner instanceof Activity) return ((Activity) owner).findViewById(id);
        if (owner instanceof Dialog) return ((Dialog) owner).findViewById(id);
        return ((View) owner).findViewById(id);
    }

    /** The titles the screen's list shows, top to bottom. */
    protected static List<String> listTitles(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // Makes the ListView build its row views, so getChildAt returns rows.
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.title));
        return titles;
    }

    /** Every text a view tree shows, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks ancestors, so text under a hidden group is skipped.
        if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    protected static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog (support or framework AlertDialog). */
    protected static void press(int which) {
        Dialog d = dialog();
        // The support and framework AlertDialog classes are unrelated, so each needs its own cast.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE;
    protected static final int CANCEL = DialogInterface.BUTTON_NEGATIVE;

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected SQLiteDatabase db() {
        // Opens a new helper on each call; rows closes the database through try-with-resources.
        return new DatabaseHelper(app).getWritableDatabase();
    }

    /** The rows of a query, each as its column values. */
    protected List<List<String>> rows(String sql, String... args) {
        List<List<String>> rows = new ArrayList<>();
        // Every column is read with getString, whatever its stored type.
        try (SQLiteDatabase db = db(); Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) row.add(c.getString(i));
                rows.add(row);
            }
        }
        return rows;
    }
}
