/*
 * Signs a fixed account into a fresh database, opens MainActivity, and waits for the start-up sync
 * to start the download service. It then opens the profile from the drawer header, blanks the
 * name, sets a signature, turns the main-device switch on and saves. Last, it checks the stored
 * row, the exact services started by the save and the refreshed drawer header.
 */
package com.obratro.etd.qinge.activity;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.UserPropertiesDao;
import com.obratro.etd.qinge.model.UserProperties;
import com.obratro.etd.qinge.service.AccumulateService;
import com.obratro.etd.qinge.service.ArrangeService;
import com.obratro.etd.qinge.service.DataDownloadService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, opened from the drawer header: name, signature and the main-device switch saved. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void profileFromTheDrawerHeader() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The class has no @Before, so the database is reset here, inside the test.
        TestSupport.resetDatabase();
        TestSupport.signIn("profile@example.com", "secret1");
        String userId = Airloy.getDefaultInstance().getAuth().getUserId();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the user sync on start ends by starting the download service
        TestSupport.idleUntil(() -> {
            // Each getNextStartedService call removes one intent, so this loop drains the queue up
            // to the download service. The services read after the save are then only those the
            // save started.
            for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
                if (s.getComponent().getClassName().equals(DataDownloadService.class.getName())) return true;
            }
            return false;
        });

        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).performClick();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SwitchCompat mainDevice = (SwitchCompat) profile.findViewById(R.id.switch_auto);
        // The switch starts off for this account, so one click marks the current device as main
        // device.
        assertFalse(mainDevice.isChecked());
        ((EditText) profile.findViewById(R.id.text_name)).setText("");
        ((EditText) profile.findViewById(R.id.text_signature)).setText("Hello");
        mainDevice.performClick();
        profile.findViewById(R.id.fab).performClick();
        assertTrue(profile.isFinishing());

        UserProperties saved = new UserPropertiesDao(app).findById(userId);
        assertEquals("profile", saved.getName());
        assertEquals("Hello", saved.getSignature());
        assertEquals(Airloy.getDefaultInstance().getDevice().getIdentifier(), saved.getMainDevice());
        // The save starts ArrangeService and then AccumulateService, in that order, and the null
        // check shows that no third service follows.
        assertEquals(ArrangeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AccumulateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // The header view is read again without recreating MainActivity, to show that the new
        // signature reaches the drawer directly.
        assertEquals("Hello", ((TextView) nav.getHeaderView(0).findViewById(R.id.signature)).getText().toString());
        controller.pause().stop().destroy();
    }
}
