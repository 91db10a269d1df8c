/*
 * Lists measurement names as checkbox rows for the email-share screen. The check state lives in
 * the owning EmailShare's checkArr, at the same index as the label in measureArr, so the two lists
 * must stay the same length. Each checkbox click flips its entry in checkArr. The action bar's
 * done button is then enabled exactly when at least one row is checked, and the list is redrawn.
 * setDataList must be called before the list is shown, because getCount reads measureArr directly.
 */
package com.sec.healthdiary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class EmailShareListAdapter extends BaseAdapter {
    /**
     * Row labels; entry i here pairs with entry i of parents.checkArr.
     */
    ArrayList<String> measureArr;
    private LayoutInflater mInflater;
    private EmailShare parents;

    public EmailShareListAdapter(EmailShare context) {
        this.mInflater = LayoutInflater.from(context);
        this.parents = context;
    }

    public int getCount() {
        return measureArr.size();
    }

    /**
     * Returns the position itself rather than the label, so callers get only the index back.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Recycled rows are reused through the ViewHolder tag, so every per-row value (check state,
     * tag, listener, text) is reset on each call, not only when a row is inflated.
     */
    public View getView(final int position, View cv, ViewGroup parent) {
        ViewHolder holder;
        if (cv == null) {
            cv = this.mInflater.inflate(R.layout.datadelete_listitem, null);
            holder = new ViewHolder();
            holder.productText = (TextView) cv.findViewById(R.id.productTextView);
            holder.infoText = (TextView) cv.findViewById(R.id.infoTextView);
            holder.checkBtn = (CheckBox) cv.findViewById(R.id.checkBox1);
            holder.sectionLayout = (LinearLayout) cv.findViewById(R.id.recentLayout);
            // 8 is View.GONE, so the shared row layout's section header is hidden on every row.
            holder.sectionLayout.setVisibility(8);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        if (((Boolean) this.parents.checkArr.get(position)).booleanValue()) {
            holder.checkBtn.setChecked(true);
        } else {
            holder.checkBtn.setChecked(false);
        }
        // A recycled view serves different rows, so the position is stored on the checkbox and
        // read back by the listener rather than captured from this call.
        holder.checkBtn.setTag(Integer.valueOf(position));
        // Keeping the checkbox non-focusable lets the list row itself still receive focus.
        holder.checkBtn.setFocusable(false);
        holder.checkBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                int selectPosition = ((Integer) v.getTag()).intValue();
                EmailShareListAdapter.this.parents.checkArr.set(selectPosition, Boolean.valueOf(!((Boolean) EmailShareListAdapter.this.parents.checkArr.get(selectPosition)).booleanValue()));
                // Only unchecking can leave nothing selected, so a full recount is needed only
                // then. For example, with states [true, false], unchecking index 0 gives a count
                // of 0 and disables done.
                if (!((Boolean) EmailShareListAdapter.this.parents.checkArr.get(selectPosition)).booleanValue()) {
                    int checkCount = 0;
                    for (int i = 0; i < EmailShareListAdapter.this.parents.checkArr.size(); i++) {
                        if (((Boolean) EmailShareListAdapter.this.parents.checkArr.get(i)).booleanValue()) {
                            checkCount++;
                        }
                    }
                    if (checkCount == 0) {
                        EmailShareListAdapter.this.parents.actionBar.setDoneBtnEnabled(false);
                    } else {
                        EmailShareListAdapter.this.parents.actionBar.setDoneBtnEnabled(true);
                    }
                } else {
                    EmailShareListAdapter.this.parents.actionBar.setDoneBtnEnabled(true);
                }
                // Redraws the rows so the checkbox visuals follow checkArr.
                EmailShareListAdapter.this.notifyDataSetChanged();
            }
        });
        holder.infoText.setVisibility(8);
        holder.productText.setText((CharSequence) this.measureArr.get(position));
        return cv;
    }

    static class ViewHolder {
        CheckBox checkBtn;
        TextView infoText;
        TextView productText;
        LinearLayout sectionLayout;

        ViewHolder() {
        }
    }

    /**
     * The previously held list is emptied before the reference is replaced, which also affects any
     * other holder of that old ArrayList.
     */
    public void setDataList(ArrayList<String> arr) {
        if (this.measureArr != null) {
            this.measureArr.clear();
        }
        this.measureArr = arr;
    }
}
