/*
 * Extends ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. onScroll
 * records whether the list rests exactly at its top or bottom edge; touch handling measures the
 * vertical drag from the last press and reveals the header or footer loading content after 200
 * pixels. On release in an edge state, the matching OnRefreshComplete method is called.
 * setOnRefreshComplete must be called before such a release, and the caller calls
 * onCompleteRefresh after loading to hide the loading content and reset the state.
 */
package com.sec.healthdiary.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;

class TwitterListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * onLoadLatestTweets fires on release at the top edge, onLoadNextTweets on release at the
     * bottom edge.
     */
    public interface OnRefreshComplete {
    	void onLoadLatestTweets();
    	void onLoadNextTweets();
    }

    private OnRefreshComplete mOnRefreshComplete;
    private LayoutInflater mInflater;
    /**
     * Stays -1 until the first press is seen.
     */
    private int lastMotionY = -1;
    private static final int NONE = 0;
    private static final int CAN_LOAD_LATEST = 1;
    private static final int CAN_LOAD_NEXT = 2;
	
    /**
     * Holds NONE, CAN_LOAD_LATEST or CAN_LOAD_NEXT; it is written only by onScroll and
     * onCompleteRefresh, and it is read by onTouchEvent.
     */
    private int CURRENT_EVENT_STATUS;
    /**
     * Total count from the last onScroll, which includes the header and footer rows.
     */
    private int mTotalItemCount;

    private LinearLayout mHeaderRefreshView;
    private LinearLayout mHeaderContentsWrapper;
    private LinearLayout mFooterRefreshView;
    private LinearLayout mFooterContentsWrapper;
	
    public TwitterListView(Context context) {    
        super(context);
        init(context);
    }
    public TwitterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public TwitterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
	
    private void init(Context context){
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        // The header and footer are two separate inflations of the same layout, not attached to
        // this view directly; only the footer's text is replaced with the loading string.
        mHeaderRefreshView = (LinearLayout) mInflater.inflate(R.layout.twitter_listview_loading, this, false);
        mHeaderContentsWrapper = (LinearLayout) mHeaderRefreshView.findViewById(R.id.loadingContentsWrapper);
        mFooterRefreshView = (LinearLayout) mInflater.inflate(R.layout.twitter_listview_loading, this, false);
        mFooterContentsWrapper = (LinearLayout) mFooterRefreshView.findViewById(R.id.loadingContentsWrapper);
        TextView refreshTextView = (TextView) mFooterRefreshView.findViewById(R.id.loadingText);
        refreshTextView.setText(R.string.loading);
        // Both are added during construction, before any adapter can be set.
        addHeaderView(mHeaderRefreshView);
        addFooterView(mFooterRefreshView);
    }
	
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording ACTION_DOWN here keeps the pull start known even when a child view handles
        // the touch, while the gesture still reaches the child views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {           
            lastMotionY = (int) ev.getY();
        }           
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int y = (int) ev.getY(); 
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
            break;
            case MotionEvent.ACTION_MOVE:
                if(CURRENT_EVENT_STATUS == CAN_LOAD_LATEST) {
                    // A positive distance means the finger moved down; a press at y = 100 that
                    // moves to y = 320 gives 220 and reveals the header.
                    final int DISTANCE = y - lastMotionY;
                    if(DISTANCE >= 200) {
                        mHeaderContentsWrapper.setVisibility(VISIBLE);
                    }
                } else if(CURRENT_EVENT_STATUS == CAN_LOAD_NEXT) {
                      final int DISTANCE = y - lastMotionY;
                      if(DISTANCE <= -200) {
                          mFooterContentsWrapper.setVisibility(VISIBLE);
                          // Asks for a position past the last item so the list moves to its end
                          // with the revealed footer in view.
                          setSelection(mTotalItemCount+100);                           
                      }  
                }  
            break;
            case MotionEvent.ACTION_UP:
                // The callback depends only on the edge state, not on how far the finger moved.
                if(CURRENT_EVENT_STATUS == CAN_LOAD_LATEST) {
                    mOnRefreshComplete.onLoadLatestTweets();
                } else if(CURRENT_EVENT_STATUS == CAN_LOAD_NEXT) {
                    mOnRefreshComplete.onLoadNextTweets();
                }
            default:
            break;
        }
        // The ListView's own scrolling still handles every event after this bookkeeping.
        return super.onTouchEvent(ev);
    }
      
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        // The top state needs position 0, the header, with its top exactly at 0; with no child
        // views the top counts as 0.
        if( firstVisibleItem == 0 ) {
            View firstVisibleItemView = getChildAt(0);
            int topOfFirstVisibleItem = 0;
            if(firstVisibleItemView != null) {
                topOfFirstVisibleItem = firstVisibleItemView.getTop();
            }
            if( 0 == topOfFirstVisibleItem ) {
                CURRENT_EVENT_STATUS = CAN_LOAD_LATEST;
                return;
            }
        }
        // The bottom state needs the last position visible and the last child's bottom exactly at
        // the view's height.
        if( firstVisibleItem + visibleItemCount == totalItemCount ) {
            View lastVisibleItemView = getChildAt(getChildCount()-1);
            int bottomOfLastVisibleItem = 0;
            if(lastVisibleItemView != null) {
                bottomOfLastVisibleItem = lastVisibleItemView.getBottom();
            }
            if( getHeight() == bottomOfLastVisibleItem ) {                      
                CURRENT_EVENT_STATUS = CAN_LOAD_NEXT;
                return;
            }
        }
        CURRENT_EVENT_STATUS = NONE;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}
      
    /**
     * Hides both loading areas, redraws the rows and clears the state, so the next pull starts
     * fresh.
     */
    public void onCompleteRefresh() {
        mHeaderContentsWrapper.setVisibility(GONE);
        mFooterContentsWrapper.setVisibility(GONE);
        invalidateViews();
        CURRENT_EVENT_STATUS = NONE;
    }
	
    public void setOnRefreshComplete(OnRefreshComplete onRefreshComplete) {   
        mOnRefreshComplete = onRefreshComplete;      
    }
}
