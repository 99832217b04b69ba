/*
 * Keeps the signed-in user's properties record in the local database and recomputes its bonus
 * totals and level. Lookups use the user id from airloy's auth. When no record exists, one is
 * created with this device as main device; when the database call fails, an unsaved in-memory
 * record is returned. everydayAccumulate checks a per-day service log so accumulation runs once a
 * day unless the last run was not marked successful. Saves post a "user change" event tagged
 * "user_stale" on the default EventBus.
 */
package com.obratro.etd.qinge.logic;

import android.util.Log;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.ServiceLogDao;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.ServiceLog;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.utils.DateUtil;

import java.util.Date;

import org.simple.eventbus.EventBus;

public class UserPropertiesService {
    /**
     * Service id under which everydayAccumulate's runs are recorded in the service log, one entry
     * per user and date.
     */
    private static final String EVERYDAY_ACCUMULATE_SERVICE = "user.accumulate";


    /**
     * Looks up by the auth user id but builds a new record from the given UserVo's id, name, email
     * and uid. It marks this device as main device and stamps the creation time in epoch
     * milliseconds.
     */
    public static UserProperties createIfAbsent(Airloy airloy, UserVo user) {
        UserPropertiesDao dao = new UserPropertiesDao(airloy.getContext());
        String userId = airloy.getAuth().getUserId();

        UserProperties result;
        try {
            result = dao.findById(userId);
            if (result == null) {
                UserProperties temp = new UserProperties();
                copyInfo(temp, user);
                temp.setMainDevice(airloy.getDevice().getIdentifier());
                temp.setCreateTime(new Date().getTime());
                temp.setSignature("请注册帐号，防止数据丢失无法找回");
                result = dao.create(temp);
            }
        } catch (Exception e) {
            // On any failure the returned record is never persisted and carries only the UserVo
            // fields, with no main device or creation time.
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = new UserProperties();
            copyInfo(result, user);
        }
        return result;
    }

    private static void copyInfo(UserProperties result, UserVo user) {
        result.setId(user.getId());
        result.setUserId(user.getId());
        result.setName(user.getName());
        result.setEmail(user.getEmail());
        result.setUid(user.getUid());
    }

    /**
     * Same lookup-or-create as createIfAbsent, but only the auth user id is known, so a new record
     * holds just ids, main device and creation time.
     */
    public static UserProperties getMyProperties(Airloy airloy) {
        UserPropertiesDao dao = new UserPropertiesDao(airloy.getContext());
        String userId = airloy.getAuth().getUserId();
        UserProperties result;
        try {
            result = dao.findById(userId);
            if (result == null) {
                UserProperties temp = new UserProperties();
                temp.setId(userId);
                temp.setUserId(userId);
                temp.setMainDevice(airloy.getDevice().getIdentifier());
                temp.setCreateTime(new Date().getTime());
                result = dao.create(temp);
            }
        } catch (Exception e) {
            // The fallback has no main device, so callers that compare it with this device's
            // identifier skip their background work.
            Log.e(Constants.TAG_DB, e.getMessage(), e.getCause());
            result = new UserProperties();
            result.setId(userId);
            result.setUserId(userId);
        }
        return result;
    }

    public static void save(Airloy airloy, UserProperties user) {
        UserPropertiesDao dao = new UserPropertiesDao(airloy.getContext());
        user.setPristine(0);
        dao.save(user);
        // Subscribers registered for the "user_stale" tag are notified after the write.
        EventBus.getDefault().post("user change", "user_stale");
    }

