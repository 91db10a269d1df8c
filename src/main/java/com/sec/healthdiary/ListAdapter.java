/*
 * Backs a ListView in which each entry is one day's List of Row measurements, drawn in reverse
 * order of the data list. getView fills a recycled day view with an M.d date, a
 * today/yesterday/weekday label with the day's count, and calls fillContainer to inflate one
 * sub-row per measurement, styled by the row's code. The adapter is also the list's scroll
 * listener: onScroll records the visible window, and onScrollStateChanged reads it once scrolling
 * goes idle to move ListActivity's pager one page when the list rests at either end. Tapping a
 * measurement starts DetailActivity with the row id and lastDate.
 */
package com.sec.healthdiary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.datas.Dish;
import com.sec.healthdiary.datas.DishItem;
import com.sec.healthdiary.datas.Exercise;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.UTUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class ListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	TextView textHeader;
	TextView textFooter;
	private ListView measureList;
	private LayoutInflater inflater;
	/**
	 * One inner list per day; getView reads the first row's time, so every inner list it draws
	 * must be non-null and non-empty.
	 */
	private List<List<Row>> data;
	private Context context;
	LinearLayout mLoadingHeader;
	LinearLayout mLoadingFooter;
	

	/**
	 * These hold -1 until the first onScroll call and are only read by onScrollStateChanged.
	 */
	private int firstVisibleItem = -1;
	private int visibleItemCount = -1;
	private int totalItemCount = -1;
	/**
	 * Handed to DetailActivity as the "PERIOD_END" extra on every measurement click.
	 */
	private long lastDate=-1;

	/**
	 * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
	 */
	public ListAdapter(ListView measureList, Context c,
			List<List<Row>> data, long lastDate) {
		super();
		this.context=c;
		this.measureList=measureList;
		this.inflater = LayoutInflater.from(c);
		this.data=data;
		this.context = c;
		this.lastDate=lastDate;		
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int i) {
		// Uses the raw index without the reversal applied in getView, so getItem(0) is the day
		// drawn last; out-of-range or null data gives null.
		if (data != null && i >= 0 && i < data.size())
				return data.get(i);
		else
			return null;
		
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the adapter position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			// days are shown newest first
			position = data.size() - 1 - position;
			// Worked example of the reversal: with 5 days, position 0 reads data index 4 and
			// position 4 reads index 0.
			DiaryHolder holder;
			
				// A new view caches its child lookups in a DiaryHolder tag; a recycled view reuses
				// that holder.
				if (convertView == null) {
				
				convertView = inflater.inflate(R.layout.list_item, parent, false);
				holder = new DiaryHolder();
				holder.textDate = (TextView) convertView
						.findViewById(R.id.text_date);
				holder.textDay = (TextView) convertView
						.findViewById(R.id.text_day);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.measure_container);
				convertView.setTag(holder);
	
			} else {
				holder = (DiaryHolder) convertView.getTag();
			}
	
			Calendar currentDay = Calendar.getInstance();
			// The day's date comes from its first row; the null check further down comes too late
			// to guard this call.
			currentDay.setTimeInMillis(data.get(position).get(0).getTime());
			SimpleDateFormat sdfDate = new SimpleDateFormat("M.d");
			String st = sdfDate.format(currentDay.getTime());
			// Sundays get their own date colour; every other day is reset, which matters because
			// views are recycled.
			if (currentDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				holder.textDate.setTextColor(this.context.getResources()
						.getColor(R.color.text_sunday));
			else
				holder.textDate.setTextColor(this.context.getResources()
						.getColor(R.color.text_regular));
			String day = null;
			Calendar today = Calendar.getInstance();
			Calendar yestoday = Calendar.getInstance();
			// Steps back one calendar day to get yesterday, so a daylight-saving change day still
			// lands on the previous calendar date.
			yestoday.setTimeInMillis(today.getTimeInMillis());
			// Yesterday is today minus one calendar day.
			yestoday.add(Calendar.DAY_OF_MONTH, -1);
			
			SimpleDateFormat sdf = null;
			sdf = new SimpleDateFormat("yyyy.M.d");
	
			// Formatted "yyyy.M.d" strings compare calendar dates and ignore time of day, so a row
			// at 00:05 and one at 23:50 on the same date both match today.
			if (sdf.format(currentDay.getTime()).equals(sdf.format(today.getTime())))
				day = HealthDiaryApplication.getAppContext().getResources().getString(R.string.today);
			else if (sdf.format(currentDay.getTime()).equals(
					sdf.format(yestoday.getTime())))
				day = HealthDiaryApplication.getAppContext().getResources().getString(R.string.yesterday);
			else {
				// Older days fall back to a localized weekday name.
				switch (currentDay.get(Calendar.DAY_OF_WEEK)) {
	
				case Calendar.SUNDAY:
					day = context.getResources().getString(R.string.day_of_week_sun);
					break;
				case Calendar.MONDAY:
					day = this.context.getResources().getString(R.string.day_of_week_mon);
					break;
				case Calendar.TUESDAY:
					day = this.context.getResources().getString(R.string.day_of_week_tue);
					break;
				case Calendar.WEDNESDAY:
					day = this.context.getResources().getString(R.string.day_of_week_wed);
					break;
				case Calendar.THURSDAY:
					day = this.context.getResources().getString(R.string.day_of_week_thu);
					break;
				case Calendar.FRIDAY:
					day = this.context.getResources().getString(R.string.day_of_week_fri);
					break;
				case Calendar.SATURDAY:
					day = this.context.getResources().getString(R.string.day_of_week_sat);
					break;
				}
			}
			// Appends the row count, for example "Today (3)" for a day with three measurements.
			if (day != null) {
				if (data.get(position) == null)
					day = day + " (0)";
				else
					day = day + " (" + data.get(position).size() + ")";
			}
	
			holder.textDay.setText(day);
			holder.textDate.setText(String.valueOf(st));
			// The container is refilled on every bind, including recycled views.
			fillContainer(holder.container, data.get(position));
		return convertView;
	}



	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the window; all acting happens in onScrollStateChanged.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	// When scrolling stops at either end of the list, move the pager to the neighbouring page
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling stops, so the pager moves once per gesture, not on each scroll
		// frame.
		if (scrollState == SCROLL_STATE_IDLE) {
			ViewPager pager=ListActivity.getPager();
			// Resting at the top moves the pager forward one page unless it is already on its last
			// page.
			if (this.firstVisibleItem == 0) {
				if (pager.getCurrentItem() != pager
						.getAdapter().getCount() - 1) {
					try {
						// Blocks the calling thread for 100 ms before switching pages.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pager.setCurrentItem(
							pager
									.getCurrentItem() + 1);
					// Then selects the list's second item.
					this.measureList.setSelection(1);
					
				}
			} else if (this.firstVisibleItem + this.visibleItemCount == this.totalItemCount) {

				
				// Resting at the bottom moves the pager back one page unless it is already on page
				// 0, then selects the list's next-to-last item.
				if ((pager.getCurrentItem()) != 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pager.setCurrentItem(
							pager
									.getCurrentItem() - 1);
					measureList.setSelection(measureList.getCount()-2);
				
				}

			}

		}

	}

	// Adds one row view per measurement of the day
	private void fillContainer(LinearLayout container, final List<Row> data) {
		// Clears rows left by a day this recycled container showed before.
		container.removeAllViews();
		View row;
		if (data != null) {
			int dataSize = data.size();
			for (int i = 0; i < dataSize; i++) {
				row = inflater.inflate(
						R.layout.new_diaryview_measure_item, container, false);
				ImageView iconMeasureType = (ImageView) row
						.findViewById(R.id.icon_measure_type);
				ImageView iconMeasureType2 = (ImageView) row
						.findViewById(R.id.icon_measure_type2);
				TextView textMeasureValue = (TextView) row
						.findViewById(R.id.text_measure_value);
				TextView textMeasureSplit = (TextView) row.findViewById(R.id.text_split);
				TextView textMeasureValueForPresure = (TextView) row
						.findViewById(R.id.text_measure_value_for_presure);
				TextView textMeasureUnit = (TextView) row
						.findViewById(R.id.text_measure_unit);
				TextView textTime = (TextView) row
						.findViewById(R.id.text_time);
				TextView textMoreInfo = (TextView) row
						.findViewById(R.id.text_more_info);
				ImageView iconComment=(ImageView)row.findViewById(R.id.icon_comment);
				ImageView iconConnectionType=(ImageView)row.findViewById(R.id.img_conect);
				
				LinearLayout sepLayout=(LinearLayout)row.findViewById(R.id.sep_line);
				// The last row of a day hides its separator line.
				if (dataSize==i+1) {
					sepLayout.setVisibility(View.GONE);
				}
				final Row rowTemp = data.get(i);
				// The listener captures this loop's row, so each tap opens the detail of its own
				// measurement.
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, DetailActivity.class);
						intent.putExtra(DetailActivity.ID,
								rowTemp.getId());
						intent.putExtra("PERIOD_END",
								lastDate);
						context.startActivity(intent);
					}
				});
				
				row.setTouchDelegate(SingleTouch.getInstance().getTouchDelegate(row)); 
				
				Date date = new Date(rowTemp.getTime());
				// Time follows the device's 12- or 24-hour setting.
				String time = android.text.format.DateFormat.getTimeFormat(context).
						format(date);
				textTime.setText(time);
				
				// A row with an empty comment hides the comment icon; getComment must not return
				// null here.
				if (rowTemp.getComment().equalsIgnoreCase("")) {
					iconComment.setVisibility(View.GONE);
				}

				// Codes 0, 1, 3 and 4 are drawn as glucose, pressure, dish and exercise; any other
				// code leaves only the time and comment icon set.
				switch (rowTemp.getCode()) {
				case 0:
					final Glucose glucose = (Glucose) rowTemp;
					// Input type 1 gets the bluetooth icon and 2 the USB icon as background; other
					// types leave the icon blank.
					switch(glucose.getInputType())
					{
							  case 1:
								  iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_bluetooth));
								  break;
								  
							case 2:
								iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_usb));
								break;
					
					}
					iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_b_glucose));
					String strFormat = null;
					// With infoGlucoseUnit 1 the value shows one decimal (5.55 as "5.6"),
					// otherwise none (100.4 as "100").
					if(BasicValues.infoGlucoseUnit == 1)
						strFormat = "%.1f";
					else
						strFormat = "%.0f";
					textMeasureValue.setText(String.format(strFormat, UTUnit.getBloodglucoseInActualUnits(glucose.getValue())));
					
					int iChkVal = 0;
					
					// A check result of exactly 2 gets the normal colour; every other result gets
					// the abnormal one.
					iChkVal = CheckBloodGlucose.check(glucose.getTiming(), glucose.getValue());
					if(iChkVal  == 2)
					{
						textMeasureValue.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_normal));
					}
					else
					{						
						textMeasureValue.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_abnormal));						
					}
					
					textMeasureUnit.setText(UTUnit.getBloodglucoseStr(context));
					// Timing 2 labels the reading with the after-meal string; every other timing
					// shows the empty string resource.
					if (glucose.getTiming() == 2)
						textMoreInfo.setText(context.getResources()
								.getString(R.string.aftermeal));
					else
						textMoreInfo.setText(context.getResources().getString(R.string.empty));
					
					// Bluetooth readings also get the icon as image, on top of the background set
					// above.
					if(glucose.getInputType() == 1)
					{

						iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
					}
					
					break;
				case 1:
					final Pressure pressure = (Pressure) rowTemp;
					switch(pressure.getInputType())
					{
							  case 1:
								  iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_bluetooth));
								  break;
								  
							case 2:
								iconConnectionType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_s_usb));
								break;
					
					}
					
					iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_b_pressure));
					// Systolic goes in the main value field and diastolic in the second field,
					// with the split mark made visible between them.
					textMeasureValue.setText(pressure.getHigh()+"");
					textMeasureValueForPresure.setVisibility(View.VISIBLE);
					textMeasureValueForPresure.setText(pressure.getLow()+"");
					textMeasureSplit.setVisibility(View.VISIBLE);
					
					boolean bLow = false;
					boolean bHigh = false;
					
					// Each side is checked on its own; a true result gives that number the normal
					// colour.
					bLow = CheckPressure.checkLow(pressure.getLow());
					bHigh = CheckPressure.checkHigh(pressure.getHigh());
					
					
					if(bLow)
					{
						textMeasureValueForPresure.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_normal));
					}
					else
					{	
						textMeasureValueForPresure.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}
					
					if(bHigh)
					{
						textMeasureValue.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_normal));
					}
					else
					{
						textMeasureValue.setTextColor(context.getResources().
								getColor(R.color.diarymain_blood_glucose_text_abnormal));
					}

					textMeasureUnit.setText(context.getResources().getString(R.string.graph_mmHg));
					// Pulse is shown only when positive; zero or less leaves the info field empty.
					if(pressure.getBpm()>0)
						textMoreInfo.setText(pressure.getBpm()
								+ context.getResources().getString(R.string.pulse_unit_bpm));
					else
						textMoreInfo.setText("");
					if(pressure.getInputType() == 1)
					{

						iconConnectionType.setImageResource(R.drawable.icon_s_bluetooth);
					}
					break;
				case 3:
					Dish dish = (Dish) rowTemp;
					// The database adapter is opened before the dish's calories and items are read
					// and closed after them.
					DBAdapter dba = DBManager.getInstance().createAdapter();
					dba.open();
					textMeasureValue.setText(LargeNumberFormat.format(dish
							.getCalories(true)) + "");
					textMeasureUnit.setText(context.getResources().getString(R.string.kcal));
					iconMeasureType2.setVisibility(View.VISIBLE);
					iconMeasureType.setVisibility(View.GONE);			
					if (TextUtils.isEmpty(dish.getImagePath())) {
						iconMeasureType2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_icon_food));
					} else {
						// Thumbnails live under the app data folder, e.g. image name "abc" gives
						// dataDir + "/thumbnailimage/thumbnail_abc.jpg".
						String folderpath = "" + context.getApplicationInfo().dataDir;
						String imagePath = folderpath + "/thumbnailimage";
						imagePath = imagePath + "/thumbnail_" + dish.getImagePath() + ".jpg";
						Drawable dr = new BitmapDrawable(context.getResources(), imagePath);
						iconMeasureType2.setBackgroundDrawable(dr);
					}
					// For example, three items show the total text with 3, one item shows that
					// food's name, and zero items leave the info field as inflated.
					int foodCount = dish.getDishItems(false).size();
					// More than one item shows a total count; a single item shows its name, and a
					// dish with no items shows none.
					if (foodCount > 1) {
						textMoreInfo.setText(context.getResources().getString(R.string.total) + " "
								+ foodCount + " " + context.getResources().getString(R.string.items));
					} else if (foodCount == 1) {
						textMoreInfo.setText(((DishItem) dish.getDishItems(false).get(0))
								.getFoodItem().getName());
					}
					dba.close();
					break;
				case 4:
					Exercise exercise = (Exercise) rowTemp;
					iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_exercise));
					textMeasureValue.setText(LargeNumberFormat.format(exercise
							.getValue()) + "");
					textMeasureUnit.setText(context.getResources().getString(R.string.kcal));
					// The exercise name is looked up by its code through a separately opened
					// adapter, closed right after.
					DBAdapter dba2 = DBManager.getInstance().createAdapter();
					dba2.open();
					textMoreInfo.setText(dba2.getExercise(
							exercise.getExerciseCode()).getName());
					dba2.close();
					// Exercise rows disable the connection icon instead of setting an input-type
					// picture.
					iconConnectionType.setEnabled(false);
					break;
				default:
					break;
				}
				// Rows are added in list order, so the day's measurements keep the order of its
				// inner list.
				container.addView(row);
			}
		}
	}

	
}
