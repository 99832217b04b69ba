/*
 * Checks the daily work around the date-change broadcast, against the test server that startServer
 * brings up once for the class, with a new sign-in per test. LightlyReceiver is expected to start
 * ArrangeService and then AccumulateService, whose intents the test runs by hand. After that, a
 * daily goal rolls its round to today with a new to-do, and the bonus of stored days is added to
 * the user's properties. The receiver starts nothing for other actions or when the user's main
 * device is another one. After a successful run, a second call of either daily method on the same
 * day returns false and changes nothing, unless today's ServiceLog is marked as failed.
 */
package com.obratro.etd.qinge.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.ServiceLogDao;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.ServiceLog;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date-change receiver starts the daily services on the main device only. */
@RunWith(RobolectricTestRunner.class)
public class DailyWorkTest {

    private Application app;
    private Airloy airloy;
    private String userId;
    private final String today = DateUtil.getTodayStr();

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        airloy = Airloy.getDefaultInstance();
        // signInAfresh with "daily" gives each test its user, whose id ties the goals, scores and
        // logs below together.
        userId = TestSupport.signInAfresh("daily").getId();
    }

    @Test
    public void dateChangeOnMainDeviceArrangesGoalsAndAccumulatesBonus() {
        // The goal sits in a daily round that ended yesterday, with one done and pristine 1. The
        // arrange run should roll it to a round starting and ending today, with progress 0 and
        // pristine 0.
        String yesterday = DateUtil.getBeforeTodayStr(1);
        Target goal = new Target();
        goal.setId("daily-goal");
        goal.setUserId(userId);
        goal.setTitle("run");
        goal.setFrequency("1");
        goal.setUnit("0");
        goal.setTimes(1);
        goal.setDateStart(DateUtil.getBeforeTodayStr(9));
        goal.setDateEnd(DateUtil.getAfterTodayStr(9));
        goal.setRoundDateStart(yesterday);
        goal.setRoundDateEnd(yesterday);
        goal.setRoundProgress(1);
        goal.setPristine(1);
        new TargetDao(app).save(goal);
        // Scores of the two days before today, 40 + 30 = 70, should give income and balance 70 and
        // level 2, since 70 lies between the steps 60 and 150.
        score(yesterday, 40);
        score(DateUtil.getBeforeTodayStr(2), 30);

        // Robolectric delivers the broadcast only when the main looper runs, which idle does.
        // Service starts are only recorded by the shadow, so both intents are taken in order and
        // run through buildIntentService.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowApplication shadow = shadowOf(app);
        Intent arrange = shadow.getNextStartedService();
        Intent accumulate = shadow.getNextStartedService();
        assertEquals(ArrangeService.class.getName(), arrange.getComponent().getClassName());
        assertEquals(AccumulateService.class.getName(), accumulate.getComponent().getClassName());
        Robolectric.buildIntentService(ArrangeService.class, arrange).create().handleIntent().destroy();
        Robolectric.buildIntentService(AccumulateService.class, accumulate).create().handleIntent().destroy();

        Target rolled = new TargetDao(app).findById("daily-goal");
        assertEquals(today, rolled.getRoundDateStart());
        assertEquals(today, rolled.getRoundDateEnd());
        assertEquals(0, rolled.getRoundProgress());
        assertEquals(0, rolled.getPristine());
        assertEquals("run", new TodoDao(app).queryUnarrangedByTargetAndToday("daily-goal", today).get(0).getTitle());
        UserProperties properties = UserPropertiesService.getMyProperties(airloy);
        assertEquals(70, properties.getBonusIncome());
        assertEquals(70, properties.getBonusBalance());
        assertEquals(2, properties.getLevel());
        assertEquals(0, properties.getPristine());
    }

    @Test
    public void otherActionsAndOtherDevicesStartNothing() {
        // onReceive is called directly, so no dispatch or looper is involved; a time change is not
        // a date change and starts nothing.
        LightlyReceiver receiver = new LightlyReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertNull(shadowOf(app).getNextStartedService());

        UserProperties properties = UserPropertiesService.getMyProperties(airloy);
        // With another main device stored in the properties, even a date change starts nothing on
        // this one.
        properties.setMainDevice("another device");
        new UserPropertiesDao(app).save(properties);
        receiver.onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dailyWorkRunsOnceADayUnlessTodaysLogFailed() {
        // A one-day goal of today, with no times set, and a score of 10 for today. The first runs
        // succeed and write today's logs, and income comes to 10.
        Target goal = new Target();
        goal.setId("g");
        goal.setUserId(userId);
        goal.setTitle("read");
        goal.setFrequency("1");
        goal.setUnit("0");
        goal.setDateStart(today);
        goal.setDateEnd(today);
        goal.setRoundDateStart(today);
        goal.setRoundDateEnd(today);
        new TargetDao(app).save(goal);
        TodoDao todoDao = new TodoDao(app);
        score(today, 10);

        assertTrue(TargetService.everydayArrange(airloy));
        assertTrue(UserPropertiesService.everydayAccumulate(airloy));
        // The to-dos are removed and a score of 50 is added without going through the services. If
        // the second runs did anything, a to-do would reappear or income would change.
        todoDao.getDB().delete("todo", null, null);
        score(DateUtil.getBeforeTodayStr(1), 50);
        assertFalse(TargetService.everydayArrange(airloy));
        assertFalse(UserPropertiesService.everydayAccumulate(airloy));
        assertTrue(todoDao.queryUnarrangedByTargetAndToday("g", today).isEmpty());
        assertEquals(10, UserPropertiesService.getMyProperties(airloy).getBonusIncome());

        // a log of today that did not succeed lets the work run again
        ServiceLogDao logDao = new ServiceLogDao(app);
        for (String service : new String[]{"target.arrange", "user.accumulate"}) {
            ServiceLog log = logDao.findByServiceIdAndUserIdAndDate(service, userId, today);
            log.setSuccess(0);
            logDao.save(log);
        }
        assertTrue(TargetService.everydayArrange(airloy));
        assertTrue(UserPropertiesService.everydayAccumulate(airloy));
        assertEquals(1, todoDao.queryUnarrangedByTargetAndToday("g", today).size());
        assertEquals(60, UserPropertiesService.getMyProperties(airloy).getBonusIncome());
    }

    /**
     * The day serves as the row id, so each day has one score row for this user.
     */
    private void score(String day, int bonus) {
        ScoreDay score = new ScoreDay();
        score.setId(day);
        score.setUserId(userId);
        score.setToday(day);
        score.setBonus(bonus);
        new ScoreDayDao(app).save(score);
    }
}
