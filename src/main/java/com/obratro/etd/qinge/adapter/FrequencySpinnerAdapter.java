/*
 * Feeds a spinner with four fixed frequency choices, each shown by its text resource. Callers read
 * getValue on the selected entry to get the frequency string.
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

import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_DAILY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_MONTHLY;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_TOTAL;
import static com.obratro.etd.qinge.logic.ConstantsLogic.FREQUENCY_WEEKLY;

public class FrequencySpinnerAdapter extends BaseAdapter {

    /**
     * Shared by all instances; an entry's position in this array is both its item index and its
     * id.
     */
    private final static Frequency[] datas = new Frequency[]{
            new Frequency(FREQUENCY_DAILY),
            new Frequency(FREQUENCY_WEEKLY),
            new Frequency(FREQUENCY_MONTHLY),
            new Frequency(FREQUENCY_TOTAL)
    };

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Frequency getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A new row is inflated on every call, ignoring convertView, using the same row layout as
        // the priority spinner.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_priority, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        Frequency frequency = getItem(position);
        textView.setText(context.getText(frequency.textRes));
        return convertView;
    }

    public static class Frequency {
        String value;
        int textRes;

        Frequency(String value) {
            this.value = value;
            // The text resource is resolved once per entry from its frequency value.
            textRes = EtdUtil.getFrequencyTextRes(value);
        }

        public int getTextRes() {
            return textRes;
        }

        public String getValue() {
            return value;
        }
    }
}
