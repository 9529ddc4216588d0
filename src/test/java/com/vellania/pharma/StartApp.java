package com.vellania.pharma;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.start.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a user would: the splash, main after its 2 s, then prints
 * the course list that main shows. The README's start command runs it, with the course server
 * stand-in running and -Dapi.base pointing at it; the plain test command leaves it out (its name
 * is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        splash splash = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main activity = Robolectric.buildActivity(main.class, next).setup().get();
        System.out.println("Courses on screen: " + ServerTest.rows(activity, R.id.main_frame, R.id.txt_course_name));
    }
}
