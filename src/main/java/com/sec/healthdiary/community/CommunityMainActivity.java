/*
 * Runs the community screen: two timeline lists, one for all hashtag tweets and one for the user's
 * own, both driven by the static TwitterManager. onCreate builds the manager and registers the
 * login and loading callbacks. Each onResume runs loginChecker, which may call login(). The
 * resulting request token launches CommunityLoginActivity, and the oauth_verifier it returns is
 * passed to getAccessToken. onLoginComplete then requests both timelines. First loads install
 * adapters over the returned lists; later loads and incoming statuses change those same lists in
 * place. A progress dialog covers login and first loads, and the mutex flag keeps the failure
 * dialog and back handling from running twice.
 */
package com.sec.healthdiary.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.event.ABFilteringHelper;
import com.sec.healthdiary.actionbar.event.ABSettingsHelper;

import java.util.List;

import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;
import twitter4j.TwitterException;

public class CommunityMainActivity extends Activity
{
	private static final int TWITTER_LOGIN_CODE = 1;
	
	/**
	 * Static, and replaced with a new instance each time onCreate runs.
	 */
	public static TwitterManager mTwitterManager;
	
	/**
	 * Null until the first home load arrives or after loginChecker resets it. The adapter wraps
	 * this exact list object, so items added in place appear after a notify.
	 */
	public List<TwitterStatus> tweets = null;
	
	public List<TwitterStatus> myTweets = null;
	
	private TwitterListAdapter twitterAllTweetsListAdapter;
	
	private TwitterListAdapter twitterUserTweetsListAdapter;
	
	private TwitterListView twitterAllTweetsListView;
	
	private TwitterListView twitterUserTweetsListView;
	
	private Context mContext = null;
	
	/**
	 * Set by login() and cleared on completion, on failure or in onActivityResult. loginChecker
	 * uses it to skip exactly one check, on the resume that follows the login screen.
	 */
	private boolean isLoggingIn = false;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * 0 or 1. It stops repeated login-failure dialogs and repeated back handling, and the two
	 * paths share it.
	 */
	private int mutex = 0;
	
