package com.obratro.etd.qinge;

import android.os.Looper;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.Callback;
import com.obratro.etd.qinge.airloy.OperationMessage;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.SQLiteManager;
import com.obratro.etd.qinge.logic.UserPropertiesService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import airloy.server.AirloyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one server stand-in on a free port of this machine, which the app's
 * "airloy.server" setting points at, and waiting on the main looper for network callbacks.
 */
public final class TestSupport {

    private static AirloyServer server;

    private TestSupport() {}

    /** Starts the stand-in once; call before the application is created (@BeforeClass). */
    public static synchronized AirloyServer server() throws Exception {
        if (server == null) {
            server = AirloyServer.start(0);
            System.setProperty("airloy.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Forgets the process-wide database handle, so that the next DAO opens this test's new file. */
    public static void resetDatabase() throws Exception {
        Field field = SQLiteManager.class.getDeclaredField("dataBase");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts on an empty database, signed in as a new account whose name begins with prefix. */
    public static UserVo signInAfresh(String prefix) throws Exception {
        resetDatabase();
        return signIn(prefix + System.nanoTime() + "@test.io", "secret1");
    }

    /**
     * Signs an account in on the stand-in (an unknown email registers) as WelcomeActivity does,
     * saves the user and makes sure its properties exist. Returns the signed-in user.
     */
    public static UserVo signIn(String account, String password) throws Exception {
        final Airloy airloy = Airloy.getDefaultInstance();
        final AtomicReference<OperationMessage<UserVo>> answer = new AtomicReference<>();
        airloy.getNetwork().httpPost("/public/sign.aoe", airloy.getAuth().formUser(account, password), UserVo.class,
                new Callback<UserVo>() {
                    @Override
                    public void handleMessage(OperationMessage<UserVo> msg) {
                        answer.set(msg);
                    }
                });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        if (!answer.get().isSuccess()) throw new AssertionError(answer.get().getMessage());
        UserVo user = answer.get().getInfo();
        airloy.getAuth().saveUser(user);
        UserPropertiesService.createIfAbsent(airloy, user);
        return user;
    }
}
