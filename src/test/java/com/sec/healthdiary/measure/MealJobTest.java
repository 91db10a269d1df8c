/*
 * Records a meal from the food catalogue in one test, then edits it. Apple and Banana are picked
 * using the favourite star, a touch on the letter index, search text and a tap. Apple is set to a
 * 50 percent portion, and a gallery photo is attached. The test then checks the popup, the stored
 * Dish, its thumbnail file and the favourite list. Finally it opens the meal from its detail
 * screen, changes Banana's entry and checks that the same row was updated.
 */
package com.sec.healthdiary.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Dish;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MealJobTest extends RecordingJobs {
    @Test
    public void mealFromTheCatalogueIsSavedWithItsFoodsAndEditedInPlace() {
        Activity food = add(2);
        click(food, "Select food");
        Activity pick = host.top();
        // Starring Banana here is what later makes it the first favourite food in the database.
        near(pick, "Banana", R.id.favorite_layout).performClick();
        // The touch lands one star row plus one letter row down the index strip, with x = 5; the
        // popup text asserted below shows it selects B.
        int letterB = pick.getResources().getDimensionPixelSize(R.dimen.alphabet_star_height)
                + pick.getResources().getDimensionPixelSize(R.dimen.alphabet_letter_height);
        pick.findViewById(R.id.alphabet_list).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letterB, 0));
        host.settle();
        assertEquals("B", ((TextView) pick.findViewById(R.id.letter_popup)).getText().toString());
        // The screen dump starts with the activity's name, then its texts indented; Baked potato
        // is the first item shown once the list jumps to B.
        assertTrue(host.screen(), host.screen().startsWith("[AlphabetPickActivity]\n  Baked potato"));
        ((EditText) pick.findViewById(R.id.item_search)).setText("app");
        host.settle();
        click(pick, "Apple");
        click(food, "Select food");
        click(host.top(), "Banana");
        // The manual-entry button in Apple's row opens the screen where the portion is typed as a
        // percentage.
        near(food, "Apple", R.id.add_food_manual).performClick();
        Activity manual = host.settle();
        ((EditText) manual.findViewById(R.id.text_percent)).setText("50");
        manual.findViewById(R.id.ab_btn_done).performClick();
        host.settle();

        food.findViewById(R.id.food_picture).performClick();
        // The picture button opens a chooser dialog; clicking Gallery makes the activity expect a
        // picked image.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers a 200x200 PNG under the content URI, so reading the picked photo through the
        // content resolver returns real image bytes.
        shadowOf(food.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The intent passed here has the same action and type that the Gallery choice uses, so the
        // shadow delivers the result to that request.
        shadowOf(food).receiveResult(new Intent(Intent.ACTION_PICK).setType("vnd.android.cursor.dir/image"),
                Activity.RESULT_OK, new Intent().setData(photo));
        // 120 kcal is the sum of the two items shown after saving: 47 for Apple and 73 for Banana.
        assertEquals("Total 120kcal", text(food, "Total"));
        food.findViewById(R.id.ab_btn_done).performClick();
        Activity popup = host.settle();
        assertTrue(host.screen(), host.screen().contains("Apple\n  47kcal\n  Banana\n  73kcal"));
        // Code 3 reads back as a Dish, the type this test saves.
        Dish dish = (Dish) last(3);
        assertEquals(120, dish.getCalories(true));
        assertEquals(2, dish.getDishItems(true).size());
        // The thumbnail file is named from the dish's image path and lives under the app's data
        // directory.
        assertTrue(new File(food.getApplicationInfo().dataDir, "thumbnailimage/thumbnail_" + dish.getImagePath() + ".jpg").isFile());
        DBAdapter db = DBManager.getInstance().createAdapter();
        db.open();
        assertEquals("Banana", db.getFavoriteFood().get(0).getName());
        db.close();

        click(popup, "OK");
        click(host.top(), "120");
        // The first action bar button on the detail screen opens the meal for editing.
        host.top().findViewById(R.id.ab_btn_one).performClick();
        Activity edit = host.settle();
        // Banana's normal-add button changes how Banana counts; the saved total goes from 120 to
        // 152.
        near(edit, "Banana", R.id.add_food_normal).performClick();
        edit.findViewById(R.id.ab_btn_done).performClick();
        host.settle();
        // Still one meal row with the same id, so saving the edit updated the row in place.
        assertEquals(1, count(3));
        assertEquals(dish.getId(), last(3).getId());
        assertEquals(152, ((Dish) last(3)).getCalories(true));
    }
}
