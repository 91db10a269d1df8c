/*
 * Holds references to one diary item's container and its date and day text views.
 */
package com.sec.healthdiary;

import android.widget.LinearLayout;
import android.widget.TextView;

class DiaryHolder {
	public LinearLayout container;
	public TextView textDate;
	public TextView textDay; 
}
