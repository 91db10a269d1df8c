/*
 * Shows a list of the user's own food or exercise entries, chosen by the "type" intent extra, with
 * a name and calorie count on each row. The list is read from the database on every resume.
 * Tapping a row opens UserItemEditActivity for that entry's id. Each row's delete button removes
 * the entry from both the database and the in-memory list, and the screen closes once the list is
 * empty. A result code of 2 from the editor is passed on to this activity's caller.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.NewCustomActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.InfoItem;

import java.util.LinkedList;

public class EditListActivity extends Activity {
    private EditAdapter adapter;
    /**
     * Read from the intent with a default of -1. Only 3 and 4 load or delete anything.
     */
    private int type;
    /**
     * Null until loadList assigns it, and it stays null for any other type. getCount reports such
     * a list as empty.
     */
    private LinkedList<InfoItem> userItems;

    private class EditAdapter extends BaseAdapter {
        private EditAdapter() {
        }

        public int getCount() {
            return EditListActivity.this.userItems == null ? 0 : EditListActivity.this.userItems.size();
        }

        /**
         * Returns the position rather than the entry. Rows read userItems directly by position.
         */
        public Object getItem(int i) {
            return Integer.valueOf(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(final int position, View v, ViewGroup parent) {
            View retval = v;
            final ViewHolder holder;
            // New views get a holder stored in their tag, so recycled views skip the findViewById
            // lookups.
            if (retval == null) {
                retval = EditListActivity.this.getLayoutInflater().inflate(R.layout.food_my_edit_item, null);
                holder = new ViewHolder();
                holder.productText = (TextView) retval.findViewById(R.id.productTextView);
                holder.calText = (TextView) retval.findViewById(R.id.calTextView);
                retval.setTag(holder);
            } else {
                holder = (ViewHolder) retval.getTag();
            }
            holder.productText.setText(((InfoItem) EditListActivity.this.userItems.get(position)).getName());
            holder.calText.setText(new StringBuilder(String.valueOf(((InfoItem) EditListActivity.this.userItems.get(position)).getIntCalorie())).append(" ").append(retval.getResources().getString(R.string.kcal)).toString());
            // Both listeners are rebound on every call, so the position they capture matches the
            // row currently shown rather than the row a recycled view first held.
            retval.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent editIntent = new Intent(EditListActivity.this, UserItemEditActivity.class);
                    // The entry's database id is sent under "food_info_code" for both foods and
                    // exercises.
                    editIntent.putExtra("food_info_code", ((InfoItem) EditListActivity.this.userItems.get(position)).getId());
                    editIntent.putExtra("type", EditListActivity.this.type);
                    EditListActivity.this.startActivityForResult(editIntent, 0);
                }
            });
            retval.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The database row is deleted before the list element at the same position is
                    // removed. notifyDataSetChanged then redraws the rows, so the remaining ones
                    // pick up their new positions.
                    DBAdapter dba = DBManager.getInstance().createAdapter();
                    dba.open();
                    if (EditListActivity.this.type == 3) {
                        dba.deleteFoodData(((InfoItem) EditListActivity.this.userItems.get(position)).getId());
                    } else if (EditListActivity.this.type == 4) {
                        dba.deleteExerciseData(((InfoItem) EditListActivity.this.userItems.get(position)).getId());
                    }
                    dba.close();
                    EditListActivity.this.userItems.remove(position);
                    EditAdapter.this.notifyDataSetChanged();
                    if (EditListActivity.this.userItems.size() == 0) {
                        EditListActivity.this.finish();
                    }
                }
            });
            return retval;
        }
    }

    static class ViewHolder {
        TextView calText;
        TextView productText;

        ViewHolder() {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.type = intent.getIntExtra("type", -1);
        ListView v = new ListView(this);
        // -1 in both directions is MATCH_PARENT, so the list fills the screen.
        AbsListView.LayoutParams pa = new AbsListView.LayoutParams(-1, -1);
        v.setLayoutParams(pa);
        v.setBackgroundResource(R.drawable.pattern_04);
        setContentView(v);
        NewCustomActionBar mNewCustomActionBar = ActionBarHelper.createActionBar(this, getResources().getString(R.string.edit), 0);
        this.adapter = new EditAdapter();
        v.setAdapter(this.adapter);
        loadDifferences(mNewCustomActionBar);
    }

    private void loadDifferences(NewCustomActionBar bar) {
        // Types 3 and 4 both get the same edit title.
        int textId = 0;
        switch (this.type) {
            case 3:
                textId = R.string.edit;
                break;
            case 4:
                textId = R.string.edit;
                break;
        }
        bar.setTitle(getResources().getString(textId));
    }

    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes changes saved in the editor show up when the user comes
        // back to this screen.
        loadList();
        this.adapter.notifyDataSetChanged();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's result 2 is passed up to this activity's caller, and this screen closes as
        // well.
        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    // type 3 lists the user's own foods, type 4 the user's own exercises
    private void loadList() {
        // Each read opens its own adapter and closes it once the entries have been copied into a
        // new LinkedList.
        DBAdapter dba = DBManager.getInstance().createAdapter();
        dba.open();
        if (this.type == 3) {
            this.userItems = new LinkedList<>(dba.getMyFood());
        } else if (this.type == 4) {
            this.userItems = new LinkedList<>(dba.getMyExercise());
        }
        dba.close();
    }
}