    public static boolean everydayAccumulate(Airloy airloy) {
        String userId = airloy.getAuth().getUserId();
        boolean toRun = false;
        String lastDay = null;
        String today = DateUtil.getTodayStr();
        ServiceLogDao logDao = new ServiceLogDao(airloy.getContext());
        ServiceLog log = logDao.findByServiceIdAndUserIdAndDate(EVERYDAY_ACCUMULATE_SERVICE, userId, today);

        // An existing entry with success 0 means today's run did not finish, so it runs again, and
        // any other value skips. With no entry, a new log for today is prepared.
        if (log != null) {
            if (log.getSuccess() == 0) {
                toRun = true;
            }
        } else {
            toRun = true;
            log = new ServiceLog();
            log.setUserId(userId);
            log.setServiceId(EVERYDAY_ACCUMULATE_SERVICE);
        }

        // The log is saved as successful only after accumulate returns. If accumulate throws, the
        // log stays unsaved or unchanged and the next call retries.
        if (toRun) {
            accumulate(lastDay, airloy);
            log.setRunDate(today);
            log.setRunTime(new Date().getTime());
            log.setSuccess(1);
            logDao.save(log);
        }

        return toRun;
    }

    /**
     * Does nothing when the user has no stored properties. With lastDay null, as
     * everydayAccumulate passes, income and balance are both reset to the sum of all the user's
     * score-day bonuses, so repeated runs do not double count. Otherwise only that day's bonus is
     * added to each.
     */
    private static void accumulate(String lastDay, Airloy airloy) {
        String userId = airloy.getAuth().getUserId();
        Log.i(Constants.TAG_BG, "--------- revalue user properties ---------");

        UserPropertiesDao dao = new UserPropertiesDao(airloy.getContext());
        UserProperties properties = dao.findById(userId);
        if (properties != null) {
            ScoreDayDao scoreDao = new ScoreDayDao(airloy.getContext());

            if (lastDay == null) {
                int bonus = scoreDao.countBonusAll(userId);
                Log.i(Constants.TAG_BG, "--------- count user total bonus = " + bonus + " ---------");

                properties.setBonusIncome(bonus);
                properties.setBonusBalance(bonus);
                updateUserProperties(properties, dao);
            } else {
                ScoreDay lastScore = scoreDao.findByUserIdAndToday(userId, lastDay);
                if (lastScore != null) {
                    properties.setBonusIncome(properties.getBonusIncome() + lastScore.getBonus());
                    properties.setBonusBalance(properties.getBonusBalance() + lastScore.getBonus());
                    updateUserProperties(properties, dao);
                }
            }

            // The stale event is posted whenever properties exist, even when no score day for
            // lastDay was found.
            EventBus.getDefault().post("user change", "user_stale");
        }
    }

    /**
     * Level comes from total bonus income through ascending thresholds. Each matching check
     * overwrites the last, so the highest threshold reached wins. For example, income 200 passes
     * 0, 60 and 150 but not 270, giving level 3; income of 0 or below leaves the stored level
     * unchanged.
     */
    private static void updateUserProperties(UserProperties properties, UserPropertiesDao dao) {
        int bonus = properties.getBonusIncome();
        if (bonus > 0) properties.setLevel(1);
        if (bonus >= 60) properties.setLevel(2);
        if (bonus >= 150) properties.setLevel(3);
        if (bonus >= 270) properties.setLevel(4);
        if (bonus >= 420) properties.setLevel(5);
        if (bonus >= 600) properties.setLevel(6);
        if (bonus >= 810) properties.setLevel(7);
        if (bonus >= 1050) properties.setLevel(8);
        if (bonus >= 1320) properties.setLevel(9);
        if (bonus >= 1920) properties.setLevel(10);
        if (bonus >= 2250) properties.setLevel(11);
        if (bonus >= 2610) properties.setLevel(12);
        if (bonus >= 3000) properties.setLevel(13);
        if (bonus >= 3420) properties.setLevel(14);
        if (bonus >= 3870) properties.setLevel(15);
        if (bonus >= 4350) properties.setLevel(16);
        if (bonus >= 4680) properties.setLevel(17);
        if (bonus >= 5400) properties.setLevel(18);
        if (bonus >= 5970) properties.setLevel(19);
        if (bonus >= 7170) properties.setLevel(20);
        properties.setPristine(0);
        dao.save(properties);

        Log.i(Constants.TAG_BG, "--------- update bonus = " + bonus + ", level = " + properties.getLevel() + " ---------");
    }
}
