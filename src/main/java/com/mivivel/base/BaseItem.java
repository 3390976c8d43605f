/*
 * Plain holder for one backend answer with getters and setters. data stays a raw string, so
 * callers parse any nested payload themselves.
 */
package com.mivivel.base;

/** A backend answer: {"error":0,"message":"...","data":"..."}. */
public class BaseItem {
    private int error;
    private String message;
    private String data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
