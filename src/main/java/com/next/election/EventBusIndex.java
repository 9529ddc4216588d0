/*
 * Gives EventBus a prebuilt table of subscriber handlers so it does not have to scan classes for
 * annotated methods when they register. The static block fills a class-keyed map once, at class
 * load, with one entry per screen class. Each entry declares a single onMessageEvent handler for
 * EventMessage, delivered on the Android main thread. EventBus calls getSubscriberInfo with each
 * registering class and reads the handler list from the matching entry. Only main's handler is
 * sticky.
 */
package com.next.election;

import com.vellania.pharma.classes.Event.EventMessage;
import com.vellania.pharma.screen.main.all_available_courses;
import com.vellania.pharma.screen.main.all_chapter;
import com.vellania.pharma.screen.main.all_courses;
import com.vellania.pharma.screen.main.all_videos;
import com.vellania.pharma.screen.main.check_code;
import com.vellania.pharma.screen.main.main;
import com.vellania.pharma.screen.main.main_screen;
import com.vellania.pharma.screen.main.vellania_page;
import com.vellania.pharma.screen.main.video_view;
import com.vellania.pharma.screen.main.video_view_2;
import com.vellania.pharma.screen.main.video_view_media_player;
import com.vellania.pharma.screen.start.splash;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass of a listed screen gets no entry of its
     * own. It is written only in the static block and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // main receives sticky events (priority 0, sticky true)
        putIndex(new SimpleSubscriberInfo(main.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // The true argument lets EventBus also check superclasses. The three-argument
        // SubscriberMethodInfo keeps priority 0 and sticky false, so this handler receives only
        // events posted after it registers.
        putIndex(new SimpleSubscriberInfo(vellania_page.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        // The string "onMessageEvent" must name a method this class declares with an EventMessage
        // parameter, because EventBus resolves the handler by that name.
        putIndex(new SimpleSubscriberInfo(video_view.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(all_videos.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(all_available_courses.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(check_code.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(all_chapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(video_view_2.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(main_screen.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(splash.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(video_view_media_player.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(all_courses.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", EventMessage.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Each entry is keyed by the class the info reports, so a second entry for the same class
     * would replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // For a class never put in the map this returns null, which tells EventBus the index has
        // nothing for it and it must find the handlers another way.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
