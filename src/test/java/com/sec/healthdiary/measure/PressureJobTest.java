/*
 * Records a blood pressure reading with a pulse and then edits it, using the RecordingJobs
 * helpers. After saving, the test checks the popup text and the stored values. It then opens the
 * reading from its detail screen, lowers the low value and clears the pulse. Finally it checks
 * that the same row was changed and no second row was added.
 */
package com.sec.healthdiary.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.R;
import com.sec.healthdiary.datas.Pressure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PressureJobTest extends RecordingJobs {
    @Test
    public void pressureWithPulseIsSavedAndEdited() {
        Activity pressure = add(1);
        ((EditText) pressure.findViewById(R.id.pressure_high)).setText("135");
        ((EditText) pressure.findViewById(R.id.pressure_low)).setText("88");
        ((EditText) pressure.findViewById(R.id.pressure_bpm)).setText("64");
        pressure.findViewById(R.id.ab_btn_done).performClick();
        // Saving opens a DetailPopup, whose screen text lists the values in the order they are
        // entered.
        assertTrue(host.settle() instanceof DetailPopup);
        assertTrue(host.screen(), host.screen().contains("135\n  /\n  88\n  mmHg\n  64bpm"));
        assertTrue(host.screen(), host.screen().contains("Your blood pressure is slightly high.")); // the first reading
        // Code 1 reads back as a Pressure, the type this test saves.
        Pressure saved = (Pressure) last(1);
        assertEquals(135, saved.getHigh());
        assertEquals(88, saved.getLow());
        assertEquals(64, saved.getBpm());

        click(host.top(), "OK");
        click(host.top(), "135");
        host.top().findViewById(R.id.ab_btn_one).performClick();
        Activity edit = host.settle();
        ((EditText) edit.findViewById(R.id.pressure_low)).setText("79");
        // After this layout is clicked, the saved pulse reads back as -1 instead of 64.
        edit.findViewById(R.id.linearLayout6).performClick();
        edit.findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        Pressure edited = (Pressure) last(1);
        assertEquals(saved.getId(), edited.getId());
        assertEquals(79, edited.getLow());
        assertEquals(-1, edited.getBpm());
        // The edit kept the id and left a single row of code 1.
        assertEquals(1, count(1));
    }
}
