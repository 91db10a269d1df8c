package com.sec.healthdiary.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.AppHost;
import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Pressure;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import twitterstub.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    // One server for the class: twitter4j reads its settings once.
    private static TwitterStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TwitterStandIn();
        server.start(0);
        server.useTwitter4j();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void signedInUserPostsARecordAndSeesItInBothTimelines() throws Exception {
        // 3,600,000 ms is one hour, so the record is stamped an hour ago; the same value goes back
        // later in ARRAY_TIMES so the share screen can find this record.
        long time = System.currentTimeMillis() - 3600000L;
        Pressure pressure = new Pressure(1, time, "", "");
        pressure.setHigh(118);
        pressure.setLow(76);
        pressure.setBpm(70);
        // The adapter is opened, used and closed around the insert, so the record is in the
        // database before the app starts.
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        db.insertMeasure(pressure);
        db.close();

        // From the start (a returning user): home's options menu -> community.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("license_check", true).putBoolean("init_check", true).commit();
        AppHost host = new AppHost();
        // launch() returns the home activity; its shadow clicks the options menu item that opens
        // the community.
        shadowOf(host.launch()).clickMenuItem(R.id.ab_opm_community);

        // Sign in: the test is the browser of the sign-in page.
        waitFor(() -> host.settle() instanceof CommunityLoginActivity);
        CommunityLoginActivity login = (CommunityLoginActivity) host.top();
        WebView page = login.findViewById(R.id.loginWebView);
        shadowOf(page).getWebViewClient().onPageFinished(page, redirectOf(login.getIntent().getStringExtra("auth_url")));
        CommunityMainActivity main = (CommunityMainActivity) host.settle();
        // The two timeline fields stay null until their loads finish, so the post must not start
        // before then.
        waitFor(() -> main.tweets != null && main.myTweets != null);

        // New post with the record's summary.
        main.getActionBar().getCustomView().findViewById(R.id.ab_btn_one).performClick();
        ShareCommunitySent sent = (ShareCommunitySent) host.settle();
        // The bring button starts an activity for a result; the next lines answer it as if a
        // record of that day and time had been picked.
        sent.findViewById(R.id.share_com_bring_btn).performClick();
        Intent picked = new Intent().putExtra(ShareCommunityActivity.SHARE_DATE, "5/1/2024")
                .putExtra(ShareCommunityActivity.ARRAY_TIMES, new long[] { time });
        shadowOf(sent).receiveResult(shadowOf(sent).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // The second action bar button sends the post; the screen finishes only once sending has
        // completed, so the test waits on isFinishing.
        sent.getActionBar().getCustomView().findViewById(R.id.ab_btn_two).performClick();
        waitFor(sent::isFinishing);
        assertTrue(host.settle() == main); // back in the community, which stays open
        // Index 0 is this test's post, since the other test must send nothing.
        String posted = server.getPostedTexts().get(0);
        assertTrue(posted, posted.startsWith("#HealthDiary 5/1/2024 Blood pressure"));
        assertTrue(posted, posted.contains("118-76"));

        // Back in the community, signed in from the stored token: the post is in both timelines.
        CommunityMainActivity again = Robolectric.buildActivity(CommunityMainActivity.class).setup().get();
        waitFor(() -> again.tweets != null && again.myTweets != null);
        assertEquals(posted, firstShownText(again, R.id.twitterHomeListView));
        assertEquals(posted, firstShownText(again, R.id.twitterUserListView));
    }

    @Test
    public void postingWhenNotSignedInSendsNothing() throws Exception {
        // AsyncTasks now run directly on the thread that executes them, so sign-in and post work
        // finishes without a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CommunityMainActivity main = Robolectric.buildActivity(CommunityMainActivity.class).setup().get();
        // With no stored token the community starts the sign-in screen for a result; waiting for
        // that means the sign-in check has run.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        int postsBefore = server.getPostedTexts().size();

        ShareCommunitySent sent = Robolectric.buildActivity(ShareCommunitySent.class).setup().get();
        ((EditText) sent.findViewById(R.id.share_mes_box)).setText("Hello");
        sent.getActionBar().getCustomView().findViewById(R.id.ab_btn_two).performClick();
        // Runs whatever the send click posted to the main looper before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(postsBefore, server.getPostedTexts().size());
        // A successful send finishes the screen, as in the first test; here it must stay open.
        assertFalse(sent.isFinishing());
    }

    // What the sign-in page answers: a redirect to the app's callback with the verifier.
    private static String redirectOf(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 3xx response itself is read and its Location header
        // returned; null if the header is missing.
        connection.setInstanceFollowRedirects(false);
        return connection.getHeaderField("Location");
    }

    // Row 0 is the list's loading header.
    private static String firstShownText(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Builds the view for position 1 with no view to reuse, so a fresh row is inflated and its
        // contents text is read.
        TextView text = list.getAdapter().getView(1, null, list).findViewById(R.id.contentsTextView);
        return text.getText().toString();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, roughly five seconds. Each round idles the main
     * looper, because results posted there from background work run only then. The check happens
     * before each round, so a condition that already holds returns at once. The final assert fails
     * the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
