/*
 * Checks the feedback screen against the local server: a fresh account starts with no entries, an
 * empty text is not posted, a typed one is posted, appended to the list and cleared from the
 * field, and a later visit lists the one entry from the server with no reply shown. Each test runs
 * on a fresh database handle.
 */
package com.obratro.etd.qinge.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestSupport.server();
    }

    @Before
    public void freshDatabase() throws Exception {
        // Drops the shared database handle so this test's DAOs open a new file instead of one left
        // by an earlier test.
        TestSupport.resetDatabase();
    }

    /** Opens the screen and waits until its earlier feedback has loaded. */
    private static ActivityController<FeedbackActivity> open() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        final View progress = controller.get().findViewById(R.id.progress_bar);
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for INVISIBLE exactly; a bar set to GONE would never match, and idleUntil
                // fails after ten seconds.
                return progress.getVisibility() == View.INVISIBLE;
            }
        });
        return controller;
    }

    private static RecyclerView list(FeedbackActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyler_view);
    }

    @Test
    public void sendsFeedbackAndListsItLater() throws Exception {
        // nanoTime makes the email new each run, so the server registers an account with no
        // earlier feedback and the list starts empty.
        TestSupport.signIn("f" + System.nanoTime() + "@example.com", "secret1");
        ActivityController<FeedbackActivity> controller = open();
        FeedbackActivity feedback = controller.get();
        final RecyclerView rv = list(feedback);
        assertEquals(0, rv.getAdapter().getItemCount());

        // empty text is not sent; typed text is posted, the answer appended and the field cleared
        feedback.findViewById(R.id.fab).performClick();
        final EditText text = (EditText) feedback.findViewById(R.id.text_description);
        text.setText("more colours please");
        feedback.findViewById(R.id.fab).performClick();
        // The answer to the post arrives through the main looper, so the test idles until the list
        // grows instead of checking right after the click.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("", text.getText().toString());
        controller.pause().stop().destroy();

        // a new visit lists what the server holds: the one feedback sent
        controller = open();
        RecyclerView again = list(controller.get());
        assertEquals(1, again.getAdapter().getItemCount());
        // Measures and lays the list out at 320 by 470 pixels so its first row is bound and
        // findViewHolderForAdapterPosition can return it.
        again.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        again.layout(0, 0, 320, 470);
        View item = again.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("more colours please", ((TextView) item.findViewById(R.id.text_description)).getText().toString());
        assertEquals(View.GONE, item.findViewById(R.id.text_reply).getVisibility());
        controller.pause().stop().destroy();
    }
}
