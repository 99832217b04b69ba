/*
 * Drives the things screen through the whole lifecycle of one thing, using Robolectric activities
 * and the local ThingDao. The test opens the screen from the navigation drawer, then checks what
 * the add button launches and creates and edits a thing through AddActivity. It then deletes the
 * thing twice, the first time into trash and the second time for good. After each step it checks
 * two things: the catalog or deleted flag stored in the database, and the sticky section headers
 * of the fragment's RecyclerView. The form, back, pick and row helpers are shared from
 * PrimaryFragmentTest.
 */
package com.obratro.etd.qinge.fragment;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.activity.MainActivity;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.logic.ThingService;
import com.obratro.etd.qinge.model.Thing;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.obratro.etd.qinge.fragment.PrimaryFragmentTest.back;
import static com.obratro.etd.qinge.fragment.PrimaryFragmentTest.form;
import static com.obratro.etd.qinge.fragment.PrimaryFragmentTest.pick;
import static com.obratro.etd.qinge.fragment.PrimaryFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Things, reached from the drawer: listed by catalog, added, edited, moved to trash, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ThingFragmentTest {

    /**
     * Assigned only inside the test body and torn down in close, so each test must build its
     * activity through this field.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before any sign-in, because every test talks to the same
        // server.
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        // Each test starts from a freshly signed-in user, so the stored things are only those this
        // test creates.
        TestSupport.signInAfresh("things");
    }

    @After
    public void close() {
        // Walks the activity back through pause, stop and destroy so no MainActivity outlives the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void thingsFromTheDrawer() throws Exception {
        Thing plan = new Thing();
        plan.setTitle("Plan");
        plan.setCatalog("upcoming");
        ThingService.save(plan, Airloy.getDefaultInstance());
        // The thing is saved before the activity is built, so the list shows "Plan" from its first
        // load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_things, 0);
        // The drawer action commits the fragment change through the main looper; idling runs it,
        // so the lookup below finds the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is tagged with the nav_things string rather than a constant, so the lookup
        // uses the same resource.
        ThingFragment things = (ThingFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.nav_things));
        RecyclerView list = (RecyclerView) things.getView().findViewById(R.id.recyler_view);

        // the main screen's button now adds a thing, not a to-do
        main.findViewById(R.id.fab).performClick();
        // A default of -1 makes the check fail when the started intent carries no business-type
        // extra at all.
        assertEquals(Constants.BUSINESS_TYPE_THING, shadowOf(main).getNextStartedActivityForResult().intent
                .getIntExtra(Constants.EXTRA_BUSINESS_TYPE, -1));

        // a new thing starts in "maybe"; editing moves it to the inbox
        shadowOf(main).clickMenuItem(R.id.action_add);
        // At this point the list holds two rows, "Plan" in "upcoming" and the new "Paint", so
        // headers 0 and 1 below show those two catalogs.
        AddActivity add = form(main, "Paint");
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        assertEquals("maybe", stored("Paint").getCatalog());
        assertEquals("计划中 也许", header(list, 0) + " " + header(list, 1));
        row(list, R.id.text_title, "Paint").performClick();
        add = form(main, "Paint the door");
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(0);
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        assertEquals("inbox", stored("Paint the door").getCatalog());
        assertEquals("收集箱 计划中", header(list, 0) + " " + header(list, 1));

        // delete moves it to trash; deleted in trash, it leaves the list
        row(list, R.id.text_title, "Paint the door").performLongClick();
        pick(main.getString(R.string.action_delete));
        assertEquals("trash", stored("Paint the door").getCatalog());
        // Moving the thing to trash reorders it behind "Plan", so the second header changes while
        // the first returns to Plan's catalog.
        assertEquals("计划中 废纸篓", header(list, 0) + " " + header(list, 1));
        row(list, R.id.text_title, "Paint the door").performLongClick();
        pick(main.getString(R.string.action_delete));
        // The second delete keeps the row in the database with deleted set to 1, which is why
        // stored still finds it while the list no longer shows it.
        assertEquals(1, stored("Paint the door").getDeleted());
        assertNull(row(list, R.id.text_title, "Paint the door"));
    }

    /**
     * Scans every stored thing and returns the first with an equal title, so duplicate titles
     * would resolve to the earliest row read.
     */
    private static Thing stored(String title) throws Exception {
        for (Thing thing : new ThingDao(RuntimeEnvironment.getApplication()).readAll()) {
            if (title.equals(thing.getTitle())) return thing;
        }
        // Throwing AssertionError with the title fails the test and names the missing thing.
        throw new AssertionError(title);
    }

    /**
     * Reads a section header without relying on laid-out sticky views, by having the adapter
     * create a fresh header holder and bind it for the given row position.
     */
    private static String header(RecyclerView list, int position) {
        StickyRecyclerHeadersAdapter headers = (StickyRecyclerHeadersAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = headers.onCreateHeaderViewHolder(list);
        headers.onBindHeaderViewHolder(holder, position);
        // The header text is expected in the android.R.id.title view of the header layout.
        return ((TextView) holder.itemView.findViewById(android.R.id.title)).getText().toString();
    }
}
