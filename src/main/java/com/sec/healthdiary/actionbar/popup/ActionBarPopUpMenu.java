package com.sec.healthdiary.actionbar.popup;

/**
 * Interface wrapper for popup menu that will be shown by
 * tapping on the specific view at ActionBar.
 * 
 * For creating custom popup menu class that will be shown
 * needs to implement this interface. Its where 
 * you can create specific menu structure and assign
 * specific user interface and behavior functionality.
 */
public interface ActionBarPopUpMenu {
	/**
	 * Implementations build their content beforehand and display it here; the method takes no
	 * anchor, so each one must hold its own.
	 */
	public void showPopup();
}
