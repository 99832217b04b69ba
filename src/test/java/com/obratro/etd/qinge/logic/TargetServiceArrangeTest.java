package com.obratro.etd.qinge.logic;

import android.app.Application;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of TargetService.everydayArrange: round roll-over, arranging, outdated marking. */
@RunWith(RobolectricTestRunner.class)
public class TargetServiceArrangeTest {

    private Application app;
    private Airloy airloy;
    private String userId;
    /**
     * Computed once per test instance, so a test that ran across midnight would compare against
     * the day it started.
     */
    private final String today = DateUtil.getTodayStr();

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        airloy = Airloy.getDefaultInstance();
        userId = TestSupport.signInAfresh("arrange").getId();
    }

    @Test
    public void expiredRoundRollsForwardAndLeftTimesAreSpreadOverTheDaysLeft() {
        // The round ended 40 days ago, so the goal's round has expired while its whole span still
        // runs another 90 days.
        Target monthly = goal("monthly", "3", 1, DateUtil.getBeforeTodayStr(90), DateUtil.getAfterTodayStr(90));
        monthly.setRoundDateStart(DateUtil.getBeforeTodayStr(70));
        monthly.setRoundDateEnd(DateUtil.getBeforeTodayStr(40));
        monthly.setRoundProgress(1);
        monthly.setRoundTotal(4);
        // With pristine set to 1, its reset to 0 after arranging shows the rolled round is marked
        // as an unpushed change.
        monthly.setPristine(1);
        new TargetDao(app).save(monthly);
        // whole-span goals: days left in the round / times left, rounded, sets the day
        goal("d7x7", "4", 7, today, DateUtil.getAfterTodayStr(6));   // 1: today
        goal("d7x3", "4", 3, today, DateUtil.getAfterTodayStr(6));   // 2.3: tomorrow
        goal("d6x2", "4", 2, today, DateUtil.getAfterTodayStr(5));   // 3: in three days
        goal("d7x2", "4", 2, today, DateUtil.getAfterTodayStr(6));   // 3.5: in four days
        Target done = goal("done", "4", 2, today, DateUtil.getAfterTodayStr(6));
        done.setRoundProgress(2);
        new TargetDao(app).save(done);
        // a daily goal whose to-do of today was deleted gets that one back
        Todo deleted = TargetService.arrange(goal("daily", "1", 1, today, today), today, airloy);
        deleted.setDeleted(1);
        new TodoDao(app).save(deleted);

        assertTrue(TargetService.everydayArrange(airloy));

        Target rolled = new TargetDao(app).findById("monthly");
        Calendar cal = Calendar.getInstance();
        // The first eight characters of today form the year-month prefix with its dash, so the
        // rolled round runs from the first day of the current month to its last day.
        assertEquals(today.substring(0, 8) + "01", rolled.getRoundDateStart());
        assertEquals(today.substring(0, 8) + cal.getActualMaximum(Calendar.DAY_OF_MONTH), rolled.getRoundDateEnd());
        // Both counters start again from zero in the new round.
        assertEquals(0, rolled.getRoundProgress());
        assertEquals(0, rolled.getRoundTotal());
        assertEquals(0, rolled.getPristine());
        assertArrangedOn("d7x7", today);
        assertArrangedOn("d7x3", DateUtil.getAfterTodayStr(1));
        assertArrangedOn("d6x2", DateUtil.getAfterTodayStr(3));
        assertArrangedOn("d7x2", DateUtil.getAfterTodayStr(4));
        assertTrue(new TodoDao(app).queryUndoByTarget("done").isEmpty());
        List<Todo> daily = new TodoDao(app).queryUndoByTarget("daily");
        assertEquals(1, daily.size());
        assertEquals(deleted.getId(), daily.get(0).getId());
    }

    @Test
    public void undoneGoalTodosBeforeYesterdayAreMarkedOutdated() {
        Todo old = todo("target", DateUtil.getBeforeTodayStr(2), 0);
        Todo yesterday = todo("target", DateUtil.getBeforeTodayStr(1), 0);
        Todo oldDone = todo("target", DateUtil.getBeforeTodayStr(2), 1);
        Todo oldPlain = todo(null, DateUtil.getBeforeTodayStr(2), 0);

        TargetService.everydayArrange(airloy);

        TodoDao dao = new TodoDao(app);
        assertEquals(2, dao.findById(old.getId()).getDeleted());
        assertEquals(0, dao.findById(old.getId()).getPristine());
        assertEquals(0, dao.findById(yesterday.getId()).getDeleted());
        assertEquals(0, dao.findById(oldDone.getId()).getDeleted());
        assertEquals(0, dao.findById(oldPlain.getId()).getDeleted());
    }

    /**
     * Saves a goal whose round covers its whole span, so the round dates equal the start and end
     * passed in.
     */
    private Target goal(String id, String frequency, int times, String start, String end) {
        Target goal = new Target();
        goal.setId(id);
        goal.setUserId(userId);
        goal.setTitle(id);
        goal.setFrequency(frequency);
        goal.setUnit("0");
        goal.setTimes(times);
        goal.setDateStart(start);
        goal.setDateEnd(end);
        goal.setRoundDateStart(start);
        goal.setRoundDateEnd(end);
        new TargetDao(app).save(goal);
        return goal;
    }

    private void assertArrangedOn(String goalId, String day) {
        List<Todo> todos = new TodoDao(app).queryUndoByTarget(goalId);
        // The goal id is passed as the failure message, so a failing check names its goal.
        assertEquals(goalId, 1, todos.size());
        assertEquals(goalId, day, todos.get(0).getToday());
    }

    private Todo todo(String sourceType, String day, int done) {
        Todo todo = new Todo();
        // Today's date plus a random fraction makes each id unique within a test.
        todo.setId(DateUtil.getTodayStr() + Math.random());
        todo.setUserId(userId);
        todo.setSourceId("some goal");
        todo.setSourceType(sourceType);
        todo.setToday(day);
        todo.setDone(done);
        // Starting from pristine 1 makes a later reset to 0 by everydayArrange visible.
        todo.setPristine(1);
        new TodoDao(app).save(todo);
        return todo;
    }
}
