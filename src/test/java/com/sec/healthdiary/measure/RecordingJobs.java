/*
 * Base for the recording tests: each test object gets its own AppHost, plus helpers that act as
 * the user and read the database. home() seeds the profile preferences before launching, then
 * accepts the licence. add() and pick() go through the measure list to open an input screen. Every
 * step that changes screens ends in host.settle(), which returns the activity now on top. The view
 * helpers search the window's view tree by text: find() for exact visible matches, start() for a
 * prefix, near() for a sibling control, and click() for the closest clickable ancestor.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.sec.healthdiary.AppHost;
import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;

import org.robolectric.RuntimeEnvironment;

/** The host and the user's steps shared by the recording job tests. */
abstract class RecordingJobs {
    /**
     * JUnit creates a new instance for each test method, so every test starts with a new host.
     */
    final AppHost host = new AppHost();

    /** A user whose profile is set (170 cm, 70 kg) accepts the licence: the home screen. */
    Activity home() {
        // Committed before launch, so the app reads these values on its first screen; 170 cm and
        // 70 kg are the figures the BMI and exercise tests depend on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("height", 170).putFloat("weight", 70).putInt("birth_year", 1980)
                .putBoolean("init_check", true).commit();
        Activity licence = host.launch();
        licence.findViewById(R.id.license_checkbox).performClick();
        licence.findViewById(R.id.license_nextbtn).performClick();
        return host.settle();
    }

    /** The plus button, then the measure at that place of the list. */
    Activity add(int place) {
        home().findViewById(R.id.ab_btn_plus).performClick();
        return pick(place);
    }

    /** The measure at that place of the open measure list. */
    Activity pick(int place) {
        // The list is measured and laid out at 480x2000 because a ListView creates no child views
        // until layout, and getChildAt would return null. The child index matches the list
        // position only while the list is at its top.
        ListView list = (ListView) host.settle().findViewById(R.id.list_measurment);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        list.getChildAt(place).findViewById(R.id.liner).performClick();
        return host.settle();
    }

    static Row last(int code) {
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // The time bound is one minute past now, so a record saved just before this call is still
        // included.
        Row row = db.selectLastMeasureData(code, System.currentTimeMillis() + 60000);
        db.close();
        return row;
    }

    static int count(int code) {
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // Counts records of the single given code from time 0 up to one minute past now.
        int n = db.getCountBetweenTimesWithCode(0, System.currentTimeMillis() + 60000, new int[] { code });
        db.close();
        return n;
    }

    /**
     * Sends a down event and then an up event at (1,1), for controls that react to touch events
     * rather than to performClick.
     */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Clicks the nearest clickable view around the text shown. */
    View click(Activity on, String text) {
        return click(on.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the matching text to the nearest ancestor with a click listener, because list
     * rows and buttons often put the listener on a parent. If no text matches, or no ancestor is
     * clickable, it throws an AssertionError with a screen dump. It settles the host after the
     * click and returns the text view it found, not the view it clicked.
     */
    View click(View decor, String text) {
        View found = find(decor, text);
        View target = found;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) throw new AssertionError("no clickable " + text + " on " + host.screen());
        target.performClick();
        host.settle();
        return found;
    }

    static String text(Activity on, String start) {
        return start(on.getWindow().getDecorView(), start);
    }

    /**
     * Depth-first, returning the first TextView whose text starts with the prefix; unlike find(),
     * it does not skip hidden views.
     */
    static String start(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String hit = start(((ViewGroup) view).getChildAt(i), start);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The view of that id in the row that shows the text. */
    static View near(Activity on, String text, int id) {
        // Climbs from the text to the first ancestor that contains the id, which is the row
        // holding both.
        View row = find(on.getWindow().getDecorView(), text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    /**
     * Pre-order, depth-first search that skips any view that is not VISIBLE together with its
     * children, and matches text exactly.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
