/*
 * Lets the user set a portion as a percent from 0 to 999, shows the calories that result, and
 * returns that percent. The food name, per-serving calories and starting percent come from the
 * intent extras food, kcal and percent. OK puts the current percent in the result under percent,
 * and Cancel returns RESULT_CANCELED. Every change passes through the EditText: preset buttons,
 * the up and down buttons and auto-repeat all write text, and PercentTextWatcher clamps it, stores
 * it in percent, updates the calorie text and selects manual. A long press sets quickIncrease or
 * quickDecrease, and QuickUpdater repeats clicks until a touch-up clears the flag.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.utils.Utils;

public class FoodManualActivity extends Activity {

    private static final int NORMAL = 1;
    private static final int OVER = 2;
    private static final int MANUAL = 3;
    private static final int SMALL = 0;
    private Button[] b;
    /**
     * Index into b of the selected button; it starts at manual to match the selection made in
     * onCreate.
     */
    private int itemSelected = MANUAL;
    /**
     * Current percent, written by the text watcher and by preset clicks; OK returns this value.
     */
    private int percent;
    private int kcal;
    private View up;
    private View down;
    private final Handler quickUpdateHandler = new Handler();
    private TextView textBind;

    /**
     * True while up or down is held after a long press. QuickUpdater reads these to keep
     * repeating, and the watcher reads them to keep the held button enabled at a limit.
     */
    private boolean quickIncrease = false;
    private boolean quickDecrease = false;

    // increase/decrease acceleration values
    private static final int INCREASE_DELAY = 100;
    /**
     * QuickUpdater shortens its delay by this many milliseconds per repeat while the delay is
     * above the minimum.
     */
    private static final int INCREASE_DELAY_ACCELERATION = 2;
    private static final int INCREASE_DELAY_MIN = 1;

    // increment values
    private static final int INCREMENT = 1;
    private static final int VALUE_MIN = 0;
    /**
     * The watcher clamps the percent field to this range.
     */
    private static final int VALUE_MAX = 999;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_manual);
        OkCancelActionBar actionBar;
        actionBar = ((OkCancelActionBar) ActionBarHelper.createActionBar(this, "", 3));

        actionBar.getOkButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                final Intent i = new Intent();
                i.putExtra("percent", percent);
                setResult(RESULT_OK, i);
                finish();
            }
        });
        actionBar.getCancelButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View arg0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        ((TextView) findViewById(R.id.item_text_1)).setText(getIntent().getStringExtra("food"));

        kcal = getIntent().getIntExtra("kcal", -1);
        textBind = (TextView) findViewById(R.id.text_kcal);

        final TextView perServing = (TextView) findViewById(R.id.item_text_2);
        perServing.setText(getResources().getString(R.string.food_one_serving) + kcal + getResources().getString(R.string.kcal));

        b = new Button[4];

        up = findViewById(R.id.btn_up);
        down = findViewById(R.id.btn_down);

        final PercentTextWatcher percentWatcher = new PercentTextWatcher();
        final EditText percentText = (EditText) findViewById(R.id.text_percent);
        percentText.addTextChangedListener(percentWatcher);
        percentText.performClick();

        b[SMALL] = (Button) findViewById(R.id.add_food_small);
        b[NORMAL] = (Button) findViewById(R.id.add_food_normal);
        b[OVER] = (Button) findViewById(R.id.add_food_overeat);

        b[MANUAL] = (Button) findViewById(R.id.add_food_manual);
        b[MANUAL].setSelected(true);

        for (int i = 0; i <= MANUAL; ++i) {
            final int item = i;
            b[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // Clicking the button that is already selected does nothing; clicking manual
                    // only moves the selection and leaves percent unchanged.
                    if (!v.isSelected()) {
                        if (item == SMALL) {
                            percent = 70;
                        } else if (item == NORMAL) {
                            percent = 100;
                        } else if (item == OVER) {
                            percent = 130;
                        }
                        selectButton(item);
                        if (itemSelected != MANUAL) {
                            // The watcher is paused while the preset value is written, because its
                            // handler would otherwise select the manual button again.
                            percentWatcher.setWatching(false);
                            percentText.setText("" + percent);
                            // Both arrows are enabled because 70, 100 and 130 all lie strictly
                            // inside 0 to 999.
                            up.setEnabled(true);
                            down.setEnabled(true);
                            // kcal * percent / 100 is integer arithmetic, so the quotient is
                            // truncated before Math.round sees it: 255 kcal at 70 gives 17850 /
                            // 100 = 178.
                            textBind.setText("" + Math.round(kcal * percent / 100));
                            percentWatcher.setWatching(true);
                            v.requestFocusFromTouch();
                            hideSoft();
                        }
                    }
                }
            });
        }

        // Written after the listeners exist so the watcher processes it: the value is clamped,
        // stored in percent, converted to calories and manual is selected. A missing extra gives
        // -1, which is clamped to 0.
        percentText.setText("" + getIntent().getIntExtra("percent", -1));

        final OnClickListener upDownListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Down is ignored at 0. Up is not checked here because the watcher clamps 1000
                // back to 999.
                if (v.getId() == R.id.btn_down && (percent <= VALUE_MIN)) {
                    return;
                }
                percentText.setText(String.valueOf(percent + (v.getId() == R.id.btn_up ? INCREMENT : -INCREMENT)));
                b[MANUAL].requestFocusFromTouch();
                hideSoft();
            }
        };

        final OnLongClickListener OnLongClickListenerIncDec = new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning true consumes the long press, so releasing does not also fire a normal
                // click. The first repeat is posted at once, and QuickUpdater spaces the later
                // ones.
                if (v.getId() == R.id.btn_up) {
                    quickIncrease = true;
                } else {
                    quickDecrease = true;
                }
                quickUpdateHandler.post(new QuickUpdater(INCREASE_DELAY));
                return true;
            }
        };

        final OnTouchListener OnTouchListenerIncDec = new OnTouchListener() {
            @Override
            public boolean onTouch(final View arg0, final MotionEvent event) {
                // Releasing or cancelling the touch ends auto-repeat. If the value stopped at a
                // limit, the held button, which the watcher kept enabled while repeating, is
                // disabled 50 ms later.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (quickIncrease) {
                        quickIncrease = false;
                        if (percent == VALUE_MAX) {
                            up.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    up.setEnabled(false);
                                }
                            }, 50);
                        }
                    }
                    if (quickDecrease) {
                        quickDecrease = false;
                        if (percent == VALUE_MIN) {
                            down.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    down.setEnabled(false);
                                }
                            }, 50);
                        }
                    }
                }
                // Returning false leaves the event to the view, so click and long-click detection
                // still run.
                return false;
            }
        };

        up.setOnClickListener(upDownListener);
        down.setOnClickListener(upDownListener);
        up.setOnLongClickListener(OnLongClickListenerIncDec);
        down.setOnLongClickListener(OnLongClickListenerIncDec);
        up.setOnTouchListener(OnTouchListenerIncDec);
        down.setOnTouchListener(OnTouchListenerIncDec);

        Utils.makeViewsBlockSingleTouchable(up, down);
    }

    /**
     * Each run lowers the delay by 2 while it is above 1, fires one click on the held button and
     * schedules a new updater with the new delay. Starting from 100 this gives 98, 96 and so on
     * down to 2, then 0, where it stays. The chain ends on the first run after both flags are
     * cleared.
     */
    private class QuickUpdater implements Runnable {
        int delay;

        private QuickUpdater(final int delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            if (delay > INCREASE_DELAY_MIN) {
                delay -= INCREASE_DELAY_ACCELERATION;
            }
            if (quickIncrease) {
                up.callOnClick();
                quickUpdateHandler.postDelayed(new QuickUpdater(delay), delay);
            } else if (quickDecrease) {
                down.callOnClick();
                quickUpdateHandler.postDelayed(new QuickUpdater(delay), delay);
            }
        }

    }

    private void selectButton(final int index) {
        // Clears the previous button before selecting the new one, so exactly one of the four
        // stays selected as long as selection changes go through here.
        b[itemSelected].setSelected(false);
        itemSelected = index;
        b[itemSelected = index].setSelected(true);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Any touch that reaches the activity, meaning one no child view consumed, hides the soft
        // keyboard.
        hideSoft();
        return super.onTouchEvent(event);
    }

    private void hideSoft() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(R.id.text_percent).getWindowToken(), 0);
    }

    private class PercentTextWatcher implements TextWatcher {

        /**
         * Cleared while the handler edits the Editable itself, since those edits re-enter
         * afterTextChanged; preset clicks also clear it to write text without side effects.
         */
        private boolean watching = true;

        public void setWatching(final boolean watching) {
            this.watching = watching;
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if (watching) {
                watching = false;
                // Normalises the text before parsing: empty text becomes 0, and one leading zero
                // is dropped unless it is the only digit, so 05 becomes 5 and 0 stays 0.
                if (editable.length() == 0) {
                    editable.append("0");
                } else if (editable.toString().startsWith("0")) {
                    if (editable.length() != 1) {
                        editable.delete(0, 1);
                    }
                }

                int actualPercent = Integer.parseInt(editable.toString());

                // Values at or above 999 are rewritten as 999, and values at or below 0 as 0, so
                // 1000 from an up click becomes 999. The arrow that points past the limit is
                // disabled unless auto-repeat in that direction is running; in that case the touch
                // listener disables it on release.
                if (actualPercent >= VALUE_MAX) {
                    actualPercent = VALUE_MAX;
                    editable.clear();
                    editable.append("" + actualPercent);
                    down.setEnabled(true);
                    if (!quickIncrease) {
                        up.setEnabled(false);
                    }
                } else if (actualPercent <= VALUE_MIN) {
                    actualPercent = VALUE_MIN;
                    editable.clear();
                    editable.append("" + actualPercent);
                    up.setEnabled(true);
                    if (!quickDecrease) {
                        down.setEnabled(false);
                    }
                } else {
                    up.setEnabled(true);
                    down.setEnabled(true);
                }
                watching = true;

                if (actualPercent >= 0 && actualPercent <= VALUE_MAX) {
                    percent = actualPercent;
                    textBind.setText("" + Math.round(kcal * actualPercent / 100));
                }
                // Every text change that reaches this point selects manual, including the starting
                // value and arrow clicks.
                selectButton(MANUAL);
            }
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }
    }
}
