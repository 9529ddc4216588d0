package com.vellania.pharma.classes.Event;

/**
 * The one event type on the app's EventBus: a plain text message such as "close_menu".
 */
public class EventMessage {
    private final String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
