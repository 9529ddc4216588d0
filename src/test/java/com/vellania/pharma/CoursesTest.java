/*
 * Robolectric tests of main's course list and side menu under different server answers: rows in
 * the order the server sent them, one toast for each failing answer, a quiet finish when Back
 * comes before any answer, and the offline path.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.vellania.pharma.screen.main.main;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The course list and what each failure shows. */
public class CoursesTest extends ServerTest {
    /**
     * The literal no-items text, the same one main_screen shows.
     */
    private static final String NO_ITEMS = "لا يوجد اي اشعارات حاليا";

    @Test
    public void listsTheServersCoursesByName() {
        answers.put("courses", ok("[" + course(1, "Pharmacology") + ", " + course(2, "Microbiology") + "]"));
        main activity = startMain();
        assertEquals(Arrays.asList("Pharmacology", "Microbiology"), rows(activity, R.id.main_frame, R.id.txt_course_name));
    }

    @Test
    public void eachFailureShowsItsToast() {
        // Each pair is the courses answer and the toast it must produce; text that fails to parse
        // as JSON gives SomeError.
        String[][] cases = {
                {"{\"status\": 500, \"data\": []}", NO_ITEMS},
                {ok("[]"), NO_ITEMS},
                {"<html>", str(R.string.SomeError)},
                {"500", str(R.string.ServerError)},
                {"401", str(R.string.AuthFailureError)},
        };
        // The side menu gets one video, so main_screen, which shows the same no-items text for an
        // empty list, cannot be the source of the awaited toast.
        answers.put("sidemenu", ok("[" + video(5, "Side video", "http://videos.example/5.mp4") + "]"));
        for (String[] c : cases) {
            // Cleared for each case so that an earlier case's toast cannot satisfy the wait.
            ShadowToast.reset();
            answers.put("courses", c[0]);
            startMain();
            waitFor(() -> ShadowToast.showedToast(c[1]));
        }
    }

    @Test
    public void backBeforeTheListArrivesClosesTheAppQuietly() throws Exception {
        answers.put("courses", "500");
        closeBeforeTheAnswers(2, () -> {
            main activity = startMain();
            pressBack(shown(activity, R.id.main_frame));
            assertTrue(activity.isFinishing());
        });
    }

    @Test
    public void offlineShowsTheConnectionToast() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InternetConnection.isConnected returns false, so the screens
        // take their offline branch and the test expects no request at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        startMain();
        assertTrue(ShadowToast.showedToast(str(R.string.InternetConnection)));
        assertTrue(requests.isEmpty());
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
