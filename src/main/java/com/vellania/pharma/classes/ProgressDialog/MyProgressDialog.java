/*
 * Shows one shared, non-cancellable loading indicator that any screen can close through the static
 * dismiss. The style string picks between a themed ProgressDialog ("1") and two KProgressHUD
 * spinners ("2" and "3"). The dialog and the HUD are kept in static fields, so show and dismiss
 * can come from different places as long as they run in order.
 */
package com.vellania.pharma.classes.ProgressDialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.vellania.pharma.R;

public class MyProgressDialog {
    private static KProgressHUD hud;
    private static ProgressDialog progressDialog;

    /**
     * Any style other than "1", "2" or "3" shows nothing. message and title are string resource
     * ids and are used only by style "1"; the HUD styles take their own labels.
     */
    public static void show(Context c, int message, int title, String style) {
        switch (style) {
            case "1":
                // Closes an earlier dialog of this style so two are not stacked while only the
                // newest is still referenced.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(c, R.style.AppTheme_Dark_Dialog);
                progressDialog.setTitle(c.getResources().getString(title));
                progressDialog.setMessage(c.getResources().getString(message));
                progressDialog.setCancelable(false);
                progressDialog.show();
                break;
            case "2":
                hud = KProgressHUD.create(c)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(c.getString(R.string.Loading))
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(.5f)
                        .show();
                break;
            case "3":
                hud = KProgressHUD.create(c)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("Please Wait")
                        .setDetailsLabel("Downloading data")
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(.5f)
                        .show();
                break;
        }
    }

    /**
     * Closes whichever indicator is up and clears its reference. A dialog or HUD that is no longer
     * showing keeps its reference, and calling this again is harmless.
     */
    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
            hud = null;
        }
    }
}
