package com.vallanex.download;

/**
 * EventBus message by number; 1101 means the download lists changed.
 */
public class EventBusMessage {
    private final int what;

    public EventBusMessage(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
