package com.obratro.etd.qinge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.logic.ConstantsLogic;

/**
 * Spinner over the thing catalogs. getItem returns the catalog value itself, as saved on a Thing;
 * the row shows its label.
 */
public class CatalogSpinnerAdapter extends BaseAdapter {

    private final static String[] datas = new String[]{
            ConstantsLogic.CATALOG_INBOX,
            ConstantsLogic.CATALOG_UPCOMING,
            ConstantsLogic.CATALOG_MAYBE,
            ConstantsLogic.CATALOG_TRASH
    };

    private final static int[] textRes = new int[]{
            R.string.catalog_inbox,
            R.string.catalog_upcoming,
            R.string.catalog_maybe,
            R.string.catalog_trash
    };

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public String getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position of a catalog value; an unknown value gives the first entry.
     */
    public int getPosition(String catalog) {
        for (int i = 0; i < datas.length; i++) {
            if (datas[i].equals(catalog)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The label of the catalog at a position.
     */
    public int getTextRes(int position) {
        return textRes[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        convertView = LayoutInflater.from(context).inflate(R.layout.item_priority, parent, false);
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(context.getText(getTextRes(position)));
        return convertView;
    }
}
