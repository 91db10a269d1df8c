/*
 * Wraps twitter4j for the community screens. It handles OAuth sign-in, keeping the access token in
 * private shared preferences, and paged loading of two timelines: a hashtag search and the user's
 * own timeline filtered to the hashtag. login must run before any load, because it creates
 * m_insTwitter, and getAccessToken needs the request token that login fetched. Each load runs on a
 * new thread, widens the id bounds of its timeline, and hands the list to deliver on the UI
 * thread, which picks the listener callback by timeline and load kind.
 */
package com.sec.healthdiary.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.sec.healthdiary.R;
import com.sec.healthdiary.analysis.TwitterAlertDialog;
import com.sec.healthdiary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Sign-in and the two timelines of the community: posts with the community hashtag and the user's
 * own posts with it. Network calls run on their own thread; listeners are called on the UI thread.
 * The server and the consumer key are twitter4j's settings (twitter4j.properties or system
 * properties).
 */
public class TwitterManager
{
	/**
	 * Passed to getOAuthRequestToken; the sign-in page returns to this URI, carrying the verifier
	 * that getAccessToken expects.
	 */
	public static final Uri TWITTER_CALLBACK_URL = Uri.parse("healthdiary://twitter_callback");

	/**
	 * Preferences file and keys of the stored access token; didLogin looks only at the token key.
	 */
	private static final String TWITTER_SHARED_PREF = "TWITTER_SHARED_PREF";
	private static final String PREF_ACCESS_TOKEN = "access_token";
	private static final String PREF_ACCESS_TOKEN_SECRET = "access_token_secret";

	/**
	 * Page size of both the search (rpp) and the user timeline paging.
	 */
	private static final int TWEETS_COUNT = 20;

	/**
	 * FIRST resets the id bounds and fetches the newest page, LATEST fetches posts newer than the
	 * newest seen, and NEXT fetches posts older than the oldest seen.
	 */
	private static final int LOAD_FIRST = 0;
	private static final int LOAD_LATEST = 1;
	private static final int LOAD_NEXT = 2;

	/** The last alert shown, so the screen can dismiss it when it is destroyed. */
	public static TwitterAlertDialog alertDialog;

	public Activity activity;

	/**
	 * Created anew by each login through getTwitterInstance; getAccessToken and every load use
	 * this instance.
	 */
	public Twitter m_insTwitter;

	public RequestToken m_insRequestToken;

	public AccessToken m_insAccessToken;

	/**
	 * The hashtag is read from a string resource. It is both the search query and the text the
	 * user's own posts are filtered by.
	 */
	private String mHashTag;

	// Newest and oldest ids loaded so far, 0 while none: since_id and max_id of the next loads.
	private long mLatestTweetId;
	private long mOldestTweetId;
	private long mLatestMyTweetId;
	private long mOldestMyTweetId;

	/**
	 * Each listener must be set before the calls that report to it, since callbacks go straight to
	 * these fields.
	 */
	private OnLoginListener mOnLoginListener;
	private OnFinishedLoadingTweets mOnFinishedLoadingTweets;
	private OnFinishedLoadingMyTweets mOnFinishedLoadingMyTweets;

	public interface OnLoginListener
	{
		void onLogin();
		void onLoginComplete();
		void onLoginFailed();
		void onLogOut();
	}

	public interface OnFinishedLoadingTweets
	{
		void onFailedLoadingLatestTweets();
		void onFailedLoadingNextTweets();
		void onFailedLoadingFirstTweets();
		void onCompleteLoadingLatestTweets(List<TwitterStatus> list);
		void onCompleteLoadingNextTweets(List<TwitterStatus> list);
		void onCompleteLoadingFirstTweets(List<TwitterStatus> list);
	}

	public interface OnFinishedLoadingMyTweets
	{
		void onFailedLoadingLatestMyTweets();
		void onFailedLoadingNextMyTweets();
		void onFailedLoadingFirstMyTweets();
		void onCompleteLoadingLatestMyTweets(List<TwitterStatus> list);
		void onCompleteLoadingNextMyTweets(List<TwitterStatus> list);
		void onCompleteLoadingFistMyTweets(List<TwitterStatus> list);
	}

