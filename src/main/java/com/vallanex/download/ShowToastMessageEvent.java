package com.vallanex.download;

/**
 * EventBus message carrying a text to show as a toast.
 */
public class ShowToastMessageEvent {
    private final String message;

    public ShowToastMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
