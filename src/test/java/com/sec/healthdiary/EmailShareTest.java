/*
 * Runs the mail export end to end under Robolectric. Records are inserted straight into the
 * database, then AppHost launches the app, follows the clicks to EmailShare and settles each
 * screen. The test picks the week range, checks one type, and reads the chooser intent that the OK
 * button starts. It asserts the intent's subject, its summary text and the CSV file its stream
 * points at. The database writes must come before launch so that the screens see them.
 */
package com.sec.healthdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.Cigarette;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmailShareTest {

    @Test
    public void pickedMeasureOfTheWeekIsMailedWithSummaryAndCsv() throws Exception {
        // A returning user: licence accepted, profile set up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("license_check", true).putBoolean("init_check", true).commit();
        // Two days back at 09:05 falls inside the week but not inside today, and that hour and
        // minute reappear in the CSV row.
        Calendar twoDaysAgo = Calendar.getInstance();
        twoDaysAgo.add(Calendar.DAY_OF_MONTH, -2);
        twoDaysAgo.set(Calendar.HOUR_OF_DAY, 9);
        twoDaysAgo.set(Calendar.MINUTE, 5);
        Cigarette cigarette = new Cigarette(6, twoDaysAgo.getTimeInMillis(), "", "");
        cigarette.setPiece(3);
        // One minute before now, so alcohol is listed both for today and for the week.
        Alcohol alcohol = new Alcohol(5, System.currentTimeMillis() - 60000L, "", "");
        alcohol.setBottle(1);
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        db.insertMeasure(cigarette);
        db.insertMeasure(alcohol);
        db.close();

        AppHost host = new AppHost();
        // Each settle runs the looper and builds the activity the click started before the next
        // view is looked up.
        host.launch().findViewById(R.id.btn_additional_information).performClick();
        shadowOf(host.settle()).clickMenuItem(R.id.ab_opm_email);
        EmailShare email = (EmailShare) host.settle();

        email.findViewById(R.id.email_week_btn).performClick();
        ListView list = email.findViewById(R.id.email_list);
        // A check made on the week's types is cleared when today lists other types.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        email.findViewById(R.id.email_today_btn).performClick();
        // Switching to today clears the check, and with nothing checked the OK button is disabled.
        assertFalse(email.actionBar.getOkButton().isEnabled());
        email.findViewById(R.id.email_week_btn).performClick();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cigarettes", ((TextView) row.findViewById(R.id.productTextView)).getText().toString());
        // The week lists two types, with cigarettes first at row 0.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(row, 0, 0);
        email.actionBar.getOkButton().performClick();

        // The OK button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND mail.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String today = DateFormat.getDateFormat(email).format(Calendar.getInstance().getTime());
        assertEquals("Health Diary records  " + today, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Cigarettes, 1 times/day"));
        assertFalse(body, body.contains("Alcohol"));
        String csv = new String(Files.readAllBytes(Paths.get(
                ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())), StandardCharsets.UTF_8);
        // The date is year.month.day with zero padding; Calendar.MONTH counts from 0, so March (2)
        // prints as 03.
        String day = String.format("%d.%02d.%02d", twoDaysAgo.get(Calendar.YEAR),
                twoDaysAgo.get(Calendar.MONTH) + 1, twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        // The header plus one cigarette row with 0 packs and 3 cigarettes; alcohol is left out.
        assertEquals("Date,Time,Item,-,Status,Value 1,Unit 1,Value 2,Unit 2,Value 3,Unit 3\n"
                + day + ",09:05,Cigarettes,-,-,0,packs,3,cigarettes,,-\n", csv);
    }
}
