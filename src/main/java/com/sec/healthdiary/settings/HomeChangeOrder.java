/*
 * Lets the user reorder the four home-screen entries by dragging rows, then saves the new order.
 * onCreate builds the starting order from the BasicValues places. refreshItems draws one row per
 * entry in currentOrder. A touch on a row's dragger starts a drag, and the drag's shadow builder
 * records that row in draggingItem. On drop, the root view's drag listener moves the entry within
 * currentOrder. Both arrays map a screen place to an item code (0 glucose, 1 pressure, 3 food, 4
 * exercise); the OK button writes the inverse mapping back to BasicValues and the default
 * preferences when currentOrder differs from oldOrder.
 */
package com.sec.healthdiary.settings;

import android.app.Activity;
import android.content.ClipData;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.datas.BasicValues;

import java.util.Arrays;

public class HomeChangeOrder extends Activity {
	private ViewGroup container;
	private View draggingItem, bloodPressure, bloodGlucose, food, exercise;
	/**
	 * Both arrays are indexed by place and hold item codes; oldOrder is the order on entry and
	 * currentOrder is the edited copy that gets compared against it.
	 */
	private int[] oldOrder, currentOrder;
	private boolean userMadeDragAndDrop;
	private ImageView ok, cancel;
	private NewCustomActionBar actionBar;
	/**
	 * Place the dragged entry held when the drag started; ACTION_DRAG_STARTED finds it and
	 * ACTION_DROP moves the entry out of it.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each BasicValues place is used as an index here, so the four places must be distinct
		// values in 0..3 for every item code to land in the array.
		oldOrder = new int[4];
		oldOrder[BasicValues.BloodPressurePlace] = 1;
		oldOrder[BasicValues.BloodGlucosePlace] = 0;
		oldOrder[BasicValues.FoodPlace] = 3;
		oldOrder[BasicValues.ExercisePlace] = 4;
		// A separate copy, so edits to currentOrder leave oldOrder intact for the change check.
		currentOrder = Arrays.copyOf(oldOrder, oldOrder.length);

		setContentView(R.layout.settings_order_on_home_screen);

		container = (ViewGroup) findViewById(R.id.items_container);
		refreshItems();

		View v = findViewById(R.id.full_container);

		// Listening on the root view catches drops anywhere on the screen, not just over the rows;
		// drop positions outside the list are clamped further down.
		v.getRootView().setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent ev) {

				int y = (int) (ev.getY() - container.getTop());

				switch (ev.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					// find the current position of the dragged item
					Integer id = (Integer) draggingItem.getTag();
					for (from = 0; from < currentOrder.length; ++from)
						if (currentOrder[from] == id)
							break;

					((TextView) draggingItem
							.findViewById(R.id.rearrange_item_caption))
							.setTextColor(0xFF3C7103);
					((ImageView) draggingItem
							.findViewById(R.id.rearrange_drag_item_icon))
							.setBackgroundResource(R.drawable.rearrange_sel);
					if (draggingItem != null)
						draggingItem.setSelected(true);
					break;
				case DragEvent.ACTION_DROP:
					Rect r = new Rect();

					container.getGlobalVisibleRect(r);

					// Rows are treated as equal slices of the container height: with a height of
					// 400 and 4 rows, shift is 100, and a point 250 below r.top gives position 2.
					int shift = container.getHeight()
							/ currentOrder.length;
					int position = (y - r.top) / shift;

					// A drop above or below the list goes to the first or last place.
					if (position < 0)
						position = 0;
					else if (position >= currentOrder.length)
						position = currentOrder.length - 1;

					// tmp keeps the moved code; dir is +1 when moving down the list and -1 when
					// moving up.
					int tmp = currentOrder[from], i, dir = 1;

					if (from > position)
						dir = -1;

					// shift the items between the old and the new position
					for (i = from; i != position; i += dir)
						currentOrder[i] = currentOrder[i + dir];

					// Example: moving place 0 to place 2 in [1,0,3,4] first shifts it to
					// [0,3,3,4], then the loop stops with i at 2 and tmp fills that place, giving
					// [0,3,1,4]; when from equals position the loop does not run and the array
					// stays the same.
					currentOrder[i] = tmp;

					// Rows are rebuilt from scratch, so every row view and its touch listener is
					// recreated after each drop.
					refreshItems();
					userMadeDragAndDrop = true;

					// OK becomes enabled only after a drop that leaves the order different from
					// the starting one.
					if (orderChangedComparedToDefinedBefore()) {
						refreshOkStateAndDim();
					}

					break;
				default:
					break;
				}

				return true;
			}
		});
		// The action bar created here supplies the two option buttons used as OK and Cancel; OK
		// starts disabled until refreshOkStateAndDim enables it.
		actionBar = ActionBarHelper.createActionBar(HomeChangeOrder.this, "",
				3);
		ok = actionBar.getOneOptBtn();
		cancel = actionBar.getTwoOptBtn();
		actionBar.setOneOptBtnEnable(false);
		// Cancel closes the screen without writing anything, so edits held in currentOrder are
		// discarded.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no change nothing is written; either way the screen closes.
				if(orderChangedComparedToDefinedBefore()) {
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(HomeChangeOrder.this);
				final SharedPreferences.Editor editor = sharedPrefs.edit();

				// currentOrder maps place to code, so this loop inverts it: each code's place is
				// stored in its BasicValues field and under its own preference key.
				for (int i = 0; i < currentOrder.length; ++i) {
					switch (currentOrder[i]) {
					case 0:
						// glucose
						BasicValues.BloodGlucosePlace = i;
						editor.putInt("glucose_place", i);
						break;
					case 1:
						// pressure
						BasicValues.BloodPressurePlace = i;
						editor.putInt("pressure_place", i);
						break;
					case 3:
						// food
						BasicValues.FoodPlace = i;
						editor.putInt("food_place", i);
						break;
					case 4:
						// exercise
						BasicValues.ExercisePlace = i;
						editor.putInt("exercise_place", i);
						break;
					default:
						break;
					}
				}
				// commit writes synchronously, so the saved places are in preferences before
				// MainActivity is asked to refresh.
				editor.commit();

				MainActivity.setRefreshViews();
				
				}
				finish();
			}
		});	
	}

	/**
	 * Enables OK only once a drag and drop has taken place.
	 */
	private void refreshOkStateAndDim() {
		if (userMadeDragAndDrop)
			actionBar.setOneOptBtnEnable(true);
	}

