/*
 * Fills the title grid with one checkable cell per title and keeps at most one mapped checkbox
 * checked, copying the checked title's text into the TextView passed in by the activity.
 * checkBoxMap ties each bound position to the checkbox currently showing it, and getView updates
 * it as cells are recycled. Checking a box makes setCheckUserTitle uncheck the others. Unchecking
 * calls checkedSelected, which clears the text only when no mapped box is still checked.
 */
package com.hd.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hd.net.response.RspUserTitle;
import com.hd.widget.UserAccountHonorGridItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccountHonorGridAdpator extends BaseAdapter {

    private Context mContext;
    private List<RspUserTitle> gridDataList;
    /**
     * The user's current title, passed to every cell's setData.
     */
    private String userTitleStr;
    private TextView titleText;
    /**
     * Covers only positions that have been bound; recycled checkboxes are moved to their new
     * position.
     */
    private Map<Integer, CheckBox> checkBoxMap;

    public UserAccountHonorGridAdpator(Context pContext,
            List<RspUserTitle> gridDataList,
            String userTitleStr, TextView tv) {
        this.mContext = pContext;
        this.gridDataList = gridDataList;
        this.userTitleStr = userTitleStr;
        this.checkBoxMap = new HashMap<Integer, CheckBox>();
        this.titleText = tv;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return gridDataList == null ? 0 : gridDataList.size();
    }

    @Override
    public RspUserTitle getItem(int position) {
        return gridDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RspUserTitle rspUserTitle = gridDataList.get(position);
        final UserAccountHonorGridItem item;
        if (convertView == null) {
            item = new UserAccountHonorGridItem(mContext);
        } else {
            item = (UserAccountHonorGridItem)convertView;
        }
        // Drops the recycled checkbox's old position key first. Example: a cell moved from
        // position 3 to 10 loses key 3, so toggling 3 no longer touches the box now showing 10.
        checkBoxMap.values().remove(item.getCheckBox());
        checkBoxMap.put(position, item.getCheckBox());
        final int index = position;
        // Attached before item.setData, so any change setData makes to the checked state also runs
        // this listener.
        item.getCheckBox().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            setCheckUserTitle(index, isChecked);
                        } else {
                            checkedSelected();
                        }
                    }
                });
        item.setData(rspUserTitle, userTitleStr);
        return item;
    }

    public void checkedSelected() {
        boolean isCheckTitle = false;
        // Looks only at bound checkboxes; a checked title that is not currently mapped does not
        // count.
        for (int i : checkBoxMap.keySet()) {
            if (checkBoxMap.get(i).isChecked()) {
                isCheckTitle = true;
            }
        }
        if (!isCheckTitle) {
            titleText.setText("");
        }
    }

    public void setCheckUserTitle(int checkedIndex, boolean isChecked) {
        // Setting the text before the loop matters: unchecking the other boxes fires
        // checkedSelected, which finds this box checked and keeps the text.
        titleText.setText(gridDataList.get(checkedIndex).getCategoryTitle());
        for (int i : checkBoxMap.keySet()) {
            if (i == checkedIndex) {
                // The chosen box is set to the state passed in; setting true on a box that is
                // already checked changes nothing.
                checkBoxMap.get(i).setChecked(isChecked);
            } else {
                checkBoxMap.get(i).setChecked(false);
            }
        }
    }

}
