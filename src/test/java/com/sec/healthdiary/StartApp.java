package com.sec.healthdiary;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches the app on a fresh install, prints the licence screen, accepts
 * the licence as a user does and prints the screens that follow. Not run with the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost host = new AppHost();
        Activity screen = host.launch();
        System.out.println(host.screen());
        if (screen instanceof LicenseActivity) {
            screen.findViewById(R.id.license_checkbox).performClick();
            screen.findViewById(R.id.license_nextbtn).performClick();
            host.settle();
            System.out.println(host.screen());
            System.out.println(AppHost.screen(MainActivity.getInstance()));
        }
    }
}