	/**
	 * A shadow builder that also records the dragged row in draggingItem; it is built as an
	 * argument to startDrag, so the field is set before the drag listener receives
	 * ACTION_DRAG_STARTED.
	 */
	private class MyDragShadowBuilder extends View.DragShadowBuilder {
		public MyDragShadowBuilder(View v) {
			super(v);
			draggingItem = v;
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			super.onProvideShadowMetrics(shadowSize, shadowTouchPoint);
			// Keeps the default vertical touch point but replaces its horizontal offset with a
			// resource value, which moves where the finger sits on the shadow.
			shadowTouchPoint.x = getResources().getInteger(
					R.integer.delta_home_change_order);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// The shadow is the row drawn as it currently looks, including the selected colors set
			// when the drag started.
			getView().draw(canvas);
		}
	}

	/**
	 * Clears the container and inflates one row per code in currentOrder, in place order, setting
	 * each row's caption, icon and tag so drag handling can map a row back to its code; codes
	 * other than 0, 1, 3 and 4 get a row with no caption, icon or tag.
	 */
	private void refreshItems() {
		container.removeAllViews();
		View v;

		Resources resources = getResources();

		for (int item : currentOrder) {
			v = new LinearLayout(this);
			LayoutInflater
					.from(this)
					.inflate(R.layout.settings_order_on_home_screen_list_item,
							(ViewGroup) v);

			ImageView icon = ((ImageView) v.findViewById(R.id.rearrange_item_icon));

			final TextView caption = ((TextView) v
					.findViewById(R.id.rearrange_item_caption));

			switch (item) {
			case 0:
				// glucose
				caption.setText(resources.getString(R.string.blood_glucose));
				icon.setBackgroundDrawable(resources
						.getDrawable(R.drawable.main_icon_b_sugar));
				bloodGlucose = v;
				bloodGlucose
						.setTag(Integer.valueOf(0));
				break;

			case 1:
				// pressure
				caption.setText(resources.getString(R.string.blood_pressure));
				icon.setBackgroundDrawable(resources
						.getDrawable(R.drawable.main_icon_b_pressure));
				bloodPressure = v;
				bloodPressure
						.setTag(Integer.valueOf(1));
				break;

			case 3:
				// food
				caption.setText(resources.getString(R.string.food));
				icon.setBackgroundDrawable(resources
						.getDrawable(R.drawable.main_icon_food));
				food = v;
				food.setTag(Integer.valueOf(3));
				break;

			case 4:
				// exercise
				caption.setText(resources.getString(R.string.exercise));
				icon.setBackgroundDrawable(resources
						.getDrawable(R.drawable.main_icon_exercise));
				exercise = v;
				exercise.setTag(Integer.valueOf(4));
				break;
			}

			final View v1 = v;

			View dragger = v.findViewById(R.id.dragger);

			// Only the dragger handle starts a drag, on ACTION_DOWN, but the whole row is what
			// gets dragged; returning true consumes every touch event on the handle.
			dragger.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					if (ev.getAction() == MotionEvent.ACTION_DOWN) {
						// The clip carries the caption as its label with empty text; the drop
						// handling shown reads nothing from it and uses draggingItem instead.
						ClipData data = ClipData.newPlainText(
								caption.getText(), "");

						v1.startDrag(data, new MyDragShadowBuilder(v1), null, 0);
					}

					return true;
				}
			});
			container.addView(v);
		}
	}

	/**
	 * Element-wise comparison, so any place holding a different code counts as a change.
	 */
	private boolean orderChangedComparedToDefinedBefore() {
		return !Arrays.equals(currentOrder, oldOrder);
	}

}
