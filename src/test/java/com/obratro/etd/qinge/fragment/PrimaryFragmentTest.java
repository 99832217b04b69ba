/*
 * Drives the three tabs of MainActivity with a fresh signed-in user per test, checking both the
 * views and the rows the DAOs store. Each test seeds data through the logic services, calls
 * launch, then acts through clicks, long-press menus and MaterialDialog input. Screens started for
 * a result are built from the recorded intent by form or glance, and back hands each finished
 * screen's result to its caller. laidOut idles the main looper and lays a RecyclerView out at 480
 * by 4000, so that its rows exist as child views for row to search.
 */
package com.obratro.etd.qinge.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dacer.androidcharts.LineView;
import com.obratro.etd.qinge.Constants;
import com.obratro.etd.qinge.R;
import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.activity.AddActivity;
import com.obratro.etd.qinge.activity.GoalGlanceActivity;
import com.obratro.etd.qinge.activity.MainActivity;
import com.obratro.etd.qinge.activity.TodoDonesActivity;
import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ScoreDayDao;
import com.obratro.etd.qinge.dao.TargetDao;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.dao.TodoDao;
import com.obratro.etd.qinge.logic.TargetService;
import com.obratro.etd.qinge.logic.TodoService;
import com.obratro.etd.qinge.model.Target;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;
import com.obratro.etd.qinge.utils.DeadlineUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three tabs of the main screen (to-dos, goals, energy), used through their views. */
@RunWith(RobolectricTestRunner.class)
public class PrimaryFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; every to-do date and the bonus lookup in these tests are
     * compared against it.
     */
    private final String today = DateUtil.getTodayStr();
    /**
     * Stays null until launch runs; close checks it so a test failing before launch does not throw
     * a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Airloy airloy;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void signIn() throws Exception {
        TestSupport.signInAfresh("tabs");
        airloy = Airloy.getDefaultInstance();
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void todosTab() throws Exception {
        // Old is dated yesterday, so the clean-outdated step near the end has a to-do to delete.
        Todo old = new Todo();
        old.setTitle("Old");
        old.setToday(DateUtil.getBeforeTodayStr(1));
        TodoService.save(old, airloy);
        Todo run = new Todo();
        run.setTitle("Run");
        run.setToday(today);
        // These input type and unit values make a click on Run's icon open a number dialog rather
        // than toggle done, as shown further down.
        run.setInputType("1");
        run.setUnit("2");
        TodoService.save(run, airloy);
        launch();
        RecyclerView list = list(TodoListRecentFragment.class);

        // quick add by the FAB dialog; an empty input adds nothing
        main.findViewById(R.id.fab).performClick();
        input("");
        main.findViewById(R.id.fab).performClick();
        input("Milk");
        // The empty input added nothing, so the three items are Old, Run and Milk.
        assertEquals(3, laidOut(list).getAdapter().getItemCount());

        // add through the form (empty title refused), then edit by a click on the row
        shadowOf(main).clickMenuItem(R.id.action_add);
        // form consumes the start the menu click recorded, so it must be called before anything
        // else starts a screen.
        AddActivity add = form(main, "");
        add.findViewById(R.id.fab).performClick();
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.text_title)).setText("Tea");
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        row(list, "Tea").performClick();
        add = form(main, "Green tea");
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        // Editing renamed the row instead of adding one: Tea is gone, and the table holds four
        // to-dos, Old, Run, Milk and Green tea.
        assertNull(row(list, "Tea"));
        assertEquals(4, new TodoDao(app).readAll().size());

        // a form of a kind without its own fields opens empty and saves nothing
        Intent task = new Intent(main, AddActivity.class).putExtra(Constants.EXTRA_BUSINESS_TYPE, Constants.BUSINESS_TYPE_TASK);
        add = Robolectric.buildActivity(AddActivity.class, task).setup().get();
        ((EditText) add.findViewById(R.id.text_title)).setText("Call");
        add.findViewById(R.id.fab).performClick();
        assertTrue(add.isFinishing());
        assertEquals(4, new TodoDao(app).readAll().size());

        // done by a click and undone, done by a number: each moves the day's bonus
        row(list, "Milk").findViewById(R.id.icon).performClick();
        assertEquals(1, stored("Milk").getDone());
        assertEquals(3, bonus());
        row(list, "Milk").findViewById(R.id.icon).performClick();
        assertEquals(0, stored("Milk").getDone());
        // The bonus falls back to 0 after the undo, so the second click takes back exactly the 3
        // the first gave.
        assertEquals(0, bonus());
        row(list, "Run").findViewById(R.id.icon).performClick();
        input("3");
        assertEquals(3, stored("Run").getTimes().intValue());
        assertEquals(3, bonus());

        // priorities from the long-press menu
        choose(list, "Green tea", "第一优先");
        assertEquals(9, stored("Green tea").getPriority());
        assertEquals(View.VISIBLE, row(list, "Green tea").findViewById(R.id.flag).getVisibility());
        // saving the form unchanged keeps a priority above the spinner's last entry
        row(list, "Green tea").performClick();
        add = form(main, "Green tea");
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        assertEquals(9, stored("Green tea").getPriority());
        choose(list, "Green tea", "第二优先");
        assertEquals(8, stored("Green tea").getPriority());
        choose(list, "Green tea", "降低优先");
        // Lowering drops straight to 1, not one step below 8.
        assertEquals(1, stored("Green tea").getPriority());

        // delete (a thing goes to trash) and undo delete
        choose(list, "Milk", "删除");
        assertEquals(1, stored("Milk").getDeleted());
        // The to-do's sourceId leads to the Thing it came from, which the delete moved to the
        // trash catalog.
        Thing trashed = new ThingDao(app).findById(stored("Milk").getSourceId());
        assertEquals("trash", trashed.getCatalog());
        // On a deleted row, a click on the icon undoes the delete instead of marking the to-do
        // done.
        row(list, "Milk").findViewById(R.id.icon).performClick();
        assertEquals(0, stored("Milk").getDeleted());

        // delay to tomorrow, then back to today
        choose(list, "Milk", "推迟");
        assertEquals(DateUtil.getTomorrowStr(), stored("Milk").getToday());
        // The row shows the date without its first five characters: 2016-03-07 would read 03-07.
        assertEquals(DateUtil.getTomorrowStr().substring(5),
                ((TextView) row(list, "Milk").findViewById(R.id.today)).getText().toString());
        // On a postponed row, a click on the icon moves the to-do back to today.
        row(list, "Milk").findViewById(R.id.icon).performClick();
        assertEquals(today, stored("Milk").getToday());

        // clean outdated from the menu: yesterday's to-do is deleted and leaves the list
        shadowOf(main).clickMenuItem(R.id.action_clean);
        // Clean asks for confirmation first; only the positive button carries it out.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(1, stored("Old").getDeleted());
        assertNull(row(list, "Old"));
        // Milk is dated today again, so it is not outdated and survives the clean.
        assertEquals(0, stored("Milk").getDeleted());

        // after the screen is recreated, quick add still reaches the to-do list
        controller.recreate();
        main = controller.get();
        main.findViewById(R.id.fab).performClick();
        input("Bread");
        assertNotNull(row(list(TodoListRecentFragment.class), "Bread"));
    }

    @Test
    public void goalsTab() throws Exception {
        launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView goals = list(GoalFragment.class);
        // The long-press menu items come from this array; per the check below, entries 1 and 2
        // arrange tomorrow and the day after.
        String[] arrange = main.getResources().getStringArray(R.array.goal_arrange);

        // add a weekly goal from today: its round ends on Sunday and today's to-do is arranged
        shadowOf(main).clickMenuItem(R.id.action_add);
        AddActivity add = form(main, "Swim");
        ((Spinner) add.findViewById(R.id.spinner_frequency)).setSelection(1);
        ((EditText) add.findViewById(R.id.input_times)).setText("2");
        add.findViewById(R.id.fab).performClick();
        back(main, add);
        Target swim = target("Swim");
        assertEquals("2", swim.getFrequency());
        assertEquals(2, swim.getTimes());
        assertEquals(DeadlineUtil.getWeekSundayEndByStr(today), swim.getRoundDateEnd());
        // Saving the goal already arranged one to-do for today, before any long press.
        assertEquals("[" + today + "]", days(swim));

        // long press arranges a to-do for today, tomorrow or in two days
        choose(goals, "Swim", arrange[1]);
        choose(goals, "Swim", arrange[2]);
        assertEquals("[" + today + ", " + DateUtil.getTomorrowStr() + ", " + DateUtil.getAfterTodayStr(2) + "]", days(swim));

        // edit: row -> glance -> edit form; the glance hands the new goal back to the list
        row(goals, "Swim").performClick();
        GoalGlanceActivity glance = glance();
        shadowOf(glance).clickMenuItem(R.id.action_edit);
        add = form(glance, "Swim more");
        add.findViewById(R.id.fab).performClick();
        // back runs twice in order: first the form returns to the glance, then the glance returns
        // to the goal list.
        back(glance, add);
        back(main, glance);
        assertNotNull(row(goals, "Swim more"));
        assertEquals("Swim more", target("Swim more").getTitle());

        // delete from the edit form: the row is struck through and its to-dos are put aside
        row(goals, "Swim more").performClick();
        glance = glance();
        shadowOf(glance).clickMenuItem(R.id.action_edit);
        add = form(glance, "Swim more");
        shadowOf(add).clickMenuItem(R.id.action_delete);
        back(glance, add);
        back(main, glance);
        assertEquals(1, target("Swim more").getDeleted());
        // days() goes by the goal's id, so it still works after the rename; the empty list shows
        // all three to-dos were put aside.
        assertEquals("[]", days(swim));
        TextView title = (TextView) row(goals, "Swim more").findViewById(R.id.title);
        // The strike-through paint flag marks a deleted goal that stays listed.
        assertTrue((title.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // a click on the deleted goal undoes the delete, to-dos included
        row(goals, "Swim more").performClick();
        // A click on a deleted goal opens a list dialog instead of the glance, and its first
        // goal_undelete entry undoes the delete.
        pick(main.getResources().getStringArray(R.array.goal_undelete)[0]);
        assertEquals(0, target("Swim more").getDeleted());
        // Three comma-separated days again: all three to-dos came back with the goal.
        assertEquals(3, days(swim).split(",").length);
    }

    @Test
    public void goalGlance() throws Exception {
        Target read = new Target();
        read.setTitle("Read");
        // Starting 9 days ago and ending in 10, the goal spans 20 days counting both ends, 9 of
        // them past: 9/20 is 45%.
        read.setDateStart(DateUtil.getBeforeTodayStr(9));
        read.setDateEnd(DateUtil.getAfterTodayStr(10));
        // Frequency "1" with times 1 over those 20 days expects 20, and the single done makes
        // 1/20, shown as 5%.
        read.setFrequency("1");
        read.setTimes(1);
        read.setUnit("3");
        TargetService.saveNew(read, airloy);
        // arrange makes today's to-do for the goal, and fullDone marks it done with 1, the one
        // page counted on the glance.
        TodoService.fullDone(TargetService.arrange(read, today, airloy), 1, airloy);
        launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        row(list(GoalFragment.class), "Read").performClick();
        GoalGlanceActivity glance = glance();

        // 9 of 20 days used, 1 of 20 expected pages done, today's done to-do listed
        assertEquals("45%", text(glance, R.id.text_progress_time));
        assertEquals("5%", text(glance, R.id.text_progress_done));
        assertEquals("有效完成1页\n\n  预期目标20页", text(glance, R.id.text_dones));
        RecyclerView recent = laidOut((RecyclerView) glance.findViewById(R.id.recyler_view));
        assertEquals(1, recent.getChildCount());
        assertEquals("+ 1", ((TextView) recent.getChildAt(0).findViewById(R.id.text_times)).getText().toString());

        // the FAB's date picker arranges a to-do on the picked day
        glance.findViewById(R.id.fab).performClick();
        // Idling lets the picker fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) glance.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = DateUtil.getCalendar(DateUtil.getAfterTodayStr(3));
        // Calendar months count from zero, so the month is read from a Calendar rather than from
        // the date string.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The picked day's to-do joins today's done one in the glance's list, making two rows.
        assertEquals(2, laidOut(recent).getChildCount());
        assertEquals("[" + today + ", " + DateUtil.getAfterTodayStr(3) + "]", days(read));

        // a weekly goal over three days expects no whole done yet: no progress, not a division by zero
        Target walk = new Target();
        walk.setTitle("Walk");
        walk.setDateStart(today);
        walk.setDateEnd(DateUtil.getAfterTodayStr(2));
        walk.setFrequency("2");
        walk.setTimes(1);
        walk.setUnit("0");
        TargetService.saveNew(walk, airloy);
        // The glance is opened directly, with the goal as its model extra, without going through
        // the list.
        Intent show = new Intent(main, GoalGlanceActivity.class).putExtra("model", walk);
        assertEquals("0%", text(Robolectric.buildActivity(GoalGlanceActivity.class, show).setup().get(), R.id.text_progress_done));
    }

    @Test
    public void energyTab() throws Exception {
        // Dones from 40, 9 and 3 days back: the history keeps the 9- and 3-day ones and drops the
        // 40-day one, while the chart's points are only 3 days back and today.
        for (int days : new int[]{40, 9, 3}) {
            Todo done = new Todo();
            done.setTitle("Done " + days);
            done.setToday(DateUtil.getBeforeTodayStr(days));
            // Only the 3-day done gets priority 9; its chart point is 30, against 3 for today's
            // plain done.
            done.setPriority(days == 3 ? 9 : 0);
            TodoService.save(done, airloy);
            TodoService.fullDone(done, 1, airloy);
        }
        TodoService.quickSave("Now", airloy);
        launch();
        // a done on the to-do tab shows on the energy tab when it is next shown
        row(list(TodoListRecentFragment.class), "Now").findViewById(R.id.icon).performClick();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();

        LineView chart = (LineView) main.findViewById(R.id.line_view);
        // substring(8) keeps the day of the month from a yyyy-MM-dd string.
        assertEquals("[" + DateUtil.getBeforeTodayStr(3).substring(8) + ", " + today.substring(8) + "]",
                field(chart, "bottomTextList").toString());
        assertEquals("[[30, 3]]", field(chart, "dataLists").toString());
        // The lookup starts from the chart's parent, so the id resolves inside the energy tab and
        // not to the first recyler_view in the activity.
        RecyclerView dones = laidOut((RecyclerView) ((View) chart.getParent()).findViewById(R.id.recyler_view));
        // Only today's done, Now, is listed here; earlier dones are left to the history screen.
        assertEquals(1, dones.getChildCount());
        assertEquals("Now", ((TextView) dones.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        // the menu opens 30 days of done to-dos, newest first, under date headers
        shadowOf(main).clickMenuItem(R.id.action_dones);
        Intent next = shadowOf(main).getNextStartedActivity();
        ActivityController<TodoDonesActivity> history = Robolectric.buildActivity(TodoDonesActivity.class, next).setup();
        RecyclerView rows = laidOut((RecyclerView) history.get().findViewById(R.id.recyler_view));
        // Three rows, newest first: Now, Done 3 and Done 9, so Done 9 is row 2 and the 40-day done
        // is absent.
        assertEquals(3, rows.getChildCount());
        assertEquals("Done 9", ((TextView) rows.getChildAt(2).findViewById(R.id.text_title)).getText().toString());
        StickyRecyclerHeadersAdapter headers = (StickyRecyclerHeadersAdapter) rows.getAdapter();
        // The sticky headers are not child views of the list, so a header is created and bound by
        // hand for position 1.
        RecyclerView.ViewHolder header = headers.onCreateHeaderViewHolder(rows);
        headers.onBindHeaderViewHolder(header, 1);
        // Position 1 is Done 3, so its header shows the date three days back.
        assertEquals(DateUtil.getBeforeTodayStr(3), ((TextView) header.itemView.findViewById(android.R.id.title)).getText().toString());
        // Rows 0 (today) and 1 (three days back) fall on different days, so they get different
        // header ids.
        assertTrue(headers.getHeaderId(0) != headers.getHeaderId(1));
        history.pause().stop().destroy();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private RecyclerView list(Class<? extends Fragment> tab) {
        // The tabs are child fragments of the fragment tagged with the nav_todo string, so the
        // search runs through its child manager.
        Fragment primary = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.nav_todo));
        for (Fragment f : primary.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return (RecyclerView) f.getView().findViewById(R.id.recyler_view);
        }
        // A missing tab fails the test with the class name, rather than returning null.
        throw new AssertionError(tab.getName());
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // Idling first lets pending adapter updates land before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 480 by 4000 measure leaves room for every row these tests create, so each row
        // becomes a child view that row() can search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static View row(RecyclerView rv, String title) {
        return row(rv, R.id.title, title);
    }

    /** The row whose text view (id) reads the title, or null. */
    static View row(RecyclerView rv, int id, String title) {
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = (TextView) rv.getChildAt(i).findViewById(id);
            // Only laid-out children are searched; a row placed below the 4000-pixel height would
            // read as missing.
            if (text != null && title.equals(text.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    static MaterialDialog dialog() {
        // Idling lets any pending show run, so getLatestDialog returns the dialog the last click
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void input(String text) {
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        // The positive button is pressed even for an empty string; the caller checks what came of
        // it.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Picks an entry of the list dialog by clicking its row. */
    static void pick(String item) {
        MaterialDialog dialog = dialog();
        RecyclerView items = laidOut(dialog.getRecyclerView());
        // The adapter position is the item's index in the dialog's items; an item not in the list
        // gives -1, and the lookup then finds no view holder.
        items.findViewHolderForAdapterPosition(dialog.getItems().indexOf(item)).itemView.performClick();
    }

    private void choose(RecyclerView list, String title, String item) {
        // A long press opens the row's menu dialog, and pick then answers it.
        row(list, title).performLongClick();
        pick(item);
    }

    /** The form the caller has just asked for, its title filled in. */
    static AddActivity form(Activity caller, String title) {
        // getNextStartedActivityForResult removes the recorded request, so each call to form
        // consumes one start.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        ((EditText) add.findViewById(R.id.text_title)).setText(title);
        return add;
    }

    /** Hands the result of a finished screen back to the activity that started it. */
    static void back(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        // receiveResult finds the caller's pending request by the finished screen's intent and
        // passes it that screen's result code and data.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private GoalGlanceActivity glance() {
        // Like form, this consumes the start that the row click recorded.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(GoalGlanceActivity.class, request).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Target target(String title) throws Exception {
        for (Target target : new TargetDao(app).readAll()) {
            if (title.equals(target.getTitle())) return target;
        }
        throw new AssertionError(title);
    }

    /** Days of the goal's live to-dos, in order. */
    private String days(Target target) {
        List<String> days = new ArrayList<>();
        // The goal's live to-dos are its undone ones, looked up by goal id, plus the user's done
        // ones whose sourceId is the goal's id.
        for (Todo todo : new TodoDao(app).queryUndoByTarget(target.getId())) days.add(todo.getToday());
        for (Todo todo : new TodoDao(app).queryDonesByUserIdAndGtToday(airloy.getAuth().getUserId(), "")) {
            if (target.getId().equals(todo.getSourceId())) days.add(todo.getToday());
        }
        // Sorting puts yyyy-MM-dd strings in date order, so the result does not depend on the
        // order of the queries.
        Collections.sort(days);
        return days.toString();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private Todo stored(String title) throws Exception {
        for (Todo todo : new TodoDao(app).readAll()) {
            // readAll also returns deleted to-dos, which is why Old can still be found and checked
            // after the clean.
            if (title.equals(todo.getTitle())) return todo;
        }
        throw new AssertionError(title);
    }

    private int bonus() {
        // The day's bonus is read from the ScoreDay row for the signed-in user and today.
        return new ScoreDayDao(app).findByUserIdAndToday(airloy.getAuth().getUserId(), today).getBonus();
    }
}
