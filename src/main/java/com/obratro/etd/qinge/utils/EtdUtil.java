/*
 * Maps priority levels, units and frequencies from ConstantsLogic to Android color and string
 * resource ids for display; implementing ConstantsLogic lets the switch cases use its constants
 * without qualification.
 */
package com.obratro.etd.qinge.utils;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.logic.ConstantsLogic;

public class EtdUtil implements ConstantsLogic {

    public static int getPriorityColorRes(int priority) {
        int res;
        switch (priority) {
            case PRIORITY_NONE:
                res = R.color.etd_priority_none;
                break;
            case PRIORITY_ORDINARY:
                res = R.color.etd_priority_ordinary;
                break;
            case PRIORITY_MEDIUM:
                res = R.color.etd_priority_medium;
                break;
            // Emphasis, high and top share one color; any value not listed gets a separate special
            // color.
            case PRIORITY_EMPHASIS:
            case PRIORITY_HIGH:
            case PRIORITY_TOP:
                res = R.color.etd_priority_emphasis;
                break;
            default:
                res = R.color.etd_priority_special;
                break;
        }
        return res;
    }

    public static int getPriorityTextRes(int priority) {
        int res;
        switch (priority) {
            case PRIORITY_NONE:
                res = R.string.etd_priority_none;
                break;
            case PRIORITY_ORDINARY:
                res = R.string.etd_priority_ordinary;
                break;
            case PRIORITY_MEDIUM:
                res = R.string.etd_priority_medium;
                break;
            // The top three levels share one label, matching the color mapping above.
            case PRIORITY_EMPHASIS:
            case PRIORITY_HIGH:
            case PRIORITY_TOP:
                res = R.string.etd_priority_emphasis;
                break;
            // Unlike the color mapping, unmatched priorities reuse the no-priority text.
            default:
                res = R.string.etd_priority_none;
                break;
        }
        return res;
    }

    public static int getUnitTextRes(String unit) {
        int res;
        // A null unit makes the String switch throw NullPointerException.
        switch (unit) {
            case UNIT_TOMATO:
                res = R.string.etd_unit_tomato;
                break;
            case UNIT_STEP:
                res = R.string.etd_unit_step;
                break;
            case UNIT_PAGE:
                res = R.string.etd_unit_page;
                break;
            case UNIT_PERSON:
                res = R.string.etd_unit_person;
                break;
            case UNIT_PIECE:
                res = R.string.etd_unit_piece;
                break;
            // Punch is also the fallback for any unrecognised unit string.
            case UNIT_PUNCH:
            default:
                res = R.string.etd_unit_punch;
                break;
        }
        return res;
    }

    public static int getFrequencyTextRes(String freq) {
        int res;
        switch (freq) {
            case FREQUENCY_WEEKLY:
                res = R.string.etd_frequency_weekly;
                break;
            case FREQUENCY_MONTHLY:
                res = R.string.etd_frequency_monthly;
                break;
            case FREQUENCY_TOTAL:
                res = R.string.etd_frequency_totally;
                break;
            // Daily is the fallback, so an unrecognised frequency shows the daily label.
            case FREQUENCY_DAILY:
            default:
                res = R.string.etd_frequency_daily;
                break;
        }
        return res;
    }
}
