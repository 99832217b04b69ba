/*
 * Tests ShuttleService.syncUser against a live test server for the four ways a local
 * UserProperties row can stand against the server copy. Each case changes the local row through
 * saveLocal and calls sync. sync waits by idling until the callback arrives, then checks both the
 * returned server copy and the stored row. The database is reset before each test, and the sign-in
 * inside the test creates the row the later cases edit.
 */
package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.model.UserProperties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** syncUser: the server copy wins unless the local copy has unpushed edits at least as new. */
@RunWith(RobolectricTestRunner.class)
public class ShuttleServiceUserTest {

    private Airloy airloy;
    private UserPropertiesDao dao;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        airloy = Airloy.getDefaultInstance();
        dao = new UserPropertiesDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Blocks the test until syncUser's callback has stored a message, then fails unless that
     * message reports success.
     */
    private UserProperties sync() throws Exception {
        final AtomicReference<OperationMessage<UserProperties>> answer = new AtomicReference<>();
        ShuttleService.syncUser(airloy, new Callback<UserProperties>() {
            @Override
            public void handleMessage(OperationMessage<UserProperties> msg) {
                answer.set(msg);
            }
        });
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        assertTrue(answer.get().isSuccess());
        return answer.get().getInfo();
    }

    /**
     * Requires an existing row for the id, since findById's result is changed directly; the
     * sign-in in the test provides it.
     */
    private UserProperties saveLocal(String id, String name, int pristine, long modifyTime) {
        UserProperties local = dao.findById(id);
        local.setName(name);
        local.setPristine(pristine);
        local.setModifyTime(modifyTime);
        dao.save(local);
        return local;
    }

    @Test
    public void serverWinsUnlessLocalHasUnpushedEditsAtLeastAsNew() throws Exception {
        // The nanoTime suffix gives each run a new email address, so sign-in creates a fresh
        // account.
        UserVo user = TestSupport.signIn("s" + System.nanoTime() + "@example.com", "secret1");
        final String id = user.getId();
        // The row's localId is kept to show that the server copy updates the same row rather than
        // inserting a new one.
        int localId = dao.findById(id).getLocalId();

        // unpushed but older local edits: the server copy replaces the local row
        saveLocal(id, "old edit", 0, 1L);
        UserProperties server = sync();
        assertEquals(user.getName(), server.getName());
        UserProperties local = dao.findById(id);
        assertEquals(user.getName(), local.getName());
        assertEquals(localId, (int) local.getLocalId());
        assertEquals(1, local.getPristine());
        long serverTime = local.getModifyTime();
        // The server's modify time is later than the local value of 1, which is why the local edit
        // lost.
        assertTrue(serverTime > 1L);

        // newer but already pushed (pristine 1): the server copy still wins
        saveLocal(id, "pushed", 1, serverTime + 60000);
        assertEquals(user.getName(), sync().getName());
        assertEquals(user.getName(), dao.findById(id).getName());

        // unpushed with the same time: the local copy is kept and uploaded
        saveLocal(id, "mine", 0, serverTime);
        assertEquals("mine", sync().getName());
        // The upload runs after the callback, so the test idles until the row is marked pristine
        // again.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.findById(id).getPristine() == 1;
            }
        });
        // The upload gives the row a newer modify time, and the next sync then gets "mine" back
        // from the server.
        assertTrue(dao.findById(id).getModifyTime() > serverTime);
        assertEquals("mine", sync().getName());

        // no local row yet (a new device): the server copy is stored
        dao.getDB().delete("user_properties", null, null);
        assertEquals("mine", sync().getName());
        assertEquals("mine", dao.findById(id).getName());
    }
}
