/*
 * Tells the app that the user signed in or out; AccountManager posts it on the EventBus.
 */
package com.evrilin.evrilin.common;

public class Event {
    public enum EventType { signin, signout }

    private EventType type;

    public void setType(EventType type) {
        this.type = type;
    }
}