	public TwitterManager(Activity activity)
	{
		this.activity = activity;
		mHashTag = activity.getString(R.string.community_health_diary);
	}

	public void setOnLoginListener(OnLoginListener listener)
	{
		mOnLoginListener = listener;
	}

	public void setOnFinishedLoadingTweets(OnFinishedLoadingTweets listener)
	{
		mOnFinishedLoadingTweets = listener;
	}

	public void setOnFinishedLoadingMyTweets(OnFinishedLoadingMyTweets listener)
	{
		mOnFinishedLoadingMyTweets = listener;
	}

	public Twitter getTwitterInstance()
	{
		// Each call replaces m_insTwitter with a new instance that carries no access token until
		// one is set on it.
		m_insTwitter = new TwitterFactory().getInstance();
		return m_insTwitter;
	}

	/** True while an access token is stored. */
	public boolean didLogin()
	{
		return getPreferences().getString(PREF_ACCESS_TOKEN, null) != null;
	}

	public AccessToken loadAccessToken()
	{
		SharedPreferences pref = getPreferences();
		String token = pref.getString(PREF_ACCESS_TOKEN, null);
		if (token == null)
		{
			return null;
		}
		// The secret is read without a check because getAccessToken always stores both keys in the
		// same commit.
		return new AccessToken(token, pref.getString(PREF_ACCESS_TOKEN_SECRET, null));
	}

	private SharedPreferences getPreferences()
	{
		return activity.getSharedPreferences(TWITTER_SHARED_PREF, Context.MODE_PRIVATE);
	}

