/*
 * Only hosts OnEventCallback, which passes a result code and a message.
 */
package com.mivivel.base;

public class BasePresenter {
    public interface OnEventCallback {
        void onFinish(int result, String msg);
    }
}
