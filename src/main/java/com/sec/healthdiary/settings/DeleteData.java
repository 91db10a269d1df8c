/*
 * Lets the user choose which kinds of recorded measurements to erase, or reset the whole app with
 * a "delete all" row at the top of the list. The list rows, their checked flags and the
 * measurement type ids are kept as parallel lists, with row 0 set aside for the delete-all option.
 * Tapping a row toggles its flag and keeps the delete-all flag in step with the other rows. The OK
 * button then opens a confirmation dialog. Confirming either deletes database rows for the checked
 * types, or performs a full reset before opening the profile screen. Both paths refresh the main
 * screens' static state and close this activity.
 */
package com.sec.healthdiary.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.healthdiary.AdditionalActivity;
import com.sec.healthdiary.BaseActivity;
import com.sec.healthdiary.ListActivity;
import com.sec.healthdiary.MainActivity;
import com.sec.healthdiary.R;
import com.sec.healthdiary.actionbar.ActionBarHelper;
import com.sec.healthdiary.actionbar.OkCancelActionBar;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.BasicValues;
import com.sec.healthdiary.utils.Utils;
import com.sec.healthdiary.widget.CustomAlertDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The Class DeleteData.
 */
public class DeleteData extends BaseActivity {
    /**
     * Log tag used for every log call here except the recursive file deletion.
     */
    public static final String TAG = DeleteData.class.getSimpleName();
    /**
     * Row 0 of the list is the delete-all entry, so real measurements start at row 1.
     */
    public static final int DELETE_ALL_INDEX = 0;
    public static final String DELETE_RECURSIVE_TAG = "DeleteRecursive";
    /**
     * Row labels in list order: the delete-all label first, then one name per measurement type.
     */
    private ArrayList<String> measureNames;
    /**
     * Type ids for the measurements only, so measureIds[i - 1] belongs to list row i.
     */
    private ArrayList<Integer> measureIds;

    /**
     * Action bar whose OK button starts the confirmation flow.
     */
    public OkCancelActionBar actionBar;
    private DeleteDataListAdapter listAdapter;