	/**
	 * With a stored token the user is signed in at once (onLoginComplete); otherwise a request
	 * token is fetched for the sign-in page (onLogin).
	 */
	public void login()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The instance is created before either branch, so login works as the first
					// call on a new manager.
					getTwitterInstance();
					if (didLogin())
					{
						m_insAccessToken = loadAccessToken();
						m_insTwitter.setOAuthAccessToken(m_insAccessToken);
						postLogin(true);
					}
					else
					{
						// The request token is kept in the field for getAccessToken, which must
						// run on this same manager after the sign-in page returns.
						m_insRequestToken = m_insTwitter.getOAuthRequestToken(TWITTER_CALLBACK_URL.toString());
						postLogin(false);
					}
				}
				catch (Exception e)
				{
					// Any failure, such as a network error or a rejected token, ends in
					// onLoginFailed on the UI thread.
					e.printStackTrace();
					postLoginFailed();
				}
			}
		}).start();
	}

	/** Exchanges the verifier of the sign-in page's callback for the access token, and stores it. */
	public void getAccessToken(final String verifier)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Pairs the request token of the last login with the verifier from the
					// callback URI.
					m_insAccessToken = m_insTwitter.getOAuthAccessToken(m_insRequestToken, verifier);
					// commit writes synchronously, which is acceptable on this background thread;
					// didLogin returns true from here on.
					getPreferences().edit()
						.putString(PREF_ACCESS_TOKEN, m_insAccessToken.getToken())
						.putString(PREF_ACCESS_TOKEN_SECRET, m_insAccessToken.getTokenSecret())
						.commit();
					postLogin(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					postLoginFailed();
				}
			}
		}).start();
	}

	private void postLogin(final boolean complete)
	{
		// Listeners update views, so they are called on the UI thread.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (complete)
				{
					mOnLoginListener.onLoginComplete();
				}
				else
				{
					mOnLoginListener.onLogin();
				}
			}
		});
	}

	private void postLoginFailed()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mOnLoginListener.onLoginFailed();
			}
		});
	}

	public void getTweetsWithHashTag()
	{
		// The six public loaders differ only in which timeline they use (mine) and which kind of
		// load they run.
		load(false, LOAD_FIRST);
	}

	public void getLatestTweetsWithHashTag()
	{
		load(false, LOAD_LATEST);
	}

	public void getNextTweetsWithHashTag()
	{
		load(false, LOAD_NEXT);
	}

	public void getMyTweetsWithHashTag()
	{
		load(true, LOAD_FIRST);
	}

	public void getMyLatestTweetsWithHashTag()
	{
		load(true, LOAD_LATEST);
	}

	public void getMyNextTweetsWithHashTag()
	{
		load(true, LOAD_NEXT);
	}

	private void load(final boolean mine, final int kind)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Stays null when a TwitterException is thrown, and deliver treats null as a
				// failed load.
				List<TwitterStatus> list = null;
				try
				{
					list = mine ? loadMyTweets(kind) : loadTweets(kind);
				}
				catch (TwitterException e)
				{
					e.printStackTrace();
				}
				// A final copy, because the inner Runnable can only capture final locals.
				final List<TwitterStatus> result = list;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						deliver(mine, kind, result);
					}
				});
			}
		}).start();
	}

	// Search results come newest first.
	private List<TwitterStatus> loadTweets(int kind) throws TwitterException
	{
		List<TwitterStatus> list = new ArrayList<TwitterStatus>();
		// A first load forgets the earlier bounds, so the list starts over from the newest posts.
		if (kind == LOAD_FIRST)
		{
			mLatestTweetId = 0;
			mOldestTweetId = 0;
		}
		else if (kind == LOAD_NEXT && mOldestTweetId == 0)
		{
			// NEXT before any post has been seen has no max id to page from, so an empty list is
			// delivered as a success.
			return list;
		}
		Query query = new Query(mHashTag).rpp(TWEETS_COUNT);
		// With no newest id yet, LATEST sets no since id and fetches the newest page, as FIRST
		// does.
		if (kind == LOAD_LATEST && mLatestTweetId > 0)
		{
			query.setSinceId(mLatestTweetId);
		}
		else if (kind == LOAD_NEXT)
		{
			// Twitter's max_id is inclusive, so subtracting one keeps the oldest post already
			// shown off the next page; for example, an oldest id of 1000 gives a max_id of 999.
			query.setMaxId(mOldestTweetId - 1);
		}
		// twitter4j 2.2.6 is built for Java 1.4: its lists come raw.
		List<Tweet> tweets = m_insTwitter.search(query).getTweets();
		for (Tweet tweet : tweets)
		{
			list.add(new TwitterStatus(tweet));
			mLatestTweetId = Math.max(mLatestTweetId, tweet.getId());
			// The bounds only ever widen, and 0 stands for none. For example, ids 50, 40 and 30
			// arriving with oldest 0 and newest 0 leave oldest 30 and newest 50.
			mOldestTweetId = mOldestTweetId == 0 ? tweet.getId() : Math.min(mOldestTweetId, tweet.getId());
		}
		return list;
	}

	// The user's timeline, newest first, keeping the posts with the hashtag.
	private List<TwitterStatus> loadMyTweets(int kind) throws TwitterException
	{
		List<TwitterStatus> list = new ArrayList<TwitterStatus>();
		if (kind == LOAD_FIRST)
		{
			mLatestMyTweetId = 0;
			mOldestMyTweetId = 0;
		}
		else if (kind == LOAD_NEXT && mOldestMyTweetId == 0)
		{
			return list;
		}
		// Always page 1, because since_id and max_id do the paging, not the page number.
		Paging paging = new Paging(1, TWEETS_COUNT);
		if (kind == LOAD_LATEST && mLatestMyTweetId > 0)
		{
			paging.setSinceId(mLatestMyTweetId);
		}
		else if (kind == LOAD_NEXT)
		{
			paging.setMaxId(mOldestMyTweetId - 1);
		}
		List<Status> statuses = m_insTwitter.getUserTimeline(paging);
		for (Status status : statuses)
		{
			// Posts without the hashtag are left out of the list but still move the bounds, so
			// paging steps past them; a page can therefore hold fewer than 20 posts, or none.
			if (status.getText().contains(mHashTag))
			{
				list.add(new TwitterStatus(status));
			}
			mLatestMyTweetId = Math.max(mLatestMyTweetId, status.getId());
			mOldestMyTweetId = mOldestMyTweetId == 0 ? status.getId() : Math.min(mOldestMyTweetId, status.getId());
		}
		return list;
	}

	// A null list means the load failed; mine tells which of the two timelines it is for.
	private void deliver(boolean mine, int kind, List<TwitterStatus> list)
	{
		// A toast is shown for every failed load, before the listener is told.
		if (list == null)
		{
			showUpdateFailed();
		}
		switch (kind)
		{
			case LOAD_FIRST:
				if (list == null && mine)
				{
					mOnFinishedLoadingMyTweets.onFailedLoadingFirstMyTweets();
				}
				else if (list == null)
				{
					mOnFinishedLoadingTweets.onFailedLoadingFirstTweets();
				}
				else if (mine)
				{
					mOnFinishedLoadingMyTweets.onCompleteLoadingFistMyTweets(list);
				}
				else
				{
					mOnFinishedLoadingTweets.onCompleteLoadingFirstTweets(list);
				}
				break;
			case LOAD_LATEST:
				if (list == null && mine)
				{
					mOnFinishedLoadingMyTweets.onFailedLoadingLatestMyTweets();
				}
				else if (list == null)
				{
					mOnFinishedLoadingTweets.onFailedLoadingLatestTweets();
				}
				else if (mine)
				{
					mOnFinishedLoadingMyTweets.onCompleteLoadingLatestMyTweets(list);
				}
				else
				{
					mOnFinishedLoadingTweets.onCompleteLoadingLatestTweets(list);
				}
				break;
			// Handles LOAD_NEXT, the only other kind load is given.
			default:
				if (list == null && mine)
				{
					mOnFinishedLoadingMyTweets.onFailedLoadingNextMyTweets();
				}
				else if (list == null)
				{
					mOnFinishedLoadingTweets.onFailedLoadingNextTweets();
				}
				else if (mine)
				{
					mOnFinishedLoadingMyTweets.onCompleteLoadingNextMyTweets(list);
				}
				else
				{
					mOnFinishedLoadingTweets.onCompleteLoadingNextTweets(list);
				}
		}
	}

	private void showUpdateFailed()
	{
		Toast.makeText(activity, R.string.no_internet_connection_update_tweets, Toast.LENGTH_SHORT).show();
	}

	public static boolean networkStatusChecker(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static ProgressDialog showProgressDialog(Context context)
	{
		// Returns the dialog already shown, with no title and the loading text; the caller
		// dismisses it.
		ProgressDialog dialog = new Utils.ProgressDialogCustomTheme(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setMessage(context.getString(R.string.loading));
		dialog.show();
		return dialog;
	}

	public static void showLoginFailed(Activity activity, DialogInterface.OnClickListener listener)
	{
		showAlert(activity, R.string.login_failed, listener);
	}

	public static void showLoginAlert(Activity activity, DialogInterface.OnClickListener listener)
	{
		showAlert(activity, R.string.login_first, listener);
	}

	public static void showNetworkAlert(Activity activity, DialogInterface.OnClickListener listener)
	{
		showAlert(activity, R.string.check_network, listener);
	}

	// OK dismisses the alert and calls the listener as its positive button; back closes the screen.
	private static void showAlert(Activity activity, int messageId, final DialogInterface.OnClickListener listener)
	{
		final TwitterAlertDialog dialog = new TwitterAlertDialog(activity);
		// Kept in the static field so the screen can dismiss it; a newer alert replaces the older
		// one there.
		alertDialog = dialog;
		dialog.show();
		dialog.setTitleText(activity.getString(R.string.twitter));
		dialog.setNotification(activity.getString(messageId));
		dialog.setOnOkListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The listener receives the dialog as its DialogInterface and BUTTON_POSITIVE as
				// the button, as a standard dialog's positive button would pass them.
				listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}
}
