/*
 * Shows the help pages in a ViewPager and keeps the title, body text, page counter and indicator
 * dots above it in step with the page shown. The page count comes from the sales-code check in
 * UserGuideAdapter: two pages, with the third indicator hidden, for the listed codes, otherwise
 * three. onCreate looks up the views first, because refreshPageIndicatorsAndTexts writes to them.
 * It then sets the adapter and the page listener and shows page selectedPageIndex.
 */
package com.sec.healthdiary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.utils.OnPageChangeListenerForLazy;

/**
 * Provides User Guide.
 *
 */
public class UserGuide extends FragmentActivity {

	/**
	 * Index whose texts are shown; starts at 0 and is changed only by
	 * refreshPageIndicatorsAndTexts, for indices 0 to 2.
	 */
	private int selectedPageIndex = 0;
	private ViewPager mPager;
	private UserGuideAdapter adapter;
	private View indicator1;
	private View indicator2;
	private View indicator3;
	private TextView titleText;
	private TextView bodyText;
	private TextView pageNumberText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_user_guide);
		// Must run before indicator3 and the other views are used below, or they are still null.
		initUserInterface();
		if(UserGuideAdapter.versionIsChinese()) {
			indicator3.setVisibility(View.GONE);
		} else {
			indicator3.setVisibility(View.VISIBLE);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		NewCustomActionBar actionbar = ActionBarHelper.createActionBar(this, getResources().getString(R.string.user_guide), 0);
		actionbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		adapter = new UserGuideAdapter(fragmentManager);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(new OnPageChangeListenerForLazy() {

            @Override
            public void onPageSelected(int index) {
                refreshPageIndicatorsAndTexts(index);
            }
        });
		// Texts for the starting page are set directly here; setCurrentItem with false moves the
		// pager there without a smooth scroll.
		refreshPageIndicatorsAndTexts(selectedPageIndex);
		mPager.setCurrentItem(selectedPageIndex, false);
	}

	/**
	 * Fills the texts and enables only the matching dot; for example index 1 with a Chinese sales
	 * code shows "(2/2)" and enables only indicator2. Any index outside 0 to 2 returns early and
	 * leaves selectedPageIndex unchanged.
	 */
	private void refreshPageIndicatorsAndTexts(int index) {
		if (index == 0) {
			titleText.setText(getResources().getString(R.string.help_title_1));
			bodyText.setText(getResources().getString(R.string.help_text_1));
			if(UserGuideAdapter.versionIsChinese()){
				pageNumberText.setText("(1/2)");
                indicator1.setEnabled(true);
                indicator2.setEnabled(false);
                indicator3.setEnabled(false);
			} else {
				pageNumberText.setText("(1/3)");
                indicator1.setEnabled(true);
                indicator2.setEnabled(false);
                indicator3.setEnabled(false);
			}
		} else if (index == 1) {
			titleText.setText(getResources().getString(R.string.help_title_2));
			bodyText.setText(getResources().getString(R.string.help_text_2));
			if(UserGuideAdapter.versionIsChinese()){
				pageNumberText.setText("(2/2)");
                indicator1.setEnabled(false);
                indicator2.setEnabled(true);
                indicator3.setEnabled(false);
			} else {
				pageNumberText.setText("(2/3)");
                indicator1.setEnabled(false);
                indicator2.setEnabled(true);
                indicator3.setEnabled(false);
			}
		} else if (index == 2) {
			titleText.setText(getResources().getString(R.string.help_title_3));
			bodyText.setText(getResources().getString(R.string.help_text_3));
			// Index 2 exists only when the adapter reports three pages, so the counter needs no
			// sales-code check.
			pageNumberText.setText("(3/3)");
            indicator1.setEnabled(false);
            indicator2.setEnabled(false);
            indicator3.setEnabled(true);
		} else {
			return;
		}
		selectedPageIndex = index;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void initUserInterface() {
		mPager = (ViewPager) findViewById(R.id.help_flip_view);
		indicator1 = findViewById(R.id.img_indicator_1);
		indicator2 = findViewById(R.id.img_indicator_2);
        indicator3 = findViewById(R.id.img_indicator_3);
		titleText = (TextView) findViewById(R.id.title_text);
		bodyText = (TextView) findViewById(R.id.body_text);
		pageNumberText = (TextView) findViewById(R.id.page_number);
	}
}
