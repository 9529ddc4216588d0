/*
 * Tests the main activity through the ServerTest harness. It checks the fragments in its two
 * frames at start, and that back on the course list finishes the activity. It checks that a sticky
 * "close_menu" EventMessage shuts an open drawer. It checks that the default EventBus holds the
 * generated EventBusIndex and that every class the index lists resolves its subscriber method; the
 * private EventBus fields are read by reflection through the field helper.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.next.election.EventBusIndex;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.screen.main.all_courses;
import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.main.main_screen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The main activity's frames and drawer, and the EventBus index that the app installs. */
public class MainTest extends ServerTest {

    @Test
    public void mainStartsWithTheCourseListAndTheSideMenuAndBackThereCloses() {
        main activity = startMain();
        assertTrue(shown(activity, R.id.main_frame) instanceof all_courses);
        assertTrue(shown(activity, R.id.side_menu_frame) instanceof main_screen);
        // Back arrives as a key release on the course list's root view; on this first screen it
        // must end the activity rather than change a frame.
        pressBack(shown(activity, R.id.main_frame));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickyCloseMenuClosesTheDrawer() {
        main activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without its slide, so it is already open when the sticky
        // message is posted.
        drawer.openDrawer(GravityCompat.START, false);
        EventBus.getDefault().postSticky(new EventMessage("close_menu"));
        // drawerOpenOnceSettled lets the closing slide run to its end before reading the state.
        assertFalse(drawerOpenOnceSettled(drawer));
    }

    @Test
    public void theAppInstallsTheIndexAndEveryListedClassHasItsSubscriber() throws Exception {
        // The finder's index list is read from the finder's own runtime class, since the type
        // argument is null.
        List<?> indexes = (List<?>) field(field(EventBus.getDefault(), EventBus.class, "subscriberMethodFinder"), null, "subscriberInfoIndexes");
        assertTrue(indexes.get(0) instanceof EventBusIndex);
        Map<?, ?> listed = (Map<?, ?>) field(null, EventBusIndex.class, "SUBSCRIBER_INDEX");
        // Twelve entries, one per subscriber class listed in the index; adding or removing a
        // subscriber class changes this count.
        assertEquals(12, listed.size());
        for (Object info : listed.values()) {
            // throws when the class lacks the public onMessageEvent(EventMessage) that it names
            assertEquals(1, ((SubscriberInfo) info).getSubscriberMethods().length);
        }
    }

    /**
     * With a type given, the field is looked up on that class, and a null owner reads a static
     * field; with a null type the owner must be non-null. getDeclaredField does not search
     * superclasses.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = (type != null ? type : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
