package com.obratro.etd.qinge.logic;

import com.obratro.etd.qinge.airloy.Airloy;
import com.obratro.etd.qinge.dao.ThingDao;
import com.obratro.etd.qinge.model.Thing;
import com.obratro.etd.qinge.model.Todo;
import com.obratro.etd.qinge.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deleting a thing: to trash first, deleted there; a thing arranged as a to-do stays. */
@RunWith(RobolectricTestRunner.class)
public class ThingServiceTest {

    @Test
    public void deleteMovesToTrashThenDeletes() throws Exception {
        Airloy airloy = TodoServiceTest.signInLocally();
        Thing idea = thing("Idea", airloy);
        ThingService.fullDelete(idea, airloy);
        assertEquals("trash 0", state(idea, airloy));
        ThingService.fullDelete(idea, airloy);
        assertEquals("trash 1", state(idea, airloy));
        assertTrue(ThingService.queryByCatalog("trash", airloy).isEmpty());

        // arranged as a to-do, the thing stays until that to-do is deleted, which frees it
        Thing call = thing("Call", airloy);
        Todo todo = new Todo();
        todo.setTitle("Call");
        todo.setToday(DateUtil.getTodayStr());
        todo.setSourceType("thing");
        todo.setSourceId(call.getId());
        TodoService.save(todo, airloy);
        // The link is set both ways: the to-do names the thing as its source, and the thing names
        // the to-do and is saved again with arranged 1.
        call.setTodoId(todo.getId());
        call.setArranged(1);
        ThingService.save(call, airloy);
        ThingService.fullDelete(call, airloy);
        assertEquals("upcoming 0", state(call, airloy));
        TodoService.fullDelete(todo, airloy);
        // Read back from the DAO to see the arranged flag that deleting the to-do is expected to
        // clear; this stored copy is what the last fullDelete gets.
        Thing freed = new ThingDao(airloy.getContext()).findById(call.getId());
        assertEquals(0, freed.getArranged());
        ThingService.fullDelete(freed, airloy);
        assertEquals("trash 0", state(call, airloy));
    }

    private static Thing thing(String title, Airloy airloy) {
        Thing thing = new Thing();
        thing.setTitle(title);
        thing.setCatalog("upcoming");
        ThingService.save(thing, airloy);
        return thing;
    }

    /**
     * Joins catalog and deleted flag, so one assertion checks both.
     */
    private static String state(Thing thing, Airloy airloy) {
        Thing stored = new ThingDao(airloy.getContext()).findById(thing.getId());
        return stored.getCatalog() + " " + stored.getDeleted();
    }
}
