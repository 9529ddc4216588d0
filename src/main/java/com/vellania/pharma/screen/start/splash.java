/*
 * Shows a splash screen, then opens the main screen after 2000 ms. onCreate inflates the layout,
 * fades in the logo, styles the status bar and schedules the delayed switch. While the screen is
 * started it is subscribed to the default EventBus, but incoming EventMessage objects are ignored.
 * The animation callbacks are empty, so the switch timing depends only on the delay.
 */
package com.vellania.pharma.screen.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.vellania.pharma.R;
import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.classes.Utility;
import com.vellania.pharma.screen.main.main;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class splash extends Activity implements Animation.AnimationListener {

    /**
     * Both views are looked up in init_view and must be set before Start_Animation runs, because
     * it touches img_splash_logo.
     */
    ConstraintLayout main_constraint;
    ImageView img_splash_logo;
    Animation animFadein;


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the subscription limited to the time
        // the screen is visible. EventBus rejects a subscriber that has no @Subscribe method, so
        // onMessageEvent must stay.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        Utility.getInstance();
        Utility.CleanUpMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        init_view();

                // After 2000 ms this closes the splash and opens main, unless the splash was closed
                // meanwhile. finish() comes first so the slide transition set next applies to
                // leaving this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the user left the screen during the 2000 ms wait, the main screen is
                        // not opened.
                        if (isFinishing()) {
                            return;
                        }
                        //This method will be executed once the timer is over
                        splash.this.finish();
                        splash.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        Intent intent = new Intent(getApplicationContext(), main.class);
                        // If main is already in the task, the activities above it are cleared and
                        // that instance is reused instead of a new one being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                }, 2000);




        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Bold.ttf");
        Typeface font_medium = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Medium.ttf");
        Typeface font_regular = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-Regular.ttf");
        Typeface font_semiBold = Typeface.createFromAsset(getAssets(), "fonts/ElMessiri-SemiBold.ttf");


    }


    // animation
    public void Start_Animation(){
         // A new fade animation is loaded on each call, and this activity is set as its listener.
         animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_splash);
        animFadein.setAnimationListener(this);
        img_splash_logo.setVisibility(View.VISIBLE);
        img_splash_logo.startAnimation(animFadein);
    }



    private void init_view() {
        main_constraint = findViewById(R.id.main_constraint);
        img_splash_logo = findViewById(R.id.img_splash_logo);
        Start_Animation();
        // set status bar color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
        }
        // Keeps the soft keyboard hidden when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
