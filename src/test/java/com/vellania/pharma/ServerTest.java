package com.vellania.pharma;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;
import com.vellania.pharma.classes.volley.RequestHandler;
import com.vellania.pharma.screen.main.main;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a course server inside the test, on 127.0.0.1, that the
 * app reaches through the "api.base" setting. Each endpoint answers what the test put in answers
 * (a JSON body, or an HTTP status number alone); the last form sent to each is kept in requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final Map<String, String> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    /** While closed, the server keeps its answers back (leaveBeforeTheAnswer, closeBeforeTheAnswers). */
    private volatile CountDownLatch answersHeld = new CountDownLatch(0);
    protected ActivityController<main> controller;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/courses/public/api/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring("/courses/public/api/".length());
            requests.put(endpoint, URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            try {
                answersHeld.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            String answer = answers.getOrDefault(endpoint, "{\"status\": 404, \"data\": []}");
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer.matches("\\d+") ? Integer.parseInt(answer) : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone's touch screen
        System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Drops what is still on its way (Volley delivers on the main looper of whichever test runs), and the app's EventBus. */
    @After
    public void stopServer() throws Exception {
        queue().cancelAll(request -> true);
        answersHeld.countDown();
        server.stop(0);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static RequestQueue queue() throws Exception {
        Field queue = RequestHandler.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(RequestHandler.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The user's step, then the user leaves the app before the server answers it, and comes back once the app has the answer. */
    protected void leaveBeforeTheAnswer(Runnable step) throws Exception {
        answersHeld = new CountDownLatch(1);
        step.run();
        controller.pause().stop();
        releaseAnswers(1);
        controller.restart().resume();
    }

    /** The user's step, then the app is closed before the server gives the count answers the step asked for. */
    protected void closeBeforeTheAnswers(int count, Runnable step) throws Exception {
        answersHeld = new CountDownLatch(1);
        step.run();
        controller.pause().stop().destroy();
        releaseAnswers(count);
    }

    /** Lets the held answers go and runs the main looper until the app took count of them (Volley finishes a request after its listener). */
    private void releaseAnswers(int count) throws Exception {
        AtomicInteger finished = new AtomicInteger();
        queue().addRequestFinishedListener(request -> finished.incrementAndGet());
        answersHeld.countDown();
        waitFor(() -> finished.get() >= count);
    }

    protected static String course(int id, String name) {
        return "{\"id\": " + id + ", \"image\": \"c.png\", \"name\": \"" + name + "\", \"description\": \"d\", \"order\": 1,"
                + " \"created_at\": \"t\", \"updated_at\": \"t\", \"imagePath\": \"" + System.getProperty("api.base") + "/c.png\"}";
    }

    protected static String chapter(int id, String name, int courseId) {
        return "{\"id\": " + id + ", \"name\": \"" + name + "\", \"course_id\": " + courseId + ", \"order\": 1,"
                + " \"created_at\": \"t\", \"updated_at\": \"t\"}";
    }

    protected static String video(int id, String name, String url) {
        return "{\"id\": " + id + ", \"name\": \"" + name + "\", \"url\": \"" + url + "\", \"chapter_id\": 11, \"order\": 1,"
                + " \"type\": \"mp4\", \"created_at\": \"t\", \"updated_at\": \"t\"}";
    }

    protected static String ok(String data) {
        return "{\"status\": 200, \"data\": " + data + "}";
    }

    protected main startMain() {
        controller = Robolectric.buildActivity(main.class).setup();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (Volley answers on it), for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Fragment shown(main activity, int frame) {
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    /** The texts of view textId in each row of the list inside the frame, once it has rows. */
    protected static List<String> rows(main activity, int frame, int textId) {
        RecyclerView list = activity.findViewById(frame).findViewById(R.id.recycle);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected static void tapRow(main activity, int frame, int position) {
        RecyclerView list = activity.findViewById(frame).findViewById(R.id.recycle);
        list.getChildAt(position).findViewById(R.id.main_constraint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the drawer's slide run out (a frame's draw would call computeScroll) and tells whether it is open. */
    protected static boolean drawerOpenOnceSettled(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Back as the screens take it: their root view listens for the key's release. */
    protected static void pressBack(Fragment screen) {
        View root = screen.getView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
