/*
 * Binds a list of TwitterStatus objects to rows of a list view: profile image through ImageLoader,
 * user name, text with clickable links, and a time label from timeCal. Rows are recycled with a
 * ViewHolder kept in the view's tag. Tapping the image opens the author's page, and tapping the
 * row opens that status, both through an ACTION_VIEW intent built from the tweet's user and id.
 * The list is kept by reference, so rows show what the caller's list holds when they are bound.
 */
package com.sec.healthdiary.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class TwitterListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TwitterStatus> mTweets;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    public TwitterListAdapter(Context context, List<TwitterStatus> data) {
        mContext        = context;
        mInflater    = LayoutInflater.from(mContext);
        mTweets         = data;
        mImageLoader = new ImageLoader(context);
    }
    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mTweets == null ? 0 : mTweets.size();
    }
    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed; getView reads mTweets directly.
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Listeners are reattached on every bind, so a recycled row opens the tweet it currently
        // shows, not one from an earlier position.
        final int pos = position;
        ViewHolder holder;
          
        if(convertView == null) {
            // Inflated without a parent; the holder caches the child lookups for later reuse of
            // this view.
            convertView = mInflater.inflate(R.layout.twitter_list_adapter, null);        
            holder = new ViewHolder();
            holder.profileImageView           = (ImageView) convertView.findViewById(R.id.profileImageView);
            holder.nameTextView        = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.contentsTextView = (TextView) convertView.findViewById(R.id.contentsTextView);
            holder.timeTextView        = (TextView) convertView.findViewById(R.id.timeTextView);
            holder.dateTextView        = (TextView) convertView.findViewById(R.id.dateTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String imageUrl = mTweets.get(position).getProfileImageUrl();
        holder.profileImageView.setTag(imageUrl);
	mImageLoader.displayImage(imageUrl,holder.profileImageView);
        holder.nameTextView.setText(mTweets.get(position).getFromUserName());
        holder.contentsTextView.setText(mTweets.get(position).getText());
        // Must follow setText, because Linkify scans the text already set to make web and email
        // links clickable.
        Linkify.addLinks(holder.contentsTextView,Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        holder.timeTextView.setText(timeCal(mTweets.get(position).getCreatedAt()));
        holder.profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from getFromUser, not from the display name shown in the row.
                String url = "http://twitter.com/#!/" + mTweets.get(pos).getFromUser();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(browserIntent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long comment_id;
                comment_id = mTweets.get(pos).getId();
                String url = "http://twitter.com/#!/" + mTweets.get(pos).getFromUser() + "/status/" + comment_id;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(browserIntent);
            }
        });
          
        return convertView;
    }
      
    class ViewHolder {
        ImageView profileImageView;
        TextView nameTextView;
        TextView contentsTextView;
        TextView timeTextView;
        TextView dateTextView;
    }
      
    // Relative time (hours, minutes, seconds) for recent tweets, otherwise a formatted date
    String timeCal(Date date){

        // Example: 90,000 ms elapsed gives h = 0, so the hour branch fails; m = 1 then passes, and
        // the minute string is formatted with 1.
        final long CUR_TIME = System.currentTimeMillis();
        final long TWEET_TIME = date.getTime();
        final long ELAPSED_MILLI_SECONDS = CUR_TIME - TWEET_TIME;
        int h;
        int m;
        int s;
        String pubTime;
        
	// Integer division truncates, so 1h 59m counts as 1 hour. From 24 hours on, the hour branch
	// fails, and the minute and second values are then 60 or more, so the date format is used.
	if( (h = (int)(ELAPSED_MILLI_SECONDS/(60*60*1000))) > 0 && h < 24) {
  
        // The hour count is substituted into the resource string with String.format.
        String str = mContext.getResources().getString(R.string.twitter_hour);
        pubTime = String.format(str, h);
        
	}  else if( (m = (int)(ELAPSED_MILLI_SECONDS/(60*1000))) > 0 && m < 60) {
        
		// Reached for ages from one minute up to just under one hour.
		String str = mContext.getResources().getString(R.string.twitter_min);
		pubTime = String.format(str, m);
        }  else if( (s = (int)(ELAPSED_MILLI_SECONDS/1000)) > 0 && s < 60) {
       
		// Reached only for ages from one second up to just under one minute.
		String str = mContext.getResources().getString(R.string.twitter_sec);
		pubTime = String.format(str, s);
        }  else { 
                // Also used when less than a second has passed or the tweet time is ahead of the
                // clock, since every branch above needs a positive count; the pattern comes from a
                // string resource.
                String str = mContext.getResources().getString(R.string.twitter_date);
                SimpleDateFormat df = new SimpleDateFormat(str);
                pubTime = df.format(date);
        } 
  
        return pubTime;
    }
    
}
