package com.mivivel.common.task;

/** A task for a thread pool: run() calls execute() and logs what it throws. */
public abstract class TaskStatus implements Runnable {
    public abstract void execute() throws Exception;

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
