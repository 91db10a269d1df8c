/*
 * Composes a tweet from a fixed hashtag string, an optional date prefix and the text the user
 * types, then posts it through the shared TwitterManager. onCreate wires the action-bar buttons
 * and a TextWatcher that keeps a remaining-characters counter and enables the send button only for
 * non-empty text within budget. The bring button starts ShareCommunityActivity for a result;
 * onActivityResult loads the chosen rows from the database, appends their text and stores the date
 * that is prefixed to the tweet. Sending runs PostTweet off the main thread while a static
 * progress dialog is shown, and either the task's posted runnable or onPostExecute dismisses it.
 */
package com.sec.healthdiary.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.Row;
import com.sec.healthdiary.utils.Utils;

import java.util.ArrayList;

import twitter4j.TwitterException;

public class ShareCommunitySent extends Activity {

	private NewCustomActionBar actionBar;
	private EditText mesText;
	private TwitterManager twitterManager;
	private TextView state;
	private String date = "";

	private ArrayList<Row> dataArray;

	private boolean showedToast;

	private int maxLetters = 140;

	private int availablecnt = 0;

	private TextView leftLetters;

	private static final int GET_ADDITIONAL_DATA = 0;

	private static ProgressDialog mProgressDialog;

	private ImageButton ok;

	private Button additionalDataBtn;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API levels above 9, the thread policy is relaxed to permit everything, so disk or
		// network work on the main thread, such as the database reads in onActivityResult, is not
		// flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		setContentView(R.layout.share_community_sent);
		final String hashtag = getString(R.string.community_health_diary);

		actionBar = ActionBarHelper.createActionBar(this, getResources().getString(R.string.community), 11);
		state = (TextView) findViewById(R.id.share_com_state);

		ImageButton cancel = actionBar.getOneOptBtn();
		ok = actionBar.getTwoOptBtn();

		// ok must be assigned before this call; send starts disabled, and only afterTextChanged
		// turns it on.
		setDoneEnabled(false);

		state.setText(hashtag);

