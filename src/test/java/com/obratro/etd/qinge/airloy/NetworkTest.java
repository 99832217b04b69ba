/*
 * Feeds raw answer strings and HTTP status codes to AbstractNetwork's static handlers and captures
 * what each passes to its callback. Last keeps the latest single or list message, and Relogins
 * records relogin events posted on the default EventBus. A full envelope must parse, while
 * non-JSON, an envelope with a missing key, or an object where a list belongs must report
 * error.response.format. Of the codes tried, each maps to a fixed message key, and only 401 posts
 * a relogin.
 */
package com.obratro.etd.qinge.airloy;

import com.obratro.etd.qinge.domain.SyncUpdatedVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** How the client turns an answer, a malformed answer or an HTTP error into a message. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * One object implements both callback types, so it can capture either handler's result; each
     * handler overwrites the last message of its own kind.
     */
    private static class Last<T> implements Callback<T>, CallbackArray<T> {
        OperationMessage<T> msg;
        OperArrayMessage<T> array;

        @Override
        public void handleMessage(OperationMessage<T> msg) {
            this.msg = msg;
        }

        @Override
        public void handleMessage(OperArrayMessage<T> msg) {
            this.array = msg;
        }
    }

    private static class Relogins {
        final List<String> seen = new ArrayList<>();

        /**
         * EventBus calls this only for events posted with the EVENT_RELOGIN tag, passing the
         * posted string.
         */
        @Subscriber(tag = Event.EVENT_RELOGIN)
        private void onRelogin(String message) {
            seen.add(message);
        }
    }

    @Test
    public void answersAreParsedAndMalformedOnesReportAFormatError() {
        Last<UserVo> user = new Last<>();
        AbstractNetwork.handleOperationMessage(
                "{\"success\":true,\"message\":\"\",\"info\":{\"id\":\"u1\",\"name\":\"Ann\",\"recruit\":true}}", UserVo.class, user);
        assertTrue(user.msg.isSuccess());
        assertEquals("Ann", user.msg.getInfo().getName());
        assertTrue(user.msg.getInfo().isRecruit());

        AbstractNetwork.handleOperationMessage("<html>502</html>", UserVo.class, user);
        assertFalse(user.msg.isSuccess());
        assertEquals("error.response.format", user.msg.getMessage());
        // a key missing from the envelope is malformed too
        AbstractNetwork.handleOperationMessage("{\"success\":true,\"info\":{}}", UserVo.class, user);
        assertEquals("error.response.format", user.msg.getMessage());

        Last<SyncUpdatedVo> list = new Last<>();
        AbstractNetwork.handleOperArrayMessage(
                "{\"success\":true,\"message\":\"\",\"info\":[{\"id\":\"a\",\"modifyTime\":7}]}", SyncUpdatedVo.class, list);
        // The modifyTime value 7 in the JSON arrives as the long 7 on the first list element.
        assertEquals(7L, list.array.getInfo().get(0).getModifyTime());
        // an object where a list belongs
        AbstractNetwork.handleOperArrayMessage(
                "{\"success\":true,\"message\":\"\",\"info\":{\"id\":\"a\"}}", SyncUpdatedVo.class, list);
        assertFalse(list.array.isSuccess());
        assertEquals("error.response.format", list.array.getMessage());
    }

    @Test
    public void httpErrorsBecomeMessagesAnd401AsksForANewLogin() {
        Relogins relogins = new Relogins();
        // Unregistering in finally keeps a failed assertion from leaving this subscriber on the
        // shared default bus for later tests.
        EventBus.getDefault().register(relogins);
        try {
            Last<UserVo> one = new Last<>();
            AbstractNetwork.handleErrorObjectMessage(0, one);
            assertEquals("error.server.offline", one.msg.getMessage());
            AbstractNetwork.handleErrorObjectMessage(400, one);
            assertEquals("error.request.param", one.msg.getMessage());
            AbstractNetwork.handleErrorObjectMessage(500, one);
            assertEquals("error.server.network", one.msg.getMessage());
            // None of 0, 400 and 500 posted a relogin, so the counts below come from the 401 calls
            // alone.
            assertTrue(relogins.seen.isEmpty());

            AbstractNetwork.handleErrorObjectMessage(401, one);
            assertFalse(one.msg.isSuccess());
            assertEquals(1, relogins.seen.size());
            Last<UserVo> many = new Last<>();
            // The list handler posts its own relogin on 401, which takes the count from one to
            // two.
            AbstractNetwork.handleErrorArrayMessage(401, many);
            assertFalse(many.array.isSuccess());
            assertEquals(2, relogins.seen.size());
        } finally {
            EventBus.getDefault().unregister(relogins);
        }
    }
}
