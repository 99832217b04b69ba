package com.obratro.etd.qinge.utils;

import com.obratro.etd.qinge.R;

public class EtdUtil {

    /**
     * Priorities 3, 8 and 9 share the emphasis colour; any other unlisted value gets the special
     * colour.
     */
    public static int getPriorityColorRes(int priority) {
        int res;
        switch (priority) {
            case 0:
                res = R.color.etd_priority_none;
                break;
            case 1:
                res = R.color.etd_priority_ordinary;
                break;
            case 2:
                res = R.color.etd_priority_medium;
                break;
            case 3:
            case 8:
            case 9:
                res = R.color.etd_priority_emphasis;
                break;
            default:
                res = R.color.etd_priority_special;
                break;
        }
        return res;
    }

    /**
     * Unlike the colour mapping, unlisted priorities show the "none" text, so 5 is
     * special-coloured but labelled none.
     */
    public static int getPriorityTextRes(int priority) {
        int res;
        switch (priority) {
            case 0:
                res = R.string.etd_priority_none;
                break;
            case 1:
                res = R.string.etd_priority_ordinary;
                break;
            case 2:
                res = R.string.etd_priority_medium;
                break;
            case 3:
            case 8:
            case 9:
                res = R.string.etd_priority_emphasis;
                break;
            default:
                res = R.string.etd_priority_none;
                break;
        }
        return res;
    }

    /**
     * Unknown unit codes fall back to punch. A null code throws NullPointerException at the String
     * switch.
     */
    public static int getUnitTextRes(String unit) {
        int res;
        switch (unit) {
            case "1":
                res = R.string.etd_unit_tomato;
                break;
            case "2":
                res = R.string.etd_unit_step;
                break;
            case "3":
                res = R.string.etd_unit_page;
                break;
            case "4":
                res = R.string.etd_unit_person;
                break;
            case "5":
                res = R.string.etd_unit_piece;
                break;
            case "0":
            default:
                res = R.string.etd_unit_punch;
                break;
        }
        return res;
    }

    /**
     * Unknown codes read as daily, matching DeadlineUtil's treatment of "1". A null code throws at
     * the switch.
     */
    public static int getFrequencyTextRes(String freq) {
        int res;
        switch (freq) {
            case "2":
                res = R.string.etd_frequency_weekly;
                break;
            case "3":
                res = R.string.etd_frequency_monthly;
                break;
            case "4":
                res = R.string.etd_frequency_totally;
                break;
            case "1":
            default:
                res = R.string.etd_frequency_daily;
                break;
        }
        return res;
    }
}
