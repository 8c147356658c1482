/*
 * Adapter for the options of a drop-down menu, each drawn as a centred TextView. The option at
 * checkItemPosition is marked selected and drawn in the main colour, and the others in the black
 * text colour. setCheckItem moves that mark and redraws the list; the first option stays checked
 * until it is called.
 */
package com.dravevel.exitandentryxz.tourtrip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravevel.exitandentryxz.R;

import java.util.List;

/**
 * 下拉菜单的选项列表, 选中项高亮
 */
public class ListDropDownAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> list;
    private int checkItemPosition = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as a TextView. Every property is set again below, so a reused
        // view keeps no state from the option it showed before.
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        text.setText(list.get(position));
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 30, 0, 30);
        boolean checked = position == checkItemPosition;
        text.setSelected(checked);
        text.setTextColor(context.getResources().getColor(checked ? R.color.main : R.color.b_txt_black));
        return text;
    }
}
