/*
 * Drives MainActivity against the test server, with the database reset before each test and a user
 * signed in by each test itself. The first test follows the drawer header through the start-up
 * sync, a local save and sign-out. The second revokes the session so that the start-up sync fails
 * and the welcome screen comes back. The third shows that one back press is swallowed and a second
 * finishes the screen. Helpers read header text, and read the next started screen from the
 * application shadow.
 */
package com.obratro.etd.qinge.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.airloy.UserVo;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.logic.UserPropertiesService;
import com.obratro.etd.qinge.model.UserProperties;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.resetDatabase();
    }

    private static UserVo signIn() throws Exception {
        // System.nanoTime puts a different number in each address, so no two calls in a run ask
        // for the same account.
        return TestSupport.signIn("m" + System.nanoTime() + "@example.com", "secret1");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void assertStarted(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so successive calls check started
        // screens in the order they were started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void headerShowsSyncedUserAndSignOutUploadsAndLeaves() throws Exception {
        final Airloy airloy = Airloy.getDefaultInstance();
        UserVo user = signIn();
        final UserPropertiesDao dao = new UserPropertiesDao(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();

        // the server copy (no signature) replaces the local one (default signature, never pushed)
        final String id = user.getId();
        // The header is checked only once the stored row reads pristine 1, so the assertions see
        // the server copy and not the local default.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.findById(id).getPristine() == 1;
            }
        });
        UserProperties local = dao.findById(id);
        assertTrue(local.getModifyTime() > 0);
        assertEquals(user.getName(), text(main, R.id.name));
        assertEquals("莫等闲", text(main, R.id.level));
        assertEquals("", text(main, R.id.signature));

        // a saved change redraws the header
        local.setLevel(3);
        local.setBonusIncome(12);
        local.setSignature("hi");
        // No idling follows the save, so the header redraw must already have happened when save
        // returns.
        UserPropertiesService.save(airloy, local);
        // Level 3 and bonus income 12 from the saved row now share the level line, unlike the
        // level-only text asserted above.
        assertEquals("3 等闲   |   12.能量", text(main, R.id.level));
        assertEquals("hi", text(main, R.id.signature));

        // sign-out uploads the change, revokes the session and returns to the welcome screen
        main.findViewById(R.id.btn_sign_out).performClick();
        // The session is already logged out when performClick returns, while the upload is only
        // awaited further down.
        assertFalse(airloy.getAuth().isLogin());
        assertStarted(WelcomeActivity.class);
        assertTrue(main.isFinishing());
        // The row is waited on until it reads pristine 1 again, the sign that the change saved
        // above has gone up.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao.findById(id).getPristine() == 1;
            }
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void unauthorizedAnswerBringsWelcomeBack() throws Exception {
        signIn();
        // the server no longer knows this passport: the start-up sync is answered 401
        Airloy.getDefaultInstance().getAuth().updateSession(null, null, "expired");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // The 401 answer is not there at once, so the looper is idled until the activity is
        // finishing before the started screen is checked.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.isFinishing();
            }
        });
        assertStarted(WelcomeActivity.class);
        controller.pause().stop().destroy();
    }

    @Test
    public void backTwiceExits() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A true return means MainActivity consumes the first press itself, and the screen stays
        // open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(main.isFinishing());
        // A second press right after the first finishes the screen; its return value is not
        // checked.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }
}
