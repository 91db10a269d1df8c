/*
 * Shows Bluetooth-received readings in a list, with one list item per day and one inflated sub-row
 * per glucose, blood-pressure or weight reading inside that day's container. Whether each reading
 * is checked is read from and written to a temporary measurement table through DBAdapter, which is
 * opened and closed around every single access. badCounter tracks how many readings are checked.
 * It starts from the temp table count, changes on checkbox toggles, and after each change it is
 * sent as msg.arg1 to the hosting BluetoothDataPopup's receive handler. When the whole list holds
 * exactly one reading, that reading is auto-checked and its checkbox hidden.
 */
package com.sec.healthdiary.bluetooth;

import android.content.Context;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.utils.CheckBloodGlucose;
import com.sec.healthdiary.utils.CheckPressure;
import com.sec.healthdiary.utils.DefaultCalcurator;
import com.sec.healthdiary.utils.UTUnit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ReceivedDataListAdapter extends BaseAdapter {
    private final String TAG = ReceivedDataListAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    /**
     * One entry per list item (a day group); getCount and getItem index this list directly.
     */
    private List<MeasureDateRow> dateRows;
    /**
     * The constructor's context, cast to BluetoothDataPopup; updateConfirmBtn posts badCounter
     * updates to its receive handler.
     */
    private BluetoothDataPopup parent ;
	/**
	 * Total readings across all day groups, summed once in the constructor; for example, groups of
	 * 2 and 3 rows give 5. The value 1 switches both fill methods into single-reading handling.
	 */
	private int size ;
    /**
     * Number of checked readings as this adapter sees it: loaded from the temp table count,
     * incremented or decremented on each checkbox toggle, and set to 1 by the first
     * checkOnlyReading call.
     */
    private int badCounter = 0;
    
    /**
     * One day group: time (epoch milliseconds) only feeds the day labels, and rows may mix
     * Glucose, Pressure and Weight objects, told apart later by getCode.
     */
    public static class MeasureDateRow {
    	public long time;
    	public List<Row> rows = new ArrayList<Row>();
    }
       
    public ReceivedDataListAdapter(Context context, List<MeasureDateRow> dateRows) {
        inflater = LayoutInflater.from(context);
        this.dateRows = dateRows;
        this.context = context;
        // Throws ClassCastException unless the context is a BluetoothDataPopup.
        parent = (BluetoothDataPopup) context;
        size = 0;
        // A null or empty list leaves size at 0.
        if(null != dateRows && dateRows.size() > 0)
        	for(MeasureDateRow row : dateRows)
        		size += row.rows.size();
        
        // The initial checked count comes from the temp table, so selections stored before this
        // adapter was built are already counted.
        DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		badCounter = adapter.getTempTableCount();
		adapter.close();
		Log.d(TAG, "ReceivedDataListAdapter badCounter=" + badCounter);
    }

    /**
     * Counts day groups, not individual readings.
     */
    public int getCount() {
        return dateRows.size();
    }

    public Object getItem(int position) {
        return dateRows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Recycles convertView, keeping its view references in the tag holder; the measurement
     * container is emptied and rebuilt on every bind, which also repeats the per-reading database
     * reads.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceivedDataListHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item, parent, false);

            holder = new ReceivedDataListHolder();
            holder.setTextDate((TextView) convertView.findViewById(R.id.text_date));
            holder.setTextDay((TextView) convertView.findViewById(R.id.text_day));
            
            holder.setContainer((LinearLayout) convertView.findViewById(R.id.measure_container));
            convertView.setTag(holder);
        } else {
            holder = (ReceivedDataListHolder) convertView.getTag();
        }

        final MeasureDateRow dateRow = dateRows.get(position);

        fillDateLayout(dateRow, holder);
        
        fillContainer(holder.getContainer(), dateRow, position);
        
        return convertView;
    }

    /**
     * Sets the date text as dd/MM/yyyy and the day label as today, yesterday or a weekday name,
     * followed by the reading count; for example, three readings from the current day give the
     * today string followed by "(3)".
     */
    private void fillDateLayout(MeasureDateRow dateRow, ReceivedDataListHolder holder) {
    	Date date = new Date(dateRow.time);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String time = sdf.format(date);
        Log.d(TAG,"fillDateLayout time="+time+" :"+dateRow.time);
        java.util.Date dToday = new Date(System.currentTimeMillis());
		// Yesterday is taken as exactly 24 hours before now.
		java.util.Date dYesterday = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        
	    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.M.d");
		String sDate = "";
		
		Log.d(TAG,"fillDateLayout= today:"+sdf2.format(dToday)+" date:"+sdf2.format(date));
		// Comparing yyyy.M.d strings in the default time zone ignores the time of day, so any
		// moment on the same calendar day matches.
		if (sdf2.format(date).equals(sdf2.format(dToday))) {
			sDate = context.getResources().getString(R.string.today);
		} else if (sdf2.format(date).equals(sdf2.format(dYesterday))) {
			sDate = context.getResources().getString(R.string.yesterday);
		} else {
			// Date.getDay(): 0 = Sunday ... 6 = Saturday
			switch (date.getDay()) {
			case 0:
				sDate = context.getResources().getString(R.string.day_of_week_sun);
				break;
			case 1:
				sDate = context.getResources().getString(R.string.day_of_week_mon);
				break;
			case 2:
				sDate = context.getResources().getString(R.string.day_of_week_tue);
				break;
			case 3:
				sDate = context.getResources().getString(R.string.day_of_week_wed);
				break;
			case 4:
				sDate = context.getResources().getString(R.string.day_of_week_thu);
				break;
			case 5:
				sDate = context.getResources().getString(R.string.day_of_week_fri);
				break;
			case 6:
				sDate = context.getResources().getString(R.string.day_of_week_sat);
				break;
			}
		}
		sDate+="("+dateRow.rows.size()+")";
		
		holder.getTextDay().setText(sDate);
        holder.getTextDate().setText(time+"");
	}

	/**
	 * Rebuilds the container for one day group: code 0 goes to fillGlucoseContainer, and codes 1
	 * (pressure) and 2 (weight) share the popup_body layout. The row view is added to the
	 * container only for codes 1 and 2.
	 */
	private void fillContainer(LinearLayout container, MeasureDateRow dateRow, int position) {
    	Log.d(TAG,"fillContainer() position="+position);
		// A recycled container still holds the previous group's sub-rows, so it is cleared before
		// anything is added.
		container.removeAllViews();
    	
    	// A null group leaves the container empty.
    	if (null == dateRow)
    		return;
		for (final Row row : dateRow.rows) 
		{
			if(row.getCode() == 0)
			{
				fillGlucoseContainer(container, row, position);
				continue;
			}else{
				
				
				final View viewRow = inflater.inflate(R.layout.popup_body, container, false);
				final ImageView iconMeasureType = (ImageView) viewRow.findViewById(R.id.popup_data_type_img);
				final TextView textMeasureValue = (TextView) viewRow.findViewById(R.id.popup_body_data);
				final TextView textMeasureValue_high = (TextView) viewRow.findViewById(R.id.popup_body_data_high);
				final TextView textMeasureValue_low = (TextView) viewRow.findViewById(R.id.popup_body_data_low);
				final TextView textMeasureUnit = (TextView) viewRow.findViewById(R.id.popup_body_unit);
				final TextView textTime = (TextView) viewRow.findViewById(R.id.popup_body_time);
				final CheckBox checkbox = (CheckBox) viewRow.findViewById(R.id.popup_body_check);
				// The tag lets the shared change listener find the row it belongs to.
				checkbox.setTag(row);
				
				DBAdapter adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				// The stored check state is applied before the listener is attached, so this
				// setChecked does not change badCounter.
				final boolean bchecked = adapter.getCheckStatusTempMeasure(row);
				checkbox.setChecked(bchecked);
				adapter.close();
				
				Date date = new Date(row.getTime());
				// Formats the time of day following the device's 12- or 24-hour setting.
				String time = DateFormat.getTimeFormat(context).format(date);
				textTime.setText(time);
	
				// Pressure shows the high value in the high field and the low value in the low
				// field; each field is colored on its own from CheckPressure.
				if(row.getCode() == 1)
				{
					textMeasureValue_high.setVisibility(View.VISIBLE);
					textMeasureValue.setVisibility(View.VISIBLE);
					Pressure pressure = (Pressure)row;
					iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_b_pressure)); 
					textMeasureValue_high.setText(""+pressure.getHigh());
					textMeasureValue_low.setText(""+pressure.getLow());
					boolean isNormalLow = CheckPressure.checkLow(pressure.getLow());
					boolean isNormaHeight = CheckPressure.checkHigh(pressure.getHigh());
					if(isNormalLow)
						textMeasureValue_low.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					else 
						textMeasureValue_low.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					if(isNormaHeight)
						textMeasureValue_high.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					else
						textMeasureValue_high.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					textMeasureUnit.setText(context.getResources().getString(R.string.graph_mmHg));
					container.addView(viewRow);
				}else if(row.getCode() == 2){
					// Weight uses only the low field; the high and main value fields are hidden.
					textMeasureValue_high.setVisibility(View.GONE);
					textMeasureValue.setVisibility(View.GONE);
					Weight weight = (Weight)row;
					iconMeasureType.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.small_icon_weight)); 
					textMeasureValue_low.setText(""+weight.getWeight());
					
					// A weight outside [s_min, s_max] is shown in the abnormal color. The check
					// parses the text just displayed, so with a range of 50 to 80 a value of 85.0
					// shows as abnormal.
					float s_min = DefaultCalcurator.getThinValue(context);
					float s_max = DefaultCalcurator.getPigTest(context);
		
					if(UTUnit.parseFloatFormat(textMeasureValue_low.getText().toString()) > s_max || UTUnit.parseFloatFormat(textMeasureValue_low.getText().toString()) < s_min)
						textMeasureValue_low.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
					else
						textMeasureValue_low.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
					textMeasureUnit.setText("kg");
					container.addView(viewRow);
				}
				
				// With exactly one measurement in total and not yet checked, the reading is
				// marked checked in the temp table and the checkbox is hidden.
				if(size == 1 && !bchecked) {
					checkbox.setChecked(true);
					// Also resets badCounter to 1 on its first call and notifies the popup.
					checkOnlyReading(row);
					checkbox.setVisibility(View.INVISIBLE);
				}
								
				// Each user toggle adjusts badCounter and notifies the popup first; it then stores
				// the new check state, unless the tag holds no row.
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            	if(isChecked)
		            		badCounter++;
		            	else
		            		badCounter--;
		            	updateConfirmBtn();
		            	Row row = (Row) buttonView.getTag();
		            	if(null == row)
		            		return;
		            	
					    DBAdapter adapter = DBManager.getInstance().createAdapter();
					    adapter.open();
					    adapter.setCheckStatusTempMeasure(row, isChecked);
					    adapter.close();
		            }
		        });
			}
		}
    } 
    
    /**
     * Marks the only reading as checked in the temp table. The count becomes 1 only the first
     * time, through isInited, because views are rebound many times.
     */
    private void checkOnlyReading(Row row) {
		DBAdapter dbAdapt = DBManager.getInstance().createAdapter();
		dbAdapt.open();
		dbAdapt.setCheckStatusTempMeasure(row, true);
		dbAdapt.close();
		// isInited is shared by all rows and all binds, so the reset to 1 happens only once per
		// adapter, even though rebinding calls this method again.
		if(!isInited)
			badCounter = 1;
		isInited = true;
		updateConfirmBtn();
	}

    /**
     * Only arg1 carries data, holding the current badCounter; what and obj are left unset.
     */
    private void updateConfirmBtn() {
		Message msg = new Message();
	    msg.arg1 = badCounter;
	    parent.getReceiveHandler().sendMessage(msg); 
	} 
    
	/**
	 * Returns 0 when the given button is selected and 2 otherwise.
	 */
	private int getTiming(Button bBtn) {
		int timing = 0;
		if (bBtn.isSelected()) {
			timing = 0;
		}else
			timing = 2;

		return timing;
	}

    /**
     * Adapter-wide flag set by the first checkOnlyReading call.
     */
    private boolean isInited = false;
	/**
	 * Builds one glucose sub-row with its value, mg/dL unit, time, before-meal and after-meal
	 * buttons, and checkbox. The meal buttons are usable only while the reading is checked. Timing
	 * values handled here are 0 or 1 for before meal, 2 for after meal, and -1 for none stored.
	 */
	private void fillGlucoseContainer(LinearLayout container, Row row, final int position) 
	{
		final LinearLayout containerf = container;
		final View viewRow = inflater.inflate(R.layout.popup_body_glucose, container, false);
		final TextView textMeasureValue = (TextView) viewRow.findViewById(R.id.popup_body_data);
		final TextView textMeasureUnit = (TextView) viewRow.findViewById(R.id.popup_body_unit);
		final TextView textTime = (TextView) viewRow.findViewById(R.id.popup_body_time);
		final Button buttonBMeal = (Button) viewRow.findViewById(R.id.popup_b_meal_btn);
		final Button buttonAMeal = (Button) viewRow.findViewById(R.id.popup_a_meal_btn);
		
		buttonBMeal.setEnabled(false);
		buttonAMeal.setEnabled(false);
		
		buttonBMeal.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_01_dim));
		buttonAMeal.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_02_dim));
		
		final CheckBox checkbox = (CheckBox) viewRow.findViewById(R.id.popup_body_check);
		checkbox.setTag(row);
		final CheckBox finalCheckBox = checkbox;

		final Button finalButtonBMeal = buttonBMeal;
		final Button finalButtonAMeal = buttonAMeal;
		// Both buttons end up enabled at this point; the unchecked branch below disables them
		// again, so their enabled state follows bChecked.
		finalButtonBMeal.setEnabled(true);
		finalButtonAMeal.setEnabled(true);
		
		final Row finalRow = row;
		Date date = new Date(row.getTime());
		String time = DateFormat.getTimeFormat(context).format(date);
		textTime.setText(time);
		
		final Glucose glucose = (Glucose)row;
		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		boolean bChecked = adapter.getCheckStatusTempMeasure(row);
		adapter.close();
		
		Log.d(TAG,"Glucose time="+row.getTime()+" badCounter = "+badCounter +" bChecked="+ bChecked);
		// The checkbox is set before its listener is attached, so this does not change badCounter.
		if(bChecked)
			finalCheckBox.setChecked(true);
		else finalCheckBox.setChecked(false);
		
		final Glucose finalGlucose = glucose;
		textMeasureValue.setText(glucose.getValue()+"");
		
		// A result of 2 from CheckBloodGlucose.check selects the normal color; the result depends
		// on both the timing and the value.
		if(CheckBloodGlucose.check(glucose.getTiming(),glucose.getValue()) == 2)
			textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
		else
			textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
		textMeasureUnit.setText(context.getResources().getString(R.string.graph_mg_dl));
		containerf.addView(viewRow);
		if(bChecked)
		{
			if(glucose.getTiming() != -1) {
				Log.d("TAG", "Glucose glucose.getTiming()"+glucose.getTiming());
				switch (glucose.getTiming()) {
				// Timing 0 and timing 1 both highlight the before-meal button.
				case 0: // before meal
				case 1:
					finalButtonBMeal.setSelected(true);
					finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_sel);
					finalButtonAMeal.setSelected(false);
					finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_nor);
		
					break;
				case 2: // after meal
					finalButtonAMeal.setSelected(true);
					finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_sel);
					finalButtonBMeal.setSelected(false);
					finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_nor);
					break;
				default:
					
					break;
				}
				// In this branch the checkbox was just set from bChecked and both buttons were
				// enabled earlier, so the checked state is written again for this row.
				if( finalCheckBox.isChecked() && finalButtonBMeal.isEnabled() && finalButtonAMeal.isEnabled()){					
					Log.d("TAG", "Glucose glucose.getTiming()"+glucose.getTiming()+"  is setto saving data");
					adapter = DBManager.getInstance().createAdapter();
					adapter.open();
					adapter.setCheckStatusTempMeasure(row, true);
					adapter.close();						
			    } 	
			} else {
				// no timing stored yet: default to after meal
				Log.d("TAG", "Glucose Default value doesn't have timeingposition="+position);
				finalButtonAMeal.setSelected(true);
				finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_sel);
				finalButtonBMeal.setSelected(false);
				finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_nor);
				// Stores the default after-meal timing (2) and the checked state, so the temp
				// table matches the highlighted button.
				adapter = DBManager.getInstance().createAdapter();
				adapter.open();
				((Glucose)finalRow).setTiming(2);
				adapter.updateTempMeasure(finalRow);
				adapter.setCheckStatusTempMeasure(row, true);
				adapter.close();
			}
		} else {
			// An unchecked reading gets dimmed, disabled meal buttons, so no timing can be chosen
			// until it is checked.
			finalButtonBMeal.setEnabled(false);
			finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_dim);
			finalButtonAMeal.setEnabled(false);
			finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_dim);
			
		}
		
		// An after-meal click highlights that button, stores timing 2 and the checked state in the
		// temp table, and recolors the value for the new timing.
		buttonAMeal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!finalButtonAMeal.isSelected()) {
					finalButtonBMeal.isSelected();
				}
				// Posts the unchanged badCounter, because a click does not change how many
				// readings are checked.
				updateConfirmBtn();
				Log.d("TAG", "Glucose after meal was clicked ");
				finalButtonAMeal.setSelected(true);
				finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_sel);
				finalButtonBMeal.setSelected(false);

				finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_nor);

				// finalGlucose and finalRow are the same Glucose object, so the setTiming call on
				// finalRow below decides the timing that is stored and used for the color check.
				int x = getTiming(finalButtonAMeal);
				finalGlucose.setTiming(x);

				DBAdapter dbAdapt = DBManager.getInstance().createAdapter();
				dbAdapt.open();
				((Glucose)finalRow).setTiming(2);
				dbAdapt.updateTempMeasure(finalRow);
				dbAdapt.setCheckStatusTempMeasure(finalRow, true);
				dbAdapt.close();
				
				if(CheckBloodGlucose.check(finalGlucose.getTiming(),finalGlucose.getValue()) == 2)
					textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				else
					textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
		});

		// A before-meal click stores timing 0 and the checked state, makes the checkbox clickable,
		// and recolors the value.
		buttonBMeal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!finalButtonAMeal.isSelected()) {
					finalButtonBMeal.isSelected();
				}
				updateConfirmBtn();
				finalButtonAMeal.setSelected(false);
				finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_nor);
				finalButtonBMeal.setSelected(true);
				finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_sel);

				int x = getTiming(finalButtonBMeal);
				finalGlucose.setTiming(x);
				
				DBAdapter dbAdapt = DBManager.getInstance().createAdapter();
				dbAdapt.open();
				((Glucose)finalRow).setTiming(0);
				dbAdapt.updateTempMeasure(finalRow);
				dbAdapt.setCheckStatusTempMeasure(finalRow, true);
				dbAdapt.close();
				finalCheckBox.setClickable(true);
				if(CheckBloodGlucose.check(finalGlucose.getTiming(),finalGlucose.getValue()) == 2)
					textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_normal));
				else
					textMeasureValue.setTextColor(context.getResources().getColor(R.color.diarymain_blood_glucose_text_abnormal));
			}
		});
		// With a single reading that is not yet checked (its buttons are disabled), both buttons
		// are re-enabled but left unselected, and the reading is marked checked. The checkbox is
		// hidden whether or not this happens.
		if(size == 1) {
			
			if(!finalButtonAMeal.isEnabled()){
				finalButtonBMeal.setSelected(false);
				finalButtonAMeal.setSelected(false);
				finalButtonBMeal.setEnabled(true);
				finalButtonAMeal.setEnabled(true);
				
				checkOnlyReading(row);
			}checkbox.setVisibility(View.INVISIBLE);
		}
		
		// Checking enables the meal buttons and resets the timing to after meal (2) in the temp
		// table. Unchecking dims and disables the buttons and clears the stored check state.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            	if(isChecked)
	            		badCounter++;
	            	else
	            		badCounter--;
	            	// When there is only one reading in total, the change is always handled as a
	            	// check, so that reading stays stored as checked.
	            	if(size == 1)
	            		isChecked = true;
	            	Log.d("TAG", "Glucose Checkbox check changed, isChecked="+isChecked+" position="+position+"badCounter="+badCounter );
	            	updateConfirmBtn();	
	            	Row row = (Row) buttonView.getTag();
	            	DBAdapter dbAdapt = DBManager.getInstance().createAdapter();
	            	// Checking again overwrites any earlier choice, so a reading stored as before
	            	// meal goes back to after meal (2).
	            	if(isChecked) {
	            		Log.d("TAG", "Glucose Checkbox time="+row.getTime());
	            		{
	            			finalButtonBMeal.setEnabled(true);
							finalButtonAMeal.setEnabled(true);
	            			// default value 
	            			{
								finalButtonAMeal.setSelected(true);
								finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_sel);
								
								finalButtonBMeal.setSelected(false);
								finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_nor);
								
								dbAdapt.open();
								((Glucose)row).setTiming(2);
								dbAdapt.updateTempMeasure(row);
								dbAdapt.setCheckStatusTempMeasure(row, true);
								dbAdapt.close();
							}
	            		}
	            	}else{
	            		Log.d("TAG", "Glucose Checkbox uncheck time="+row.getTime());
	            		finalButtonBMeal.setEnabled(false);
	            		finalButtonBMeal.setBackgroundResource(R.drawable.btn_01_dim);
	            		finalButtonAMeal.setEnabled(false);
	            		finalButtonAMeal.setBackgroundResource(R.drawable.btn_01_dim);	            		
	            		dbAdapt.open();
	            		dbAdapt.setCheckStatusTempMeasure(row, false);
	            		dbAdapt.close();
	            	} 
	            }
	        });
	}
	
	/**
	 * Holds a list item's day label, date text and measurement container; it is kept in
	 * convertView's tag so getView can skip the findViewById lookups on rebinds.
	 */
	public class ReceivedDataListHolder 
	{
		private TextView textDay;
		private TextView textDate;
		private LinearLayout container;
		
		public TextView getTextDay() {
			return textDay;
		}
		public void setTextDay(TextView textDay) {
			Log.d(TAG,"setTextDay="+textDay);
			this.textDay = textDay;
		}
		public TextView getTextDate() {
			Log.d(TAG,"getTextDay="+textDay);
			return textDate;
		}
		public void setTextDate(TextView textDate) {
			Log.d(TAG,"setTextDate="+textDate);
			this.textDate = textDate;
		}
		public LinearLayout getContainer() {
			return container;
		}
		public void setContainer(LinearLayout container) {
			this.container = container;
		}
	}
}
