/*
 * Holds the app's screens: onCreate puts all_courses in main_frame and the side menu main_screen
 * in side_menu_frame in one transaction, and while started the activity listens on EventBus so
 * that a "close_menu" message closes the drawer.
 */
package com.vellania.pharma.screen.main;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.vellania.pharma.R;
import com.vellania.pharma.classes.Event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the screens in main_frame, starting with all_courses, and the side menu (main_screen) in
 * its drawer.
 */
public class main extends AppCompatActivity {
    DrawerLayout drawer_layout;

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        drawer_layout = findViewById(R.id.drawer_layout);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new all_courses())
                .replace(R.id.side_menu_frame, new main_screen())
                .commit();
    }

    /**
     * sticky = true makes register deliver the last sticky EventMessage at once, so a sticky
     * "close_menu" posted while the activity was stopped still closes the drawer on return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(EventMessage event) {
        // The literal comes first so that a null message compares false instead of throwing.
        if ("close_menu".equals(event.getMessage())) {
            drawer_layout.closeDrawer(GravityCompat.START);
        }
    }
}
