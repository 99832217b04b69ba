package com.obratro.etd.qinge.dao;

import android.app.Application;
import android.database.Cursor;

import com.obratro.etd.qinge.TestSupport;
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
        Cursor c = SQLiteManager.getDataBase(app).rawQuery("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", new String[]{"table"});
        while (c.moveToNext()) tables.add(c.getString(0));
        c.close();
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
        assertNotNull(todo.getLocalId());
        Todo read = dao.read(todo);
        assertEquals("Tea 2016-03-06 8 2 u1", read.getTitle() + " " + read.getToday() + " " + read.getPriority()
                + " " + read.getTimes() + " " + read.getUserId());

        read.setTitle("Green tea");
        read.setDone(1);
        assertEquals(1, dao.update(read));
        dao.save(read);
        Todo other = new Todo();
        other.setId("t2");
        other.setToday("2016-03-07");
        dao.save(other);
        assertEquals(2, dao.readAll().size());
        assertEquals("Green tea", dao.findById("t1").getTitle());
        assertEquals(1, dao.findById("t1").getDone());

        assertTrue(dao.delete(read));
        assertFalse(dao.delete(read));
        assertEquals(1, dao.deleteAll());
    }
}
