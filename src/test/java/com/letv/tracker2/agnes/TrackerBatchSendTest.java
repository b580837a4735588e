package com.letv.tracker2.agnes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tracker builds a batch of events and posts it to the report server (a local one here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrackerBatchSendTest {
    private HttpServer server;
    /**
     * Holds the raw bodies of the posts in arrival order, alongside their query strings. The
     * handler adds to both on the server's thread while holding the lock on bodies.
     */
    private final List<byte[]> bodies = new ArrayList<byte[]>();
    private final List<String> queries = new ArrayList<String>();
    /**
     * The status the server answers with. It is volatile because the test thread sets it and the
     * server's thread reads it.
     */
    private volatile int answer = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back when the URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the body, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            synchronized (bodies) {
                bodies.add(out.toByteArray());
                queries.add(exchange.getRequestURI().getQuery());
            }
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("agnes.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
        Area.buildUrls();
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("agnes.report.url");
        Area.buildUrls();
    }

    /**
     * Builds a batch request from two events of one app, the first carrying a note property of 42.
     */
    private BatchRequestProto.BatchRequest buildBatch() {
        App app = new App("calendar_test");
        Event open = app.createEvent("note_open");
        open.addProp("note", "42");
        Event click = app.createEvent("note_share");
        Batch batch = new Batch();
        batch.addEvent(open);
        batch.addEvent(click);
        return (BatchRequestProto.BatchRequest) batch.bldMsg();
    }

    @Test
    public void batchOfEventsIsPostedToTheReportServer() throws Exception {
        BatchRequestProto.BatchRequest request = buildBatch();
        // The 2 given to the sending Batch shows up in the query as ext=2, with type=Batch.
        boolean sent = new com.letv.tracker.msg.sbean.Batch(2, request).sendToServer(1);

        assertTrue(sent);
        assertEquals(1, bodies.size());
        assertEquals("type=Batch&ext=2", queries.get(0));
        BatchRequestProto.BatchRequest received = BatchRequestProto.BatchRequest.parseFrom(bodies.get(0));
        assertEquals(2, received.getEventsCount());
        assertTrue(received.getStartId().length() > 0);
        EventRequestProto.EventRequest first = received.getEvents(0);
        assertEquals("note_open", first.getEventId());
        assertEquals("calendar_test", first.getAppId());
        Map<String, String> props = new HashMap<String, String>();
        for (CommonMsgProto.CommonMsg.Property p : first.getPropsList()) {
            props.put(p.getKey(), p.getValue());
        }
        assertEquals("42", props.get("note"));
        // The test never sets app_run_id, so the tracker adds it when the event is built.
        assertTrue(props.containsKey("app_run_id"));
        assertEquals("note_share", received.getEvents(1).getEventId());
    }

    @Test
    public void anEventThatFailsToBuildDoesNotHoldBackTheBatch() {
        App app = new App("calendar_test");
        Batch batch = new Batch();
        batch.addEvent(app.createEvent("note_open"));
        // The cast selects the String overload of createEvent; this event has a null id.
        batch.addEvent(app.createEvent((String) null));

        BatchRequestProto.BatchRequest request = (BatchRequestProto.BatchRequest) batch.bldMsg();
        // Only the event that built is in the request: one of the two.
        assertEquals(1, request.getEventsCount());
        assertEquals("note_open", request.getEvents(0).getEventId());
    }

    @Test
    public void anAppMessageCarriesTheTimeItIsBuilt() throws Exception {
        App app = new App("calendar_test");
        app.getVersion().setVersion("1.0");
        // The 50 ms pause, and the time taken after it, show that the message's time is taken when
        // bldMsg runs rather than when the App was made.
        Thread.sleep(50);
        long built = System.currentTimeMillis();

        AppRequestProto.AppRequest request = (AppRequestProto.AppRequest) app.bldMsg();
        assertTrue(request.getCurrentTime() >= built);
    }

    @Test
    public void aRefusalOfTheServerIsATrackerServerException() {
        // A 503 answer must end in TrackerServerException after exactly one post has reached the
        // server.
        answer = 503;
        try {
            new com.letv.tracker.msg.sbean.Batch(2, buildBatch()).sendToServer(1);
            fail("a refused batch counts as sent");
        } catch (TrackerServerException expected) {
            assertEquals(1, bodies.size());
        }
    }

    @Test
    public void builtInIdsAndReservedKeysCannotBeTakenByTheCaller() {
        App app = new App("calendar_test");
        String builtIn = EventType.Click.getEventId();
        // An id that a built-in EventType uses is kept as ERR: plus the id, while an app's own id
        // is kept as given.
        assertEquals("ERR:" + builtIn, app.createEvent(builtIn).getId());
        assertEquals("my_click", app.createEvent("my_click").getId());

        Event event = app.createEvent("my_click");
        // A reserved key given as a string is stored under ERR: plus the key, but the same key
        // given as the Key enum is stored under its key id.
        event.addProp(Key.From.getKeyId(), "menu");
        event.addProp(Key.To, "note");
        assertEquals("menu", event.getProps().get("ERR:" + Key.From.getKeyId()));
        assertEquals("note", event.getProps().get(Key.To.getKeyId()));
    }
}
