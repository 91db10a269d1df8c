package com.sec.healthdiary.actionbar.popup;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.event.ABCommunityHelper;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;

/**
 * ActionBarPopUpMenu implementation for the main
 * ActionBar popup menu.
 * 
 * Here you can create custom popup menu and assign it the
 * specific menu items and additional behavior functionality
 * and feedback.
 */
public class MainPopUpMenu implements ActionBarPopUpMenu, PopupMenu.OnMenuItemClickListener {
	private Activity activity;
	private PopupMenu popupMenu;

	/**
	 * The menu is inflated once from R.menu.ab_menu and reused each time showPopup is called.
	 */
	public MainPopUpMenu(Activity act, View anchor) {
		activity = act;
		popupMenu = new PopupMenu(activity, anchor);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.ab_menu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(this);
	}
	
	@Override
	public void showPopup() {
		popupMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning false for unknown items lets other handlers process them.
		boolean isActionDone = true;
		switch (item.getItemId()) {
			case R.id.ab_opm_settings:
				new ABSettingsHelper(activity).doAction();
				break;
			case R.id.ab_opm_community:
				new ABCommunityHelper(activity).doAction();
				break;
			default:
				isActionDone = false;
				break;
		}
		return isActionDone;
	}
}
