/*
 * Holds one server reply. isSuccess treats only code 200 as success, and data stays a raw JSON
 * string for the caller to parse, for example with the shared Gson.
 */
package com.github.library.bean;

/**
 * The app server's reply: {code, message, data}, where data is a JSON string.
 */
public class Result {
    private int code;
    private String message;
    private String data;

    public Result() {
    }

    public Result(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        // Any other code counts as failure, including 0 from the no-argument constructor.
        return code == 200;
    }

    @Override
    public String toString() {
        return "Result{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
