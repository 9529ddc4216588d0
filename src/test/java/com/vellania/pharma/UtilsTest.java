/*
 * Tests three helpers without using the server. It shows and dismisses MyProgressDialog in each of
 * its styles. It checks that PermissionUtils asks only for permissions still missing and how it
 * reads a result. It checks the thumbnail url that loadYoutubeImage builds for a size code. The
 * dialog and permission tests use a bare Activity built by Robolectric and read dialogs and
 * requests back through shadows.
 */
package com.vellania.pharma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import com.vellania.pharma.classes.Permission.PermissionUtils;
import com.vellania.pharma.classes.ProgressDialog.MyProgressDialog;
import com.vellania.pharma.classes.youtube.loadYoutubeImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog, permissions and YouTube thumbnails. */
public class UtilsTest extends ServerTest {

    @Test
    public void eachLoadingDialogStyleShowsUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only style "1" gives a platform ProgressDialog; "2" and "3" must still show some Dialog
        // that dismiss hides.
        for (String style : new String[]{"1", "2", "3"}) {
            MyProgressDialog.show(activity, R.string.Loading, R.string.app_name, style);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(style.equals("1"), dialog instanceof ProgressDialog);
            assertTrue(dialog.isShowing());
            // dismiss takes no dialog, so MyProgressDialog must keep the one shown last; each
            // style is dismissed before the next is shown.
            MyProgressDialog.dismiss();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void permissionsAreAskedOnlyWhenMissingAndOnlyAGrantedFirstResultCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With READ_CONTACTS already granted, the call returns false and requests CAMERA alone,
        // under request code 7.
        assertFalse(PermissionUtils.requestPermission(activity, 7, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once both are granted it returns true; the earlier request stays the last one recorded.
        assertTrue(PermissionUtils.requestPermission(activity, 7, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA));

        // A result counts only when the two codes match and the first entry is PERMISSION_GRANTED;
        // for example, codes 7 and 8, a denial, or an empty array all give false, and the empty
        // array does not throw.
        assertTrue(PermissionUtils.permissionGranted(7, 7, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.permissionGranted(7, 8, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertFalse(PermissionUtils.permissionGranted(7, 7, new int[]{PackageManager.PERMISSION_DENIED}));
        assertFalse(PermissionUtils.permissionGranted(7, 7, new int[0]));
    }

    @Test
    public void youtubeThumbnailsBySizeAndNoneForAnUnknownSize() {
        // The id "abc" goes into the path; size "2" gives hqdefault, "5" gives maxresdefault, and
        // "6" gives an empty string rather than an exception.
        assertEquals("https://img.youtube.com/vi/abc/hqdefault.jpg", new loadYoutubeImage().LoadImage("2", "abc"));
        assertEquals("https://img.youtube.com/vi/abc/maxresdefault.jpg", new loadYoutubeImage().LoadImage("5", "abc"));
        assertEquals("", new loadYoutubeImage().LoadImage("6", "abc"));
    }
}
