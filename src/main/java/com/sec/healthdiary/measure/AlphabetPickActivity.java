/*
 * Lets the user pick a food (type 3) or an exercise (type 4) from a list with a side letter index.
 * The type comes from the intent extra "type". While the search field is empty, the list shows
 * CommonAdapter with favorites and all items; once text is typed, it shows a PickListAdapter
 * filled by searchItems. Touching the letter column selects the first item that starts with that
 * letter, highlights the letter, shows a popup and moves a handle by resizing a spacer view.
 * Results from the user-item screens come back through onActivityResult. onPause records whether
 * the keyboard was open so that onResume can reopen it.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.datas.InfoItem;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.KeyboardDetectorLayout;

import java.util.ArrayList;
import java.util.List;

public class AlphabetPickActivity extends Activity {

	/**
	 * A child screen returns this code to close this screen as well; its value 2 differs from
	 * RESULT_OK and RESULT_CANCELED.
	 */
	public static final int RESULT_FINISH=2;
	
	private ListView list;
	private EditText itemSearch;
	private View scrollHandle;
	private ViewGroup alphabetLinearLayout;
	private TextView letterPopup;
	private KeyboardDetectorLayout keyboardDetector;

	private CommonAdapter commonAdapter;
	private PickListAdapter searchAdapter;

	/**
	 * Request codes, used by onActivityResult to tell the user list screen from the add-item
	 * screen.
	 */
	private static final int USER_LIST = 0;
	private static final int ADD_USER_ITEM = 1;
	
	private int type;
	
	private String alphabet;
	
	/**
	 * Pixel sizes are read from dimension resources in onCreate, before any touch is handled, and
	 * are used by the touch listener and moveScrollHandle.
	 */
	private static int scrollHandleHeight;
	private static int letterHeight;
	private static int starHeight;
	
	private InputMethodManager imm;
	/**
	 * Set in onPause so that onResume can focus the search field and show the keyboard again.
	 */
	private boolean keyboardWasShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_pick);

		Utils.InitDefaultInfo(this);

		// Every type-specific choice on this screen and in both adapters branches on this value.
		type = getIntent().getIntExtra("type", -1);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboardDetector = (KeyboardDetectorLayout) findViewById(R.id.keyboard_detector);

		NewCustomActionBar ab = ActionBarHelper.createActionBar(this, "", 13);
		ab.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		ab.getOneOptBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlphabetPickActivity.this, UserItemEditActivity.class);
				intent.putExtra("type", type);
				// When the add screen returns a result, onActivityResult opens the user item list.
				startActivityForResult(intent, ADD_USER_ITEM);
			}
		});

		list = (ListView) findViewById(R.id.food_list);

		itemSearch = (EditText) findViewById(R.id.item_search);
		itemSearch.addTextChangedListener(searchWatcher);

		
		//userItemBtn
		View buttonMy = findViewById(R.id.btn_my_food);
		buttonMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlphabetPickActivity.this, UserItemsActivity.class);
				intent.putExtra("type", type);
				startActivityForResult(intent, USER_LIST);
			}
		});
		// Type 3 shows the "my food" hint on long press; any other type shows the exercise text.
		final String toastText = getResources().getString(3 == type ? R.string.measure_my_food : R.string.movement_measure_MyExerciseEntry);
		buttonMy.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastHint popup = new ToastHint(AlphabetPickActivity.this, v, toastText);
				popup.show();
				return true;
			}
		});
		SingleTouch.makeViewSingleTouchable(buttonMy);
		
		scrollHandle = findViewById(R.id.scroll_handle);
		letterPopup = (TextView) findViewById(R.id.letter_popup);
		// The list starts on commonAdapter; searchAdapter gets data only once search text is
		// typed.
		commonAdapter = new CommonAdapter(this, type);
		list.setAdapter(commonAdapter);
		searchAdapter = new PickListAdapter(this, type);
		searchAdapter.setHasAlphabetScroll(true);

		alphabetLinearLayout = (ViewGroup) findViewById(R.id.alphabet_list);
		alphabet = getResources().getString(R.string.alphabet);
		// Child 0 of the column is the star row and child i+1 is letter i, which is why the
		// listener offsets every letter index by one.
		fillAlphabetLayout();
		letterHeight = getResources().getDimensionPixelSize(R.dimen.alphabet_letter_height);
		starHeight = getResources().getDimensionPixelSize(R.dimen.alphabet_star_height);
		scrollHandleHeight = getResources().getDimensionPixelSize(R.dimen.alphabet_scroll_handle);
		
		alphabetLinearLayout.setOnTouchListener(new View.OnTouchListener() {
			// Index of the highlighted letter, or -1 when no letter is highlighted or the star
			// area is touched.
			private int lastLetterIndex = -1;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Down and move share the same handling. Up hides the popup and the handle and
				// clears the highlight.
				case MotionEvent.ACTION_DOWN:
					actionMove(event);
					break;
				case MotionEvent.ACTION_UP:
					letterPopup.setVisibility(View.GONE);
					scrollHandle.setVisibility(View.GONE);
					deselectLastLetter();
					lastLetterIndex = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					actionMove(event);
					break;
				}
				// Returning true consumes the down event, so the move and up events keep arriving
				// at this listener.
				return true;
			}

			private void actionMove(MotionEvent event) {
				// Maps the finger position to the letter under it; e.g. with star 20 px, letters
				// 30 px and y = 95, (95-20)/30 = 2.5 falls to 2.
				int letterIndex = (int) Math.floor((event.getY() - starHeight) / letterHeight);
				// Index -1 is the star area. For example, with a 20 px star, 30 px letters and y =
				// 10, floor(-10 / 30) gives -1. Touches beyond the last letter, or further above
				// the star, are ignored.
				if (-1 <= letterIndex && letterIndex < alphabet.length()) {
					scrollHandle.setVisibility(View.VISIBLE);
					// In the star area, the list jumps to the top, the handle moves to the top
					// edge, any letter highlight is cleared and the star separator is hidden.
					if (event.getY() < starHeight) {
						list.setSelection(0);
						moveScrollHandle(-1);
						deselectLastLetter();
						lastLetterIndex = -1;
						changeVisibilityOfSeparator(-1, View.INVISIBLE);
					} else {
						letterPopup.setVisibility(View.VISIBLE);

						// Work is done only when the finger crosses into a new letter, not for
						// every move event inside the same letter.
						if (letterIndex != lastLetterIndex) {
							moveScrollHandle(letterIndex);
							deselectLastLetter();
							selectLetter(letterIndex);
							
							// The adapter is commonAdapter or searchAdapter depending on the
							// search text. CommonAdapter's override adds its header rows to the
							// index.
							PickListAdapter adapter = (PickListAdapter) list.getAdapter();
							list.setSelection(adapter.getIndexOfFirstItemThatStartsWith(alphabet.charAt(letterIndex)));
						}
					}
				}
			}

			private void deselectLastLetter() {
				if (lastLetterIndex != -1) {
					// The +1 skips the star row. This restores the letter's dim, normal style and
					// shows its separators again.
					TextView text = (TextView) alphabetLinearLayout.getChildAt(lastLetterIndex + 1).findViewById(R.id.text_letter);
					text.setTextColor(getResources().getColor(R.color.color_black));
					text.setAlpha(.5f);
					text.setTypeface(null, Typeface.NORMAL);
					changeVisibilityOfNeighborSeparators(lastLetterIndex, View.VISIBLE);
				} else {
					// With no letter highlighted, this shows the star row's separator again.
					changeVisibilityOfSeparator(-1, View.VISIBLE);
				}
			}

			private void selectLetter(int letterIndex) {
				TextView text = (TextView) alphabetLinearLayout.getChildAt(letterIndex + 1).findViewById(R.id.text_letter);
				text.setTextColor(getResources().getColor(R.color.alphabet_letter_green));
				text.setTypeface(null, Typeface.BOLD);
				text.setAlpha(1f);
				
				if (lastLetterIndex == -1) {
					letterPopup.setVisibility(View.VISIBLE);
				}
				letterPopup.setText(String.valueOf(alphabet.charAt(letterIndex)).toUpperCase());
				// Hides the letter's own separator and the one of the letter above it; the first
				// letter has only its own.
				changeVisibilityOfNeighborSeparators(letterIndex, View.INVISIBLE);
				lastLetterIndex = letterIndex;
			}

			private void changeVisibilityOfSeparator(int index, int visibility) {
				// Index -1 addresses the star row at child 0.
				alphabetLinearLayout.getChildAt(index + 1).findViewById(R.id.separator).setVisibility(visibility);
			}

			private void changeVisibilityOfNeighborSeparators(int index, int visibility) {
				changeVisibilityOfSeparator(index, visibility);
				if (index > 0)
					changeVisibilityOfSeparator(index - 1, visibility);
			}
		});
		
		loadDifferences(itemSearch, buttonMy, ab);
	}

	/**
	 * Sets the search hint, the button background and the title for food or exercise; any other
	 * type leaves all three ids at 0.
	 */
	private void loadDifferences(TextView itemSearch, View buttonMy, NewCustomActionBar ab) {
		int hintId = 0;
		int icon = 0;
		int titleId = 0;
		switch (type) {
		case 3:
			hintId = R.string.food_search;
			icon = R.drawable.my_food_selector;
			titleId = R.string.food;
			break;
		case 4:
			hintId = R.string.exercise_search;
			icon = R.drawable.my_exercisel_selector;
			titleId = R.string.exercise;
			break;
		}
		itemSearch.setHint(hintId);
		buttonMy.setBackgroundResource(icon);
		ab.setTitle(getResources().getString(titleId));
	}
	
	/**
	 * Inflates one star row, then one row for each character of the alphabet string, shown in
	 * upper case.
	 */
	private void fillAlphabetLayout() {
		View star = getLayoutInflater().inflate(R.layout.alphabet_star, null);
		alphabetLinearLayout.addView(star);
		TextView text;
		for (int i = 0; i < alphabet.length(); i++) {
			View view = getLayoutInflater().inflate(R.layout.alphabet_letter, null);
			text = (TextView) view.findViewById(R.id.text_letter);
			text.setText(String.valueOf(alphabet.charAt(i)).toUpperCase());
			alphabetLinearLayout.addView(view);
		}
	}
	
	/**
	 * Moves the handle by setting the height of the margin_top spacer so that the handle's centre
	 * meets the letter's centre. For example, with 30 px letters, a 20 px star, a 40 px handle and
	 * index 2: 60 + 15 + 20 - 20 = 75. For -1, the height is 0 and a negative top margin of half
	 * the handle centres it on the top edge.
	 */
	private void moveScrollHandle(int letterIndex) {
		LinearLayout.LayoutParams params;
		int topMargin;
		int height;
		if (letterIndex == -1) {
			height = 0;
			topMargin = -scrollHandleHeight / 2;
		} else {
			height = letterHeight * letterIndex + letterHeight / 2 + starHeight - scrollHandleHeight / 2;
			topMargin = 0;
		}
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.setMargins(0, topMargin, 0, 0);
		findViewById(R.id.margin_top).setLayoutParams(params);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the database on every resume, so items added in child screens appear.
		commonAdapter.loadLists();
		commonAdapter.notifyDataSetChanged();
		if(keyboardWasShown){
			itemSearch.requestFocus();
			imm.showSoftInput(itemSearch, InputMethodManager.SHOW_FORCED);
		}
	}

	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field restores the grouped list. Otherwise, each change filters
			// commonAdapter's full list again.
			if (s.length() == 0) {
				list.setAdapter(commonAdapter);
			} else {
				list.setAdapter(searchAdapter);
				searchAdapter.setDataList(searchItems(s.toString(), commonAdapter.getAllList()));
				searchAdapter.notifyDataSetChanged();
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard state is read before the keyboard is hidden, so that resume knows whether
		// it had been open.
		keyboardWasShown = keyboardDetector.isKeyboardShown();
		imm.hideSoftInputFromWindow(itemSearch.getWindowToken(),0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled child leaves this screen unchanged.
		if (resultCode == RESULT_CANCELED)
			return;
		
		// finish() does not return, so return here to skip the request-code handling below.
		if (resultCode == RESULT_FINISH) {
			finish();
			return;
		}

		// A result from the user list is passed on to this screen's caller, and this screen
		// closes.
		if (requestCode == USER_LIST) {
			setResult(resultCode);
			finish();
		} else if (requestCode == ADD_USER_ITEM) {
			// After an item is added, the user list opens; its result then arrives under
			// USER_LIST.
			Intent i = new Intent(this, UserItemsActivity.class);
			i.putExtra("type", type);
			startActivityForResult(i, USER_LIST);
		}
	}
	
	/**
	 * Filters by case-insensitive substring and keeps the input order. Items with language "zh"
	 * that are not the user's own are never matched by name. They match on chosung against the
	 * request converted by Utils.getDecryptEach, or on pinyin or pinyin initials. All other items
	 * match on name, pinyin, pinyin initials, or chosung, where chosung is compared with the raw
	 * request and case counts.
	 */
	public static ArrayList<InfoItem> searchItems(String request, List<InfoItem> items) {
		ArrayList<InfoItem> result = new ArrayList<InfoItem>();
		String encryptChineseRequest = Utils.getDecryptEach(request);
		for (InfoItem item : items) {
			if ("zh".equals(item.getLanguage()) && !item.isMine()) {
				if ((item.getChosung() != null && item.getChosung().toLowerCase().contains(encryptChineseRequest.toLowerCase()))
						|| (item.getPinyin() != null && item.getPinyin().toLowerCase().contains(request.toLowerCase()))
						|| (item.getPinyinInitial() != null && item.getPinyinInitial().toLowerCase().contains(request.toLowerCase())))
					result.add(item);
			} else if ((item.getName() != null && item.getName().toLowerCase().contains(request.toLowerCase())) 
					|| (item.getChosung() != null && item.getChosung().contains(request))
					|| (item.getPinyin() != null && item.getPinyin().toLowerCase().contains(request.toLowerCase()))
					|| (item.getPinyinInitial() != null && item.getPinyinInitial().toLowerCase().contains(request.toLowerCase()))) {
				result.add(item);
			}
		}
		return result;
	}
}
