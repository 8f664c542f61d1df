package cn.weltanor.linlitravel.route;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

import static org.robolectric.Shadows.shadowOf;

/** Small steps the route, map and discover tests share. */
public final class Screens {
    private Screens() {
    }

    /**
     * Grants the location permission as the user did when the launcher asked, and runs the
     * location service as the launcher starts it, so the app knows where the device is.
     */
    public static void locate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** The texts of a list's rows, each row's texts joined by spaces. */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppRunner.describe(list.getChildAt(i)));
        }
        return rows;
    }

    /** Clicks the first row of the list that shows the text (as one of its texts). */
    public static void clickRow(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if ((" " + rows.get(i) + " ").contains(" " + text + " ")) {
                list.getChildAt(i).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    /** Long-presses the first row of the list that shows the text (as one of its texts). */
    public static void longClickRow(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if ((" " + rows.get(i) + " ").contains(" " + text + " ")) {
                list.getChildAt(i).performLongClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    /** Types the text into the field and presses Enter. */
    public static void search(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    /** Clicks a view and lets the main thread run (ButterKnife takes one click a frame). */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Chooses the spinner's entry with the text, as a user does in its drop-down. */
    public static void choose(Spinner spinner, String text) {
        spinner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        spinner.layout(0, 0, 480, spinner.getMeasuredHeight());
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i, false);
                spinner.layout(0, 0, 480, spinner.getMeasuredHeight());
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + text + " to choose");
    }

    /** Taps the view at a point of it. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Signs in and returns a page of the on-road tab by its place in the pager (0 latest, 1
     * hottest, 2 destination guide, 3 route guide); the main screen is its activity.
     */
    public static Fragment onRoadPage(Store.User user, int index) throws Exception {
        locate();
        FragmentActivity main = (FragmentActivity) AppRunner.signIn(user);
        Fragment onRoad = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment page : onRoad.getChildFragmentManager().getFragments()) {
            if (page.getTag() != null && page.getTag().endsWith(":" + index)) {
                return page;
            }
        }
        throw new AssertionError("no on-road page " + index);
    }

    /** Follows to the map picker that the screen opened and picks the place there from the list. */
    public static void pickOnMap(Activity from, String place, boolean bySearch) throws Exception {
        Activity map = AppRunner.follow(from, 5000);
        if (!(map instanceof SelectAddressInMapActivity)) {
            throw new AssertionError("not the map picker: " + map);
        }
        RecyclerView places = map.findViewById(R.id.news_cycleview);
        if (bySearch) {
            search(map, R.id.et_search, place);
        }
        if (!AppRunner.await(() -> places.getAdapter() != null && rows(places).toString().contains(place), 5000)) {
            throw new AssertionError(place + " not in " + rows(places));
        }
        clickRow(places, place);
    }
}
