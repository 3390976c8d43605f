/*
 * Async result channel: onSuccess gets the value, onFailed gets the exception.
 */
package com.mivivel.common.task;

public interface TaskCallback<T> {
    void onSuccess(T t);

    void onFailed(Exception e);
}
