/*
 * Binds a list of diary rows to share-list item views and tracks which rows the user has ticked
 * for sharing. getView recycles a ShareCommunityAdapter.ViewHolder per item view and resets the
 * common fields. It then branches on the row's integer code (0 glucose, 1 pressure, 2 weight, 3
 * dish, 4 exercise, 5 alcohol, 6 cigarette, 7 medicine) to fill value, unit, title, icon and
 * color. A Boolean list parallel to the rows holds each checkbox state; the row listener writes to
 * it and keeps the activity's "all" checkbox in step, and callers read or bulk-set it through the
 * public methods. setData swaps the rows and clears every selection.
 */
package com.sec.healthdiary.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Alcohol;
import com.sec.healthdiary.datas.Cigarette;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Medicine;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.CheckWeight;
import com.sec.healthdiary.utils.UTUnit;

import java.text.DateFormat;
import java.util.ArrayList;

class ShareCommunityAdapter extends BaseAdapter {
  private ArrayList<Row> dataAry;
  private LayoutInflater mInflater;
  /**
   * Holds one entry per row, at the same index as dataAry. getView reads it with get(position), so
   * its size must match dataAry, which is why it is rebuilt whenever dataAry is assigned.
   */
  private ArrayList<Boolean> checkState;
  private ShareCommunityActivity activity;
  /**
   * Time-only formatter following the device's 12/24-hour setting, so each row's date text shows
   * just the time of the entry.
   */
  private java.text.DateFormat mFormatter = null;

  public ShareCommunityAdapter(ShareCommunityActivity activity, ArrayList<Row> datas) {
    dataAry = datas;
    mInflater = LayoutInflater.from(activity);
    this.activity = activity;
    mFormatter = android.text.format.DateFormat.getTimeFormat(activity);
    // Must run after dataAry is assigned, because the check list is sized from dataAry.
    setCheckStateInit();
  }

  @Override
  public int getCount() {
    return dataAry.size();
  }

