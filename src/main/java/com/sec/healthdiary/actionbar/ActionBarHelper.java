/*
 * Builds NewCustomActionBar instances configured by an integer type code, choosing how many option
 * buttons the bar keeps, which icons they show and what a click or long press does. Callers pass
 * the host activity, a title and one of the codes below. The three-argument createActionBar holds
 * the main switch, and the four-argument overload adds a path keyed on a title resource before
 * falling back to it. Long presses on option buttons show a ToastHint with a short label, anchored
 * on the pressed button, and return true so the long press is consumed and no click follows it.
 * Buttons given no click listener here are left for the caller to wire.
 */
package com.sec.healthdiary.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.event.ABEventBluetoothHelper;
import com.sec.healthdiary.actionbar.event.MakePopupMeasurement;
import com.sec.healthdiary.actionbar.popup.ToastHint;
import com.sec.healthdiary.community.ShareCommunitySent;

public class ActionBarHelper
{

    /**
     * Type codes for createActionBar run from 0 to 15 and no two are equal; the private ones can
     * be named only inside this class, so outside callers reach those bars only by passing the
     * number itself.
     */
    public static final int ADITIONAL_AB = 6;

    public static final int ANALYSIS_AB = 12;

    public static final int BACK_NEWTWEET = 11;

    private static final int BACK_OK = 1;

    public static final int BLUETOOTH_LIST = 15;

    public static final int COMMUNITY_AB = 10;

    public static final int DETAIL_VIEW_AB = 7;

    public static final int FOOD_AB = 13;

    private static final int MEASURE_SEARCH = 5;

    private static final int MEASURE_SEARCH_AND_ADD = 8;

    private static final int MEASURE_THREE_OPTIONS = 4;

    public static final int MY_FOOD_AB = 14;

    private static final int OK_CANCEL = 2;

    public static final int OK_CANCEL_NOT_NAVIGATE = 3;

    /**
     * Equal to NewCustomActionBar.ONLY_BACK, which is why case ONLY_BACK passes this constant
     * straight through as an option-button count of zero.
     */
    public static final int ONLY_BACK = 0;

    public static final int ONLY_TITLE = 9;

