/*
 * Keeps a list of dish entries and the rows in a container aligned index for index, so row i
 * always shows entry i of dishItems. getView builds each row and tags its remove button with the
 * row's current index. removeListener deletes the entry and the view at that index, and
 * reassignTags then renumbers the rows that remain. The three preset buttons set 70, 100 or 130
 * percent directly. The manual button stores the row in indexForManual and opens
 * FoodManualActivity, so updateManual only targets the right row if it runs after that click.
 * Totals and the done button belong to the owning activity and are refreshed through it.
 */
package com.sec.healthdiary.measure;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.FoodInfoItem;

import java.util.LinkedList;
import java.util.List;

class FoodListContainer {
    private final FoodListActivity activity;
    private List<DishItem> dishItems;
    private final ViewGroup container;
    /**
     * Row index saved by the manual button's click and read back by updateManual, whose size test
     * is the only bounds check.
     */
    private int indexForManual;
    private final LayoutInflater inflater;

    /**
     * Indexes into the four-button array built in getView; the percent constants below are the
     * portions the first three buttons set.
     */
    private static final int SMALL = 0;
    private static final int NORMAL = 1;
    private static final int OVER = 2;
    private static final int MANUAL = 3;
    private static final int SMALL_PERCENT = 70;
    private static final int NORMAL_PERCENT = 100;
    private static final int OVER_PERCENT = 130;

    public static final int REQUEST_SET_MANUAL = 50;

    private final OnClickListener removeListener = new OnClickListener() { // delete button click listener
        @Override
        public void onClick(View v) {
            // The tag is the row's current index, so the list entry and the child view at the same
            // position are removed together, which keeps both sequences aligned.
            final int position = (Integer) v.getTag();
            dishItems.remove(position);
            container.removeViewAt(position);
            activity.measureScrollView();
            activity.updateTotal();
            if (dishItems.size() == 0) {
                activity.setDoneEnabled(false);
            }
            // After a removal every later row has moved down by one. For example, with rows 0, 1
            // and 2, removing 1 leaves the old row 2 at index 1 still tagged 2 until this call
            // renumbers it.
            reassignTags();
        }
    };

    public FoodListContainer(final FoodListActivity activity, final ViewGroup container) {
        this.activity = activity;
        this.container = container;
        dishItems = new LinkedList<DishItem>();
        inflater = LayoutInflater.from(activity);
    }