		// PostTweet reads this shared instance, so CommunityMainActivity must have set it before
		// this screen opens.
		twitterManager = CommunityMainActivity.mTwitterManager;

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When date is set it carries its own trailing space, so the tweet is hashtag,
				// space, date, message, the same sum that availablecnt budgets against maxLetters.
				String tweet = hashtag + " " + date + mesText.getText().toString();
				new PostTweet().execute(tweet);
				// The dialog goes into a static field so the static dismiss helper, called from
				// the task, can reach it.
				showNewTweetProgressDialog();	
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		cancel.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				
				ToastHint toast = new ToastHint(ShareCommunitySent.this, view, getString(R.string.cancel));
				toast.show();
				return true;
			}
		});
		
		

		ok.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
				
				ToastHint toast = new ToastHint(ShareCommunitySent.this, view, getString(R.string.community_send_tweet_hint));
				toast.show();
				return true;
			}
		});



		View.OnClickListener additionalDataOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(ShareCommunitySent.this, ShareCommunityActivity.class);
				// The request code lets onActivityResult tell this result apart.
				startActivityForResult(i, GET_ADDITIONAL_DATA);
			}
		};

		additionalDataBtn = (Button) findViewById(R.id.share_com_bring_btn);
		additionalDataBtn.setOnClickListener(additionalDataOnClickListener);

		mesText = (EditText) findViewById(R.id.share_mes_box);

		mesText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				int size = mesText.getText().length();
				Log.d("ShareCommunity", "onTextChanged size=" + size + " hash = " + hashtag.length() + "date = "
						+ date.length());

				// Clearing the message also drops the attached date and restores the plain hashtag
				// label, so the next edit gets the full budget again.
				if (size == 0) {
					date = "";
					state.setText(getString(R.string.community_health_diary));
				}

				// Characters left for the message, recomputed on each edit so the toast reflects an
				// attached date: with a 20-character hashtag and no date, 140 - 20 - 0 - 1 = 119.
				// Same budget as the tweet assembled in the send handler; a negative value means
				// the tweet would exceed maxLetters.
				availablecnt = maxLetters - hashtag.length() - date.length() - 1;
				int symbolsCount = availablecnt - size;
				leftLetters.setText(symbolsCount + "");
				// showedToast limits the warning to once per overflow; dropping back within budget
				// re-arms it.
				if (symbolsCount < 0) {
					if (!showedToast) {
						ShareCommunitySent.this.runOnUiThread(new Runnable() {
							public void run() {
								Toast toast = Toast
										.makeText(ShareCommunitySent.this,
												String.format(ShareCommunitySent.this.getResources().getString(R.string.tweet_too_long, availablecnt)),
												Toast.LENGTH_LONG);
								toast.show();
								showedToast = true;
							}
						});
					}

				} else {
					showedToast = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after onTextChanged has updated leftLetters, so the parsed count is
				// current; a negative count keeps send disabled.
				if (s.toString().length() == 0) {
					setDoneEnabled(false);
				} else if ((Integer.parseInt(leftLetters.getText().toString())) < 0) {
					setDoneEnabled(false);
				} else {
					setDoneEnabled(true);
				}
			}
		});

		// Same formula as in onTextChanged: with empty text and no date the counter starts at 140
		// minus the hashtag length minus 1.
		leftLetters = (TextView) findViewById(R.id.share_com_left_letters);

		int size = mesText.getText().length();
		Log.d("ShareCommunity", "size=" + size + " hash=" + hashtag.length() + "date=" + date.length());

		leftLetters.setText((maxLetters - size - hashtag.length() - date.length() - 1) + "");

	}
	
	
	/**
	 * Builds a title-less dialog that the user cannot cancel, so it stays up until
	 * dismissNewTweetProgressDialog runs; the window feature is requested before show.
	 */
	private static ProgressDialog showNewTweetProgressDialog(Context context) {
        
        ProgressDialog dialog = new Utils.ProgressDialogCustomTheme(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(context.getString(R.string.posting_tweet));
        dialog.setCancelable(false);
	dialog.show();
	return dialog;
    }
	
	private void showNewTweetProgressDialog() {
		mProgressDialog = showNewTweetProgressDialog(this);
	}
	
	/**
	 * A disabled button is also dimmed to 20% opacity, so its state is visible.
	 */
	private void setDoneEnabled(boolean mustBeEnabled) {
		ok.setAlpha(mustBeEnabled ? 1f : 0.2f);
		ok.setEnabled(mustBeEnabled);
	}
	
	/**
	 * Nulling the field after dismissing makes a second call a no-op.
	 */
	private static void dismissNewTweetProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == GET_ADDITIONAL_DATA && resultCode == Activity.RESULT_OK) {

			// The trailing space separates the date from the message in both the tweet and the
			// state label.
			date = data.getStringExtra("DATE") + " ";

			long[] array_ids = data.getLongArrayExtra("ARRAY_BUNDLE ");
			// Each id is passed to selectTime and yields one Row, in the order the ids arrived;
			// the adapter is closed before the rows are formatted.
			DBAdapter db = DBManager.getInstance().createAdapter();
			db.open();
			dataArray = new ArrayList<Row>();

			for (long time : array_ids) {
				dataArray.add(db.selectTime(time));
			}

			db.close();

			String str = ShareCommunityActivity.setCreateView(dataArray, ShareCommunitySent.this);

			// each '&'-separated entry starts with a leading character that is dropped
			String[] splitstr = str.split("&");
			// Each non-empty entry becomes one line; for example "&xA&xB" splits into "", "xA" and
			// "xB", giving "A\nB\n".
			StringBuilder sb = new StringBuilder();
			for (String s : splitstr) {
				if (s.length() > 0) {
					sb.append(s.substring(1)).append("\n");
				}
			}
			
			// Appending keeps what the user already typed and fires the TextWatcher, which
			// recomputes the budget with the new date length.
			mesText.append(sb.toString());
			state.setText(getString(R.string.community_health_diary) + " " + date);

		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	/**
	 * Returns true whenever a login exists and a post was attempted, whether it succeeded or
	 * failed; false only when not logged in.
	 */
	private class PostTweet extends AsyncTask<String, Void, Boolean> {

		/**
		 * When nothing was posted the dialog is dismissed here; otherwise dismissing and finishing
		 * are posted from doInBackground.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				dismissNewTweetProgressDialog();
			}

		}

		@Override
		protected Boolean doInBackground(String... strings) {

			// If not logged in, nothing is posted and onPostExecute dismisses the progress dialog
			// shown by the click handler.
			final Boolean didLogin = twitterManager.didLogin();
			if (didLogin) {

				String s = strings[0];

				// If either the client or the access token is missing, the client is re-created
				// and the stored token is loaded and applied before posting.
				if (twitterManager.m_insTwitter == null || twitterManager.m_insAccessToken == null) {
					twitterManager.getTwitterInstance();
					twitterManager.m_insAccessToken = twitterManager.loadAccessToken();
					twitterManager.m_insTwitter.setOAuthAccessToken(twitterManager.m_insAccessToken);
				}

				try {
					// On success and on failure alike, the dialog is dismissed and the screen
					// finished on the UI thread; returning true keeps onPostExecute from
					// dismissing it again.
					twitterManager.m_insTwitter.updateStatus(s);
					ShareCommunitySent.this.runOnUiThread(new Runnable() {
						public void run() {
							dismissNewTweetProgressDialog();
							finish();
						}
					});

				} catch (TwitterException e) {

					e.printStackTrace();

					ShareCommunitySent.this.runOnUiThread(new Runnable() {
						public void run() {
							dismissNewTweetProgressDialog();
							// The toast uses the manager's activity as its context, not this
							// screen, which finishes right after.
							Toast.makeText(
									twitterManager.activity,
									ShareCommunitySent.this.getResources().getString(
											R.string.no_internet_connection_post_tweet), Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				}
				return true;

			} else {
				return false;
			}
		}

	}

}