    /**
     * Takes the title resource id alongside the title text. When it is additional_information, the
     * type argument is ignored and a three-option bar is built through the constructor that also
     * receives titleRes, so that constructor can shrink the caption on narrow screens; any other
     * resource id goes to the three-argument overload with type.
     */
    public static NewCustomActionBar createActionBar(final Activity act, final String title, final int type,
            final int titleRes)
    {
        NewCustomActionBar ab = null;
        if (titleRes == R.string.additional_information)
        {
            final Resources res = act.getResources();
            // The literal 3 equals NewCustomActionBar.THREE_OPTION, so all three option buttons
            // stay in the layout at first.
            ab = new NewCustomActionBar(act, title, true, 3, titleRes);

            // Button one opens MakePopupMeasurement as a new activity over act, and button two
            // hands off to ABEventBluetoothHelper; both also get long-press labels.
            ab.getOneOptBtn().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    final Intent intent = new Intent(act, MakePopupMeasurement.class);
                    act.startActivity(intent);
                }
            });

            ab.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                public boolean onLongClick(final View view)
                {
                    final Context context = view.getContext();
                    final ToastHint toast = new ToastHint(context, view, context.getString(R.string.input));
                    toast.show();
                    return true;
                }
            });

            ab.getTwoOptBtn().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    new ABEventBluetoothHelper(act).doAction();
                }
            });

            ab.getTwoOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                public boolean onLongClick(final View view)
                {
                    final Context context = view.getContext();
                    final ToastHint toast = new ToastHint(context, view, context.getString(R.string.bluetooth_title));
                    toast.show();
                    return true;
                }
            });

            // setVisible(false) makes only the third button and its separator GONE, so the bar
            // shows two option buttons and the freed space is reclaimed.
            ab.setVisible(false);
        }
        else
        {
            ab = ActionBarHelper.createActionBar(act, title, type);
        }

        return ab;
    }

    /**
     * Returns null for any type not listed below, because the switch has no default and ab starts
     * as null.
     */
    public static NewCustomActionBar createActionBar(final Activity act, final String title, final int type)
    {
        final Resources res = act.getResources();
        NewCustomActionBar ab = null;

        switch (type)
        {

        case ONLY_BACK:
            ab = new NewCustomActionBar(act, title, true, ONLY_BACK);
            break;

        // No click listener is set for the done button, so the caller must attach one after this
        // returns.
        case BACK_OK:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.ONE_OPTION);
            ab.setOneOptBtnImage(res.getDrawable(R.drawable.icon_done));
            break;

        case OK_CANCEL:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.TWO_OPTION);
            ab.setOneOptBtnImage(res.getDrawable(R.drawable.icon_done));
            ab.setTwoOptBtnImage(res.getDrawable(R.drawable.title_right_btn_clz));
            // Only the cancel button is wired here: it finishes act and closes the screen; the
            // done button is left for the caller.
            ab.getTwoOptBtn().setOnClickListener(new View.OnClickListener()
            {
                public void onClick(final View v)
                {
                    act.finish();
                }
            });
            break;

        // Builds an OkCancelActionBar from the activity alone; the title argument is not passed to
        // it.
        case OK_CANCEL_NOT_NAVIGATE:
            ab = new OkCancelActionBar(act);
            break;

        // Button one gets the search icon and button two the plus icon; both get long-press labels
        // only.
        case MEASURE_SEARCH_AND_ADD:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.TWO_OPTION);
            initSearchBtn(ab.getOneOptBtn(), res);
            initPlusBtn(ab.getTwoOptBtn(), res);
            break;

        // From left to right the three buttons get edit, search and plus icons, each with its
        // long-press label and no click listener.
        case MEASURE_THREE_OPTIONS:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.THREE_OPTION);
            initEditBtn(ab.getOneOptBtn(), res);
            initSearchBtn(ab.getTwoOptBtn(), res);
            initPlusBtn(ab.getThreeOptBtn(), res);
            break;

        // Despite the case name, the single option button gets the plus icon and the input label.
        case MEASURE_SEARCH:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.ONE_OPTION);
            initPlusBtn(ab.getOneOptBtn(), res);
            break;

        // The caller's title is replaced by the ab_detail_view string; button one gets edit and
        // button two the delete icon.
        case DETAIL_VIEW_AB:
            Resources r = act.getResources();
            String detailTitle = r.getString(R.string.ab_detail_view);
            ab = new NewCustomActionBar(act, detailTitle, true, NewCustomActionBar.TWO_OPTION);
            initEditBtn(ab.getOneOptBtn(), res);
            ab.setTwoOptBtnImage(res.getDrawable(R.drawable.icon_delete));
            ab.setVisible(false);
            break;

        // Same wiring as the additional_information branch of the four-argument overload, but
        // built without titleRes, so no caption resizing happens.
        case ADITIONAL_AB:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.THREE_OPTION);

            ab.getOneOptBtn().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    final Intent intent = new Intent(act, MakePopupMeasurement.class);
                    act.startActivity(intent);

                }
            });

            ab.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                public boolean onLongClick(final View view)
                {
                    final Context context = view.getContext();
                    final ToastHint toast = new ToastHint(context, view, context.getString(R.string.input));
                    toast.show();
                    return true;
                }
            });

            ab.getTwoOptBtn().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    new ABEventBluetoothHelper(act).doAction();
                }
            });

            ab.getTwoOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                public boolean onLongClick(final View view)
                {
                    final Context context = view.getContext();
                    final ToastHint toast = new ToastHint(context, view, context.getString(R.string.bluetooth_title));
                    toast.show();
                    return true;
                }
            });

            ab.setVisible(false);
            break;

        // Passing false for enableBack removes the back button and shows the title-only split, and
        // a count of ONLY_BACK removes all three option buttons, leaving just the caption.
        case ONLY_TITLE:
            ab = new NewCustomActionBar(act, title, false, ONLY_BACK);
            break;

        case MY_FOOD_AB:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.TWO_OPTION);
            initEditBtn(ab.getOneOptBtn(), res);
            initPlusBtn(ab.getTwoOptBtn(), res);
            break;

        case FOOD_AB:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.ONE_OPTION);
            initPlusBtn(ab.getOneOptBtn(), res);
            break;

        // Only a long-press label is attached; no image or click listener is set here.
        case BLUETOOTH_LIST:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.ONE_OPTION);

            ab.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(final View view)
                {
                    final Context context = view.getContext();
                    final ToastHint toast =
                            new ToastHint(context, view, context.getString(R.string.add_bluetooth_title));
                    toast.show();
                    return true;
                }
            });
            break;

        case COMMUNITY_AB:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.ONE_OPTION);
            ab.setOneOptBtnImage(res.getDrawable(R.drawable.icon_community_new));

            // A click opens ShareCommunitySent as a new activity. The long-press label is built
            // with act as its context rather than the view's context.
            ab.getOneOptBtn().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    act.startActivity(new Intent(act, ShareCommunitySent.class));
                }
            });

            ab.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(final View view)
                {
                    final ToastHint toast =
                            new ToastHint(act, view, act.getString(R.string.community_compose_tweet_hint));
                    toast.show();
                    return true;
                }
            });

            break;

        // Cancel icon on button one and done on button two, with no listeners, so the caller
        // decides what each does.
        case BACK_NEWTWEET:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.TWO_OPTION);
            ab.setOneOptBtnImage(res.getDrawable(R.drawable.icon_cancel));
            ab.setTwoOptBtnImage(res.getDrawable(R.drawable.icon_done));
            break;

        case ANALYSIS_AB:
            ab = new NewCustomActionBar(act, title, true, NewCustomActionBar.TWO_OPTION);
            ab.setOneOptBtnImage(res.getDrawable(R.drawable.icon_calendar));

            // ab is assigned in several cases, so it is not effectively final and cannot be
            // captured by the anonymous listener below; this final copy can.
            final NewCustomActionBar bar = ab;

            ab.getOneOptBtn().setOnLongClickListener(new View.OnLongClickListener()
            {

                @Override
                public boolean onLongClick(final View view)
                {
                    final View btn = bar.getOneOptBtn();
                    final Context context = btn.getContext();
                    final ToastHint toast = new ToastHint(context, btn, context.getString(R.string.calendar));
                    toast.show();
                    return true;
                }
            });

            // Button two gets the options icon and label; neither button gets a click listener
            // here.
            initSettingsBtn(ab.getTwoOptBtn(), res);
            break;

        }

        return ab;

    }

    /**
     * Shared by several bar types; it sets the edit icon and a long-press label. The listener
     * reads the captured btn, which is the same button it is registered on.
     */
    private static void initEditBtn(final ImageButton btn, final Resources res)
    {

        btn.setImageDrawable(res.getDrawable(R.drawable.icon_edit));
        btn.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View view)
            {
                final Context context = btn.getContext();
                final ToastHint toast = new ToastHint(context, btn, context.getString(R.string.edit));
                toast.show();
                return true;
            }
        });
    }

    /**
     * Sets the plus icon; its long-press label is R.string.input, the same label the additional
     * bars give button one.
     */
    private static void initPlusBtn(final ImageButton btn, final Resources res)
    {

        btn.setImageDrawable(res.getDrawable(R.drawable.icon_plus));
        btn.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(final View view)
            {
                final Context context = btn.getContext();

                final ToastHint toast = new ToastHint(context, btn, context.getString(R.string.input));
                toast.show();

                return true;
            }
        });

    }

    /**
     * Sets the search icon and a search long-press label.
     */
    private static void initSearchBtn(final ImageButton btn, final Resources res)
    {

        btn.setImageDrawable(res.getDrawable(R.drawable.icon_search));
        btn.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(final View view)
            {
                final Context context = btn.getContext();
                final ToastHint toast = new ToastHint(context, btn, context.getString(R.string.search));
                toast.show();
                return true;
            }
        });
    }

    /**
     * Sets the options icon and the options long-press label; in this class only the analysis bar
     * calls it.
     */
    private static void initSettingsBtn(final ImageButton btn, final Resources res)
    {

        btn.setImageDrawable(res.getDrawable(R.drawable.icon_option));
        btn.setOnLongClickListener(new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(final View view)
            {
                final Context context = btn.getContext();

                final ToastHint toast = new ToastHint(context, btn, context.getString(R.string.options));
                toast.show();

                return true;
            }
        });

    }

}
