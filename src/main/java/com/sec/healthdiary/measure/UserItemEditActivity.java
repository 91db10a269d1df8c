/*
 * Lets the user create or edit one of their own food or exercise entries, chosen by the "type"
 * extra, and saves it through DBAdapter. onCreate wires the OK/Cancel action bar and two text
 * watchers, then, when a "food_info_code" extra is present, loads the stored item and fills the
 * fields. The watchers copy the field contents into the name and calorie fields and keep Done
 * enabled only while calorie is nonzero and name is not blank. Done writes those values into item,
 * adds it when id is -1 or updates it otherwise, and finishes with RESULT_OK.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.ExerciseInfoItem;
import com.sec.healthdiary.datas.FoodInfoItem;
import com.sec.healthdiary.datas.InfoItem;
import com.sec.healthdiary.utils.Utils;

public class UserItemEditActivity extends Activity {

	/**
	 * Database id of the item being edited, or -1 when a new item is being created; on Done it
	 * chooses between the add and edit database calls.
	 */
	private int id;

	private int type;

	private ImageButton btnDone;
	private View txtDone;
	private View imgDone;

	private EditText nameText;
	private EditText calorieText;

	/**
	 * Mirror of the name field, kept current by textWatcher; Done reads this value rather than the
	 * view.
	 */
	private String name = "";
	/**
	 * Mirror of the calorie field as parsed by numberWatcher; while it is 0 Done stays disabled.
	 */
	private int calorie = 0;

	private InfoItem item;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setContentView(R.layout.item_edit);

		type = getIntent().getIntExtra("type", -1);

		OkCancelActionBar ours = (OkCancelActionBar) ActionBarHelper.createActionBar(this, "", 3);
		btnDone = ours.getOkButton();
		imgDone = findViewById(R.id.ab_btn_done_image);
		txtDone = findViewById(R.id.ab_btn_done_text);
		// Must follow the two findViewById calls above, because setDoneEnabled dims imgDone and
		// txtDone.
		setDoneEnabled(false);

		nameText = (EditText) findViewById(R.id.text_name);
		calorieText = (EditText) findViewById(R.id.text_calorie);

		// Watchers are attached before the stored values are written into the fields below, so
		// those setText calls also fill name and calorie and enable Done for an existing item.
		nameText.addTextChangedListener(textWatcher);
		nameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		calorieText.addTextChangedListener(numberWatcher);

		// 3 = food, 4 = exercise
		if (type == 3)
			item = new FoodInfoItem(3, "");
		else if (type == 4)
			item = new ExerciseInfoItem(4, "");

		id = getIntent().getIntExtra("food_info_code", -1);
		if (id != -1) {
			final DBAdapter dba = DBManager.getInstance().createAdapter();
			dba.open();
			if (type == 3)
				item = dba.getFood(id);
			else if (type == 4)
				item = dba.getExercise(id);
			// Name is set first while calorie is still 0, so Done stays disabled until the calorie
			// text arrives on the next line and numberWatcher re-checks both values.
			nameText.setText(item.getName());
			calorieText.setText(item.getIntCalorie() + "");
			dba.close();
		}

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				if (type == 3) {
					final FoodInfoItem itemTemp = (FoodInfoItem) item;
					itemTemp.setName(name);
					itemTemp.setCalorie(calorie);
					itemTemp.setMy(true);

					final DBAdapter dba = DBManager.getInstance().createAdapter();
					dba.open();
					if (UserItemEditActivity.this.id == -1)
						dba.addFoodItem(itemTemp);
					else
						dba.editFoodData(itemTemp);
					dba.close();
				} else if (type == 4) {
					final ExerciseInfoItem itemTemp = (ExerciseInfoItem) item;
					itemTemp.setName(name);
					itemTemp.setCalorie(Utils.Kcal2METs(calorie / 2f));
					itemTemp.setMy(true);

					final DBAdapter dba = DBManager.getInstance().createAdapter();
					dba.open();
					if (UserItemEditActivity.this.id == -1)
						dba.addExerciseItem(itemTemp);
					else
						dba.editExerciseData(itemTemp);
					dba.close();
				}

				UserItemEditActivity.this.setResult(RESULT_OK);
				UserItemEditActivity.this.finish();
			}
		});

		ours.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				UserItemEditActivity.this.setResult(RESULT_CANCELED);

				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard opened for the name field before the activity closes.
				imm.hideSoftInputFromWindow(nameText.getWindowToken(), 0);

				UserItemEditActivity.this.finish();
			}
		});

		loadDifferences();
	}

	private void loadDifferences() {
		int warning = 0, calories = 0, food_info = 0;
		switch (type) {
			case 3:
				warning = R.string.addfoodinfotext;
				calories = R.string.foodcalorie;
				food_info = R.string.foodinfo;
				break;
			case 4:
				warning = R.string.addnewmovementinfotext;
				calories = R.string.consume_calorie_text;
				food_info = R.string.exercise_info;
				break;
		}
		((TextView) findViewById(R.id.warningText)).setText(warning);
		((TextView) findViewById(R.id.text_calories)).setText(calories);
		((TextView) findViewById(R.id.food_info)).setText(food_info);
	}

	private void setDoneEnabled(boolean enabled) {
		btnDone.setEnabled(enabled);
		// A disabled Done is shown at 20% opacity on both its image and its text.
		float op = enabled ? 1.0f : 0.2f;
		imgDone.setAlpha(op);
		txtDone.setAlpha(op);
	}

	private final TextWatcher numberWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			// Keep the field non-empty and strip a leading zero
			if (s.length() == 0)
				s.append("0");
			else if (s.length() > 1 && s.charAt(0) == '0')
				s.delete(0, 1);
			calorie = Integer.parseInt(calorieText.getText().toString());
			if (calorie == 0 || name.trim().isEmpty())
				setDoneEnabled(false);
			else
				setDoneEnabled(true);
		}
	};

	private final TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			name = nameText.getText().toString();

			if (calorie == 0 || name.trim().isEmpty())
				setDoneEnabled(false);
			else
				setDoneEnabled(true);
		}
	};
}
