/*
 * Abstract base for action bars that install a custom view on the activity's platform ActionBar;
 * it keeps the activity, its resources and the installed view for subclasses. Concrete subclasses
 * must supply onClick, because the class implements View.OnClickListener without defining it.
 * createActionBar picks the subclass and its int argument from an id.
 */
package com.sec.healthdiary.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.sec.healthdiary.R;

public abstract class NewActionBar implements View.OnClickListener
{
    public static final int MAIN_ACTION_BAR = 0;

    public static final int DATE_ACTION_BAR = 1;

    private static final int DETAIL_ACTION_BAR_WITH_NAVIGATE = 2;

    private static final int DETAIL_ACTION_BAR_WITH_DONE = 3;

    private static final int COMMUNITY_ACTION_BAR = 4;

    Activity activity;

    Resources res;

    private ActionBar actionBar;

    private View view;

    NewActionBar(final Activity activity)
    {
        this.activity = activity;
        res = this.activity.getResources();
        actionBar = this.activity.getActionBar();
    }

    /**
     * Replaces all display options with DISPLAY_SHOW_CUSTOM and sets standard navigation. The
     * stored view is what setTitle searches, so this must run first.
     */
    void setCustomView(final View view)
    {
        actionBar.setCustomView(view);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        this.view = view;
    }

    public void setTitle(final String caption)
    {
        // Looks up ab_caption in the installed view and does nothing if the view has no such
        // child.
        final TextView tv = (TextView) view.findViewById(R.id.ab_caption);
        if (tv != null)
        {
            tv.setText(caption);
        }
    }

    /**
     * Any id with no case, including any value outside 0 to 4, returns null.
     */
    public static NewActionBar createActionBar(final int id, final Activity activity)
    {
        NewActionBar result = null;
        switch (id)
        {
        case MAIN_ACTION_BAR:
            result = new NewMainActionBar(activity);
            break;

        case DATE_ACTION_BAR:
            result = new NewNavigateActionBar(activity, 0);
            break;

        case COMMUNITY_ACTION_BAR:
            result = new NewNavigateActionBar(activity, 3);
            break;

        case DETAIL_ACTION_BAR_WITH_DONE:
            result = new NewNavigateActionBar(activity, 2);
            break;

        case DETAIL_ACTION_BAR_WITH_NAVIGATE:
            result = new NewNavigateActionBar(activity, 1);
            break;

        }
        return result;
    }
}
