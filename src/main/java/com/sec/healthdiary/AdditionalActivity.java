/*
 * Lists stored rows with codes 6, 5, 2 and 7 up to the current time, or shows an intro page when
 * there are none. Other code asks for a reload through setRefreshAdapter and for a row to scroll
 * to through setCurrentItemID. Both are static values read in onResume, which reloads first and
 * then selects, so the selection sees the fresh rows. A static instance lets other code reach the
 * live activity.
 */
package com.sec.healthdiary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.event.ABEmailHelper;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;
import com.sec.healthdiary.actionbar.event.MakePopupMeasurement;
import com.sec.healthdiary.common.CurrentSettings;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;

import java.util.List;

public class AdditionalActivity extends Activity {

	private static final String TAG = AdditionalActivity.class.getSimpleName();

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while no activity of
	 * this type exists.
	 */
	private static AdditionalActivity instance = null;

	private static boolean refreshAdapter = false;
	/**
	 * Id of the row to scroll to on the next resume; -1 means no selection is pending.
	 */
	private static int setCurrentItemID = -1;
	
	public static AdditionalActivity getInstance() {
		return instance;
	}
	
	public static void setRefreshAdapter() {
		refreshAdapter = true;
	}
	
	public static void setCurrentItemID(int id) {
		setCurrentItemID = id;
	}
	
	public final int type = -1;

	private ListView listView = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		
		setCurrentItemID = -1;
		ActionBarHelper.createActionBar(this, getString(R.string.additional_information), 6,
				R.string.additional_information);

		// Makes the first onResume load the rows and set the layout.
		setRefreshAdapter();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

		instance = null;
	}
	
	/**
	 * Scans the adapter's rows for the first one whose id equals setCurrentItemID and scrolls the
	 * list to that position.
	 */
	private void setCurrentItem() {
		if (listView != null && listView.getAdapter() != null && listView.getAdapter() instanceof AdditionalListAdapter) {
			List<Row> rows = ((AdditionalListAdapter)listView.getAdapter()).getDateRows();
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i).getId() == setCurrentItemID) {
					listView.setSelection(i);
					break;
				}
		}
		// Cleared even when no row matched, so a stale id is never applied on a later resume.
		setCurrentItemID = -1;
	}

	private void refreshAdapter() {

		DBAdapter adapter = DBManager.getInstance().createAdapter();
		adapter.open();
		List<Row> rows = adapter.selectBetweenTimesWithCode(
				Long.MIN_VALUE, System.currentTimeMillis(), new int[] {6, 5, 2, 7});
		adapter.close();

		// With no rows, the no-data layout replaces the list, and its image opens
		// MakePopupMeasurement.
		if (rows.isEmpty()) {
			// display an empty page and intro image
			setContentView(R.layout.additional_activity_no_data);

			ImageView emptyImage = (ImageView) findViewById(R.id.additional_empty_image);
			emptyImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent nextActivity = new Intent(AdditionalActivity.this, MakePopupMeasurement.class);
					AdditionalActivity.this.startActivity(nextActivity);
				}
			});

			// Nulling the list makes the next non-empty reload inflate the list layout again
			// instead of reusing a view that is no longer shown.
			listView = null;
		} else {

			if (listView == null) {
				// create new ListView
				setContentView(R.layout.additional_activity);
				listView = (ListView) findViewById(R.id.additional_list);
			}

			// Separators are inserted relative to the end of the current period from
			// CurrentSettings before the rows reach the adapter.
			rows = AdditionalListAdapter.addSeparator(rows, CurrentSettings.getInstance().getEndOfCurrentPeriod(0));

			// An existing adapter gets the new rows and is notified; a freshly inflated list gets
			// a new adapter.
			if (listView.getAdapter() != null && listView.getAdapter() instanceof AdditionalListAdapter) {
				((AdditionalListAdapter) listView.getAdapter()).setDateRows(rows);
				((AdditionalListAdapter) listView.getAdapter()).notifyDataSetChanged();
			} else {
				AdditionalListAdapter additional = new AdditionalListAdapter(this, rows);
				listView.setAdapter(additional);
			}
		}

		// Cleared so later resumes skip the database query until setRefreshAdapter is called
		// again.
		refreshAdapter = false;
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();

		if (refreshAdapter) {
			refreshAdapter();
		}
		
		if (setCurrentItemID != -1)
			setCurrentItem();
	}


	// Action bar menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.ab_menu_em_set, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.ab_opm_settings:
				new ABSettingsHelper(this).doAction();
				break;
			case R.id.ab_opm_email:
				new ABEmailHelper(this).doAction();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		return true;
	}
}
