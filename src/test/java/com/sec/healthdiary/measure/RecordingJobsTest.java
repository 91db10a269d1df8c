/*
 * Covers the remaining measures, each through the screens a user would touch. Glucose is saved
 * with a chosen time and comment, then edited with a meal timing. Weight is typed in pounds and
 * stored in kilograms with a BMI class. Exercise calories come from a catalogue entry and the
 * profile weight. Alcohol, cigarettes and medicine are added from the additional list and grouped
 * under today. An exercise of the user's own is created, edited and deleted. Each test starts from
 * home(), so the 170 cm and 70 kg profile applies throughout.
 */
package com.sec.healthdiary.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.healthdiary.DetailActivity;
import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Weight;
import com.selvonex.healthdiary.graph1.Graph;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest extends RecordingJobs {
    @Test
    public void glucoseIsSavedShownAndEdited() {
        Activity glucose = add(0);
        EditText value = (EditText) glucose.findViewById(R.id.glucose_value);
        value.setText("500");
        assertEquals("50", value.getText().toString()); // above 400 mg/dL: the last key is refused
        value.setText("150");
        glucose.findViewById(R.id.pickTimeBtn).performClick();
        // The time button opens a TimePickerDialog; setting 0:05 and pressing OK is checked below
        // against the saved record's hour and minute.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(0, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) glucose.findViewById(R.id.comment_glucose)).setText("before lunch");
        glucose.findViewById(R.id.ab_btn_done).performClick();
        Activity popup = host.settle();
        assertTrue(host.screen(), popup instanceof DetailPopup);
        assertTrue(host.screen().contains("150\n  mg/dL\n  Fasting"));
        assertTrue(((Graph) popup.findViewById(R.id.big_graphic_dialog_blood)).getGraphView() != null);
        Glucose saved = (Glucose) last(0);
        assertEquals(150, saved.getValue(), 0);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(saved.getTime());
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // No timing button was pressed, so the timing stays EMPTY even though the popup text shows
        // Fasting.
        assertEquals(Glucose.EMPTY, saved.getTiming());
        assertEquals("before lunch", saved.getComment());

        click(popup, "OK");
        click(host.top(), "150");
        host.top().findViewById(R.id.ab_btn_one).performClick();
        Activity edit = host.settle();
        ((EditText) edit.findViewById(R.id.glucose_value)).setText("170");
        // The timing buttons respond to touch events, so touch() is used instead of performClick;
        // timeBtn3 gives AFTER_MEAL.
        touch(edit.findViewById(R.id.timeBtn3));
        edit.findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        Glucose edited = (Glucose) last(0);
        assertEquals(saved.getId(), edited.getId());
        assertEquals(170, edited.getValue(), 0);
        assertEquals(Glucose.AFTER_MEAL, edited.getTiming());
        // The edit kept the same id and left one glucose row.
        assertEquals(1, count(0));
    }

    @Test
    public void weightTypedInPoundsIsSavedInKgWithItsBmiClass() {
        // With weight_unit set to 1, the screen takes pounds and the popup shows the lb label.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("weight_unit", 1).commit();
        Activity weight = add(4);
        ((EditText) weight.findViewById(R.id.editWeightText)).setText("150");
        // 150 lb is 68.04 kg; 68.04 divided by 1.70 squared (2.89) gives 23.54, shown as 23.5.
        assertEquals("BMI 23.5", ((TextView) weight.findViewById(R.id.bmiTextView)).getText().toString());
        // The second state button is selected for this BMI, and the third is not.
        assertTrue(weight.findViewById(R.id.stateBtn2).isSelected());
        assertFalse(weight.findViewById(R.id.stateBtn3).isSelected());
        weight.findViewById(R.id.ab_btn_done).performClick();
        assertTrue(host.settle() instanceof DetailPopup);
        assertTrue(host.screen(), host.screen().contains("150.0\n  lb\n  BMI:23.5"));
        assertTrue(host.screen(), host.screen().contains("Your weight is in the normal range. Keep it up.")); // the first
        // The stored value is kilograms, not the 150 that was typed.
        assertEquals(68.04, ((Weight) last(2)).getWeight(), 0.01);
        click(host.top(), "OK");
        click(host.top(), "150.0");
        // The detail screen repeats the advice sentence that the popup showed.
        assertTrue(host.screen(), host.top() instanceof DetailActivity
                && host.screen().contains("Your weight is in the normal range. Keep it up."));
    }

    @Test
    public void exerciseKcalComeFromMetsAndTheProfileWeight() {
        Activity pick = add(3);
        ((EditText) pick.findViewById(R.id.item_search)).setText("jog");
        host.settle();
        click(pick, "Jogging");
        Activity exercise = host.top();
        ((EditText) exercise.findViewById(R.id.pic_editText)).setText("45");
        exercise.findViewById(R.id.ab_btn_done).performClick();
        assertTrue(host.settle() instanceof DetailPopup);
        // The 45 typed is minutes, which is 0.75 h; 7 x 70 x 0.75 = 367.5, which is shown and
        // stored as 368.
        assertTrue(host.screen(), host.screen().contains("368\n  kcal\n  (45min)"));
        Exercise saved = (Exercise) last(4);
        assertEquals(368, saved.getValue(), 0); // 7 METs x 70 kg x 0.75 h
        assertEquals(45, saved.getDuring());
    }

    @Test
    public void alcoholCigarettesAndMedicineShowInTheAdditionalListByDay() {
        Activity list = home();
        list.findViewById(R.id.btn_additional_information).performClick();
        list = host.settle();
        String[] names = { "Beer", "Menthol", "Aspirin" };
        // Types 5 to 7 are the record codes read back below; type - 4 gives places 1 to 3 in the
        // add list, and type - 5 indexes the names.
        for (int type = 5; type <= 7; type++) {
            list.findViewById(R.id.ab_btn_one).performClick();
            Activity input = pick(type - 4);
            input.findViewById(R.id.check_box_layout).performClick();
            ((EditText) input.findViewById(R.id.editNameText)).setText(names[type - 5]);
            ((EditText) input.findViewById(R.id.pic_editText)).setText("2");
            input.findViewById(R.id.ab_btn_done).performClick();
            assertTrue(host.settle() instanceof DetailPopup);
            click(host.top(), "OK");
            // Pressing OK on the popup goes back to the same list activity, so the next round
            // starts from it.
            assertTrue(host.top() == list);
        }
        assertEquals(2, ((Alcohol) last(5)).getBottle());
        assertEquals(2, ((Cigarette) last(6)).getBox());
        assertEquals(2, ((Medicine) last(7)).getValue());
        String screen = host.screen();
        // All three records fall under today, hence the count of 3 in the header.
        assertTrue(screen, screen.contains("Today (3)") && screen.contains("Beer") && screen.contains("Menthol")
                && screen.contains("Aspirin"));
        click(list, "Menthol");
        assertTrue(host.top() instanceof DetailActivity);
        assertTrue(host.screen(), host.screen().contains("Menthol"));
    }

    @Test
    public void ownExerciseKeepsTheKcalTypedThroughEditsAndIsDeleted() {
        Activity pick = add(3);
        pick.findViewById(R.id.ab_btn_one).performClick();
        Activity edit = host.settle();
        ((EditText) edit.findViewById(R.id.text_name)).setText("Rowing hard");
        // Done stays disabled while only a name is given; typing a calorie value enables it.
        assertFalse(edit.findViewById(R.id.ab_btn_done).isEnabled());
        ((EditText) edit.findViewById(R.id.text_calorie)).setText("301");
        edit.findViewById(R.id.ab_btn_done).performClick();
        Activity mine = host.settle();
        assertEquals("301 kcal", ((TextView) near(mine, "Rowing hard", R.id.calTextView)).getText().toString());

        mine.findViewById(R.id.ab_btn_one).performClick();
        Activity list = host.settle();
        click(list, "Rowing hard");
        // Opening the entry from the list fills the calorie field with the stored 301.
        assertEquals("301", ((TextView) host.top().findViewById(R.id.text_calorie)).getText().toString());
        ((EditText) host.top().findViewById(R.id.text_calorie)).setText("251");
        host.top().findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        assertEquals("251 kcal", ((TextView) near(list, "Rowing hard", R.id.calTextView)).getText().toString());
        // Opening and saving again with no change must keep 251, so the stored value is never
        // recomputed.
        click(list, "Rowing hard");
        host.top().findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        assertEquals("251 kcal", ((TextView) near(list, "Rowing hard", R.id.calTextView)).getText().toString());

        near(list, "Rowing hard", R.id.btn_delete).performClick();
        host.settle();
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        // After the delete, the database holds no own exercises, and the screen shows the
        // empty-list text.
        assertEquals(0, db.getMyExercise().size());
        db.close();
        assertTrue(host.screen(), host.screen().contains("No exercise of your own."));
    }
}
