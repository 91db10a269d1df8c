package com.sec.healthdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;

/**
 * The host's part under Robolectric, as a phone does it: a Samsung device with the health service
 * app installed, activities built as the app starts them, results handed back to the activity that
 * asked for one when they finish.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<Activity> hidden = new HashSet<>();
    private final Set<Activity> startedForResult = new HashSet<>();

    public AppHost() {
        ShadowBuild.setManufacturer("samsung");
        PackageInfo service = new PackageInfo();
        service.packageName = "com.samsung.health";
        service.versionName = "1.6";
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        shadowOf(app.getPackageManager()).installPackage(service);
    }

    /** Starts the launcher activity and follows the app until it waits for the user. */
    public Activity launch() {
        stack.push(Robolectric.buildActivity(RootActivity.class, new Intent(app, RootActivity.class)).setup());
        return settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper, builds each activity the app starts and unwinds each that finishes. */
    public Activity settle() {
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                startNext(next);
            } else if (top() != null && top().isFinishing()) {
                finishTop();
            } else if (next == null) {
                break;
            }
        }
        return top();
    }

    @SuppressWarnings("unchecked")
    private void startNext(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            while (hidden.contains(top())) finishTop();
            boolean forResult = top() != null && requestCode(intent) >= 0;
            if (top() != null) stack.peek().pause().stop();
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).create();
            // An activity that finishes in onCreate is destroyed without being shown, as on a phone.
            if (started.get().isFinishing()) hidden.add(started.get());
            else started.start().postCreate(null).resume().visible();
            if (forResult) startedForResult.add(started.get());
            stack.push(started);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        Activity finished = done.get();
        if (!hidden.remove(finished)) done.pause().stop();
        done.destroy();
        if (top() != null) {
            if (startedForResult.remove(finished)) {
                shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            stack.peek().restart().start().resume();
        }
    }

    /** The request code Robolectric logged with this start; plain startActivity logs -1. */
    private int requestCode(Intent started) {
        IntentForResult logged;
        do logged = shadowOf(top()).getNextStartedActivityForResult();
        while (logged != null && logged.intent != started);
        return logged == null ? -1 : logged.requestCode;
    }

    /** The foreground screen: its activity, then every text it shows, title bar included. */
    public String screen() {
        return top() == null ? "(the app is closed)" : screen(top());
    }

    /** A screen: its activity, then every text it shows, title bar included. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
