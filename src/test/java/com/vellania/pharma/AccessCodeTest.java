/*
 * Robolectric tests for the access-code path through check_code, all_available_courses and
 * all_chapter. Each test sets the answer for each endpoint key, then checks the recorded request
 * bodies, the screen in main_frame and the toasts shown. Every test starts from the one course, id
 * 7, that the @Before method puts in the course list. Whether a tap on that course opens code
 * entry or its chapters depends on whether a session_code is stored.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.screen.main.all_available_courses;
import com.vellania.pharma.screen.main.all_chapter;
import com.vellania.pharma.screen.main.all_courses;
import com.vellania.pharma.screen.main.check_code;
import com.vellania.pharma.screen.main.main;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Tapping a course, entering the access code, and the courses it unlocks. */
public class AccessCodeTest extends ServerTest {

    @Before
    public void courses() {
        // Course 7 gives all_courses one row to tap, and its id is what the chapters request later
        // carries.
        answers.put("courses", ok("[" + course(7, "Pharmacology") + "]"));
    }

    @Test
    public void withoutAStoredCodeATapOpensCodeEntry() {
        main activity = startMain();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        assertTrue(shown(activity, R.id.main_frame) instanceof check_code);
        // With no code stored, no chapters request may have been made.
        assertNull(requests.get("chapters"));
    }

    @Test
    public void aGoodCodeIsStoredAndItsCoursesListed() {
        answers.put("getcourses", ok(unlocked()));
        main activity = openCodeEntry();
        enterCode(activity, "PHARMA-2026");
        waitFor(() -> shown(activity, R.id.main_frame) instanceof all_available_courses);
        assertEquals(Collections.singletonList("Microbiology"), rows(activity, R.id.main_frame, R.id.txt_course_name));
        // Volley's form body ends each pair with &, so the one parameter reads
        // session_code=PHARMA-2026&.
        assertEquals("session_code=PHARMA-2026&", requests.get("getcourses"));
        assertEquals("PHARMA-2026", storedCode());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() {
        // data here is a string, which check_code never reads because the status is not "200".
        answers.put("getcourses", "{\"status\": 401, \"data\": \"unknown session code\"}");
        main activity = openCodeEntry();
        enterCode(activity, " ");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.EnterCode)));
        assertNull(requests.get("getcourses"));

        enterCode(activity, "NOPE");
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.WrongCode)));
        assertTrue(shown(activity, R.id.main_frame) instanceof check_code);
        // "false" is storedCode's default, so nothing was stored for the refused code.
        assertEquals("false", storedCode());
    }

    @Test
    public void withAStoredCodeATapOpensThatCoursesChapters() {
        Utility.getInstance().setDataByKey(RuntimeEnvironment.getApplication(), "session_code", "PHARMA-2026");
        answers.put("chapters", ok("[" + chapter(70, "Introduction", 7) + "]"));
        main activity = startMain();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        waitFor(() -> shown(activity, R.id.main_frame) instanceof all_chapter);
        assertEquals(Collections.singletonList("Introduction"), rows(activity, R.id.main_frame, R.id.txt_course_name));
        // the last request is all_chapter's own, which sends the course id it was handed
        assertTrue(requests.get("chapters").contains("course_id=7&"));
    }

    @Test
    public void anUnlockedCourseOpensItsChaptersAndBackReturnsToAllCourses() {
        Utility.getInstance().setDataByKey(RuntimeEnvironment.getApplication(), "session_code", "PHARMA-2026");
        answers.put("getcourses", ok(unlocked()));
        main activity = startMain();
        // Opens all_available_courses directly, as if a good code had just been entered; commitNow
        // applies the replace before the next line runs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new all_available_courses()).commitNow();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        assertTrue(shown(activity, R.id.main_frame) instanceof all_chapter);
        waitFor(() -> requests.containsKey("chapters"));
        // 2 is the id of the course that unlocked() lists, carried into all_chapter's request.
        assertTrue(requests.get("chapters").contains("course_id=2&"));

        // A fresh unlocked list, so Back is pressed on all_available_courses rather than on
        // all_chapter.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new all_available_courses()).commitNow();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        pressBack(shown(activity, R.id.main_frame));
        assertTrue(shown(activity, R.id.main_frame) instanceof all_courses);
    }

    @Test
    public void answersThatComeWhileTheAppIsAwayOpenTheirScreenOnReturn() throws Exception {
        answers.put("getcourses", ok(unlocked()));
        main activity = openCodeEntry();
        // check_code swaps screens with commitAllowingStateLoss, which lets this answer, arriving
        // while the app is away, still show its screen.
        leaveBeforeTheAnswer(() -> enterCode(activity, "PHARMA-2026"));
        assertTrue(shown(activity, R.id.main_frame) instanceof all_available_courses);

        // The second main finds the code the first half stored, so its tap goes to the chapters.
        answers.put("chapters", ok("[" + chapter(70, "Introduction", 7) + "]"));
        main second = startMain();
        rows(second, R.id.main_frame, R.id.txt_course_name);
        leaveBeforeTheAnswer(() -> tapRow(second, R.id.main_frame, 0));
        assertTrue(shown(second, R.id.main_frame) instanceof all_chapter);
    }

    @Test
    public void unlockedCoursesClosedBeforeTheirAnswerAreLeftAlone() throws Exception {
        Utility.getInstance().setDataByKey(RuntimeEnvironment.getApplication(), "session_code", "PHARMA-2026");
        answers.put("getcourses", "500");
        main activity = startMain();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        closeBeforeTheAnswers(1, () -> activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new all_available_courses()).commitNow());
    }

    /** What getcourses answers for a good code: the course it unlocks, with its pivot. */
    private static String unlocked() {
        // replaceAll swaps the course's final } for a pivot field followed by that }, so course 2
        // keeps its own fields and gains {"code_id": 9, "course_id": 2}; the result sits under
        // courses, where check_code counts it.
        return "{\"courses\": [" + course(2, "Microbiology").replaceAll("}$", ", \"pivot\": {\"code_id\": 9, \"course_id\": 2}}") + "]}";
    }

    /**
     * Starts main, waits for the course list and taps course 7; in the tests that call this no
     * code is stored, so the tap opens check_code.
     */
    private main openCodeEntry() {
        main activity = startMain();
        rows(activity, R.id.main_frame, R.id.txt_course_name);
        tapRow(activity, R.id.main_frame, 0);
        return activity;
    }

    private static void enterCode(main activity, String code) {
        ((EditText) activity.findViewById(R.id.edit_code)).setText(code);
        activity.findViewById(R.id.btn_check).performClick();
        // Idling the main looper runs the click's posted work, such as toasts, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String storedCode() {
        // The "false" default matches what main_screen sends when nothing is stored.
        return Utility.getInstance().getDataByKey(RuntimeEnvironment.getApplication(), "session_code", "false");
    }
}
