/*
 * Shows a device-specific product page chosen by the "title" string extra. Two fixed values each
 * select their own layout with a single web link; any other value falls back to a third layout
 * with five regional text links and six image buttons. Text links are built as HTML anchors by
 * makeLinkInTheText, while each image button gets an OnClickListenerRedirectingToUrl that fires an
 * ACTION_VIEW intent for its site. The same title becomes the action-bar heading, and the action
 * bar's back button finishes the activity in every case.
 */
package com.sec.healthdiary.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.utils.Utils;

public class CompatibleProduct extends Activity {

	/**
	 * Targets for the six image buttons in the fallback layout, parsed into Uri objects when their
	 * listeners are created.
	 */
	private static final String HTTP_WWW_CVS_COM = "http://www.cvs.com/";
	private static final String HTTP_WWW_DRUGSTORE_COM = "http://www.drugstore.com/";
	private static final String HTTP_WWW_WALGREENS_COM = "http://www.walgreens.com/";
	private static final String HTTP_WWW_ANIMAS_COM = "http://www.animas.com/";
	private static final String HTTP_WWW_DIABETICEXPRESS_COM = "http://www.diabeticexpress.com/";
	private static final String HTTP_WWW_DIABETICPROMOTIONS_COM = "http://www.diabeticpromotions.com/";

	/**
	 * Both selects the layout and is shown as the action-bar heading.
	 */
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		// The match is exact and case-sensitive, so a value such as "omron" falls through to the
		// third layout.
		if (title.equals("OMRON")) {
			setContentView(R.layout.compatible_product_omron);
			TextView url = (TextView) findViewById(R.id.text_url);
			makeLinkInTheText(url, getResources().getString(R.string.web_site_omron));
		} else if (title.equals("AND")) {
			setContentView(R.layout.compatible_product_and);
			TextView url = (TextView) findViewById(R.id.text_url);
			makeLinkInTheText(url, getResources().getString(R.string.web_site_and));
		} else {
			setContentView(R.layout.compatible_product_johnson);
			TextView url_uk = (TextView) findViewById(R.id.uk_url);
			makeLinkInTheText(url_uk, getResources().getString(R.string.uk_url));

			TextView url_france = (TextView) findViewById(R.id.france_url);
			makeLinkInTheText(url_france, getResources().getString(R.string.france_url));

			TextView url_italy = (TextView) findViewById(R.id.italy_url);
			makeLinkInTheText(url_italy, getResources().getString(R.string.italy_url));

			TextView url_germane = (TextView) findViewById(R.id.germane_url);
			makeLinkInTheText(url_germane, getResources().getString(R.string.germany_url));

			TextView url_spain = (TextView) findViewById(R.id.spain_url);
			makeLinkInTheText(url_spain, getResources().getString(R.string.spain_url));

			ImageView link_btn_1 = (ImageView) findViewById(R.id.link_btn_1);
			link_btn_1.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_DIABETICEXPRESS_COM)));
			ImageView link_btn_2 = (ImageView) findViewById(R.id.link_btn_2);
			link_btn_2.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_ANIMAS_COM)));
			ImageView link_btn_3 = (ImageView) findViewById(R.id.link_btn_3);
			link_btn_3.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_WALGREENS_COM)));
			ImageView link_btn_4 = (ImageView) findViewById(R.id.link_btn_4);
			link_btn_4.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_DRUGSTORE_COM)));
			ImageView link_btn_5 = (ImageView) findViewById(R.id.link_btn_5);
			link_btn_5.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_CVS_COM)));
			ImageView link_btn_6 = (ImageView) findViewById(R.id.link_btn_6);
			link_btn_6.setOnClickListener(new OnClickListenerRedirectingToUrl(Uri.parse(HTTP_WWW_DIABETICPROMOTIONS_COM)));
			Utils.makeViewsBlockSingleTouchable(link_btn_1, link_btn_2, link_btn_3, link_btn_4, link_btn_5, link_btn_6);
		}
		// The action bar is created after whichever branch ran, so all three layouts get the same
		// back behaviour.
		NewCustomActionBar ab = ActionBarHelper.createActionBar(this, title, 0);
		ab.getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void makeLinkInTheText(TextView textView, String urlText) {
		textView.setText(Html.fromHtml(new StringBuilder().append("<a href=\"http://").append(urlText).append("\">").append(urlText).append("</a> ").toString()));
		// Without LinkMovementMethod the anchor would be styled as a link, but tapping it would
		// not open anything.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Holds one Uri per button, so this single class serves all six image buttons.
	 */
	private class OnClickListenerRedirectingToUrl implements View.OnClickListener {

		private Uri url;

		public OnClickListenerRedirectingToUrl(Uri url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
			// ACTION_VIEW with an http Uri lets the system choose a browser; startActivity throws
			// ActivityNotFoundException if no app can handle it.
			Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, url);
			startActivity(launchBrowserIntent);
		}
	}

}
