/*
 * Tests the side menu in main's drawer against the in-test server. Its rows come from the
 * "sidemenu" endpoint, posted with the stored session code. Tapping a row closes the drawer and,
 * after a short delay, puts video_view with that row's url in the main frame. A tap made just
 * before the activity stops still leads to the video once it resumes. Time moves through the main
 * looper's idleFor, so the delays are measured on Robolectric's clock.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.VideoView;

import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.screen.main.all_courses;
import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.main.video_view;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/** The side menu in main's drawer. */
public class SideMenuTest extends ServerTest {

    @Test
    public void theDrawerListsTheSideMenuAndATapClosesItAndPlaysTheVideo() {
        // The code stored here is the one the sidemenu request must carry.
        Utility.getInstance().setDataByKey(RuntimeEnvironment.getApplication(), "session_code", "PHARMA-2026");
        answers.put("sidemenu", ok("[" + video(101, "What is a drug", "http://videos.example/101.mp4") + ", "
                + video(211, "Tablets", "http://videos.example/211.mp4") + "]"));
        main activity = startMain();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(Arrays.asList("What is a drug", "Tablets"), rows(activity, R.id.side_menu_frame, R.id.txt_side_item_description));
        // The server keeps the URL-decoded form body, so the trailing "&" is part of what the app
        // sends.
        assertEquals("session_code=PHARMA-2026&", requests.get("sidemenu"));

        // Row 1 is "Tablets", so its url, 211.mp4, is the one the player must get.
        tapRow(activity, R.id.side_menu_frame, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At 200 ms after the tap the course list is still shown; 50 ms later video_view has
        // replaced it, so the switch falls between the two.
        assertTrue(shown(activity, R.id.main_frame) instanceof all_courses);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(shown(activity, R.id.main_frame) instanceof video_view);
        VideoView player = activity.findViewById(R.id.video_view);
        assertEquals("http://videos.example/211.mp4", shadowOf(player).getVideoURIString());
        assertFalse(drawerOpenOnceSettled(drawer));
    }

    @Test
    public void aVideoTappedJustBeforeLeavingTheAppOpensOnReturn() {
        answers.put("sidemenu", ok("[" + video(101, "What is a drug", "http://videos.example/101.mp4") + "]"));
        main activity = startMain();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        rows(activity, R.id.side_menu_frame, R.id.txt_side_item_description);
        tapRow(activity, R.id.side_menu_frame, 0);
        // The 250 ms pass while the activity is stopped; the switch that falls due in that window
        // must still show after resume.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        controller.restart().resume();
        assertTrue(shown(activity, R.id.main_frame) instanceof video_view);
    }
}
