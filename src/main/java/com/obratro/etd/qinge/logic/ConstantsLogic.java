/*
 * Shared constants, implicitly public, static and final, used as stored codes for catalogs,
 * frequencies, units, input types, sources, target types and priorities.
 */
package com.obratro.etd.qinge.logic;

public interface ConstantsLogic {
    String CATALOG_INBOX = "inbox";
    String CATALOG_UPCOMING = "upcoming";
    String CATALOG_MAYBE = "maybe";
    String CATALOG_TRASH = "trash";

    String FREQUENCY_DAILY = "1";
    String FREQUENCY_WEEKLY = "2";
    String FREQUENCY_MONTHLY = "3";
    String FREQUENCY_TOTAL = "4";

    String UNIT_PUNCH = "0";
    String UNIT_TOMATO = "1";
    String UNIT_STEP = "2";
    String UNIT_PAGE = "3";
    String UNIT_PERSON = "4";
    String UNIT_PIECE = "5";

    String INPUT_TYPE_CLICK = "0";
    String INPUT_TYPE_NUMBER = "1";

    String SOURCE_TYPE_TASK = "task";
    String SOURCE_TYPE_TARGET = "target";
    String SOURCE_TYPE_THING = "thing";

    String TARGET_TYPE_CUSTOM = "0";
    String TARGET_TYPE_MONTH = "2";

    /**
     * PRIORITY_NONE through PRIORITY_EMPHASIS (0 to 3) double as priority spinner positions; HIGH
     * and TOP lie above that range.
     */
    int PRIORITY_NONE = 0;
    int PRIORITY_ORDINARY = 1;
    int PRIORITY_MEDIUM = 2;
    int PRIORITY_EMPHASIS = 3;
    int PRIORITY_HIGH = 8;
    int PRIORITY_TOP = 9;
}
