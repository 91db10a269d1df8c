/*
 * Inflates the ab_custom_view layout into a custom action bar that holds a back button, a caption
 * and up to three option buttons, each option button paired with a separator view. A constructor
 * records whether the back button is wanted and how many option buttons to keep. createCustomView
 * then looks up the child views and strips the unwanted ones out of the layout, after which the
 * view is installed on the activity's ActionBar and the title is set. Callers then use the getters
 * and setters to change the icons, enabled state and visibility of the buttons that remain.
 */
package com.sec.healthdiary.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.event.ABEventBackHelper;
import com.sec.healthdiary.utils.Utils;

public class NewCustomActionBar
{

    /**
     * Counts of option buttons kept by customiseView; 0 keeps none and 3 keeps all.
     */
    static final int ONE_OPTION = 1;

    static final int ONLY_BACK = 0;

    static final int THREE_OPTION = 3;

    static final int TWO_OPTION = 2;

    /**
     * isBack and type are read by customiseView, so a constructor must set both before calling
     * createCustomView.
     */
    private boolean isBack = false;

    private View backButView;

    private View split1;

    private View split2;

    private View split3;

    private LinearLayout splitOnliText;

    Activity activity;

    ActionBar actionBar;

    ImageButton oneOptBtn;

    ImageButton twoOptBtn;

    private ImageButton threeOptBtn;

    private int type;

    private TextView titleActionBarView;
    
    private int titleRes;

    /**
     * Leaves every view field null. titleActionBarView and the buttons are filled only by
     * createCustomView, so the setters and setTitleRes need a title constructor or a later
     * createCustomView call first.
     */
    NewCustomActionBar(final Activity activity)
    {
        this.activity = activity;
        actionBar = this.activity.getActionBar();
    }

