/*
 * Feeds the pick screen's list a favorites section and an all-items section, each under its own
 * title row, loaded from the database for food (type 3) or exercise (type 4). When favorites
 * exist, position 0 is the favorites title, then the favorites, then the "all" title, then all
 * items. Without favorites, only the "all" title comes before the items. getCount and
 * getIndexOfFirstItemThatStartsWith add the same header offset from itemsBeforeAllFood. Favorite
 * toggles update favList along with the parent's handling.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.InfoItem;
import com.sec.healthdiary.utils.Utils;

import java.util.List;

public class CommonAdapter extends PickListAdapter {
	private static final int TITLE_FAVORITE = 0;
	private static final int TITLE_ALL = 1;
	private List<InfoItem> favList;

	public CommonAdapter(Activity activity, int type) {
		super(activity, type);
		hasAlphabetScroll = true;
		loadLists();
	}
	
	/**
	 * Opens and closes its own DBAdapter on each call; a type other than 3 or 4 loads nothing.
	 */
	public void loadLists() {
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		switch (type) {
		case 3:
			allList = db.getAllFood();
			favList = db.getFavoriteFood();
			break;
		case 4:
			allList = db.getAllExercise();
			favList = db.getFavoriteExercise();
			break;
		}
		db.close();
	}
	
	/**
	 * Reloads only the full list; favList stays in memory and is kept current by the add and
	 * remove overrides.
	 */
	private void loadAllList() {
		DBAdapter db = DBManager.getInstance().createAdapter();
		db.open();
		switch (type) {
		case 3:
			allList = db.getAllFood();
			break;
		case 4:
			allList = db.getAllExercise();
			break;
		}
		db.close();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 2 favorites, position 0 is the favorites title, positions 1 and 2 are favorites,
		// position 3 is the "all" title and position 4 is allList[0] (4 - 2 - 2). Without
		// favorites, position 1 is allList[0].
		if (favList.size() == 0) {
			if (position == 0)
				return getTitle(TITLE_ALL);
			return getConvertView(allList.get(position - 1), convertView, parent);
		}
		if (position == 0)
			return getTitle(TITLE_FAVORITE);
		if (position == favList.size() + 1)
			return getTitle(TITLE_ALL);
		if (position <= favList.size()) {
			View convertView2 = getConvertView(favList.get(position - 1), convertView, parent);
			// The last favorite hides its separator because a title row follows it.
			if (position == favList.size())
				convertView2.findViewById(R.id.separator).setVisibility(View.GONE);
			return convertView2;
		}
		return getConvertView(allList.get(position - favList.size() - 2), convertView, parent);
	}

	private View getTitle(int titleId) {
		// Title rows are inflated fresh on every call and never reuse convertView.
		View view = activity.getLayoutInflater().inflate(R.layout.food_pick_title, null);
		int allResource = 0;
		int favoriteResource = 0;
		switch (type) {
		case 3:
			allResource = R.string.measure_AllFood;
			favoriteResource = R.string.measure_FavoriteFood;
			break;
		case 4:
			allResource = R.string.measure_AllExercise;
			favoriteResource = R.string.favorite_exercise;
			break;
		}
		
		switch (titleId) {
		case TITLE_FAVORITE:
			((TextView) view.findViewById(R.id.title)).setText(favoriteResource);
			view.findViewById(R.id.china_logo).setVisibility(View.GONE);
			break;
		case TITLE_ALL:
			((TextView) view.findViewById(R.id.title)).setText(allResource);
			// The china_logo is shown only on the all-food title, and only when Utils.getLocale
			// returns "zh".
			if ("zh".equals(Utils.getLocale()) && 3 == type)
				view.findViewById(R.id.china_logo).setVisibility(View.VISIBLE);
			else
				view.findViewById(R.id.china_logo).setVisibility(View.GONE);
			break;

		}
		return view;
	}

	/**
	 * Counts the rows that come before the first item of the full list. For example, 3 favorites
	 * give 3 + 1 + 1 = 5, which is the position of allList[0].
	 */
	private int itemsBeforeAllFood() {
		int itemsBeforeAllFood = 0;
		if (favList.size() == 0)
			itemsBeforeAllFood = 0;
		else
			itemsBeforeAllFood = favList.size() + 1;
		itemsBeforeAllFood++; //All food list title
		return itemsBeforeAllFood;
	}
	
	@Override
	protected void removeFromFavoriteList(InfoItem item) {
		super.removeFromFavoriteList(item);
		favList.remove(item);
	}

	@Override
	protected void addToFavoriteList(InfoItem item) {
		super.addToFavoriteList(item);
		favList.add(item);
	}
	
	@Override
	public int getCount() {
		// Adds the header and favorite rows to the parent's count.
		return super.getCount() + itemsBeforeAllFood();
	}
	
	@Override
	public int getIndexOfFirstItemThatStartsWith(char letter) {
		int index = super.getIndexOfFirstItemThatStartsWith(letter);
		// A negative result from the parent stays -1 instead of being shifted into the header
		// rows.
		return index < 0 ? -1 : itemsBeforeAllFood() + index;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Every refresh reads the full list from the database again before the parent redraws.
		loadAllList();
		super.notifyDataSetChanged();
	}
}