    /**
     * One flag per list row, the same length and order as measureNames; adapter rows and the
     * selection logic both read it.
     */
    private ArrayList<Boolean> itemsCheckedArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list data must exist before the adapter and the checked flags are built from it
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datadelete);

        actionBar = (OkCancelActionBar) ActionBarHelper.createActionBar(this, null, 3);

        makeMeasureArr();
        ListView listView = (ListView) findViewById(R.id.listView1);

        listAdapter = new DeleteDataListAdapter(this);
        itemsCheckedArray = new ArrayList<Boolean>();

        // The loop variable is unused; the loop only adds one unchecked flag per row.
        for (@SuppressWarnings("unused") String textSize : measureNames) {
            itemsCheckedArray.add(false);
        }

        // The data list has to be set before the ListView asks the adapter for its count, or
        // getCount would dereference null.
        listAdapter.setDataList(measureNames);
        listView.setAdapter(listAdapter);
        ItemClickListener itemClickListener = new ItemClickListener(this);
        // Short and long presses share one listener, so both of them toggle the row.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemClickListener);

        // Nothing is checked at first, so OK starts disabled until refreshDoneButtonState enables
        // it.
        actionBar.setDoneBtnEnabled(false);
        actionBar.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePopup();
            }
        });
    }

    /**
     * Make measure arr.
     */
    private void makeMeasureArr() {
        // Builds the delete-all label plus the measurement names, and the measurement ids that sit
        // one index behind them.
        measureNames = new ArrayList<String>();
        measureIds = new ArrayList<Integer>();

        // first section
        measureNames.add(getResources().getString(R.string.setting_initpg));

        // actual measurements
        Collections.addAll(measureNames, getResources().getStringArray(R.array.measure_list));
        // The id array is expected to match measure_list in order and length, since deletion maps
        // row i to id i - 1.
        int[] measureIdsArray = getResources().getIntArray(R.array.measure_list_id);
        for (int measureId : measureIdsArray) {
            measureIds.add(measureId);
        }
    }

    /**
     * Select item.
     *
     * @param selectPosition the select position
     */
    private void selectItem(int selectPosition) {
        // The flag is toggled first, so the checks below see the new state.
        reverseSelectionState(selectPosition);

        // A tap on delete-all copies its new state to every row, which checks or clears everything
        // at once.
        if (selectPosition == DELETE_ALL_INDEX) {
            setAllCheckboxesState(deleteAllIsChecked());
        } else {
            // Keeps delete-all checked exactly when every measurement is checked. For example,
            // with 5 measurements the list holds 6 flags: unchecking one of five leaves 4 == 6 -
            // 2, so delete-all is cleared, and checking the fifth gives 5 == 6 - 1, so it is set.
            if (getAmountOfMeasuresSelected() == itemsCheckedArray.size() - 2) {
                if (deleteAllIsChecked()) {
                    itemsCheckedArray.set(DELETE_ALL_INDEX, false);
                }
            } else if (getAmountOfMeasuresSelected() == itemsCheckedArray.size() - 1) {
                itemsCheckedArray.set(DELETE_ALL_INDEX, true);
            }
        }

        // Redraws the rows so their checkboxes show the changed flags, including the delete-all
        // row changed above.
        listAdapter.notifyDataSetChanged();
        refreshDoneButtonState();
    }

    /**
     * Delete all is checked.
     *
     * @return true, if successful
     */
    private boolean deleteAllIsChecked() {
        return itemsCheckedArray.get(DELETE_ALL_INDEX);
    }

    /**
     * Refresh done button state.
     */
    private void refreshDoneButtonState() {
        // OK is enabled while any row is checked, the delete-all row included.
        actionBar.setDoneBtnEnabled(anyMeasuresChecked());
    }

    /**
     * Any measures checked.
     *
     * @return true, if successful
     */
    private boolean anyMeasuresChecked() {
        // Returns true at the first checked flag and false for an empty or all-unchecked list.
        boolean isOneOfTheMeasuresChecked = false;
        for (Boolean check : itemsCheckedArray) {
            if (check) {
                isOneOfTheMeasuresChecked = true;
                break;
            }
        }

        return isOneOfTheMeasuresChecked;
    }

    /**
     * Sets the all checkboxes state.
     *
     * @param mustBeChecked the new all checkboxes state
     */
    private void setAllCheckboxesState(boolean mustBeChecked) {
        // Sets every row, the delete-all row included.
        for (int i = 0; i < itemsCheckedArray.size(); i++) {
            itemsCheckedArray.set(i, mustBeChecked);
        }
    }

    /**
     * Reverse selection state.
     *
     * @param selectPosition the select position
     */
    private void reverseSelectionState(int selectPosition) {
        // Flips the flag at one row; the index must be a valid row position.
        itemsCheckedArray.set(selectPosition, !itemsCheckedArray.get(selectPosition));
    }

    /**
     * Show delete popup.
     */
    private void showDeletePopup() {
        // Delete-all takes priority. Otherwise, more than three checked measurements use the
        // dialog that names three and counts the rest.
        if (itemsCheckedArray.get(DELETE_ALL_INDEX)) {
            showDeleteAllPopup();
        } else if (getAmountOfMeasuresSelected() > 3) {
            shoPopupWithExtras();
        } else {
            showPopupNoExtras();
        }
    }

    /**
     * Show delete all popup.
     */
    void showDeleteAllPopup() {
        // The OK button of this dialog runs the full reset in initAction.
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setCancelButtonVisible(true);
        dialog.setBodyText(getResources().getString(R.string.setting_popinitall));
        dialog.setTitle(getResources().getString(R.string.reset_data));
        dialog.setOkOnClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAction();
            }
        });
        dialog.show();
    }

    /**
     * Sho popup with extras.
     */
    private void shoPopupWithExtras() {
        // The first three checked names are listed in row order.
        String selectItem = deleteItemListStr();
        // Delete-all is never checked on this path, so this is the checked count minus the three
        // names shown; 5 checked rows give 2 extra items.
        int count = getAmountOfMeasuresSelectedIncludingDeleteAll() - 3;

        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setCancelButtonVisible(true);
        dialog.setBodyText(new StringBuilder().append(getResources().getString(R.string.delete)).append(" ").append(selectItem).append(" ")
                .append(getResources().getString(R.string.setting_extra)).append(" ").append(count).append(" ")
                .append(getResources().getString(R.string.setting_pieces)).append(" ").append(getResources().getString(R.string.setting_measuredata)).toString());
        dialog.setTitle(getResources().getString(R.string.reset_data));
        dialog.setOkOnClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the database rows for the checked types are removed here; files and
                // settings stay.
                deleteMeasureDataFromDatabase();
            }
        });
        dialog.show();
    }

    /**
     * Show popup no extras.
     */
    private void showPopupNoExtras() {
        String selectItem = deleteItemListStr();

        String bodyText = "";

        // For the Korean locale the body leaves out the leading delete string and puts the names
        // first.
        if (getResources().getConfiguration().locale.getLanguage().equals("ko")) {
            bodyText = bodyText.concat(selectItem).concat(" ")
                    .concat(getResources().getString(R.string.setting_measuredata));
        } else {
            bodyText = bodyText.concat(getResources().getString(R.string.delete)).concat(" ")
                    .concat(selectItem).concat(" ")
                    .concat(getResources().getString(R.string.setting_measuredata));
        }

        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setCancelButtonVisible(true);
        dialog.setBodyText(bodyText);
        dialog.setTitle(getResources().getString(R.string.reset_data));
        dialog.setOkOnClikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMeasureDataFromDatabase();
            }
        });
        dialog.show();
    }

    /**
     * Gets the amount of measures selected including delete all.
     *
     * @return the amount of measures selected including delete all
     */
    private int getAmountOfMeasuresSelectedIncludingDeleteAll() {
        // With delete-all checked this returns the full row count, label row included; otherwise
        // it returns only the checked measurements.
        return deleteAllIsChecked() ? measureNames.size() :
                getAmountOfMeasuresSelected();
    }

    /**
     * Gets the amount of measures selected.
     *
     * @return the amount of measures selected
     */
    private int getAmountOfMeasuresSelected() {
        // Starts at row 1, so the delete-all flag is never counted.
        int count = 0;
        for (int i = 1; i < measureNames.size(); i++) {
            if (itemsCheckedArray.get(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deleteitem list str.
     *
     * @return the string
     */
    private String deleteItemListStr() {
        // Joins up to three checked row names with ", ". For example, rows 1, 3 and 4 of four
        // checked ones give "name1, name3, name4", and the fourth is skipped.
        String selectItem = "";
        int count = 0;
        for (int i = 0; i < itemsCheckedArray.size(); i++) {
            if (itemsCheckedArray.get(i)) {
                if (count != 0) {
                    selectItem = selectItem.concat(", ");
                }
                selectItem = selectItem.concat(measureNames.get(i));
                count++;
                // Stops after three names, because longer selections show the remainder as a
                // count.
                if (count == 3) {
                    break;
                }
            }
        }
        return selectItem;
    }

    /**
     * Copy DB.
     */
    private void copySQLiteDB() {
        // Writes the database file bundled in the app assets over the app's database file, putting
        // the stored data back to that shipped copy.
        AssetManager am = this.getAssets();
        File dbDir = getDatabasePath("healthdiary.db").getParentFile();
        File dbFile = getDatabasePath("healthdiary.db");
        // Creates the databases folder when it is missing, so the output stream below can open the
        // file.
        if (!dbDir.exists()) {
            dbDir.mkdir();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        Log.d(TAG, "copy of Sqlite DB");
        // Any IOException is only logged, so the reset continues even if the copy fails.
        try {
            is = am.open("healthdiary.db");
            bis = new BufferedInputStream(is);
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }
            fos = new FileOutputStream(dbFile);
            bos = new BufferedOutputStream(fos);

            int read = -1;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[1024];
            while ((read = bis.read(buffer, 0, 1024)) != -1) {
                bos.write(buffer, 0, read);
            }
            // Flushes the buffered output before the streams are closed in the finally block.
            bos.flush();
        } catch (IOException e) {
            Utils.logThrowable(TAG, e);
        } finally {
            // The buffered streams are closed before the streams they wrap.
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Utils.logThrowable(TAG, e);
            }
        }
    }

    /**
     * Delete image file.
     */
    private void deleteImageFile() {
        // Takes the app's data directory and removes its contents recursively.
        String internalFilePath = getApplicationInfo().dataDir;

        // mkdir creates the data directory only if it is absent, so the recursive delete below
        // always starts from a directory.
        File internalDirectory = new File(internalFilePath);
        internalDirectory.mkdir();
        File section = new File(internalFilePath);
        deleteFileOrDirectoryRecursively(section);
    }

    /**
     * Delete file or directory recursively.
     *
     * @param fileOrDirectory the file or directory
     */
    private void deleteFileOrDirectoryRecursively(File fileOrDirectory) {
        // Only directories are handled: children that are files are deleted, subdirectories are
        // recursed into, and a plain file passed in directly is left alone.
        Log.d(DELETE_RECURSIVE_TAG, "DELETEPREVIOUS TOP" + fileOrDirectory.getPath());

        if (fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                File tmpFile = new File(fileOrDirectory, child);
                if (tmpFile.isDirectory()) {
                    Log.d(DELETE_RECURSIVE_TAG, "Recursive Call " + tmpFile.getPath());
                    deleteFileOrDirectoryRecursively(tmpFile);
                } else {
                    Log.d(DELETE_RECURSIVE_TAG, "Delete File " + tmpFile.getPath());
                    // A failed file delete is logged and the walk goes on with the next child.
                    boolean deleted = tmpFile.delete();
                    if (!deleted) {
                        Log.d(DELETE_RECURSIVE_TAG, "File " + tmpFile.getPath() + " delete failed.");
                    }
                }
            }

            // The directory is removed after its children; the result of this call is not checked.
            fileOrDirectory.delete();
        }
    }

    /**
     * Inits the action.
     */
    void initAction() {
        // Files must be removed before the database copy, because the databases folder sits inside
        // the data directory and would otherwise lose the fresh copy.
        deleteImageFile();
        copySQLiteDB();

        // Clears every default preference, then writes back two flags: license_check true and
        // init_check false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.putBoolean("license_check", true);
        editor.putBoolean("init_check", false);
        // commit writes synchronously, so the values are stored before the screens are rebuilt.
        editor.commit();

        // Puts the four static place values back to their fixed starting numbers.
        BasicValues.BloodPressurePlace = 1;
        BasicValues.BloodGlucosePlace = 0;
        BasicValues.FoodPlace = 2;
        BasicValues.ExercisePlace = 3;

        // Delete Share Data
        editor = getSharedPreferences("ShareLastDate", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        editor = getSharedPreferences("TWITTER_SHARED_PREF", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        // When delete-all is checked every measurement row is checked too, so this removes data
        // for every type from the freshly copied database.
        deleteMeasureDataFromDatabase();

        // Rebuilds the diary day list and, if the main screen exists, refreshes its adapters and
        // jumps to the last day page.
        MainActivity.initDaysForDiaryMain();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().setRefreshAdapter();
            ListActivity.refreshFlipper();
            AdditionalActivity.setRefreshAdapter();
            MainActivity.getInstance().setCurrentFragment(MainActivity.getInstance().getTotalDays() - 1);
        }

        // After a full reset the user is sent to the profile screen, and this activity is closed.
        Intent intentMain = new Intent(this, PersonalProfileActivity.class);
        startActivity(intentMain);
        finish();
    }

    /**
     * Delete data.
     */
    private void deleteMeasureDataFromDatabase() {
        // Opens a database adapter, deletes the checked types, closes it, then refreshes the main
        // screens and finishes.
        DBAdapter dba = DBManager.getInstance().createAdapter();

        dba.open();

        if (measureNames.size() != 0) {
            // Sized by the count of checked measurements, which covers the same rows 1..n as the
            // loop below, so every slot gets filled.
            int[] deleteType = new int[getAmountOfMeasuresSelected()];
            int count = 0;
            for (int i = 1; i < measureNames.size(); i++) {
                if (itemsCheckedArray.get(i)) {
                    // Row i maps to id i - 1; for example, checked rows 2 and 4 give measureIds[1]
                    // and measureIds[3].
                    deleteType[count] = measureIds.get(i - 1);
                    count++;
                }
            }

            // With no measurement checked, no delete call is made.
            if (deleteType.length != 0) {
                dba.deleteMeasureDataWithType(deleteType);
            }
        }

        dba.close();

        MainActivity.initDaysForDiaryMain();
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().setRefreshAdapter();
            ListActivity.refreshFlipper();
            AdditionalActivity.setRefreshAdapter();
            // The main screen is moved to its last day page, index totalDays - 1.
            MainActivity.getInstance().setCurrentFragment(MainActivity.getInstance().getTotalDays() - 1);
        }
        // Closes the screen after the delete, whichever dialog led here.
        finish();
    }

    /**
     * Draws one row per list entry, taking each checkbox state from itemsCheckedArray and sending
     * checkbox clicks to selectItem.
     */
    private class DeleteDataListAdapter extends BaseAdapter {
        ArrayList<String> measureArr;
        /**
         * Remembers the last view returned for each position; getItem reads from this map.
         */
        LinkedHashMap<Integer, View> views = new LinkedHashMap<Integer, View>();
        /**
         * The view most recently drawn for the delete-all row.
         */
        View deleteAllView;

        private LayoutInflater mInflater;
        DeleteData parent;

        public DeleteDataListAdapter(DeleteData context) {
            mInflater = LayoutInflater.from(context);
            parent = context;
        }

        @Override
        public int getCount() {
            // Needs setDataList to have been called first.
            return measureArr.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a position that has not been drawn yet.
            return views.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewAttachments holder;

            // Inflates a row once and caches its child views in a holder tag; recycled rows reuse
            // the holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.datadelete_listitem,
                        null);

                holder = new ViewAttachments();

                holder.productText = (TextView) convertView
                        .findViewById(R.id.productTextView);
                holder.infoText = (TextView) convertView
                        .findViewById(R.id.infoTextView);
                holder.bgLayout = (FrameLayout) convertView
                        .findViewById(R.id.bgLayout);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.checkBox1);
                holder.sectionLayout = (LinearLayout) convertView
                        .findViewById(R.id.recentLayout);
                holder.sectionText = (TextView) convertView
                        .findViewById(R.id.sectionView);
                convertView.setTag(holder);
            } else {
                holder = (ViewAttachments) convertView.getTag();
            }
            // Recycled rows may have been the delete-all row before, so the info text and the
            // bottom separator are reset for every row.
            holder.infoText.setVisibility(View.GONE);
            LinearLayout separatorBottom = (LinearLayout) convertView.findViewById(R.id.sep_line_end);
            separatorBottom.setVisibility(View.VISIBLE);
            // Row 1 is the first measurement and shows the section header above it; all other rows
            // hide it.
            if (position == 1) {
                holder.sectionLayout.setVisibility(View.VISIBLE);
                holder.sectionText.setText(R.string.setting_basic);
            } else {
                holder.sectionLayout.setVisibility(View.GONE);
            }

            // Only the delete-all row shows the info text and hides the bottom separator.
            if (position == DELETE_ALL_INDEX) {
                deleteAllView = convertView;
                holder.infoText.setVisibility(View.VISIBLE);
                separatorBottom.setVisibility(View.GONE);
            }

            holder.productText.setText(measureArr.get(position));
            holder.checkBox.setChecked(this.parent.itemsCheckedArray
                    .get(position));
            holder.checkBox.setTag(position);
            // A non-focusable checkbox lets taps on the rest of the row reach the ListView's item
            // click listener.
            holder.checkBox.setFocusable(false);
            final int viewPosition = position;
            // A tap on the checkbox itself toggles the same row through selectItem.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectItem(viewPosition);
                }
            });
            views.put(viewPosition, convertView);
            return convertView;
        }

        /**
         * Keeps a reference to the list it is given, so getCount and getView read the activity's
         * measureNames directly.
         */
        public void setDataList(ArrayList<String> measureArr) {
            this.measureArr = measureArr;
        }

        /**
         * The Class ViewAttachments.
         */
        class ViewAttachments {

            /** The product text. */
            TextView productText;

            /** The info text. */
            TextView infoText;

            /** The section text. */
            TextView sectionText;

            /** The background layout. */
            FrameLayout bgLayout;

            /** The check box. */
            CheckBox checkBox;

            /** The section layout. */
            LinearLayout sectionLayout;
        }

    }

    /**
     * Sends item clicks and long clicks to selectItem with the tapped row's position.
     */
    private class ItemClickListener implements android.widget.AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {

        Context parents;

        public ItemClickListener(Context context) {
            parents = context;
        }

        private void itemClicked(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            itemClicked(parent, view, position, id);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            itemClicked(parent, view, position, id);
            // Returning true consumes the long press, so it is not handled again as a normal
            // click.
            return true;
        }
    }

}
