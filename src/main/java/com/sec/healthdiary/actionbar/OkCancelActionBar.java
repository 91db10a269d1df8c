/*
 * Builds an action bar with OK and Cancel buttons from the ab_ok_cancel layout. Cancel always
 * finishes the activity, while OK gets no listener here. Callers attach one through getOkButton or
 * the base class's oneOptBtn, which is set to the same button.
 */
package com.sec.healthdiary.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.Utils;

/**
 * Custom action bar class Instantiate custom action bar view and controls it's
 * customized parts
 */
public class OkCancelActionBar extends NewCustomActionBar {

	private ImageButton okButton, cancelButton;
	private ImageView doneImage;
	private TextView doneText;
	
	public OkCancelActionBar(Activity act) {
		super(act);
		setCustomView(createCustomView());
		actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.pattern_title_nor));
	}

	@Override
	protected void setCustomView(View v) {
		super.setCustomView(v);
	}
	
	View createCustomView() {
		LayoutInflater inflater = activity.getLayoutInflater();
		ViewGroup customActionBarView = (ViewGroup) inflater.inflate(
				R.layout.ab_ok_cancel, null);
		initComponents(customActionBarView);
		return customActionBarView;
	}
	
	/**
	 * Both buttons are also stored in the base fields oneOptBtn and twoOptBtn, so base-class code
	 * acts on the same views.
	 */
	private void initComponents(View v) {
		okButton = (ImageButton) v.findViewById(R.id.ab_btn_done);
		oneOptBtn = okButton;
		cancelButton = (ImageButton) v.findViewById(R.id.ab_btn_cancel);
		twoOptBtn = cancelButton;
		cancelButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				activity.finish();
			}
			
		});
		doneImage = (ImageView) v.findViewById(R.id.ab_btn_done_image);
		doneText = (TextView) v.findViewById(R.id.ab_btn_done_text);
		Utils.makeViewsBlockSingleTouchable(okButton, cancelButton);
	}

	/**
	 * Besides enabling, the look follows the state: disabled switches the text colour and dims the
	 * image to alpha 0.2, and enabled restores alpha 1.0.
	 */
	public void setDoneBtnEnabled(boolean mustBeEnabled){
		okButton.setEnabled(mustBeEnabled);
		if ( mustBeEnabled ) {
			doneText.setTextColor(activity.getResources().
					getColor(R.color.ab_text_color_in_done_cancel));
			doneImage.setAlpha(1.0f);
		} else {
			doneText.setTextColor(activity.getResources().
					getColor(R.color.ab_text_color_in_done_cancel_not_enabled));
			doneImage.setAlpha(0.2f);
		}
	}
	
	public ImageButton getOkButton(){
		return okButton;
	}
	public ImageButton getCancelButton(){
		return cancelButton;
	}
	
	/**
	 * Routes the base-class toggle through setDoneBtnEnabled so the text and image follow the
	 * state.
	 */
	@Override
	public void setOneOptBtnEnable(boolean state) {
		setDoneBtnEnabled(state);
	}
}
