/*
 * Stateless helpers that read ScoreDay rows: each call builds a ScoreDayDao from airloy's context
 * and queries by the user id held in airloy's auth.
 */
package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.utils.DateUtil;

import java.util.List;

public class ScoreDayService {
    public static List<ScoreDay> queryDuration(String dateFrom, String dateTo, Airloy airloy) {
        ScoreDayDao scoreDayDao = new ScoreDayDao(airloy.getContext());
        return scoreDayDao.queryByUserIdAndBetweenToday(airloy.getAuth().getUserId(), dateFrom, dateTo);
    }

    public static List<ScoreDay> queryLastDays(int dayNumber, Airloy airloy) {
        // The cutoff is the date string DateUtil returns for dayNumber days before today, handed
        // to the DAO's user-and-day query.
        String dateStr = DateUtil.getBeforeTodayStr(dayNumber);
        ScoreDayDao scoreDayDao = new ScoreDayDao(airloy.getContext());
        return scoreDayDao.queryByUserIdAndGtToday(airloy.getAuth().getUserId(), dateStr);
    }
}
