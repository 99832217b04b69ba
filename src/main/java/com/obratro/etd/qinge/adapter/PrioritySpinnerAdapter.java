/*
 * Feeds a priority spinner with four fixed levels, from none to emphasis, each drawn with its own
 * text and color resources. The selected Priority exposes the int value to store and the resources
 * used to show it.
 */
package com.obratro.etd.qinge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.utils.EtdUtil;

import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_EMPHASIS;
import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_MEDIUM;
import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_NONE;
import static com.obratro.etd.qinge.logic.ConstantsLogic.PRIORITY_ORDINARY;

public class PrioritySpinnerAdapter extends BaseAdapter {

    /**
     * Array order fixes the spinner order, and each position doubles as the item id.
     */
    private final static Priority[] datas = new Priority[]{
            new Priority(PRIORITY_NONE),
            new Priority(PRIORITY_ORDINARY),
            new Priority(PRIORITY_MEDIUM),
            new Priority(PRIORITY_EMPHASIS)
    };

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Priority getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A new row is inflated for each call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_priority, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        Priority priority = datas[position];
        textView.setText(context.getText(priority.textRes));
        // Colors the label with the level's own color resource, so each choice in the list shows
        // its priority color.
        textView.setTextColor(context.getResources().getColor(priority.colorRes));
        return convertView;
    }

    public static class Priority {
        int value;
        int textRes;
        int colorRes;

        Priority(int value) {
            this.value = value;
            // Both resources are looked up once from the value when the entry is built.
            this.textRes = EtdUtil.getPriorityTextRes(value);
            this.colorRes = EtdUtil.getPriorityColorRes(value);
        }

        public int getTextRes() {
            return textRes;
        }

        public int getValue() {
            return value;
        }

        public int getColorRes() {
            return colorRes;
        }
    }
}
