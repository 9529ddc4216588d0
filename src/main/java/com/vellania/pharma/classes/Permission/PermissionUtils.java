/*
 * Helpers for Android runtime permissions: one call checks a set of permissions and asks the user
 * only for those not yet granted, and the other reads the answer handed back to the activity. The
 * same request code must go to both, because the answer is matched by that code.
 */
package com.vellania.pharma.classes.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    /**
     * Returns true only when every named permission is already granted, and then no dialog is
     * shown. Otherwise it requests only the missing ones and returns false, and the outcome
     * arrives later in the activity's permission callback. With no permissions passed, isGranted
     * stays true and nothing is requested.
     */
    public static boolean requestPermission(Activity activity, int requestCode, String... permission) {

        boolean isGranted = true;
        List<String> permissionsList = new ArrayList<>();

        for (String perm : permission) {

            boolean permCheck = ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
            isGranted &= permCheck;

            if (!permCheck) {
                permissionsList.add(perm);
            }
        }

        if (!isGranted) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            return false;
        }

        return true;

    }

    /**
     * Only the first entry of grantResult is checked, so for a multi-permission request the later
     * results are ignored; an empty array counts as denied.
     */
    public static boolean permissionGranted(int requestCode, int permissionCode, int[] grantResult) {
        return (requestCode == permissionCode && grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED);
    }
}
