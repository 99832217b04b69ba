package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The day's bonus rules of TodoService.fullDone and undoDone, on the real database. */
@RunWith(RobolectricTestRunner.class)
public class TodoServiceTest {

    private Airloy airloy;

    /** Signs a local user in, as the trial entry does after the server answers. */
    static Airloy signInLocally() throws Exception {
        // Resets the database first, then stores a user with the fixed id local-user and creates
        // its properties if missing. Tests then take the user id from the returned default
        // instance's auth.
        TestSupport.resetDatabase();
        Airloy airloy = Airloy.getDefaultInstance();
        UserVo user = new UserVo();
        user.setId("local-user");
        user.setName("Local");
        user.setSession("session");
        user.setAddress("127.0.0.1");
        user.setPassport("passport");
        airloy.getAuth().saveUser(user);
        UserPropertiesService.createIfAbsent(airloy, user);
        return airloy;
    }

    @Before
    public void signIn() throws Exception {
        airloy = signInLocally();
    }

    @Test
    public void plainPrioritiesScoreForFifteenDonesADay() throws Exception {
        List<Todo> todos = new ArrayList<>();
        // Sixteen plain dones of priorities 0 to 3, each expected to add 3 to C. C reaches 48, but
        // the bonus stops at 45, fifteen dones' worth.
        for (int i = 0; i < 16; i++) todos.add(done(i % 4));
        assertEquals("45 a0 b0 c48 x0", score());
        // Undoing the sixteenth done lowers C to 45 and leaves the bonus at its cap. Only the next
        // undo, bringing C to 42, lowers the bonus too and resets that to-do's done count to 0.
        TodoService.undoDone(todos.get(15), 1, airloy);
        assertEquals("45 a0 b0 c45 x0", score());
        TodoService.undoDone(todos.get(14), 1, airloy);
        assertEquals("42 a0 b0 c42 x0", score());
        assertEquals(0, todos.get(14).getDone());
    }

    @Test
    public void highAndTopPrioritiesScoreFirstThenFallBackToPlain() throws Exception {
        // Three priority-8 dones: B records 10 for each (30), but the bonus takes only 20 from B
        // and counts the third as a plain done, 3 in C, giving 23.
        Todo high1 = done(8);
        Todo high2 = done(8);
        Todo high3 = done(8);
        assertEquals("23 a0 b30 c3 x0", score());
        // Two priority-9 dones put 60 in A and 3 more in C, yet the bonus rises by 33: 30 for the
        // first, 3 for the second as a plain done.
        Todo top1 = done(9);
        Todo top2 = done(9);
        assertEquals("56 a60 b30 c6 x0", score());
        // Priority 5 counts in X, adding 5 to both X and the bonus.
        Todo other = done(5);
        assertEquals("61 a60 b30 c6 x5", score());

        // undone in reverse, each step returns to the score before its done
        TodoService.undoDone(other, 1, airloy);
        assertEquals("56 a60 b30 c6 x0", score());
        TodoService.undoDone(top2, 1, airloy);
        TodoService.undoDone(top1, 1, airloy);
        assertEquals("23 a0 b30 c3 x0", score());
        TodoService.undoDone(high3, 1, airloy);
        assertEquals("20 a0 b20 c0 x0", score());
        TodoService.undoDone(high2, 1, airloy);
        TodoService.undoDone(high1, 1, airloy);
        assertEquals("0 a0 b0 c0 x0", score());
    }

    private Todo done(int priority) {
        Todo todo = new Todo();
        todo.setTitle("p" + priority);
        todo.setToday(DateUtil.getTodayStr());
        todo.setPriority(priority);
        TodoService.save(todo, airloy);
        TodoService.fullDone(todo, 1, airloy);
        return todo;
    }

    private String score() throws Exception {
        ScoreDay day = new ScoreDayDao(airloy.getContext())
                .readOrCreateByUserAndToday(airloy.getAuth().getUserId(), DateUtil.getTodayStr());
        return day.getBonus() + " a" + day.getBonusA() + " b" + day.getBonusB() + " c" + day.getBonusC() + " x" + day.getBonusX();
    }
}
