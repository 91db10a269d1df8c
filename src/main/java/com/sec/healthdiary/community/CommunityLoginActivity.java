/*
 * Shows an authorization page in a WebView and hands the outcome back to the activity that started
 * it. The page to load comes from the "auth_url" extra. When a page finishes loading at an address
 * that starts with TwitterManager.TWITTER_CALLBACK_URL, that address is returned as "token_url"
 * with RESULT_OK. The cancel button and the back key both return RESULT_CANCELED. The launching
 * Intent is reused as the result Intent, so the caller gets its own extras back along with the
 * result.
 */
package com.sec.healthdiary.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.popup.ToastHint;

public class CommunityLoginActivity extends Activity
{
	private WebView loginWebView;

	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.community_login_activity);
		
		Log.d("devtag", "onCreat");
		
		// Cancel button
		findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED, mIntent);
				finish();
			}
		});
		
		findViewById(R.id.cancelBtn).setOnLongClickListener(new View.OnLongClickListener() 
		{
            @Override
            public boolean onLongClick(View view) 
            {
                Context context = view.getContext();
                // Returning true consumes the long press, so the cancel click does not also fire
                // and the hint is shown on its own.
                ToastHint toast = new ToastHint(context, view, context.getString(R.string.cancel));
                toast.show();
                return true;
            }
        });
		
		// Init
		loginWebView = (WebView)findViewById(R.id.loginWebView);
		loginWebView.getSettings().setJavaScriptEnabled(true);
		loginWebView.requestFocus(View.FOCUS_DOWN);
		loginWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				
				Log.d("devtag","onPageStarted");
			}
			
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
	
				// A prefix match is used so the callback address still matches when query
				// parameters follow it; the caller reads oauth_verifier from those parameters.
				if(url != null && url.startsWith(TwitterManager.TWITTER_CALLBACK_URL.toString())) 
				{
					mIntent.putExtra("token_url", url);
					setResult(RESULT_OK, mIntent);
					finish();
				} 
			}
		});
		
		// mIntent is assigned before loadUrl, so it is already set when onPageFinished first runs
		// and writes into it.
		mIntent = getIntent();
		String url = mIntent.getStringExtra("auth_url");
		loginWebView.loadUrl(url);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		setResult(RESULT_CANCELED, mIntent);
		finish();
	}
}
