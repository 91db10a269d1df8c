/*
 * Screen for entering or editing one meal record: a list of food items with a calorie total, a
 * photo, a comment, and a date and time. When started with a time extra, it loads the dish stored
 * at that time and later updates it; without one (the value -1) it creates a new dish. Food items
 * come back from AlphabetPickActivity and photos from FoodImagePicker, both through
 * onActivityResult. The Done button writes everything through a DBAdapter, notifies MainActivity
 * and opens DetailPopup. The pending date and time live in mYear through mMinute, which
 * updateDisplay copies into calendar, the value that is saved and restored.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sec.healthdiary.DetailPopup;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.utils.DatePickerHelper;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class FoodListActivity extends Activity {

  /**
   * Intent extra and saved-state key for the measurement time in milliseconds; when the extra is
   * absent, -1 selects a new record.
   */
  public static final String TIME_KEY = "time";

  private static final String TAG = FoodListActivity.class.getSimpleName();
  /**
   * Request code for the food pick screen; its result code carries the picked food's database id
   * rather than a status.
   */
  private static final int REQUEST_ADD = 100;
  
  private static final String DISH_ITEMS_KEY = "dish_items";
  private static final String FOOD_ID_KEY = "food_id";
  private static final String IMAGE_PATH = "IMAGE_PATH";
  private static final String DONE_ENABLED_KEY = "DONE_ENABLED";
  
  private View total;
  private TextView totalText;

  private EditText commentText;
  private Button pickDate, pickTime;
  private TimePickerDialog timeDialog;

  private ImageView foodPic;
  private FoodImagePicker foodImagePicker;
  /**
   * Stops a second photo chooser from opening while one is showing; only the chooser's dismiss
   * listener clears it.
   */
  private boolean pickFoodPopupIsShown = false;
  /**
   * Thumbnail base name, not a full path; setPicture rebuilds the file path from it.
   */
  private String imagePath = null;
  /**
   * Database id of the edited dish, passed to updateDish only in edit mode.
   */
  private int id;
  private ImageButton btnDone;

  private FoodListContainer listContainer;

  private View scrollView;
  private View addFoodLayout;

  /**
   * The time the screen was opened for: -1 means insert, any other value means update of the
   * record stored at that time.
   */
  private long measureTime;
  private Calendar calendar;

  private KeyboardDetectorLayout keyboardDetector;
  private InputMethodManager imm;
  /**
   * Captured in onPause so that onResume can reopen the keyboard for the comment field.
   */
  private boolean keyboardWasShown;
  
  /**
   * Pending date and time, copied into calendar by updateDisplay; the month is zero-based, as in
   * Calendar.
   */
  private int mYear;
  private int mMonth;
  private int mDay;
  private int mHour;
  private int mMinute;
  /**
   * Holds the date picker dialog and forwards its lifecycle and saved state.
   */
  private DatePickerHelper dph;
  
  /*
  * Date picker
  */
  private final DatePickerDialog.OnDateSetListener mDateSetListener = 
      new DatePickerDialog.OnDateSetListener() {
      // Accepts a date only if, combined with the current pending hour and minute, it is not after
      // now and not before the start of 2012; otherwise an error dialog is shown and the old date
      // is kept.
      public void onDateSet(DatePicker view, int year, int monthOfYear,
              int dayOfMonth) {
          Calendar today = Calendar.getInstance();
          // Despite the name this is the current moment, so a later hour on today's date is also
          // rejected as future.
          long endOfToday = today.getTimeInMillis();
          Calendar startCal = Calendar.getInstance();
          startCal.set(Calendar.YEAR, 2012);
          startCal.set(Calendar.MONTH, 0);
          // DAY_OF_MONTH 1 makes this lower bound the first day of January of that year.
          startCal.set(Calendar.DAY_OF_MONTH, 1);
          startCal.set(Calendar.HOUR_OF_DAY, 0);
          startCal.set(Calendar.MINUTE, 0);
          startCal.set(Calendar.SECOND, 0);
          long sartDate = startCal.getTimeInMillis();
          Calendar calTemp = Calendar.getInstance();
          calTemp.set(year, monthOfYear, dayOfMonth, mHour, mMinute);
          if (calTemp.getTimeInMillis() > endOfToday) {
            final CustomAlertDialog dialog = new CustomAlertDialog(FoodListActivity.this);
            dialog.setCancelButtonVisible(false);
            dialog.setBodyText(getResources().getString(R.string.future_data));
            dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
            dialog.setOkOnClikListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
            dialog.show();
          } else if (sartDate > calTemp.getTimeInMillis()) {
            final CustomAlertDialog dialog = new CustomAlertDialog(FoodListActivity.this);
            dialog.setCancelButtonVisible(false);
            dialog.setBodyText(getResources().getString(R.string.data_before_2012));
            dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
            dialog.setOkOnClikListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
                dialog.dismiss();
              }
            });
            dialog.show();
          } else {
          mYear = year;
          mMonth = monthOfYear;
          mDay = dayOfMonth;
          updateDisplay();
          }
      }

      
  };
  
  /*
  * Time picker
  */
  private final TimePickerDialog.OnTimeSetListener mTimeSetListener =
      new TimePickerDialog.OnTimeSetListener() {
      // Applies the same future check to the chosen time on the pending date; unlike the date
      // listener, there is no 2012 lower bound.
      public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar today = Calendar.getInstance();
        long endOfToday = today.getTimeInMillis();
        Calendar calTemp = Calendar.getInstance();
        calTemp.set(mYear, mMonth, mDay, hourOfDay, minute);
        if (calTemp.getTimeInMillis() > endOfToday) {
          final CustomAlertDialog dialog = new CustomAlertDialog(FoodListActivity.this);
          dialog.setCancelButtonVisible(false);
          dialog.setBodyText(getResources().getString(R.string.future_data));
          dialog.setTitle(getResources().getString(R.string.input_error_popup_title));
          dialog.setOkOnClikListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              dialog.dismiss();
            }
          });
          dialog.show();
        } else {
          mHour = hourOfDay;
          mMinute = minute;
          updateDisplay();
        }
      }
  };

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // dph already exists here because onCreate runs before onRestoreInstanceState.
    dph.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.food_measure_list);

    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    keyboardDetector = (KeyboardDetectorLayout) findViewById(R.id.keyboard_detector);
    keyboardDetector.setTopMarginAutoChangeEnabled(false);
    // -1 when the extra is missing, which puts the screen in new-record mode.
    measureTime = getIntent().getLongExtra(TIME_KEY, -1);

    total = findViewById(R.id.total);
    totalText = (TextView) findViewById(R.id.total_text);
    foodPic = (ImageView) findViewById(R.id.food_picture);
    foodImagePicker = new FoodImagePicker(this);
    foodPic.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (!pickFoodPopupIsShown) {
          foodImagePicker.showDialog(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
              pickFoodPopupIsShown = false;
            }
          });
        }
        // Set to true on every tap; only the dismiss listener passed above resets it.
        pickFoodPopupIsShown = true;
      }
    });
    listContainer = new FoodListContainer(this, (ViewGroup) findViewById(R.id.food_list));
    findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent it = new Intent(FoodListActivity.this, AlphabetPickActivity.class);
        it.putExtra("type", 3);
        startActivityForResult(it, REQUEST_ADD);
      }

    });

    commentText = (EditText) findViewById(R.id.comment_food);

    String title = getResources().getStringArray(R.array.measure_list)[2];
    OkCancelActionBar actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, title, 3);
    btnDone = actionBar.getOkButton();
    // These views must be found before the first setDoneEnabled call, which changes their alpha.
    imgDone = findViewById(R.id.ab_btn_done_image);
    txtDone = findViewById(R.id.ab_btn_done_text);
    
    // Done stays disabled until an item is added or an existing record or saved state enables it.
    setDoneEnabled(false);
    scrollView = findViewById(R.id.scroll_view);
    addFoodLayout = findViewById(R.id.add_item_layout);

    calendar = Calendar.getInstance();

    // Restored state takes precedence, because the database load below runs only when there is no
    // bundle, so edits survive recreation.
    if (savedInstanceState != null) {
      // onSaveInstanceState writes this key only for a non-empty list, so list can be null here.
      ArrayList<DishItem> list = savedInstanceState.getParcelableArrayList(DISH_ITEMS_KEY);
      listContainer.setDataList(list);
      calendar.setTimeInMillis(savedInstanceState.getLong(TIME_KEY));
      setDoneEnabled(savedInstanceState.getBoolean(DONE_ENABLED_KEY));
      
      imagePath = savedInstanceState.getString(IMAGE_PATH);
      id = savedInstanceState.getInt(FOOD_ID_KEY);
      setPicture(imagePath);
    }
    DBAdapter mDBAdapter = DBManager.getInstance().createAdapter();
    mDBAdapter.open();
    // Loads the stored dish only on a fresh start in edit mode, filling the list, time, comment,
    // photo and id from it.
    if (measureTime != -1 && savedInstanceState == null) {
      Dish dish = (Dish) mDBAdapter.selectTime(measureTime);
      listContainer.setDataList(dish);
      setDoneEnabled(true);
      calendar.setTimeInMillis(measureTime);
      commentText.setText(dish.getComment());
      imagePath = dish.getImagePath();
      setPicture(dish.getImagePath());
      id = dish.getId();
    }
    mDBAdapter.close();
    // Seeds the pending fields from calendar, which holds the current time, the restored time or
    // the loaded record's time.
    mYear = calendar.get(Calendar.YEAR);
    mMonth = calendar.get(Calendar.MONTH);
    mDay = calendar.get(Calendar.DAY_OF_MONTH);
    mHour = calendar.get(Calendar.HOUR_OF_DAY);
    mMinute = calendar.get(Calendar.MINUTE);

    btnDone.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        DBAdapter mDBAdapter = DBManager.getInstance().createAdapter();
        mDBAdapter.open();

        // Falls back to the picker's last saved name, which is an empty string if no photo was
        // saved.
        if (imagePath == null) {
          imagePath = foodImagePicker.getImagePath();
        }
        // calendar.set in updateDisplay leaves seconds and milliseconds as they were, so they are
        // zeroed here to store whole minutes.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Dish dish;
        if (measureTime == -1) {
          dish =
              new Dish(imagePath, commentText.getText().toString(), calendar.getTimeInMillis());
          mDBAdapter.insertDish(dish, listContainer.getDishItems());
          // MainActivity gets the new time on insert, and both the new and the original time on
          // update.
          MainActivity.addNewMeasure(calendar.getTimeInMillis());
        } else {
          dish =
              new Dish(id, imagePath, commentText.getText().toString(), calendar.getTimeInMillis());
          dish.setTime(calendar.getTimeInMillis());
          mDBAdapter.updateDish(dish, listContainer.getDishItems());
          MainActivity.updateNewMeasure(dish.getTime(), measureTime);
        }
        mDBAdapter.close();

        // After saving, the detail popup for the stored time opens and this screen closes.
        Intent intent = new Intent(FoodListActivity.this, DetailPopup.class);
        intent.putExtra("Time", dish.getTime());
        intent.putExtra("id", dish.getId());
        startActivity(intent);
        finish();
      }
    });
    actionBar.getCancelButton().setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    /*
    * Date picker
    */
    dph = new DatePickerHelper(this, mYear, mMonth, mDay, mDateSetListener);

    /*
    * Time picker
    */
    boolean is24hFormat = DateFormat.is24HourFormat(this);
    // Initial time dialog; updateDisplay replaces it each time the pending values change.
    timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);

    pickDate = (Button) findViewById(R.id.pickDateBtn);
    pickDate.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        dph.show();
      }
    });

    pickTime = (Button) findViewById(R.id.pickTimeBtn);
    pickTime.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (timeDialog.getCurrentFocus() != null) {
          timeDialog.getCurrentFocus().clearFocus();
        }
        // Resets the dialog to the accepted values, so a rejected future time is not shown again.
        timeDialog.updateTime(mHour, mMinute);
        timeDialog.show();
        timeDialog.show();
      }
    });

    // Fills the date and time buttons, the calorie total and the list height once all data is
    // loaded.
    updateDisplay();
    updateTotal();
    measureScrollView();

    // Groups the date, time, cancel, done and photo views under the Utils single-touch blocking.
    Utils.makeViewsBlockSingleTouchable(pickDate, pickTime, 
        actionBar.getCancelButton(), btnDone, foodPic);
  }

  /**
   * Saves the list (only when non-empty), the time, the Done state, the thumbnail name and the
   * dish id under the keys that onCreate reads back.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putAll(dph.onSaveInstanceState());
    super.onSaveInstanceState(outState);
    if (listContainer.getDishItems().size() > 0) {
      outState.putParcelableArrayList(DISH_ITEMS_KEY,
          new ArrayList<Parcelable>(listContainer.getDishItems()));
    }
    outState.putLong(TIME_KEY, calendar.getTimeInMillis());
    outState.putBoolean(DONE_ENABLED_KEY, btnDone.isEnabled());
    outState.putString(IMAGE_PATH, imagePath);
    outState.putInt(FOOD_ID_KEY, id);
  }

  /**
   * Handles three kinds of result: REQUEST_ADD adds the food whose id is the result code, request
   * 50 applies the "percent" extra to the list, and every other code goes to the photo picker.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 0 is RESULT_CANCELED, so a cancelled pick or photo leaves everything unchanged.
    if (resultCode == 0) { return; }
    if (requestCode == REQUEST_ADD) {
      DBAdapter mDBAdapter = DBManager.getInstance().createAdapter();
      mDBAdapter.open();
      listContainer.addItem(mDBAdapter.getFood(resultCode));
      mDBAdapter.close();
      updateTotal();
      measureScrollView();
      setDoneEnabled(true);
    } else if (requestCode == 50) {
      // A missing "percent" extra reaches updateManual as -1.
      listContainer.updateManual(data.getIntExtra("percent", -1));
      updateTotal();
    } else {
      String imagePath = foodImagePicker.getImagePath(requestCode, data);
      if (TextUtils.isEmpty(imagePath)) {
        Toast.makeText(this, getResources().getString(R.string.error_load_image), 1000).show();
      } else {
        // On failure the earlier path and picture are kept.
        this.imagePath = imagePath;
        setPicture(imagePath);
      }
    }
  }

  /**
   * Caps the food list's scroll area at the food_scroll_view_max_height dimension: the view is
   * measured without limits, gets the cap as a fixed height when taller, and otherwise wraps its
   * content. With a 300 px cap, a 420 px list becomes 300 px and scrolls, and a 200 px list stays
   * 200 px.
   */
  public void measureScrollView() {
    scrollView.measure(android.view.View.MeasureSpec.UNSPECIFIED,
        android.view.View.MeasureSpec.UNSPECIFIED);
    addFoodLayout.measure(android.view.View.MeasureSpec.UNSPECIFIED,
        android.view.View.MeasureSpec.UNSPECIFIED);
    float maxHeight = getResources().getDimension(R.dimen.food_scroll_view_max_height);
    if (scrollView.getMeasuredHeight() > maxHeight) {
      // Rounded because layout params take whole pixels while getDimension returns a float.
      scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(maxHeight)));
    } else {
      scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT));
    }
  }

  @Override
  protected void onResume() {
      dph.onResume();
    super.onResume();
    // Hides the total row for an empty list, the same rule that updateTotal uses.
    if (listContainer.getDishItems().size() == 0) {
      total.setVisibility(View.GONE);
    } else {
      total.setVisibility(View.VISIBLE);
    }
    // Reopens the keyboard on the comment field if it was showing when the screen paused.
    if (keyboardWasShown) {
      commentText.requestFocus();
      imm.showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
    }
    updateDisplay();
    SingleTouch.getInstance().refresh();
  }
  
  @Override
  protected void onPause() {
    keyboardWasShown = keyboardDetector.isKeyboardShown();
    imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
    dph.onPause();
    super.onPause();
  }
  
  private View imgDone;
  private View txtDone;
  
  /**
   * Changes the state only when it differs, and dims the icon and label to 20% opacity while
   * disabled.
   */
  public void setDoneEnabled(boolean enable) {
    if (btnDone.isEnabled() != enable) {
      btnDone.setEnabled(enable);
      float alpha = enable ? 1.0f : 0.2f;
      imgDone.setAlpha(alpha);
      txtDone.setAlpha(alpha);
    }
  }

  /**
   * Copies the pending fields into calendar, shows them on the buttons in the device's date and
   * time formats, and rebuilds the time dialog so it opens at the accepted values.
   */
  private void updateDisplay() {
    calendar.set(mYear, mMonth, mDay, mHour, mMinute);
    java.text.DateFormat dateFormat = DateFormat.getDateFormat(getApplicationContext());
    pickDate.setText(dateFormat.format(calendar.getTime()));
    pickTime.setText(DateFormat.getTimeFormat(this).format(calendar.getTime()));
    boolean is24hFormat = DateFormat.is24HourFormat(this);
    timeDialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, is24hFormat);
  }

  /**
   * Hides the total row for an empty list; otherwise, for a total of 350, the text is the total
   * label, a space, 350 and the kcal label.
   */
  public void updateTotal() {
    int kcal = listContainer.getTotal();
    if (listContainer.getDishItems().size() == 0) {
      total.setVisibility(View.GONE);
    } else {
      total.setVisibility(View.VISIBLE);
      totalText.setText(getResources().getString(R.string.total) + " " + kcal
          + getResources().getString(R.string.kcal));
    }
  }

  /**
   * Rebuilds dataDir/thumbnailimage/thumbnail_<name>.jpg, the layout FoodImagePicker writes, and
   * shows it as the photo view's background; a null or empty name leaves the current picture.
   */
  private void setPicture(String pic) {
    if (!TextUtils.isEmpty(pic)) {
      String dataPath = getApplicationInfo().dataDir;
      String thumbnailImagePath = dataPath + "/" + "thumbnailimage";
      String path = thumbnailImagePath + "/" + "thumbnail_" + pic +".jpg";
      Drawable likeImg = new BitmapDrawable(path);
      foodPic.setBackgroundDrawable(likeImg);
    }
  }

}
