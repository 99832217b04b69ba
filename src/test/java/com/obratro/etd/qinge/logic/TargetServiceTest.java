package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.DeadlineUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rounds of a goal and how dones of its to-dos count in them, on the real database. */
@RunWith(RobolectricTestRunner.class)
public class TargetServiceTest {

    private final String today = DateUtil.getTodayStr();
    private Airloy airloy;

    @Before
    public void signIn() throws Exception {
        // Each test gets a newly signed-in local user; airloy carries the context from which every
        // DAO here is built.
        airloy = TodoServiceTest.signInLocally();
    }

    @Test
    public void newGoalTakesItsFirstRoundAndTodaysTodo() throws Exception {
        // Frequencies 1, 2 and 3 are expected to end the first round today, on this week's Sunday
        // and at the month's end.
        assertEquals(today, goal("1", 0, "0").getRoundDateEnd());
        assertEquals(DeadlineUtil.getWeekSundayEndByStr(today), goal("2", 0, "0").getRoundDateEnd());
        assertEquals(DeadlineUtil.getMonthEndByStr(today), goal("3", 0, "0").getRoundDateEnd());
        // With frequency 4 the round is expected to end with the goal itself. A goal starting
        // today also gets one undone to-do for today, which the test expects to carry input type 1
        // and the goal's unit 3.
        Target pages = goal("4", 0, "3");
        assertEquals(pages.getDateEnd(), pages.getRoundDateEnd());
        Todo todo = todos(pages).get(0);
        assertEquals(today, todo.getToday());
        assertEquals("1", todo.getInputType());
        assertEquals("3", todo.getUnit());
        // a goal that starts tomorrow gets no to-do yet
        assertTrue(todos(goal("1", -1, "0")).isEmpty());
    }

    @Test
    public void donesCountUpToTheTimesOfTheRound() throws Exception {
        // Weekly goal with times 2 starting today: saveNew already gives it today's to-do, and the
        // two arrange calls add two more, so three to-dos are marked done below.
        Target swim = goal("2", 0, "0");
        TargetService.arrange(swim, today, airloy);
        TargetService.arrange(swim, today, airloy);
        List<Todo> todos = todos(swim);
        for (Todo todo : todos) TodoService.fullDone(todo, 1, airloy);
        // Three dones in a round of times 2: progress and round progress stop at 2, while round
        // total and total count all 3.
        assertEquals("progress 2 round 2/3 total 3", counts(swim));
        // Undoing the third done brings round total and total to 2 and leaves progress at 2.
        // Undoing the second then drops every counter to 1, so the capped counters only fall once
        // the dones drop below times.
        TodoService.undoDone(todos.get(2), 1, airloy);
        assertEquals("progress 2 round 2/2 total 2", counts(swim));
        TodoService.undoDone(todos.get(1), 1, airloy);
        assertEquals("progress 1 round 1/1 total 1", counts(swim));

        // a new frequency recomputes the round; undone to-dos follow the edited goal
        Target edited = new TargetDao(airloy.getContext()).readById(swim.getId());
        edited.setFrequency("4");
        edited.setTitle("Swim far");
        // The second argument is "2", the frequency the goal had before this edit. The counters
        // are expected to stay as they were, while the round end moves to the goal's end, as
        // frequency 4 sets it.
        TargetService.saveUpdate(edited, "2", airloy);
        assertEquals("progress 1 round 1/1 total 1", counts(swim));
        assertEquals(edited.getDateEnd(), new TargetDao(airloy.getContext()).readById(swim.getId()).getRoundDateEnd());
        assertEquals("Swim far", new TodoDao(airloy.getContext()).queryUndoByTarget(swim.getId()).get(0).getTitle());
    }

    @Test
    public void donesOfAnEarlierRoundCountAgainstThatRound() throws Exception {
        // Started 14 days ago, the goal's start lies at least eight days before this week's
        // Monday, so it falls in an earlier weekly round.
        Target read = goal("2", 14, "0");
        // saveUpdate is expected to move the current round to this week, starting on its Monday.
        TargetService.saveUpdate(read, "2", airloy);
        assertEquals(DeadlineUtil.getWeekMondayStartByStr(today), read.getRoundDateStart());
        // The three to-dos are dated on the goal's start, a day of that earlier round.
        for (int i = 0; i < 3; i++) TargetService.arrange(read, read.getDateStart(), airloy);
        List<Todo> todos = todos(read);
        for (Todo todo : todos) TodoService.fullDone(todo, 1, airloy);
        // These dones raise progress, capped at times 2, and total, yet leave the current round at
        // 0/0. Undoing them lowers the same counters just as in the current round.
        assertEquals("progress 2 round 0/0 total 3", counts(read));
        TodoService.undoDone(todos.get(2), 1, airloy);
        assertEquals("progress 2 round 0/0 total 2", counts(read));
        TodoService.undoDone(todos.get(1), 1, airloy);
        assertEquals("progress 1 round 0/0 total 1", counts(read));
    }

    /** A goal (weekly: twice a round, else once), started some days ago (negative: later), ending in 40 days. */
    private Target goal(String frequency, int daysAgo, String unit) {
        Target target = new Target();
        target.setTitle("Goal " + frequency);
        target.setDateStart(DateUtil.getBeforeTodayStr(daysAgo));
        target.setDateEnd(DateUtil.getAfterTodayStr(40));
        target.setFrequency(frequency);
        // Only frequency "2" gets times 2, which is what lets the weekly tests see the cap.
        target.setTimes(frequency.equals("2") ? 2 : 1);
        target.setUnit(unit);
        TargetService.saveNew(target, airloy);
        return target;
    }

    private List<Todo> todos(Target target) {
        return new TodoDao(airloy.getContext()).queryUndoByTarget(target.getId());
    }

    private String counts(Target target) throws Exception {
        // Reads the stored row, so the string shows what the services wrote rather than what the
        // caller's object holds.
        Target t = new TargetDao(airloy.getContext()).readById(target.getId());
        return "progress " + t.getProgress() + " round " + t.getRoundProgress() + "/" + t.getRoundTotal() + " total " + t.getTotal();
    }
}
