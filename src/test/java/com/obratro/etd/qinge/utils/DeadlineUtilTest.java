package com.obratro.etd.qinge.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Round boundaries of a goal: where the round holding a day starts and where it ends. */
public class DeadlineUtilTest {

    @Test
    public void roundStartsOnTheGoalStartOrTheDaysWeekOrMonth() {
        // not after the goal's start: the round starts with the goal, whatever the frequency
        for (String frequency : new String[]{"1", "2", "3", "4"}) {
            assertEquals("2016-03-02", DeadlineUtil.getStartByStr("2016-03-01", "2016-03-02", frequency));
            assertEquals("2016-03-02", DeadlineUtil.getStartByStr("2016-03-02", "2016-03-02", frequency));
        }
        // later: the day itself, its week's Monday (a Sunday belongs to the week before), its month's 1st
        assertEquals("2016-03-06", DeadlineUtil.getStartByStr("2016-03-06", "2016-02-01", "1"));
        assertEquals("2016-02-29", DeadlineUtil.getStartByStr("2016-03-06", "2016-02-01", "2"));
        assertEquals("2016-02-29", DeadlineUtil.getStartByStr("2016-02-29", "2016-02-01", "2"));
        assertEquals("2016-03-01", DeadlineUtil.getStartByStr("2016-03-31", "2016-02-01", "3"));
        assertEquals("2016-02-01", DeadlineUtil.getStartByStr("2016-03-31", "2016-02-01", "4"));
    }

    @Test
    public void roundEndsOnSundayOrTheMonthsLastDayOrTheGoalEnd() {
        assertEquals("2016-03-06", DeadlineUtil.getEndByStr("2016-02-29", "2016-12-31", "2"));
        assertEquals("2016-03-06", DeadlineUtil.getEndByStr("2016-03-06", "2016-12-31", "2"));
        assertEquals("2016-01-03", DeadlineUtil.getEndByStr("2015-12-31", "2016-12-31", "2"));
        assertEquals("2016-02-29", DeadlineUtil.getEndByStr("2016-02-10", "2016-12-31", "3"));
        assertEquals("2015-02-28", DeadlineUtil.getEndByStr("2015-02-10", "2016-12-31", "3"));
        assertEquals("2016-01-31", DeadlineUtil.getEndByStr("2016-01-31", "2016-12-31", "3"));
        assertEquals("2016-02-10", DeadlineUtil.getEndByStr("2016-02-10", "2016-12-31", "1"));
        assertEquals("2016-12-31", DeadlineUtil.getEndByStr("2016-02-10", "2016-12-31", "4"));
    }
}
