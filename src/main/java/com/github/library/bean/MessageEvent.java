package com.github.library.bean;

/**
 * EventBus message: a name such as "ref_my_star" or "query_vip", and an optional payload.
 */
public class MessageEvent {
    private String message;
    private Object obj;

    public MessageEvent() {
    }

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }
}
