package com.vellania.pharma.classes.App;

import android.app.Application;

import com.next.election.EventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * Installs the default EventBus with the app's subscriber index before any screen registers.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.builder().addIndex(new EventBusIndex()).installDefaultEventBus();
    }
}
