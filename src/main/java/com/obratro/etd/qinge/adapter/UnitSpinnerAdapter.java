/*
 * Feeds a spinner with a fixed set of six units, each pairing a unit value with its display text
 * resource. Unit resolves its text resource once, when the static array is built. getView inflates
 * a new row per call and shows the unit's text; item ids are just positions, so a position
 * identifies a unit only while this array order stays the same.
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

import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_PAGE;
import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_PERSON;
import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_PIECE;
import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_PUNCH;
import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_STEP;
import static com.obratro.etd.qinge.logic.ConstantsLogic.UNIT_TOMATO;

public class UnitSpinnerAdapter extends BaseAdapter {

    /**
     * Array order sets the spinner positions; reordering changes which unit each position and item
     * id refers to.
     */
    private static final Unit[] datas = {
            new Unit(UNIT_PUNCH), new Unit(UNIT_TOMATO),
            new Unit(UNIT_STEP), new Unit(UNIT_PAGE),
            new Unit(UNIT_PERSON), new Unit(UNIT_PIECE)
    };

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public Unit getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context ctx = parent.getContext();
        // A new row is inflated on every call.
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_priority, parent, false);

        TextView textView = (TextView) view.findViewById(R.id.textView);

        Unit unit = getItem(position);
        // ctx.getText resolves the unit's text resource for display.
        textView.setText(ctx.getText(unit.textRes));

        return view;
    }

    /**
     * One spinner entry: the raw unit value plus the text resource that labels it.
     */
    public static class Unit {

        String value;
        int textRes;

        Unit(String v) {
            value = v;
            // The text resource is looked up once here, not on each getView.
            textRes = EtdUtil.getUnitTextRes(v);
        }

        public int getTextRes() {
            return textRes;
        }

        public String getValue() {
            return value;
        }

    }
}