    View getView(final int position) {
        final View v = inflater.inflate(R.layout.food_item, null);
        final DishItem dishItem = dishItems.get(position);

        final View button = v.findViewById(R.id.btn_add);
        // Holds the row index; reassignTags rewrites it whenever rows are removed.
        button.setTag(position);
        SingleTouch.makeViewSingleTouchable(button);

        button.setOnClickListener(removeListener);

        ((TextView) v.findViewById(R.id.item_text_1)).setText(dishItem.getFoodItem().getName());
        final String percent = activity.getResources().getString(R.string.food_one_serving) + dishItem.getFoodItem().getCalorie() + activity.getResources().getString(R.string.kcal);
        ((TextView) v.findViewById(R.id.item_text_2)).setText(percent);

        final Button[] b = new Button[] {
                (Button) v.findViewById(R.id.add_food_small), (Button) v.findViewById(R.id.add_food_normal), (Button) v.findViewById(R.id.add_food_overeat),
                (Button) v.findViewById(R.id.add_food_manual) };

        final TextView manualPercent = (TextView) v.findViewById(R.id.manual_percent);
        // A percent of exactly 70, 100 or 130 selects the matching preset; any other value selects
        // manual and shows it, so 85 gives the label (85%).
        switch (dishItem.getPercent()) {
        case SMALL_PERCENT:
            b[SMALL].setSelected(true);
            break;
        case NORMAL_PERCENT:
            b[NORMAL].setSelected(true);
            break;
        case OVER_PERCENT:
            b[OVER].setSelected(true);
            break;
        default:
            b[MANUAL].setSelected(true);
            manualPercent.setVisibility(View.VISIBLE);
            manualPercent.setText("(" + dishItem.getPercent() + "%)");
            break;
        }

        // Only the three presets get this listener, and percent1 is fixed per button, so the
        // second button always sets 100.
        for (int i = 0; i <= OVER; ++i) {
            final int percent1;
            if (i == SMALL) {
                percent1 = SMALL_PERCENT;
            } else if (i == NORMAL) {
                percent1 = NORMAL_PERCENT;
            } else {
                percent1 = OVER_PERCENT;
            }
            b[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Clicking the preset that is already selected does nothing; otherwise all
                    // four buttons, manual included, are cleared, this one is selected and the
                    // manual label is hidden.
                    if (!v.isSelected()) {
                        for (int i = 0; i <= MANUAL; ++i) {
                            b[i].setSelected(false);
                        }
                        v.setSelected(true);
                        dishItem.setPercent(percent1);
                        manualPercent.setVisibility(View.GONE);
                        activity.updateTotal();
                    }
                }
            });
        }

        b[3].setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // current row index, kept up to date by reassignTags()
                indexForManual = (Integer) button.getTag();
                final Intent i = new Intent(activity, FoodManualActivity.class);
                // The manual screen is started with this row's current percent, food name and
                // per-serving calories.
                i.putExtra("percent", dishItem.getPercent());
                i.putExtra("food", dishItem.getFoodItem().getName());
                i.putExtra("kcal", dishItem.getFoodItem().getCalorie());
                activity.startActivityForResult(i, REQUEST_SET_MANUAL);
            }
        });

        return v;
    }

    public void setDataList(final Dish dish) {
        // A null dish or list gives an empty list; otherwise the returned or given list itself is
        // kept, so later adds and removals act on it.
        dishItems = (dish == null) ? new LinkedList<DishItem>() : dish.getDishItems(true);
        refillContainer();
    }

    public void setDataList(final List<DishItem> item) {
        dishItems = (item == null) ? new LinkedList<DishItem>() : item;
        refillContainer();
    }

    private void refillContainer() {
        // Rebuilds every row from scratch, so the tags start at 0 and match list positions.
        container.removeAllViews();
        for (int i = 0; i < dishItems.size(); ++i) {
            container.addView(getView(i));
        }
    }

    public void addItem(final FoodInfoItem item) {
        // New entries start at 70 percent, which getView shows with the small preset selected.
        dishItems.add(new DishItem(item, 70));
        final View v = getView(dishItems.size() - 1);
        container.addView(v);
        // Tags the row view itself with its index; the remove button already got its own tag in
        // getView.
        v.setTag(dishItems.size() - 1);
    }

    public int getTotal() {
        int tmp = 0;
        for (final DishItem di : dishItems) {
            // Sums the calories each DishItem reports; an empty list gives 0.
            tmp += di.getCalories();
        }
        return tmp;
    }

    public List<DishItem> getDishItems() {
        // Returns the live list rather than a copy, so a caller's changes affect the data but not
        // the existing views.
        return dishItems;
    }

    private void reassignTags() {
        // Assumes the container holds exactly one child per entry, in the same order.
        for (int i = 0; i < dishItems.size(); ++i) {
            container.getChildAt(i).findViewById(R.id.btn_add).setTag(i);
        }
    }

    public void updateManual(final int percent) {
        // Ignores the call when indexForManual no longer names a row, for example index 2 after
        // the list has shrunk to two entries.
        if (dishItems != null && dishItems.size() > indexForManual) {
            dishItems.get(indexForManual).setPercent(percent);
            final View v = container.getChildAt(indexForManual);
            // Mirrors the manual case in getView: clears the three presets, selects manual and
            // shows the value as (n%).
            v.findViewById(R.id.add_food_small).setSelected(false);
            v.findViewById(R.id.add_food_normal).setSelected(false);
            v.findViewById(R.id.add_food_overeat).setSelected(false);
            v.findViewById(R.id.add_food_manual).setSelected(true);
            final TextView manualPercent = (TextView) v.findViewById(R.id.manual_percent);
            manualPercent.setVisibility(View.VISIBLE);
            manualPercent.setText("(" + percent + "%)");
        }
    }
}
