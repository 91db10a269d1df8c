/*
 * Pages through a list of diary rows with one DetailFragment per row, and drives the action bar's
 * edit and delete buttons for whichever row is current. The package-visible currentIndex selects
 * that row: refreshId copies its id into currentID, and setActionBarButton enables or dims the
 * edit button. Fragments are built lazily and cached in an array sized when the adapter is
 * constructed. Edit clicks open a type-specific editor carrying the row's id and time, while
 * delete clicks open DialogDeleteItem for a result.
 */
package com.sec.healthdiary;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.datas.Glucose;
import com.sec.healthdiary.datas.Pressure;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.datas.Weight;
import com.sec.healthdiary.measure.AddAdditionalActivity;
import com.sec.healthdiary.measure.ExerciseActivity;
import com.sec.healthdiary.measure.FoodListActivity;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.measure.WeightActivity;

import java.util.ArrayList;

class DetailFragmentAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Row> rows;
	/**
	 * Only changes when refreshId is called, so it can lag behind currentIndex.
	 */
	private int currentID;
	/**
	 * Not assigned in this class; it must be a valid index into rows before refreshId,
	 * setActionBarButton or either button click runs, or rows.get throws.
	 */
	int currentIndex;
	private NewCustomActionBar actionbar;
	/**
	 * Indexed by pager position; its length is fixed at the row count given to the constructor, so
	 * positions must stay below that count.
	 */
	private DetailFragment[] fragments;
	
	
	public void refreshId() {
		currentID = rows.get(currentIndex).getId();
	}
	
	public int getCurrentID() {
		return currentID;
	}
	
	/**
	 * Returns the same list the adapter reads, not a copy, so changes made through it change what
	 * getCount and the click handlers see.
	 */
	public ArrayList<Row> getRows() {
		return rows;
	}

	private DetailActivity activity;
	private ToastHint toast;
	public DetailFragmentAdapter(FragmentManager fm, DetailActivity act,ArrayList<Row> rowList, NewCustomActionBar ab){
		super(fm);
		activity = act;
		rows = rowList;
		actionbar=ab;
		fragments = new DetailFragment[rowList.size()];
		// Listeners are attached once, here, and read rows and currentIndex at click time rather
		// than capturing a row.
		setListenersToAB();
	}
	

    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    

	@Override
	public Fragment getItem(int position) {
		// A fragment is created on the first request for a position and the cached one is returned
		// after that.
		if (fragments[position] == null){
			fragments[position] = DetailFragment.getInstance(rows.get(position), position);
		}
		return fragments[position];
	}

	@Override
	public int getCount() {
    	return rows.size();
	}
	
	public DetailActivity getActivity(){
		return activity;
	}
	
	private void setListenersToAB() {
		actionbar.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Each long press builds a new hint anchored to the edit button; returning true
				// consumes the press so no click follows it.
				toast = new ToastHint(activity, actionbar.getOneOptBtn(),
				        	activity.getString(R.string.edit));
				toast.show();
				return true;
			}
		});

		actionbar.getOneOptBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Open the editor matching the type of the current row
                Intent intent = null;
                // Codes 0 to 7 each pick an editor; any other code leaves intent null and nothing
                // is started.
                switch (rows.get(currentIndex).getCode()) {
                case 0:
                    intent = new Intent(activity, GlucoseActivity.class);
                    break;
                case 1:
                    intent = new Intent(activity, PressureActivity.class);
                    break;
                case 2:
                    intent = new Intent(activity, WeightActivity.class);
                    break;
                case 3:
                    intent = new Intent(activity, FoodListActivity.class);
                    // This time value is written again below with the same key, so both writes put
                    // the same value.
                    intent.putExtra("time", rows.get(currentIndex).getTime());
                    break;
                case 4:
                    intent = new Intent(activity, ExerciseActivity.class);
                    break;
                case 5:
                     // Codes 5, 6 and 7 share one editor and are told apart by the "type" extra,
                     // which equals the code.
                     intent = new Intent(activity, AddAdditionalActivity.class);
                     intent.putExtra("type", 5);
                    break;
                case 6:
                     intent = new Intent(activity, AddAdditionalActivity.class);
                     intent.putExtra("type", 6);
                    break;
                case 7:
                     intent = new Intent(activity, AddAdditionalActivity.class);
                     intent.putExtra("type", 7);
                    break;
                }
                if (intent != null) {
                	// Every editor gets the same edit-mode extras: the row id to update and its
                	// time.
                	intent.putExtra("editMode", true);
            		intent.putExtra("updateId", rows.get(currentIndex).getId());
            		intent.putExtra("time", rows.get(currentIndex).getTime());
                    activity.startActivity(intent);
                }
        	}
		});

		actionbar.getTwoOptBtn().setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				toast = new ToastHint(activity, actionbar.getTwoOptBtn(),
				        	activity.getString(R.string.delete));
				toast.show();
				return true;
			}
		});

		actionbar.getTwoOptBtn().setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				// The row's time under the key "Time" is what DialogDeleteItem reads to find the
				// row it deletes.
				Intent intent = new Intent(activity, DialogDeleteItem.class);
				intent.putExtra("Time", rows.get(currentIndex).getTime());
	    		// Request code 0; the dialog's answer arrives in the activity's onActivityResult.
	    		activity.startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Only codes 0, 1 and 2 are checked; each casts the row to its data class, so a row with code
	 * 0 must be a Glucose, 1 a Pressure and 2 a Weight. For any other code the button keeps the
	 * state set for the previous row.
	 */
	void setActionBarButton() {
		switch (rows.get(currentIndex).getCode()) {
		case 0:
            // A nonzero input type disables editing and swaps in the dimmed icon; 0 enables it
            // with the normal icon.
            if( ((Glucose)rows.get(currentIndex)).getInputType()!=0){
				actionbar.getOneOptBtn().setEnabled(false);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit_dim));
			}
			else {
				actionbar.getOneOptBtn().setEnabled(true);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit));
			}

			break;
		case 1:
            if( ((Pressure)rows.get(currentIndex)).getInputType()!=0){
				actionbar.getOneOptBtn().setEnabled(false);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit_dim));
			}
			else {
				actionbar.getOneOptBtn().setEnabled(true);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit));
			}

			break;
		case 2:
            if( ((Weight)rows.get(currentIndex)).getInputType()!=0){
				actionbar.getOneOptBtn().setEnabled(false);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit_dim));
			}
			else {
				actionbar.getOneOptBtn().setEnabled(true);
				actionbar.setOneOptBtnImage(activity.getResources().getDrawable(R.drawable.icon_edit));
			}

			break;
		}
	}
}