    /**
     * Stores titleRes and, for additional_information, shrinks the caption by one pixel from its
     * current size. Every call shrinks it again; for example 30 px becomes 29 px, then 28 px on a
     * second call.
     */
    public void setTitleRes(int titleRes)
    {
        this.titleRes = titleRes;
        if(titleRes == R.string.additional_information)
        {
            // getTextSize is in pixels, so the reduced size is applied in pixels as well.
            titleActionBarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleActionBarView.getTextSize() - 1);
        }
    }
    /**
     * Sets titleRes, isBack and type before createCustomView, which reads the last two and fills
     * titleActionBarView for the resizing below.
     */
    NewCustomActionBar(final Activity activity, final String title, final boolean enableBack, final int optBtns, int titleRes)
    {

        this(activity);
        this.titleRes = titleRes;
        isBack = enableBack;
        type = optBtns;
        final View actionBarView = createCustomView(title);
       
        
        if(titleRes == R.string.additional_information)
        {
            Resources res = activity.getResources();
            // Resizing happens only on displays exactly 480 pixels wide when Utils.getLocale() is
            // not "ko". The size in pixels is divided by density to get dp, scaled by 0.8 and
            // reapplied in dip units; for example, 30 px at density 1.5 gives 20 dp, then 16 dp,
            // which draws as 24 px.
            if (res.getDisplayMetrics().widthPixels == 480 && !"ko".equals(Utils.getLocale())){
                float px = titleActionBarView.getTextSize();
                float sp = activity.getResources().getDisplayMetrics().density;
                px = (float) (px/sp * 0.8);
                titleActionBarView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, px);
            }
        }
        setCustomView(actionBarView);
        setTitle(title);
    }

    NewCustomActionBar(final Activity activity, final String title, final boolean enableBack, final int optBtns)
    {

        this(activity);

        isBack = enableBack;
        type = optBtns;
        final View actionBarView = createCustomView(title);
        setCustomView(actionBarView);
        setTitle(title);
        

    }

    /**
     * Sets DISPLAY_SHOW_CUSTOM as the only display option, which turns off any other ActionBar
     * display flags, then installs the view.
     */
    void setCustomView(final View view)
    {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);

    }

    /**
     * Inflated with a null parent, so layout attributes on the layout's root are not applied.
     * Child lookup must come before customiseView, which removes views through the stored fields.
     */
    View createCustomView(final String title)
    {
        final ViewGroup customActionBarView =
                (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ab_custom_view, null);
        initAllComponents(customActionBarView);
        customiseView(customActionBarView);
        return customActionBarView;
    }

    public TextView getTitleActionBarView()
    {
        return titleActionBarView;
    }

    private void initAllComponents(final View actionBarView)
    {

        backButView = actionBarView.findViewById(R.id.ab_btn_back);

        titleActionBarView = (TextView) actionBarView.findViewById(R.id.ab_caption);
        oneOptBtn = (ImageButton) actionBarView.findViewById(R.id.ab_btn_one);
        twoOptBtn = (ImageButton) actionBarView.findViewById(R.id.ab_btn_two);
        threeOptBtn = (ImageButton) actionBarView.findViewById(R.id.ab_btn_three);
        splitOnliText = (LinearLayout) actionBarView.findViewById(R.id.split_gone);

        // The three option buttons and the back button are handed to
        // Utils.makeViewsBlockSingleTouchable together, before any of them is removed from the
        // layout.
        Utils.makeViewsBlockSingleTouchable(oneOptBtn, twoOptBtn, threeOptBtn, backButView);

        split1 = actionBarView.findViewById(R.id.ab_split1);
        split2 = actionBarView.findViewById(R.id.ab_split2);
        split3 = actionBarView.findViewById(R.id.ab_split3);

    }

    private void customiseView(final View v)
    {

        // When the back button is enabled, a click on it runs ABEventBackHelper; otherwise the
        // button is removed and the title-only split is shown.
        if (isBack)
        {
            backButView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    new ABEventBackHelper(activity).doAction();
                }
            });
        }
        else
        {
            remowebackBtn();
        }

        // type is the number of option buttons to keep, and buttons are removed from the highest
        // slot down; for TWO_OPTION only the third button and split3 go. Any value other than 0, 1
        // or 2 keeps all three. Removed views stay referenced by the fields, so their getters
        // still return them although they are no longer in the bar.
        switch (type)
        {
        case ONLY_BACK:
            removeFirstOptionalButton();
            removeSecondOptionalButton();
            removeThirdOptionalButton();
            break;
        case ONE_OPTION:
            removeSecondOptionalButton();
            removeThirdOptionalButton();
            break;
        case TWO_OPTION:
            removeThirdOptionalButton();
            break;
        case THREE_OPTION:
            break;
        default:
            break;
        }

    }

    public void setTitle(final String title)
    {
        titleActionBarView.setText(title);
    }

    public ImageButton getOneOptBtn()
    {
        return oneOptBtn;
    }

    public ImageButton getTwoOptBtn()
    {
        return twoOptBtn;
    }

    public ImageButton getThreeOptBtn()
    {
        return threeOptBtn;
    }

    public View getBackButton()
    {
        return backButView;
    }

    public void setOneOptBtnImage(final Drawable drawable)
    {
        oneOptBtn.setImageDrawable(drawable);
    }

    public void setTwoOptBtnImage(final Drawable drawable)
    {
        twoOptBtn.setImageDrawable(drawable);
    }

    public void setThreeOptBtnImage(final Drawable drawable)
    {
        threeOptBtn.setImageDrawable(drawable);
    }

    public void setOneOptBtnEnable(final boolean b)
    {
        setViewEnable(oneOptBtn, b);
    }

    public void setTwoOptBtnEnable(final boolean b)
    {
        setViewEnable(twoOptBtn, b);
    }

    public void setThreeOptBtnEnable(final boolean b)
    {
        setViewEnable(threeOptBtn, b);
    }

    /**
     * Hides with alpha 0 and INVISIBLE, so the slot keeps its width and the other buttons do not
     * move.
     */
    public void setOneOptButtonVisible(final boolean visible)
    {
        setViewVisible(split1, visible);
        setViewVisible(oneOptBtn, visible);
    }

    /**
     * Unlike setOneOptButtonVisible, this uses GONE, so hiding frees the slot's space and the
     * remaining views shift. It does not reset alpha, so a button hidden earlier by
     * setOneOptButtonVisible stays transparent.
     */
    public void setOneOptButtonVisibleView(final boolean visible)
    {
        if (!visible)
        {
            oneOptBtn.setVisibility(View.GONE);
            split1.setVisibility(View.GONE);
        }
        else
        {
            oneOptBtn.setVisibility(View.VISIBLE);
            split1.setVisibility(View.VISIBLE);

        }
    }

    public void setTwoOptButtonVisible(final boolean visible)
    {
        setViewVisible(split2, visible);
        setViewVisible(twoOptBtn, visible);
    }

    public void setThreeOptButtonVisible(final boolean visible)
    {
        setViewVisible(split3, visible);
        setViewVisible(threeOptBtn, visible);
    }

    /**
     * Removes the back button, which is a multipart view, from its parent and
     * shows the title-only split view instead.
     */
    private void remowebackBtn()
    {
        ((ViewGroup) backButView.getParent()).removeView(backButView);
        splitOnliText.setVisibility(View.VISIBLE);
    }

    /**
     * Each remove method detaches a button and its separator from their parents. Calling one twice
     * throws, because getParent() is then null, and the separator's parent must be a LinearLayout
     * for the cast to succeed.
     */
    private void removeFirstOptionalButton()
    {
        ((ViewGroup) oneOptBtn.getParent()).removeView(oneOptBtn);
        ((LinearLayout) split1.getParent()).removeView(split1);
    }

    private void removeSecondOptionalButton()
    {
        ((ViewGroup) twoOptBtn.getParent()).removeView(twoOptBtn);
        ((LinearLayout) split2.getParent()).removeView(split2);
    }

    private void removeThirdOptionalButton()
    {
        ((ViewGroup) threeOptBtn.getParent()).removeView(threeOptBtn);
        ((LinearLayout) split3.getParent()).removeView(split3);
    }

    /**
     * setAlpha takes a float from 0 to 1. A hidden view still takes up space but does not
     * receive clicks.
     */
    private void setViewVisible(final View view, final boolean visible)
    {
        float alpha = visible ? 1f : 0f;
        // Alpha is reset to 1 on show because hiding left it at 0; changing visibility alone would
        // leave the view transparent.
        view.setAlpha(alpha);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Acts only on the third button and split3, using GONE so the bar gives up their space; the
     * other buttons are untouched.
     */
    public void setVisible(final boolean visible)
    {
        if (!visible)
        {
            threeOptBtn.setVisibility(View.GONE);
            split3.setVisibility(View.GONE);
        }
        else
        {
            threeOptBtn.setVisibility(View.VISIBLE);
            split3.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Enabled state and dimming are delegated to Utils.setViewStateAndDim for each option-button
     * setter.
     */
    void setViewEnable(final View view, final boolean enable)
    {
        Utils.setViewStateAndDim(view, enable);
    }
}