	// Refreshes both timeline lists after a new status has been added.
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (twitterAllTweetsListAdapter != null)
			{
				twitterAllTweetsListAdapter.notifyDataSetChanged();
			}
			if (twitterUserTweetsListAdapter != null)
			{
				twitterUserTweetsListAdapter.notifyDataSetChanged();
			}
		}
	};
	
	StatusListener listener = new StatusListener()
	{
		@Override
		public void onStatus(Status status)
		{
			try
			{
				TwitterStatus twitterStatus = new TwitterStatus(status);
				// The newest status goes to index 0, which matches the newest-first order of the
				// lists.
				tweets.add(0, twitterStatus);
				// Only statuses written by the logged-in account also go into the user timeline. A
				// TwitterException raised while building or comparing is printed, and the status
				// is dropped.
				if (status.getUser().getId() == mTwitterManager.m_insTwitter.getId() && myTweets != null)
				{
					myTweets.add(0, twitterStatus);
				}
				handler.sendEmptyMessage(0);
			}
			catch (TwitterException e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice)
		{
		}

		@Override
		public void onTrackLimitationNotice(int i)
		{
		}

		@Override
		public void onScrubGeo(long l, long l1)
		{
		}

		@Override
		public void onException(Exception e)
		{
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.community);
			mContext = this;
			// Setup failures are only printed, and the activity stays open.
			initTwitterManager();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs first on every resume, then the list views are looked up again and given fresh
		// refresh callbacks.
		loginChecker();
		initTwitterListViews();
	}
	
	void initTwitterListViews()
	{
		twitterAllTweetsListView = (TwitterListView)findViewById(R.id.twitterHomeListView);
		
		twitterAllTweetsListView.setOnRefreshComplete(new TwitterListView.OnRefreshComplete()
		{
			@Override
			public void onLoadLatestTweets()
			{
				// Pull-to-refresh requests are forwarded to the manager; results come back through
				// the OnFinishedLoadingTweets callbacks below.
				mTwitterManager.getLatestTweetsWithHashTag();
			}

			@Override
			public void onLoadNextTweets()
			{
				mTwitterManager.getNextTweetsWithHashTag();
			}
		});
		
		twitterUserTweetsListView = (TwitterListView)findViewById(R.id.twitterUserListView);
		
		twitterUserTweetsListView.setOnRefreshComplete(new TwitterListView.OnRefreshComplete()
		{
			@Override
			public void onLoadLatestTweets() 
			{
				mTwitterManager.getMyLatestTweetsWithHashTag();
			}
			
			@Override
			public void onLoadNextTweets()
			{
				mTwitterManager.getMyNextTweetsWithHashTag();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ab_menu_twitter, menu);
        
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bRet = true;
        switch (item.getItemId())
        {
			case R.id.ab_opm_settings:
				new ABSettingsHelper(this).doAction();
				break;
			case R.id.ab_opm_filtering:
				new ABFilteringHelper(this).doAction();
				break;
			default:
				bRet = super.onOptionsItemSelected(item);
        }
        
		return bRet;
	}
	
	void refreshActionBar()
	{
		// The action bar is built only once the manager reports a login.
		if(mTwitterManager.didLogin())
		{
			ActionBarHelper.createActionBar(this, getResources().getString(R.string.community), 10);			
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dismissProgressDialog();
		// Dismissing the shared static dialog keeps it from staying attached to the destroyed
		// activity.
		if (TwitterManager.alertDialog != null)
		{	
			TwitterManager.alertDialog.dismiss();
		}
	}
	
	void initTwitterManager()
	{
		mTwitterManager = new TwitterManager(this);
		
		// Set a listener for login events.
		mTwitterManager.setOnLoginListener(new TwitterManager.OnLoginListener()
		{
			@Override
			public void onLogin()
			{
				// Acts only when a request token exists. Its authorization URL is passed to the
				// login screen, and the reply comes back in onActivityResult under
				// TWITTER_LOGIN_CODE.
				if( mTwitterManager.m_insRequestToken != null )
				{
					dismissProgressDialog();
					// Tokens.
					Intent in = new Intent( CommunityMainActivity.this, CommunityLoginActivity.class);
					in.putExtra("auth_url", mTwitterManager.m_insRequestToken.getAuthorizationURL());
					startActivityForResult(in, TWITTER_LOGIN_CODE);
					
					refreshActionBar();
				}
			}

			@Override
			public void onLoginComplete()
			{
				isLoggingIn = false;
				mTwitterManager.getTweetsWithHashTag();
				mTwitterManager.getMyTweetsWithHashTag();

				refreshActionBar();
			}
			
			@Override
			public void onLoginFailed()
			{
				isLoggingIn = false;
				dismissProgressDialog();
				
				// Only the first failure shows a dialog; the flag goes back to 0 once its button
				// closes the activity.
				if(mutex == 0)
				{
					mutex = 1;
					TwitterManager.showLoginFailed(CommunityMainActivity.this, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialogInterface, int i)
						{
							finish();
							mutex = 0;
						}
					});
				}
			}

			@Override
			public void onLogOut()
			{
				
			}

			
		});
		
		// Set a listener to retrieve home timeline data.
		mTwitterManager.setOnFinishedLoadingTweets(new TwitterManager.OnFinishedLoadingTweets()
		{
			@Override
			public void onFailedLoadingLatestTweets()
			{
				twitterAllTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onFailedLoadingNextTweets()
			{
				twitterAllTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onFailedLoadingFirstTweets()
			{
				dismissProgressDialog();
			}
		
			@Override
			public void onCompleteLoadingLatestTweets(List<TwitterStatus> list)
			{		
				if ( list != null )
				{
					// Walking from the end and inserting each item at 0 keeps the batch in order:
					// tweets [C] plus list [A,B] inserts B, then A, giving [A,B,C].
					for(int i = list.size() - 1; i >= 0; --i)
					{
						if (tweets == null)
						{
							// tweets is null after a logout reset, so the whole batch is dropped.
							break;
						}
						else
						{
							tweets.add( 0, list.get(i) );
						}
					}
				}

				// The refresh indicator is cleared even when the list is null or nothing was
				// added.
				twitterAllTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onCompleteLoadingNextTweets(List<TwitterStatus> list)
			{
				// Older tweets are appended to the end in the order they arrive.
				if ( list != null && tweets != null )
				{
					for(TwitterStatus resultStatus : list)
					{
						tweets.add( resultStatus );
					}
				}
				twitterAllTweetsListView.onCompleteRefresh();
			}
			
			@Override
			public void onCompleteLoadingFirstTweets(List<TwitterStatus> list)
			{
				// The adapter wraps the returned list object itself, and the home timeline is made
				// visible.
				tweets = list;
				twitterAllTweetsListAdapter = new TwitterListAdapter(mContext, tweets);
				twitterAllTweetsListView.setAdapter(twitterAllTweetsListAdapter);
				
				swapToHomeTimeLine();
				
				dismissProgressDialog();
			}
		});
		
		// Set a listener to retrieve user timeline data.
		mTwitterManager.setOnFinishedLoadingMyTweets(new TwitterManager.OnFinishedLoadingMyTweets()
		{
			@Override
			public void onFailedLoadingLatestMyTweets()
			{
				twitterUserTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onFailedLoadingNextMyTweets()
			{
				twitterUserTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onFailedLoadingFirstMyTweets()
			{
				dismissProgressDialog();
			}
		
			@Override
			public void onCompleteLoadingLatestMyTweets(List<TwitterStatus> list)
			{
				if( list != null && myTweets != null )
				{
					// Same reverse insertion as the home timeline, so each batch keeps its order
					// at the top.
					for(int i = list.size() - 1; i >= 0; i--)
					{
						myTweets.add(0, list.get(i) );
					}
				}
				twitterUserTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onCompleteLoadingNextMyTweets(List<TwitterStatus> list)
			{
				if( list != null && myTweets != null )
				{
					for(TwitterStatus resultStatus : list)
					{
						myTweets.add(resultStatus);
					}
				}
				twitterUserTweetsListView.onCompleteRefresh();
			}
		
			@Override
			public void onCompleteLoadingFistMyTweets(List<TwitterStatus> list)
			{
				// Unlike the home timeline, the first user load does not change which list is
				// visible.
				myTweets = list;
				twitterUserTweetsListAdapter = new TwitterListAdapter(mContext, myTweets);
				twitterUserTweetsListView.setAdapter(twitterUserTweetsListAdapter);
				
				dismissProgressDialog();
			}
		});
	}
	
	void loginChecker()
	{
		// Consumes the flag set by login(), so returning from the login screen does not start a
		// second login.
		if ( isLoggingIn )
		{
			isLoggingIn = false;
		}
		else if (	!mTwitterManager.didLogin() ||
					mTwitterManager.m_insTwitter == null ||
					mTwitterManager.m_insAccessToken == null )
		{
			// Both branches clear the cached lists and log in again. When the manager still holds
			// a client and an access token but reports no login, both lists are also hidden.
			if(!mTwitterManager.didLogin() && mTwitterManager.m_insTwitter != null 
					&& mTwitterManager.m_insAccessToken != null)
			{
				tweets = null;
				myTweets = null;
				twitterAllTweetsListView.setVisibility(View.GONE);
				twitterUserTweetsListView.setVisibility(View.GONE);
				login();
			}
			else
			{
				tweets = null;
				myTweets = null;
				login();
			}
		}
	}
	
	void login()
	{
		// Without a network, an alert is shown instead, and its button closes the activity.
		if(TwitterManager.networkStatusChecker(this))
		{
			showProgressDialog();
			isLoggingIn = true;
			// The access token, request token and client are cleared so the manager's login starts
			// from none of them.
			mTwitterManager.m_insAccessToken = null;
			mTwitterManager.m_insRequestToken = null;
			mTwitterManager.m_insTwitter = null;
			mTwitterManager.login();
		}
		else
		{
			TwitterManager.showNetworkAlert(CommunityMainActivity.this, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result other than RESULT_OK, including a cancel from the login screen, closes this
		// activity.
		switch(resultCode)
		{
		case RESULT_OK:
			if ( requestCode == TWITTER_LOGIN_CODE )
			{
				if (data != null)
				{
					String value = data.getStringExtra("token_url");
					// token_url is the callback address; the verifier is read from its query
					// string, and if it is absent the activity closes.
					String strOAuthVerifier = Uri.parse(value).getQueryParameter("oauth_verifier");
					
					if(strOAuthVerifier != null)
					{
						mTwitterManager.getAccessToken(strOAuthVerifier);
					}
					else
					{
						finish();
						isLoggingIn = false;
					}
				}
			}
			else
			{
				isLoggingIn = false;
			}
			break;
		default:
			finish();
			isLoggingIn = false;
		}
		
	}

	/**
	 * Only the visible list is given its own view as scroll listener, so scroll events from the
	 * hidden list are not handled.
	 */
	void swapToUserTimeLine()
	{
		twitterAllTweetsListView.setVisibility(View.GONE);
		twitterUserTweetsListView.setVisibility(View.VISIBLE);
		twitterAllTweetsListView.setOnScrollListener(null);
		twitterUserTweetsListView.setOnScrollListener(twitterUserTweetsListView);
	}
	
	void swapToHomeTimeLine()
	{
		twitterAllTweetsListView.setVisibility(View.VISIBLE);
		twitterUserTweetsListView.setVisibility(View.GONE);
		twitterAllTweetsListView.setOnScrollListener(twitterAllTweetsListView);
		twitterUserTweetsListView.setOnScrollListener(null);
	}
	
	public void showFilteringAlert()
	{
		if(!mTwitterManager.didLogin())
		{
			TwitterManager.showLoginAlert(CommunityMainActivity.this, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialogInterface, int i)
				{
					finish();					
				}
			});
			return;
		}
		// Pre-selects index 0 (home) unless the home list is hidden, in which case it pre-selects
		// 1 (user).
		int shownItem = 0;
		if (twitterAllTweetsListView.getVisibility() == View.GONE)
		{
			shownItem = 1;
		}

		new AlertDialog.Builder(this)
			.setTitle(R.string.community_filtering)
			.setSingleChoiceItems(R.array.array_filtering, shownItem, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Save new choice
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CommunityMainActivity.this).edit();
					if (which == 0)
					{
						// The stored value is the dialog index plus one: index 0 saves 1 and index
						// 1 saves 2.
						editor.putInt("timeline_type", 1);
					
						// Both branches switch lists; when the list has not been loaded yet, a
						// load is also requested and the progress dialog is shown.
						if(tweets != null)
						{
							swapToHomeTimeLine();
						}
						else
						{
							swapToHomeTimeLine();

							mTwitterManager.getTweetsWithHashTag();
							showProgressDialog();
						}
						dialog.dismiss();
					}
					else
					{
						editor.putInt("timeline_type", 2);
						if(myTweets != null)
						{
							swapToUserTimeLine();
						}
						else
						{
							swapToUserTimeLine();
							mTwitterManager.getMyTweetsWithHashTag();
							showProgressDialog();
						}
						dialog.dismiss();
					}
					// Committed once, after either choice has been written.
					editor.commit();
				}
			}).setNegativeButton(R.string.cancel, null).show();
	}

	private void showProgressDialog()
	{
		// Replaces the stored reference, and dismissProgressDialog acts only on the dialog stored
		// here.
		mProgressDialog = TwitterManager.showProgressDialog(mContext);
	}
	
	private void dismissProgressDialog()
	{
		// mContext is set in onCreate, so before that point nothing is dismissed.
		if ( mContext != null && mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The first press goes through the default back handling, and finish() runs on every
		// press.
		if(mutex == 0)
		{
			mutex = 1;
			super.onBackPressed();
		}
		finish();
	}
}
