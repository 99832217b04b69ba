package com.obratro.etd.qinge.logic;

import android.database.DatabaseUtils;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.CallbackArray;
import com.obratro.etd.qinge.airloy.OperArrayMessage;
import com.obratro.etd.qinge.dao.SyncLogDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.domain.SyncUpdatedVo;
import com.obratro.etd.qinge.model.SyncLog;
import com.obratro.etd.qinge.model.Todo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The download rules of ShuttleService: conflicts, the SyncLog cursor and full-page paging. */
@RunWith(RobolectricTestRunner.class)
public class ShuttleServiceSyncTest {

    private Airloy airloy;
    private String userId;
    private TodoDao todoDao;
    private SyncLogDao syncLogDao;
    /**
     * Counts "CoreTodo" events posted on the EventBus during one test; it starts at zero because
     * JUnit creates a new instance per test.
     */
    private int todoEvents;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        RuntimeEnvironment.getApplication();
        airloy = Airloy.getDefaultInstance();
        userId = TestSupport.signInAfresh("shuttle").getId();
        todoDao = new TodoDao(airloy.getContext());
        syncLogDao = new SyncLogDao(airloy.getContext());
        // Registering makes onTodos receive events, and the matching unregister in @After stops an
        // earlier test's instance from counting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "CoreTodo")
    private void onTodos(String event) {
        todoEvents++;
    }

    @Test
    public void serverCopyWinsUnlessTheLocalEditIsUnpushedAndAtLeastAsNew() {
        // another device of this user pushed four records
        List<SyncUpdatedVo> acks = push(remote("a"), remote("b"), remote("c"), remote("d"));
        local("a", 1, 1L);                          // pushed before: server copy wins
        local("b", 0, acks.get(1).getModifyTime()); // unpushed edit as new as the server's: kept
        local("c", 0, 1L);                          // unpushed edit older than the server's: overwritten

        ShuttleService.download(airloy, true);

        assertEquals("remote a", todoDao.findById("a").getTitle());
        assertEquals("local b", todoDao.findById("b").getTitle());
        assertEquals(0, todoDao.findById("b").getPristine());
        assertEquals("remote c", todoDao.findById("c").getTitle());
        assertEquals(1, todoDao.findById("c").getPristine());
        // An overwritten row takes the server's modify time for c, the third ack, rather than
        // keeping its local value 1.
        assertEquals(acks.get(2).getModifyTime(), todoDao.findById("c").getModifyTime());
        assertEquals("remote d", todoDao.findById("d").getTitle());
        // A count of four shows that d was inserted and that no conflict produced a duplicate row.
        assertEquals(4, count(null));
        SyncLog log = syncLogDao.findRecord(userId, "CoreTodo");
        // The cursor advances to d's modify time, the last ack, because d was pushed last.
        assertEquals(acks.get(3).getModifyTime(), log.getModifyTime());
        assertEquals(0, log.getSinceMore());
        // Only CoreTodo records were pushed, so no cursor is written for CoreTarget.
        assertNull(syncLogDao.findRecord(userId, "CoreTarget"));
        // The single download that brought rows posts exactly one event.
        assertEquals(1, todoEvents);

        // nothing newer on the server: the check pulls nothing
        ShuttleService.download(airloy, true);
        assertEquals(1, todoEvents);
        assertEquals("local b", todoDao.findById("b").getTitle());
    }

    @Test
    public void aFullPageIsFollowedByAPullWithoutCheckFromTheCursor() {
        // The test treats 300 records as a full page; the sinceMore value of 1 checked below marks
        // that more may follow.
        Todo[] page = new Todo[300];
        for (int i = 0; i < page.length; i++) page[i] = remote("p" + i);
        List<SyncUpdatedVo> acks = push(page);

        ShuttleService.download(airloy, true);
        SyncLog log = syncLogDao.findRecord(userId, "CoreTodo");
        assertEquals(1, log.getSinceMore());
        assertEquals(acks.get(299).getModifyTime(), log.getModifyTime());
        assertEquals(300, count("pristine = 1"));

        // the check would find nothing newer; the full page still makes the next download pull
        ShuttleService.download(airloy, true);
        // The follow-up pull finds nothing, so sinceMore is cleared and no further event is
        // posted.
        assertEquals(0, syncLogDao.findRecord(userId, "CoreTodo").getSinceMore());
        assertEquals(1, todoEvents);

        // a later record is pulled from the cursor on, not the whole table again
        Todo p0 = todoDao.findById("p0");
        p0.setTitle("seen");
        // This local edit is a tripwire: if the next download re-read the table from the start,
        // "remote p0" would overwrite "seen".
        todoDao.save(p0);
        push(remote("q"));
        ShuttleService.download(airloy, true);
        assertEquals("remote q", todoDao.findById("q").getTitle());
        assertEquals("seen", todoDao.findById("p0").getTitle());
        // The count of 301 is the 300 page rows plus q, with p0 still counted as pristine.
        assertEquals(301, count("pristine = 1"));
    }

    private List<SyncUpdatedVo> push(Todo... todos) {
        final List<SyncUpdatedVo> acks = new ArrayList<>();
        airloy.getNetworkSync().httpPost("sync/CoreTodo/push.aoe", todos, SyncUpdatedVo.class,
                new CallbackArray<SyncUpdatedVo>() {
                    @Override
                    public void handleMessage(OperArrayMessage<SyncUpdatedVo> msg) {
                        acks.addAll(msg.getInfo());
                    }
                });
        assertEquals(todos.length, acks.size());
        return acks;
    }

    private Todo remote(String id) {
        Todo todo = new Todo();
        todo.setId(id);
        todo.setTitle("remote " + id);
        todo.setToday("2016-03-10");
        todo.setCreateTime(System.currentTimeMillis());
        return todo;
    }

    /**
     * Writes the row locally with the given pristine flag and modify time and a "local" title, so
     * it is clear which copy won.
     */
    private void local(String id, int pristine, long modifyTime) {
        Todo todo = remote(id);
        todo.setUserId(userId);
        todo.setTitle("local " + id);
        todo.setPristine(pristine);
        todo.setModifyTime(modifyTime);
        todoDao.save(todo);
    }

    private long count(String where) {
        return DatabaseUtils.queryNumEntries(todoDao.getDB(), "todo", where);
    }
}
