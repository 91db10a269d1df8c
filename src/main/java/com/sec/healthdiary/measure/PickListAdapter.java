/*
 * Adapter for a pick list of food or exercise entries, chosen by type: 3 acts on food and 4 on
 * exercise. Each row shows the name, whole calories, a mark for the user's own entries and a
 * favorite toggle whose state comes from the item's count. Toggling writes the change through a
 * DBAdapter opened and closed per click, calls an overridable hook and redraws the list. Tapping a
 * food row finishes the activity with the item id as result code, while tapping an exercise row
 * opens ExerciseActivity. A letter lookup supports jumping through the list, and an
 * alphabet-scroll flag adds a margin beside the favorite area.
 */
package com.sec.healthdiary.measure;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.healthdiary.R;
import com.sec.healthdiary.SingleTouch;
import com.sec.healthdiary.database.DBAdapter;
import com.sec.healthdiary.database.DBManager;
import com.sec.healthdiary.datas.ExerciseInfoItem;
import com.sec.healthdiary.datas.FoodInfoItem;
import com.sec.healthdiary.datas.InfoItem;

import java.util.ArrayList;
import java.util.List;

class PickListAdapter extends BaseAdapter {
    final Activity activity;
    final int type;
    boolean hasAlphabetScroll = false;
    private final LayoutInflater mInflater;
    /**
     * Rows shown, in order; setDataList replaces it and the letter lookup searches it.
     */
    List<InfoItem> allList;

    public PickListAdapter(final Activity activity, final int type) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        allList = new ArrayList<InfoItem>();
        this.type = type;
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position itself rather than the InfoItem; the item is reached through
        // getAllList.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getConvertView(allList.get(position), convertView, parent);
    }

    View getConvertView(final InfoItem infoItem, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row is
        // inflated and its holder is stored as the tag.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView = mInflater.inflate(R.layout.food_pick_item, null);
            holder = new ViewHolder();
            holder.favorite = (ImageButton) convertView.findViewById(R.id.favorite);
            holder.favoriteLayout = (LinearLayout) convertView.findViewById(R.id.favorite_layout);
            holder.myImgView = convertView.findViewById(R.id.myImageView);
            holder.productText = (TextView) convertView.findViewById(R.id.productTextView);
            holder.calText = (TextView) convertView.findViewById(R.id.calTextView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (infoItem.isMine()) {
            holder.myImgView.setVisibility(View.VISIBLE);
        } else {
            holder.myImgView.setVisibility(View.INVISIBLE);
        }
        // An item counts as a favorite when its count is positive.
        if (infoItem.getCount() > 0) {
            holder.favorite.setSelected(true);
        } else {
            holder.favorite.setSelected(false);
        }
        convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);

        // Listeners are rebuilt on every bind because they capture this item, which changes when a
        // view is recycled for another row.
        final ViewHolder viewHolder = holder;
        final OnClickListener favoritesOnClickListener = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                final DBAdapter dbAdapter = DBManager.getInstance().createAdapter();
                dbAdapter.open();
                // The current star state sets the direction: selected removes the favorite and
                // unselected adds it. Other type values change nothing in the database but still
                // call the hook.
                if (viewHolder.favorite.isSelected()) {
                    if (type == 3) {
                        dbAdapter.removeFromFavoriteFood((FoodInfoItem) infoItem);
                    } else if (type == 4) {
                        dbAdapter.removeFromFavoriteExercise((ExerciseInfoItem) infoItem);
                    }
                    removeFromFavoriteList(infoItem);
                } else {
                    if (type == 3) {
                        dbAdapter.addToFavoriteFood((FoodInfoItem) infoItem);
                    } else if (type == 4) {
                        dbAdapter.addToFavoriteExercise((ExerciseInfoItem) infoItem);
                    }
                    addToFavoriteList(infoItem);
                }
                dbAdapter.close();
                // Redraws the rows, which recomputes each star from its item's count.
                notifyDataSetChanged();
            }
        };

        holder.favoriteLayout.setOnClickListener(favoritesOnClickListener);
        holder.favorite.setOnClickListener(favoritesOnClickListener);
        holder.productText.setText(infoItem.getName());
        holder.calText.setText(infoItem.getIntCalorie() + " " + convertView.getResources().getString(R.string.kcal));

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (type == 3) {
                    // The item id is passed as the result code, not as an intent extra.
                    activity.setResult(infoItem.getId());
                    activity.finish();
                } else if (type == 4) {
                    final Intent i = new Intent(activity, ExerciseActivity.class);
                    i.putExtra("fullcode", infoItem.getId());
                    // The item id goes in the fullcode extra, with request code 0.
                    activity.startActivityForResult(i, 0);
                }
            }
        });
        if (hasAlphabetScroll) {
            // Sets a right margin on the favorite area equal to the alphabet scroller's width.
            final int alphabetWidth = activity.getResources().getDimensionPixelSize(R.dimen.alphabet_scroll_width);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.favoriteLayout.getLayoutParams();
            params.setMargins(0, 0, alphabetWidth, 0);
        }

        SingleTouch.makeViewSingleTouchable(convertView);
        return convertView;
    }

    public void setDataList(final List<InfoItem> allList) {
        // Stores the given list without copying it and does not call notifyDataSetChanged.
        this.allList = allList;
    }

    public List<InfoItem> getAllList() {
        return allList;
    }

    /**
     * No-op hooks called after the database change in the favorite toggle; a subclass can override
     * them to keep its own lists in step.
     */
    protected void removeFromFavoriteList(final InfoItem infoItem) {
    }

    protected void addToFavoriteList(final InfoItem infoItem) {
    }

    class ViewHolder {
        ImageButton favorite;
        LinearLayout favoriteLayout;
        View myImgView;
        TextView productText;
        TextView calText;
    }

    /**
     * Linear scan that returns the position of the first match, or -1 if there is none. s should
     * be lowercase, since names and pinyin fields are lowercased before comparing: 'a' matches
     * Apple but 'A' matches nothing there. Chosung is compared as stored. Items that are not the
     * user's own and whose language is zh are matched only on pinyin and its initial.
     */
    public int getIndexOfFirstItemThatStartsWith(final char s) {
        int index = 0;
        for (final InfoItem item : allList) {
            if ("zh".equals(item.getLanguage()) && !item.isMine()) {
                if ((!TextUtils.isEmpty(item.getPinyin()) && item.getPinyin().toLowerCase().charAt(0) == s)
                        || (!TextUtils.isEmpty(item.getPinyinInitial()) && item.getPinyinInitial().toLowerCase().charAt(0) == s)) {
                    return index;
                }
            } else {
                if ((!TextUtils.isEmpty(item.getName()) && item.getName().toLowerCase().charAt(0) == s)
                        || (!TextUtils.isEmpty(item.getChosung()) && item.getChosung().charAt(0) == s)
                        || (!TextUtils.isEmpty(item.getPinyin()) && item.getPinyin().toLowerCase().charAt(0) == s)
                        || (!TextUtils.isEmpty(item.getPinyinInitial()) && item.getPinyinInitial().toLowerCase().charAt(0) == s)) {
                    return index;
                }
            }
            ++index;
        }
        return -1;
    }

    public void setHasAlphabetScroll(final boolean hasAlphabetScroll) {
        this.hasAlphabetScroll = hasAlphabetScroll;
    }
}
