/*
 * Launches the app with no saved preferences and follows the licence screen both ways. Accepting
 * leads to the personal profile setup, opened over a home screen whose pager has at least one
 * page. Cancelling leaves no activity, which host.settle() reports as null.
 */
package com.sec.healthdiary;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void acceptedLicenceReachesHomeWithProfileSetupOnFirstRun() {
        AppHost host = new AppHost();
        Activity licence = host.launch();
        assertTrue(licence instanceof LicenseActivity);
        licence.findViewById(R.id.license_checkbox).performClick();
        licence.findViewById(R.id.license_nextbtn).performClick();
        assertTrue(host.settle() instanceof DialogPersonalProfileSetup);
        // The setup is in front, so the home screen below it is reached through
        // MainActivity.getInstance().
        ViewPager pager = (ViewPager) MainActivity.getInstance().findViewById(R.id.main_pager);
        assertTrue(pager.getAdapter().getCount() >= 1);
    }

    @Test
    public void declinedLicenceClosesTheApp() {
        AppHost host = new AppHost();
        host.launch().findViewById(R.id.license_canclebtn).performClick();
        assertNull(host.settle());
    }
}
