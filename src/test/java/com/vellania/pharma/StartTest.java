/*
 * Checks the splash activity. From create, its logo is visible with an animation set, and the
 * status bar takes the status_bar color once the activity is visible. Exactly 2 s after create,
 * not 10 ms earlier, it finishes and starts main with the pull_in_right enter transition.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.start.splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends ServerTest {

    @Test
    public void splashFadesInTheLogoThenOpensMainAfterTwoSeconds() {
        ActivityController<splash> controller = Robolectric.buildActivity(splash.class).create();
        splash activity = controller.get();
        // Taken right after create, so the 2 s are counted from there and not from when the
        // activity became visible.
        long created = SystemClock.uptimeMillis();
        ImageView logo = activity.findViewById(R.id.img_splash_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getAnimation());
        controller.start().resume().visible();
        assertEquals(activity.getColor(R.color.status_bar), activity.getWindow().getStatusBarColor());

        // Idles to 1990 ms after create, less what the clock already moved during start and
        // resume; the 10 ms after that reach 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1990 - SystemClock.uptimeMillis()));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(activity.isFinishing());
        assertEquals(main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }
}
