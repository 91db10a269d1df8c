/*
 * Shows one help image, chosen by the page index stored in the fragment's arguments and by the
 * language of the current locale.
 */
package com.sec.healthdiary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class UserGuideFragment extends Fragment {

	private ImageView image;
	private View content = null;
	public static final String INDEX = "index";
	public static final String KOREAN_LANGUAGE = "ko";
	public static final String CHINESE_LANGUAGE = "zh";

	/**
	 * The index goes into the arguments Bundle so the framework restores it when it recreates the
	 * fragment.
	 */
	public static Fragment getInstance(int index) {
		Fragment f = new UserGuideFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(INDEX, index);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		super.onCreateView(inflater, viewGroup, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		content = inflater.inflate(R.layout.settings_user_guide_fragment, viewGroup, false);
		// Compared ignoring case with "ko" and "zh"; any other language falls through to the
		// default image.
		String language = getResources().getConfiguration().locale.getLanguage();
		image = (ImageView) content.findViewById(R.id.help_image);
		int currentPage = getArguments().getInt(INDEX);
		// An index outside 0 to 2 matches no case and leaves the image as inflated.
		switch (currentPage) {
		case 0:
			if (language.equalsIgnoreCase(KOREAN_LANGUAGE)) {
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_main_kor));
			} else if(language.equalsIgnoreCase(CHINESE_LANGUAGE)){
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_main_chn));
			} else {
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_main));
			}
			break;
		case 1:
	        if (language.equalsIgnoreCase(KOREAN_LANGUAGE)) {
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_list_kor));
			} else if(language.equalsIgnoreCase(CHINESE_LANGUAGE)){
				image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_list_chn));
			} else {
			    image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_list));
			}
			break;
		case 2:
			// Page 2 has only Korean and default images, so a Chinese locale gets the default
			// here.
			if (language.equalsIgnoreCase(KOREAN_LANGUAGE)) {
                image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_community_kor));
            } else {
                image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_img_community));
            }
		}
		return content;
	}
}
