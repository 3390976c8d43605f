package com.mivivel.base;

/** A message for a view (BaseView): what, handed to target.handleMessage. */
public class Message {
    public int what;
    public BaseView target;

    public Message(BaseView target) {
        this.target = target;
    }

    /** Hands this message to its target's handleMessage; the message stays usable. */
    public void handleMessageToTargetUnrecycle() {
        if (target != null) {
            target.handleMessage(this);
        }
    }
}
