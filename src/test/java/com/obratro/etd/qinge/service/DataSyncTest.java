package com.obratro.etd.qinge.service;

import android.accounts.Account;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ServiceLogDao;
import com.obratro.etd.qinge.dao.SyncLogDao;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A sync through the sync service uploads; another device of the user downloads it all back. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    private Airloy airloy;
    private String userId;

    @Before
    public void signIn() throws Exception {
        RuntimeEnvironment.getApplication();
        airloy = Airloy.getDefaultInstance();
        // Each test signs in its own user named sync; later DAO queries filter by this id.
        userId = TestSupport.signInAfresh("sync").getId();
    }

    @Test
    public void syncUploadsAndAnotherDeviceDownloadsTheSameRows() throws Exception {
        String today = DateUtil.getTodayStr();
        Target goal = new Target();
        goal.setTitle("swim");
        goal.setFrequency("1");
        goal.setUnit("0");
        goal.setTimes(1);
        goal.setDateStart(today);
        goal.setDateEnd(DateUtil.getAfterTodayStr(3));
        // A goal starting today and a quick-saved to-do give both tables modified rows for the
        // sync to upload.
        TargetService.saveNew(goal, airloy);
        final Todo todo = TodoService.quickSave("buy milk", airloy);
        final TodoDao todoDao = new TodoDao(airloy.getContext());
        final TargetDao targetDao = new TargetDao(airloy.getContext());

        // Android (the system's uid) binds the sync service and starts a sync through its binder
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        IBinder binder = Robolectric.buildService(AirloySyncService.class).create().get()
                .onBind(new Intent("android.content.SyncAdapter"));
        // ISyncAdapter, its Stub and ISyncContext are hidden from the public SDK, so they are
        // looked up by name. startSync is called on the proxy from asInterface with a null sync
        // context, the provider authority and an account.
        Class<?> adapter = Class.forName("android.content.ISyncAdapter");
        Object remote = Class.forName("android.content.ISyncAdapter$Stub")
                .getMethod("asInterface", IBinder.class).invoke(null, binder);
        adapter.getMethod("startSync", Class.forName("android.content.ISyncContext"), String.class,
                Account.class, Bundle.class).invoke(remote, null, "com.obratro.sync.airloy.provider",
                new Account("sync@sample-host.example", "com.obratro.sync.airloy"), new Bundle());
        final String goalId = goal.getId();
        // The test waits on effects, not on the call: no modified rows in either table (at most 10
        // queried) and today's arrange log present.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return todoDao.queryModified(userId, 10).isEmpty() && targetDao.queryModified(userId, 10).isEmpty()
                        && new ServiceLogDao(airloy.getContext())
                        .findByServiceIdAndUserIdAndDate("target.arrange", userId, DateUtil.getTodayStr()) != null;
            }
        });
        // The sync is expected to have run the daily arrange, giving the goal one unarranged to-do
        // for today, and to have written the accumulation log too.
        assertEquals(1, todoDao.queryUnarrangedByTargetAndToday(goalId, today).size());
        assertNotNull(new ServiceLogDao(airloy.getContext()).findByServiceIdAndUserIdAndDate("user.accumulate", userId, today));
        // Modify time after upload, for comparison with the downloaded copy.
        long stamped = todoDao.findById(todo.getId()).getModifyTime();

        // another device of the same user: empty tables, no sync log
        todoDao.deleteAll();
        targetDao.deleteAll();
        new SyncLogDao(airloy.getContext()).deleteAll();
        Robolectric.buildIntentService(DataDownloadService.class, new Intent()).create().handleIntent().destroy();

        Todo milk = todoDao.findById(todo.getId());
        assertEquals("buy milk", milk.getTitle());
        assertEquals(1, milk.getPristine());
        // The downloaded to-do should carry pristine 1 and exactly the modify time it had after
        // upload. The goal and its to-do of today come back as well.
        assertEquals(stamped, milk.getModifyTime());
        assertEquals("swim", targetDao.findById(goalId).getTitle());
        assertEquals("swim", todoDao.queryUnarrangedByTargetAndToday(goalId, today).get(0).getTitle());
    }

    @Test
    public void syncRunsNoDailyWorkOffTheMainDeviceAndNothingSignedOut() {
        UserProperties properties = UserPropertiesService.getMyProperties(airloy);
        properties.setMainDevice("another device");
        new UserPropertiesDao(airloy.getContext()).save(properties);
        Todo todo = TodoService.quickSave("call mum", airloy);
        // Built directly, so onPerformSync runs on the test thread and its effects can be checked
        // as soon as it returns.
        AirloySyncAdapter adapter = new AirloySyncAdapter(airloy.getContext(), true);
        ServiceLogDao logDao = new ServiceLogDao(airloy.getContext());
        String today = DateUtil.getTodayStr();

        // Account and provider client are null. The to-do is expected to reach pristine 1, while
        // neither daily log is written, since the main device is another one.
        adapter.onPerformSync(null, new Bundle(), "com.obratro.sync.airloy.provider", null, new SyncResult());
        assertEquals(1, new TodoDao(airloy.getContext()).findById(todo.getId()).getPristine());
        assertNull(logDao.findByServiceIdAndUserIdAndDate("user.accumulate", userId, today));
        assertNull(logDao.findByServiceIdAndUserIdAndDate("target.arrange", userId, today));

        Todo later = TodoService.quickSave("signed out", airloy);
        // After revoke, the sync is expected to leave the new to-do at pristine 0.
        airloy.getAuth().revoke();
        adapter.onPerformSync(null, new Bundle(), "com.obratro.sync.airloy.provider", null, new SyncResult());
        assertEquals(0, new TodoDao(airloy.getContext()).findById(later.getId()).getPristine());
    }
}
