package com.obratro.etd.qinge.dao;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.obratro.etd.qinge.TestSupport;
import com.obratro.etd.qinge.model.ScoreDay;
import com.obratro.etd.qinge.model.Todo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** SQLiteHelper's first open and SQLiteDelegate's create, read, update and delete through TodoDao. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void firstOpenCreatesTablesAndRowsGoThroughTheDelegate() throws Exception {
        TestSupport.resetDatabase();
        Application app = RuntimeEnvironment.getApplication();
        List<String> tables = new ArrayList<>();
        // Filtering on type table leaves out indexes and views; sorting the names only makes the
        // failure message easier to read.
        Cursor c = SQLiteManager.getDataBase(app).rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[]{"table"});
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
        // containsAll lets other tables exist besides these nine, and tables.toString() becomes
        // the failure message.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("project", "score_day", "service_log",
                "sync_log", "target", "task", "thing", "todo", "user_properties")));

        TodoDao dao = new TodoDao(app);
        Todo todo = new Todo();
        todo.setId("t1");
        todo.setUserId("u1");
        todo.setTitle("Tea");
        todo.setToday("2016-03-06");
        todo.setPriority(8);
        todo.setTimes(2);
        dao.create(todo);
        // create fills in the local id on the object passed in, which read then uses.
        assertNotNull(todo.getLocalId());
        Todo read = dao.read(todo);
        assertEquals("Tea 2016-03-06 8 2 u1", read.getTitle() + " " + read.getToday() + " " + read.getPriority()
                + " " + read.getTimes() + " " + read.getUserId());

        read.setTitle("Green tea");
        read.setDone(1);
        // update returns the number of rows written, here exactly one.
        assertEquals(1, dao.update(read));
        // Saving an existing row must not add a second one: readAll below counts two, this row and
        // the new t2.
        dao.save(read);
        Todo other = new Todo();
        other.setId("t2");
        other.setToday("2016-03-07");
        dao.save(other);
        assertEquals(2, dao.readAll().size());
        assertEquals("Green tea", dao.findById("t1").getTitle());
        assertEquals(1, dao.findById("t1").getDone());

        // The first delete removes the row and returns true; the second finds nothing left and
        // returns false.
        assertTrue(dao.delete(read));
        assertFalse(dao.delete(read));
        // deleteAll returns the count it removed, and only t2 is left, so 1.
        assertEquals(1, dao.deleteAll());
    }

    @Test
    public void lookupsCloseTheirCursors() throws Exception {
        TestSupport.resetDatabase();
        final List<Cursor> cursors = new ArrayList<>();
        // The app database's path lets a separate connection reach the same tables the DAOs
        // created.
        String path = SQLiteManager.getDataBase(RuntimeEnvironment.getApplication()).getPath();
        // Every query on this connection goes through the factory, so the list ends up holding
        // each cursor the lookups open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
                Cursor cursor = new SQLiteCursor(driver, table, query);
                cursors.add(cursor);
                return cursor;
            }
        }, SQLiteDatabase.OPEN_READWRITE);
        // Built on this SQLiteDatabase, rather than on the Application as above, the DAOs query
        // through the recording connection.
        ScoreDayDao scores = new ScoreDayDao(db);
        // The lookups below must find the same row readOrCreate returned, matched by id.
        ScoreDay day = scores.readOrCreateByUserAndToday("u1", "2016-03-06");
        assertEquals(day.getId(), scores.findByUserIdAndToday("u1", "2016-03-06").getId());
        assertEquals(0, scores.countBonusAll("u1"));
        assertEquals(1, scores.queryModified("u1", 10).size());
        assertNotNull(scores.findById(day.getId()));
        assertNotNull(scores.readById(day.getId()));
        TodoDao todos = new TodoDao(db);
        todos.findDeletedByTargetBetweenToday("g1", "2016-03-01", "2016-03-09");
        todos.findDeletedByTargetAndToday("g1", "2016-03-06");
        new ServiceLogDao(db, new ServiceLogTransformer()).findByServiceIdAndUserIdAndDate("daily", "u1", "2016-03-06");
        new SyncLogDao(db, new SyncLogTransformer()).findRecord("u1", "todo");
        // The ten lookup calls above open ten cursors in all; a change in how many queries they
        // run changes this count.
        assertEquals(10, cursors.size());
        // Each recorded cursor must already be closed, so no lookup returns with its cursor still
        // open.
        for (Cursor cursor : cursors) assertTrue(cursor.isClosed());
        // This extra connection is closed so it does not outlive the test.
        db.close();
    }
}