  @Override
  public Object getItem(int position) {
    return dataAry.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so ids are not stable across setData.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ViewHolder holder;

    // A null convertView means a new item view is built and its lookups cached in a holder;
    // otherwise the cached holder is reused and every field below is overwritten for this row.
    if (convertView == null) {

      convertView = mInflater.inflate(R.layout.share_list_item, null);

      holder = new ViewHolder();
      holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout2);
      holder.icon = (ImageView) convertView.findViewById(R.id.icon);
      holder.value = (TextView) convertView.findViewById(R.id.value);
      holder.value2 = (TextView) convertView.findViewById(R.id.value2);
      holder.secondValue = (TextView) convertView.findViewById(R.id.second_value);
      holder.unit = (TextView) convertView.findViewById(R.id.unit);
      holder.secondUnit = (TextView) convertView.findViewById(R.id.second_unit);
      holder.additionalValue = (TextView) convertView.findViewById(R.id.additionalValue);
      holder.checkbox = (CheckBox) convertView.findViewById(R.id.share_item_checkbox);
      // Keeping the checkbox unfocusable lets taps on the rest of the row still reach the list's
      // own item handling.
      holder.checkbox.setFocusable(false);
      holder.titleTextView = (TextView) convertView.findViewById(R.id.share_item_title_textview);
      holder.dateTextView = (TextView) convertView.findViewById(R.id.share_item_date_textview);

      convertView.setTag(holder);

    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The position goes in the tag before setChecked, so a listener still attached from this
    // view's previous row writes back to this row's own entry the value it already holds.
    holder.checkbox.setTag(Integer.valueOf(position));
    holder.checkbox.setChecked(checkState.get(position));
    holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Reads the position from the tag rather than the captured variable, so the index always
        // matches the row the view currently shows.
        int selectPosition = (Integer) buttonView.getTag();

        checkState.set(selectPosition, isChecked);

        // 개별 셀 checkbox해제할 경우 , all checkbox 해제
        if (isChecked == false && activity.getAllCheckBox().isChecked())
          activity.getAllCheckBox().setChecked(false);

        // 모든 개별 셀 checkbox선택할 경우, all checkbox 선택
        if (countTrueStateValues() == checkState.size())
          activity.getAllCheckBox().setChecked(true);

      } // End of onCheckedChanged
    }); // End of setOnCheckedChangeListener

    Row item = dataAry.get(position);
    // The row code picks the branch below; e.g. code 1 casts the row to Pressure, and a code above
    // 7 leaves only the reset defaults.
    int type = (int) dataAry.get(position).getCode();
    // Recycled views keep settings from whatever row type they showed last, so color, sizes and
    // visibility are reset here. For example, a view that last showed a pressure row would
    // otherwise keep value2 and the separator visible.
    holder.value.setTextColor(this.activity.getResources().getColor(R.color.detail_text_neutral));
    holder.value.setTextSize(41);

    holder.unit.setTextSize(15);
    holder.value2.setVisibility(View.GONE);
    holder.additionalValue.setVisibility(View.VISIBLE);
    holder.titleTextView.setVisibility(View.VISIBLE);
    convertView.findViewById(R.id.separator).setVisibility(View.GONE);

    if (type == 0) {
      Glucose mGlucose = (Glucose) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.icon.setImageResource(R.drawable.small_icon_b_glucose);
      // The converted value is cast to int, which drops the fraction, e.g. 5.9 is shown as "5".
      holder.value.setText(((int) (UTUnit.getBloodglucoseInActualUnits(mGlucose.getValue()))) + "");
      holder.value.setTextSize(45);
      // The timing value indexes the mTimeArr string array directly, so it must lie within that
      // array's length.
      holder.titleTextView.setText(this.activity.getResources().getStringArray(R.array.mTimeArr)[mGlucose.getTiming()]);
      holder.unit.setText(UTUnit.getBloodglucoseStr(this.activity));
      holder.additionalValue.setVisibility(View.GONE);
      // Only a check result of 2 gets the normal color; every other result is shown in the
      // abnormal color.
      if (CheckBloodGlucose.check(mGlucose.getTiming(), mGlucose.getValue()) == 2)
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
      else
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
    } else if (type == 1) {

      Pressure mPressure = (Pressure) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.value2.setVisibility(View.VISIBLE);
      convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));

      // A pulse of -1 marks no pulse recorded; the title is then made INVISIBLE, which keeps its
      // space in the layout.
      if (mPressure.getBpm() != -1) {
        holder.titleTextView.setText(mPressure.getBpm() + this.activity.getResources().getString(R.string.pulse_unit_bpm));
      } else {
        holder.titleTextView.setVisibility(View.INVISIBLE);
      }

      holder.icon.setImageResource(R.drawable.small_icon_b_pressure);
      holder.value.setText(mPressure.getHigh() + "");
      holder.value2.setText(mPressure.getLow() + "");
      // When both readings divided by 100 exceed zero, all the numbers shrink to 36 and the unit
      // to 13 so two long values fit. With integer readings, 120 over 110 shrinks; 120 over 80
      // keeps value and value2 at 41 (value from the reset above).
      if (mPressure.getHigh() / 100 > 0 && mPressure.getLow() / 100 > 0) {
        holder.value.setTextSize(36);
        ((TextView) convertView.findViewById(R.id.separator)).setTextSize(36);
        holder.value2.setTextSize(36);
        holder.unit.setTextSize(13);
      } else {
        ((TextView) convertView.findViewById(R.id.separator)).setTextSize(41);
        holder.value2.setTextSize(41);
      }
      holder.unit.setText(this.activity.getResources().getString(R.string.graph_mmHg));
      holder.additionalValue.setVisibility(View.GONE);
      // Systolic and diastolic are colored independently, so one reading can be shown as normal
      // while the other is shown as abnormal.
      if (CheckPressure.checkHigh(mPressure.getHigh()))
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
      else
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
      if (CheckPressure.checkLow(mPressure.getLow()))
        holder.value2.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
      else
        holder.value2.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));

    } else if (type == 2) {
      Weight mWeight = (Weight) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.icon.setImageResource(R.drawable.small_icon_weight);
      holder.value.setText(String.format("%.1f", mWeight.getWeight()));
      float beforeWeight = 0;
      // Opens the database on every bind of a weight row to fetch the reference weight for this
      // entry's time, which feeds the change shown in additionalValue.
      DBAdapter dba = DBManager.getInstance().createAdapter();
      dba.open();
      beforeWeight = dba.selectLastWeight(mWeight.getTime());
      dba.close();

      StringBuilder builder = new StringBuilder();

      builder.append("BMI:" + String.format("%.1f", mWeight.getBMI()));

      // Only a BMI check result of 1 is shown in the normal color.
      if (CheckWeight.check((float) mWeight.getBMI()) == 1)
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
      else
        holder.value.setTextColor(this.activity.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));

      // No earlier weight recorded: show a change of zero
      if (beforeWeight == 0) {
        beforeWeight = mWeight.getWeight();
      }
      // A non-positive change is printed as formatted, since the format already carries the minus
      // sign; a positive change gets an explicit "+". E.g. 70.0 against 71.5 gives "(-1.5" plus
      // the unit, and 72.0 against 71.5 gives "(+0.5" plus the unit.
      if (UTUnit.getWeightInActualUnits((Float) (mWeight.getWeight() - beforeWeight)) <= 0) {
        holder.additionalValue.setText("(" + String.format("%.1f", (Float) UTUnit.getWeightInActualUnits((Float) (mWeight.getWeight() - beforeWeight)))
            + UTUnit.getWeightStr() + ")");
      } else {
        holder.additionalValue.setText("(+" + String.format("%.1f", (Float) UTUnit.getWeightInActualUnits((Float) (mWeight.getWeight() - beforeWeight)))
            + UTUnit.getWeightStr() + ")");
      }
      // The title carries only the BMI line built above, to one decimal.
      holder.titleTextView.setText(builder);
      holder.unit.setText(UTUnit.getWeightStr());
    } else if (type == 3) {
      Dish mDish = (Dish) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.additionalValue.setVisibility(View.GONE);
      holder.icon.setImageResource(R.drawable.small_icon_food);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.titleTextView.setVisibility(View.GONE);
      holder.value.setText(String.valueOf(mDish.getCalories(true)));
      holder.unit.setText(this.activity.getResources().getString(R.string.kcal));

    } else if (type == 4) {
      Exercise mExc = (Exercise) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      // Resolves the exercise code to a display name through a database lookup made on each bind.
      holder.titleTextView.setText(getRealName(type, ((Exercise) this.dataAry.get(position)).getExerciseCode()));
      holder.value.setText(String.valueOf(mExc.getValue()));
      holder.icon.setImageResource(R.drawable.small_icon_exercise);
      // Shows the duration in parentheses, followed by the localized minute string.
      holder.additionalValue.setText("(" + mExc.getDuring() + this.activity.getResources().getString(R.string.min) + ")");
      holder.unit.setText(this.activity.getResources().getString(R.string.kcal));

    } else if (type == 5) {
      Alcohol alcohol = (Alcohol) item;
      // The relative layout is shown only for alcohol and cigarette rows; every other branch hides
      // it.
      holder.relativeLayout.setVisibility(View.VISIBLE);
      holder.additionalValue.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.titleTextView.setText(alcohol.getSubName());
      holder.icon.setImageResource(R.drawable.small_icon_alcohol);
      // Counts are truncated to int, and the branch depends on which counts are positive. E.g.
      // bottle 1 and glass 2 show "1" bottle plus "2" cups; a count of exactly 1 takes the
      // singular string.
      int bottle = (int) alcohol.getBottle();
      int glass = (int) alcohol.getGlass();
      if (bottle == 0 && glass > 0) { // glass
        holder.value.setText(new StringBuilder().append(glass).toString());
        holder.unit.setText((glass == 1) ? R.string.cup : R.string.cups);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      } else if (bottle > 0 && glass == 0) {// bottle
        holder.value.setText(new StringBuilder().append(bottle).toString());
        holder.unit.setText((bottle == 1) ? R.string.bottle : R.string.bottles);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      } else if (bottle > 0 && glass > 0) {// bottle + glass
        holder.value.setText(new StringBuilder().append(bottle).toString());
        holder.unit.setText((bottle == 1) ? R.string.bottle : R.string.bottles);
        holder.secondValue.setText(new StringBuilder().append(glass).toString());
        holder.secondUnit.setText((glass == 1) ? R.string.cup : R.string.cups);
        holder.secondValue.setVisibility(View.VISIBLE);
        holder.secondUnit.setVisibility(View.VISIBLE);
      } else if (bottle == 0 && glass == 0) {// else
        holder.value.setText("1");
        holder.unit.setText(R.string.add_info_count);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      }

    } else if (type == 6) {
      Cigarette cigarette = (Cigarette) item;
      holder.relativeLayout.setVisibility(View.VISIBLE);
      holder.additionalValue.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.titleTextView.setText(cigarette.getSubName());
      holder.icon.setImageResource(R.drawable.small_icon_cigarette);
      // The same four-way split as alcohol, with packs as the main unit and pieces as the
      // secondary one.
      int pack = (int) cigarette.getBox();
      int piece = (int) cigarette.getPiece();
      if (pack == 0 && piece > 0) { // piece
        holder.value.setText(new StringBuilder().append(cigarette.getPiece()).toString());
        holder.unit.setText((piece == 1) ? R.string.piece : R.string.pieces);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      } else if (pack > 0 && piece == 0) {// pack
        holder.value.setText(new StringBuilder().append(cigarette.getBox()).toString());
        holder.unit.setText((pack == 1) ? R.string.pack : R.string.packs);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      } else if (pack > 0 && piece > 0) {// pack + piece
        holder.value.setText(new StringBuilder().append(pack).toString());
        holder.unit.setText((pack == 1) ? R.string.pack : R.string.packs);
        holder.secondValue.setText(new StringBuilder().append(cigarette.getPiece()).toString());
        holder.secondUnit.setText((piece == 1) ? R.string.piece : R.string.pieces);
        holder.secondValue.setVisibility(View.VISIBLE);
        holder.secondUnit.setVisibility(View.VISIBLE);
      } else if (pack == 0 && piece == 0) {// else
        holder.value.setText("1");
        holder.unit.setText(R.string.add_info_count);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      }

    } else if (type == 7) {
      Medicine mMedicine = (Medicine) item;
      holder.relativeLayout.setVisibility(View.GONE);
      holder.additionalValue.setVisibility(View.GONE);
      holder.dateTextView.setText(mFormatter.format(dataAry.get(position).getTime()));
      holder.titleTextView.setText(mMedicine.getSubName());
      holder.icon.setImageResource(R.drawable.small_icon_pill);
      // A nonzero pill count is shown with singular or plural units; zero falls back to "1" with
      // the generic count unit.
      if (mMedicine.getValue() != 0) {
        holder.value.setText(new StringBuilder().append(mMedicine.getValue()).toString());
        holder.unit.setText((mMedicine.getValue() == 1) ? R.string.pill : R.string.pills);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      } else {
        holder.value.setText("1");
        holder.unit.setText(R.string.add_info_count);
        holder.secondValue.setVisibility(View.GONE);
        holder.secondUnit.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  /**
   * Caches the item's child views, and is stored as the item view's tag so recycled views skip
   * repeated findViewById calls.
   */
  class ViewHolder {
    public RelativeLayout relativeLayout;
    public ImageView icon;
    public TextView value;
    public TextView value2;
    public TextView secondValue;
    public TextView unit;
    public TextView secondUnit;
    public TextView additionalValue;
    public CheckBox checkbox;
    public TextView titleTextView;
    public TextView dateTextView;
  }

  /**
   * Replacing the rows also resets every checkbox to unchecked, with the check list sized to the
   * new rows.
   */
  public void setData(ArrayList<Row> datas) {
    this.dataAry = datas;
    this.notifyDataSetChanged();
    setCheckStateInit();
  }

  // CheckBox
  void setCheckStateInit() {
    // A new list object replaces the old one, so a list obtained earlier from getCheckList no
    // longer reflects the adapter after this call.
    checkState = new ArrayList<Boolean>();
    for (int i = 0; i < dataAry.size(); i++)
      checkState.add(false);
  }

  // true set all
  public void setAllCheckStateTrue() {
    // Changes only the model; on-screen checkboxes show the new state when their rows are next
    // bound in getView.
    for (int i = 0; i < checkState.size(); i++)
      checkState.set(i, true);
  }

  // false set all
  public void setAllCheckStateFalse() {
    for (int i = 0; i < checkState.size(); i++)
      checkState.set(i, false);
  }

  /**
   * The row listener compares this count with the list size to decide when to tick the activity's
   * "all" checkbox.
   */
  public int countTrueStateValues() {
    int trueCount = 0;
    for (boolean state : checkState) {
      if (state)
        trueCount++;
    }
    return trueCount;
  }

  // single check Box value change
  public void setCheckState(int position) {
    // Toggles a single entry; the position must be within the row count or the list access throws.
    checkState.set(position, !checkState.get(position));
  }

  // get check state's value
  public ArrayList<Boolean> getCheckList() {
    // Returns the adapter's own list rather than a copy, so changes made by a caller alter the
    // adapter's selection state directly.
    return checkState;
  }

  /**
   * Looks up a display name by code: type 4 reads the exercise table, type 3 reads the food table,
   * and any other type returns an empty string. It opens and closes a database adapter on each
   * call.
   */
  String getRealName(int type, int code) {
    DBAdapter dba = DBManager.getInstance().createAdapter();
    dba.open();
    StringBuilder name = new StringBuilder();
    if (type == 4) {
      name.append(dba.getExercise(code).getName());
    } else if (type == 3) {
      name.append(dba.getFood(code).getName());
    }
    dba.close();
    return name.toString();
  }
}
