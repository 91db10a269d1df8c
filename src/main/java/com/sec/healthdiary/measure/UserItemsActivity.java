/*
 * Shows the user's own food or exercise entries, chosen by the "type" extra, with a search box and
 * links to add or edit entries. onCreate builds the action bar, the adapter and the search
 * watcher. onResume reloads the list from the database every time the screen returns, so changes
 * made in UserItemEditActivity or EditListActivity appear without any result being passed back.
 * The search watcher filters the last loaded userList into the adapter, and an empty list swaps in
 * a no-data layout and disables the edit button.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.InfoItem;

import java.util.List;

public class UserItemsActivity extends Activity {

	private ListView userListView;
	private PickListAdapter userAdapter;
	/**
	 * Full list from the last onResume; search results are derived from it and never replace it.
	 */
	private List<InfoItem> userList;

	private int type;
	private ImageButton editButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", -1);

		 setContentView(R.layout.user_items);

		NewCustomActionBar nuActionBar = ActionBarHelper.createActionBar(this, "", 14);

		editButton = nuActionBar.getOneOptBtn();
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				Intent intent = new Intent(UserItemsActivity.this, EditListActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

		// Shared by the action bar's second button and the empty-state button; both open a blank
		// UserItemEditActivity because no "food_info_code" extra is passed.
		final View.OnClickListener addItemListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				final Intent intent = new Intent(UserItemsActivity.this, UserItemEditActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		};

		nuActionBar.getTwoOptBtn().setOnClickListener(addItemListener);

		userListView = (ListView) findViewById(R.id.list);
		// The adapter is attached to the list view only in onResume, after loadList has given it
		// data.
		userAdapter = new PickListAdapter(this, type);

		EditText itemsSearch = (EditText) findViewById(R.id.item_search);
		itemsSearch.addTextChangedListener(searchWatcher);
		findViewById(R.id.btn_new_item).setOnClickListener(addItemListener);

		loadDifferences(itemsSearch, nuActionBar);
	}

	private void loadDifferences(TextView itemSearch, NewCustomActionBar nuActionBar) {
		int search = 0;
		int header = 0;
		int no_data_text = 0;
		int no_data_button = 0;
		// 3 = food, 4 = exercise
		switch (type) {
			case 3:
				search = R.string.food_search;
				header = R.string.measure_my_food;
				no_data_text = R.string.nomyfooddata;
				no_data_button = R.drawable.insert_food_info_selector;
				break;
			case 4:
				search = R.string.exercise_search;
				header = R.string.movement_measure_MyExerciseEntry;
				no_data_text = R.string.no_exercise_taken_add;
				no_data_button = R.drawable.con_exe_ico02;
				break;
		}
		itemSearch.setHint(search);
		// The title takes a String, hence the lookup, while setHint and setText accept the
		// resource id directly.
		nuActionBar.setTitle(getResources().getString(header));
		((TextView) findViewById(R.id.text_no_data)).setText(no_data_text);
		((ImageView) findViewById(R.id.btn_new_item)).setImageResource(no_data_button);
	}

	private void loadList() {
		// Opens and closes its own adapter on each call, and hands the returned list to
		// userAdapter before the database closes.
		final DBAdapter dba = DBManager.getInstance().createAdapter();
		dba.open();
		switch (type) {
			case 3:
				userList = dba.getMyFood();
				break;
			case 4:
				userList = dba.getMyExercise();
				break;
		}
		userAdapter.setDataList(userList);
		dba.close();
	}

	@Override
	protected void onResume() {
		super.onResume();

		loadList();
		searchWatcher.afterTextChanged(((EditText) findViewById(R.id.item_search)).getText());
		userListView.setAdapter(userAdapter);
		userAdapter.notifyDataSetChanged();

		// With no entries, the search box and list are hidden behind the no-data layout and the
		// keyboard is kept hidden. Editing is disabled and dimmed because there is nothing to
		// edit.
		if (userList.size() == 0) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.data_layout).setVisibility(View.GONE);
			editButton.setEnabled(false);
			editButton.setAlpha(0.2f);
		} else {
			findViewById(R.id.no_data_layout).setVisibility(View.GONE);
			findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
			editButton.setEnabled(true);
			editButton.setAlpha(1.0f);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 is passed up to this activity's caller, and this screen closes too.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	private final TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable editable) {
			// Clearing the search restores the full loaded list; any other text is filtered
			// against userList through AlphabetPickActivity.searchItems.
			if (editable.length() == 0) {
				userAdapter.setDataList(userList);
				userAdapter.notifyDataSetChanged();
			} else {
				userAdapter.setDataList(AlphabetPickActivity.searchItems(editable.toString(), userList));
				userAdapter.notifyDataSetChanged();
			}
		}
	};
}
