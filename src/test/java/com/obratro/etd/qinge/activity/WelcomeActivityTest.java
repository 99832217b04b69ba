/*
 * Exercises WelcomeActivity against the test server on a database reset before each test. The
 * trial button signs in the device user. The sign-in button checks field lengths, refuses an
 * unknown account that is no email, registers a new email, and rejects a wrong password. open()
 * rebuilds the screen after destroying any earlier one, and nextScreen waits for a recorded start
 * and returns its intent. The isRecruit extra reads 1 after registering and 0 after signing in,
 * and is absent on the trial path.
 */
package com.obratro.etd.qinge.activity;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Kept as a field so that open() can tear down the previous screen when a test opens a second
     * one.
     */
    private ActivityController<WelcomeActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void freshDatabase() throws Exception {
        TestSupport.resetDatabase();
    }

    private WelcomeActivity open() {
        // Only one WelcomeActivity stays alive, so clicks in the second half of a test go to the
        // newly built screen.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        return controller.get();
    }

    /** Runs the looper until the welcome screen has started the next screen, and returns it. */
    private static Intent nextScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(app).getNextStartedActivity();
    }

    private static void type(WelcomeActivity welcome, String account, String password) {
        ((EditText) welcome.findViewById(R.id.text_account)).setText(account);
        ((EditText) welcome.findViewById(R.id.text_password)).setText(password);
    }

    /**
     * Returns the error the TextInputLayout shows, or null when the field is not marked.
     */
    private static CharSequence error(WelcomeActivity welcome, int layout) {
        return ((TextInputLayout) welcome.findViewById(layout)).getError();
    }

    @Test
    public void trialEntrySignsInTheDeviceUserAndOpensMain() throws Exception {
        WelcomeActivity welcome = open();
        welcome.findViewById(R.id.fab_try).performClick();

        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("isRecruit"));
        assertTrue(welcome.isFinishing());
        Airloy airloy = Airloy.getDefaultInstance();
        assertTrue(airloy.getAuth().isLogin());
        UserProperties properties = new UserPropertiesDao(welcome).findById(airloy.getAuth().getUserId());
        assertEquals(airloy.getDevice().getIdentifier(), properties.getMainDevice());
        controller.pause().stop().destroy();
    }

    @Test
    public void signInChecksFieldsRegistersSignsInAndMarksWrongFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The nanoTime address is new to the server, so the later click with it registers rather
        // than signs in.
        String email = "u" + System.nanoTime() + "@example.com";
        WelcomeActivity welcome = open();
        final ActionProcessButton btnSign = (ActionProcessButton) welcome.findViewById(R.id.btnSign);

        // too short: the field is marked and nothing is sent (the button would lock while sending)
        type(welcome, "abcd", "secret1");
        btnSign.performClick();
        // abcd, four characters, is refused on the account field; 12345, five characters, is then
        // refused on the password field.
        assertEquals("帐号至少5位", error(welcome, R.id.input_account));
        type(welcome, email, "12345");
        btnSign.performClick();
        assertEquals("密码至少6位", error(welcome, R.id.input_password));
        // Progress 0 and a clickable button show the button never entered its sending state for
        // either short input.
        assertEquals(0, btnSign.getProgress());
        assertTrue(btnSign.isClickable());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // an unknown account that is no email is refused on the account field
        type(welcome, "nobody-here", "secret1");
        btnSign.performClick();
        // The answer comes back later; the button turning clickable again marks that the request
        // is over, so the error can be read.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return btnSign.isClickable();
            }
        });
        assertEquals("请输入正确的邮箱地址", error(welcome, R.id.input_account));

        // a new email registers
        type(welcome, email, "secret1");
        btnSign.performClick();
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to -1, so reading 1 proves the extra was set, and set to 1, after
        // registering.
        assertEquals(1, next.getIntExtra("isRecruit", -1));
        assertTrue(welcome.isFinishing());

        // the known email: a wrong password marks the password field; the right one (IME Done) signs in
        welcome = open();
        final ActionProcessButton btnSign2 = (ActionProcessButton) welcome.findViewById(R.id.btnSign);
        type(welcome, email, "wrong-1");
        btnSign2.performClick();
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return btnSign2.isClickable();
            }
        });
        assertEquals("密码错误", error(welcome, R.id.input_password));
        assertNull(shadowOf(app).peekNextStartedActivity());
        type(welcome, email, "secret1");
        ((EditText) welcome.findViewById(R.id.text_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        next = nextScreen();
        // 0 here, against 1 after registering, marks a sign-in to an existing account.
        assertEquals(0, next.getIntExtra("isRecruit", -1));
        controller.pause().stop().destroy();
    }
}
