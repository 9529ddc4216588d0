/*
 * Tests the path from the course list through a course's chapters to a chapter's videos and one
 * video, against the in-test server. Before each test a session code is stored, and the endpoints
 * answer one course (7), one chapter (70) and two videos. openVideos taps through to all_videos.
 * The tests check the form fields each request carries and where back leads from the videos and
 * the player. They check that lists closed before their answer don't break the run and that a
 * video answered while the app is stopped opens on return. They check that playing sets
 * FLAG_SECURE and that a 403 leads to check_code.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.screen.main.all_chapter;
import com.vellania.pharma.screen.main.all_videos;
import com.vellania.pharma.screen.main.check_code;
import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.main.video_view;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A course's chapters, a chapter's videos, and watching one. */
public class VideosTest extends ServerTest {
    /**
     * Used both as a row of the videos list and as the whole getvideo answer, so the list and the
     * player show the same name and url.
     */
    private static final String VIDEO = video(101, "What is a drug", "http://videos.example/101.mp4");

    @Before
    public void storedCodeAndCourse() {
        // Stored before startMain, so every request in these tests can carry it.
        Utility.getInstance().setDataByKey(RuntimeEnvironment.getApplication(), "session_code", "PHARMA-2026");
        answers.put("courses", ok("[" + course(7, "Pharmacology") + "]"));
        answers.put("chapters", ok("[" + chapter(70, "Introduction", 7) + "]"));
        answers.put("videos", ok("[" + VIDEO + ", " + video(102, "Routes", "http://videos.example/102.mp4") + "]"));
    }

    @Test
    public void aChaptersVideosAreListed() {
        main activity = openVideos();
        // rows waits until the list has an adapter and one child per item, so both videos are on
        // screen when read.
        assertEquals(Arrays.asList("What is a drug", "Routes"), rows(activity, R.id.main_frame, R.id.txt_video_name));
        // 70 is the chapter id from the chapters answer, the row openVideos tapped.
        assertTrue(requests.get("videos").contains("chapter_id=70&"));
    }

    @Test
    public void backFromTheVideosReturnsToThatCoursesChapters() {
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        // Dropping the recorded chapters request makes the waitFor below succeed only on a new
        // one, sent after back.
        requests.remove("chapters");
        pressBack(shown(activity, R.id.main_frame));
        assertTrue(shown(activity, R.id.main_frame) instanceof all_chapter);
        waitFor(() -> requests.containsKey("chapters"));
        assertTrue(requests.get("chapters").contains("course_id=7&"));
    }

    @Test
    public void backTheActivityTakesFromTheVideosReturnsToTheChaptersAlone() {
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        // This goes through the activity, not the root view's key listener; a single child in
        // main_frame shows the videos view was replaced, not left under the chapters.
        activity.onBackPressed(); // as when a key's focus has left the screen's root
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.main_frame) instanceof all_chapter);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.main_frame)).getChildCount());
    }

    @Test
    public void listsClosedBeforeTheirAnswerAreLeftAlone() throws Exception {
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        // A bare number makes the server answer with that HTTP status, here 500.
        answers.put("chapters", "500");
        // The answer is held until the activity is destroyed, then released; the test passes if
        // its late failure does not throw.
        closeBeforeTheAnswers(1, () -> pressBack(shown(activity, R.id.main_frame)));

        answers.put("chapters", ok("[" + chapter(70, "Introduction", 7) + "]"));
        // A fresh main after the first was destroyed; startMain points controller at it for the
        // next closeBeforeTheAnswers.
        main second = startMain();
        rows(second, R.id.main_frame, R.id.txt_course_name);
        tapRow(second, R.id.main_frame, 0);
        waitFor(() -> shown(second, R.id.main_frame) instanceof all_chapter);
        // The chapter rows use the same txt_course_name id as the course rows.
        rows(second, R.id.main_frame, R.id.txt_course_name);
        answers.put("videos", "500");
        // Tapping the chapter sends the videos request, whose 500 arrives only after this activity
        // is destroyed.
        closeBeforeTheAnswers(1, () -> tapRow(second, R.id.main_frame, 0));
    }

    @Test
    public void aVideoAnsweredWhileTheAppIsAwayOpensOnReturn() throws Exception {
        answers.put("getvideo", ok(VIDEO));
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        // The getvideo answer is held while the activity pauses and stops, released and processed
        // while it is stopped, and the player must show after restart and resume.
        leaveBeforeTheAnswer(() -> tapRow(activity, R.id.main_frame, 0));
        assertTrue(shown(activity, R.id.main_frame) instanceof video_view);
    }

    @Test
    public void anUnlockedVideoPlaysSecurelyAndBackReturnsToTheList() {
        answers.put("getvideo", ok(VIDEO));
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        tapRow(activity, R.id.main_frame, 0);
        waitFor(() -> shown(activity, R.id.main_frame) instanceof video_view);
        assertTrue(requests.get("getvideo").contains("video_id=101&"));
        assertEquals("What is a drug", ((TextView) activity.findViewById(R.id.txt_video_title)).getText().toString());
        VideoView player = activity.findViewById(R.id.video_view);
        assertEquals("http://videos.example/101.mp4", shadowOf(player).getVideoURIString());
        // The window must carry FLAG_SECURE while the video plays.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, R.id.main_frame) instanceof all_videos);
    }

    @Test
    public void aVideoTheCodeDoesNotUnlockLeadsToCodeEntry() {
        // The 403 is the "status" field inside a JSON body sent with HTTP 200, since only a bare
        // number sets the HTTP status; the app has to read the field.
        answers.put("getvideo", "{\"status\": 403, \"data\": \"the code does not unlock this video\"}");
        main activity = openVideos();
        rows(activity, R.id.main_frame, R.id.txt_video_name);
        tapRow(activity, R.id.main_frame, 0);
        waitFor(() -> shown(activity, R.id.main_frame) instanceof check_code);
    }

    /** From the course list, with the code stored: the course's chapters, then the first chapter. */
    private main openVideos() {
        main activity = startMain();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        waitFor(() -> shown(activity, R.id.main_frame) instanceof all_chapter);
        // Waits for the chapter list's rows before tapping; chapter rows also use txt_course_name.
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        // Checked with no wait, so all_videos must replace the chapters on the tap itself, before
        // its list is answered.
        assertTrue(shown(activity, R.id.main_frame) instanceof all_videos);
        return activity;
    }
}
