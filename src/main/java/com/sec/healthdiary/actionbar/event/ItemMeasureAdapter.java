/*
 * List adapter for the measurement chooser. It builds two parallel lists of measure codes and
 * labels, draws each row with a label and an icon picked by code, and on a tap starts the matching
 * input screen and closes the hosting activity. The constructor flag decides whether all eight
 * measures or only four are listed. Rows are recycled through a view holder stored in each row's
 * tag.
 */
package com.sec.healthdiary.actionbar.event;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.measure.AddAdditionalActivity;
import com.sec.healthdiary.measure.AlphabetPickActivity;
import com.sec.healthdiary.measure.FoodListActivity;
import com.sec.healthdiary.measure.GlucoseActivity;
import com.sec.healthdiary.measure.PressureActivity;
import com.sec.healthdiary.measure.WeightActivity;

import java.util.ArrayList;

class ItemMeasureAdapter extends BaseAdapter {

    private Activity activity;

    private LayoutInflater mInflater;

    /**
     * Caches the row's views on the row itself so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView productText;

        ImageView imageView;

        LinearLayout lin;

    }

    /**
     * True lists codes 0 to 7; false lists only codes 4 to 7.
     */
    private boolean ifMain = false;

    public ItemMeasureAdapter(Activity act, boolean bool) {
        mInflater = LayoutInflater.from(act);
        activity = act;
        ifMain = bool;
        // The lists must exist before getCount or getView run, so they are built here in the
        // constructor.
        makeMeasureListArr();
    }

    public int getCount() {
        return mMeasureNumArr.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * Returns the measure code, not the position; in the short list, position 0 has id 4.
     */
    public long getItemId(int position) {
        return mMeasureNumArr.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no recycled view is offered; otherwise its holder
        // comes back from the tag.
        if (convertView == null) 
        {
            convertView = mInflater.inflate(R.layout.measurement_input_item, null);
            holder = new ViewHolder();
            holder.productText = (TextView) convertView.findViewById(R.id.productTextView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.productImageView);
            holder.lin = (LinearLayout) convertView.findViewById(R.id.liner);

            convertView.setTag(holder);
        } 
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is taken by position, unlike the icon and the click action, which go through
        // the code.
        holder.productText.setText(mMeasureStrArr.get(position));

        // Codes outside 0 to 7 leave the icon unset, so a recycled row would keep its old one; the
        // lists built here only hold 0 to 7.
        switch (mMeasureNumArr.get(position)) {
        case 0:
            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_b_glucose));
            break;
        case 1:
            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_b_pressure));
            break;
        case 2:
            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_food));
            break;
        case 3:


            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_exercise));
            break;
        case 4:


            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_weight));
            break;
        case 5:


            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_alcohol));
            break;
        case 6:


            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_cigarette));
            break;
        case 7:



            holder.imageView.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.small_icon_pill));
            break;

        default:
            break;
        }
        // The listener is replaced on every bind so a recycled row acts on its current position,
        // not the one it was first built for.
        holder.lin.setOnClickListener( new View.OnClickListener()
        {
            public void onClick( View v )
            {
                Intent intent = null;
                switch (mMeasureNumArr.get(position))
                {
                case 0:
                    intent = new Intent(activity, GlucoseActivity.class);
                    break;

                case 1:
                    intent = new Intent(activity, PressureActivity.class);
                    break;

                case 4:
                    intent = new Intent(activity, WeightActivity.class);
                    break;

                case 2:
                    intent = new Intent(activity, FoodListActivity.class);
                    break;

                // Code 3 opens the alphabet picker with type 4, while codes 5 to 7 pass their own
                // code.
                case 3:
                    intent = new Intent(activity, AlphabetPickActivity.class);
                    intent.putExtra("type", 4);
                    break;

                case 5:
                    intent = new Intent(activity, AddAdditionalActivity.class);
                    intent.putExtra("type", 5);
                    break;

                case 6:
                    intent = new Intent(activity, AddAdditionalActivity.class);
                    intent.putExtra("type", 6);
                    break;

                case 7:
                    intent = new Intent(activity, AddAdditionalActivity.class);
                    intent.putExtra("type", 7);
                    break;


                }

                // The chooser activity is closed right after starting the screen, so going back
                // does not show the chooser again.
                activity.startActivity(intent);
                activity.finish();
            }
        } );

        // Each bind sets the row's touch delegate from the SingleTouch instance for its click
        // layout.
        holder.lin.setTouchDelegate( SingleTouch.getInstance().getTouchDelegate( holder.lin ) );

        return convertView;
    }

    /**
     * Measure codes by row; index i pairs with the label at the same index in the next list.
     */
    private ArrayList<Integer> mMeasureNumArr;

    private ArrayList<String> mMeasureStrArr;

    // The main screen lists every measure; otherwise only weight and the additional ones
    void makeMeasureListArr() {
        // The measure_list array must have at least eight entries, since indices up to 7 are read.
        final String[] strArr = activity.getApplicationContext().getResources()
                .getStringArray(R.array.measure_list);

        mMeasureNumArr = new ArrayList<Integer>();
        mMeasureStrArr = new ArrayList<String>();

        if (ifMain) {
            mMeasureNumArr.add(0);
            mMeasureStrArr.add(strArr[0]);

            mMeasureNumArr.add(1);
            mMeasureStrArr.add(strArr[1]);

            mMeasureNumArr.add(2);
            mMeasureStrArr.add(strArr[2]);

            mMeasureNumArr.add(3);
            mMeasureStrArr.add(strArr[3]);

            mMeasureNumArr.add(4);
            mMeasureStrArr.add(strArr[4]);

            mMeasureNumArr.add(5);
            mMeasureStrArr.add(strArr[5]);

            mMeasureNumArr.add(6);
            mMeasureStrArr.add(strArr[6]);

            mMeasureNumArr.add(7);
            mMeasureStrArr.add(strArr[7]);
        } else {
            // For example, the short list gives codes 4, 5, 6 and 7 at positions 0 to 3, labelled
            // with array entries 4 to 7.
            mMeasureNumArr.add(4);
            mMeasureStrArr.add(strArr[4]);

            mMeasureNumArr.add(5);
            mMeasureStrArr.add(strArr[5]);

            mMeasureNumArr.add(6);
            mMeasureStrArr.add(strArr[6]);

            mMeasureNumArr.add(7);
            mMeasureStrArr.add(strArr[7]);
        }
    }
}
