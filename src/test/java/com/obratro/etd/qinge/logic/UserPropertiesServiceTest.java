/*
 * Checks the level that UserPropertiesService.everydayAccumulate derives from the bonus of all
 * stored days. Yesterday's ScoreDay holds 1, and before each run today's row is set to the wanted
 * total minus 1. STEPS lists the smallest total expected to reach each level from 1 to 20, and one
 * below a step should still give the level before. Each run is expected to set both bonus income
 * and balance to the full total rather than add to them.
 */
package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.ServiceLogDao;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The level that the daily accumulation gives for the bonus of all days. */
@RunWith(RobolectricTestRunner.class)
public class UserPropertiesServiceTest {

    /**
     * Level n is expected from STEPS[n-1] on. For example, a total of 70 lies between 60 and 150
     * and gives level 2.
     */
    private static final int[] STEPS = {1, 60, 150, 270, 420, 600, 810, 1050, 1320, 1920,
            2250, 2610, 3000, 3420, 3870, 4350, 4680, 5400, 5970, 7170};

    private Airloy airloy;

    @Test
    public void levelStepsWithTheTotalBonus() throws Exception {
        airloy = TodoServiceTest.signInLocally();
        ScoreDayDao scores = new ScoreDayDao(airloy.getContext());
        ScoreDay yesterday = scores.readOrCreateByUserAndToday(airloy.getAuth().getUserId(), DateUtil.getBeforeTodayStr(1));
        yesterday.setBonus(1);
        scores.update(yesterday);
        for (int level = 1; level <= STEPS.length; level++) {
            assertEquals(level - 1, levelAt(STEPS[level - 1] - 1));
            assertEquals(level, levelAt(STEPS[level - 1]));
        }
        // no bonus at all leaves the level as it was
        assertEquals(20, levelAt(0));
    }

    /** Runs the day's accumulation with this total (yesterday's 1 plus today's) and gives the level. */
    private int levelAt(int total) throws Exception {
        String userId = airloy.getAuth().getUserId();
        ScoreDayDao scores = new ScoreDayDao(airloy.getContext());
        ScoreDay today = scores.readOrCreateByUserAndToday(userId, DateUtil.getTodayStr());
        today.setBonus(total - 1);
        scores.update(today);
        // Clearing the service log lets everydayAccumulate run again on the same day; while
        // today's log is present, a second run returns false.
        new ServiceLogDao(airloy.getContext()).deleteAll();
        assertTrue(UserPropertiesService.everydayAccumulate(airloy));
        UserProperties properties = new UserPropertiesDao(airloy.getContext()).findById(userId);
        assertEquals(total, properties.getBonusIncome());
        assertEquals(total, properties.getBonusBalance());
        return properties.getLevel();
    }
}
