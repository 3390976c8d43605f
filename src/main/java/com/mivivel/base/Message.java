package com.mivivel.base;

import f.u.b.i_2;

/** A message for a view (i_2): what, handed to target.handleMessage. */
public class Message {
    public int what;
    public i_2 target;

    public Message(i_2 target) {
        this.target = target;
    }

    /** Hands this message to its target's handleMessage; the message stays usable. */
    public void handleMessageToTargetUnrecycle() {
        if (target != null) {
            target.handleMessage(this);
        }
    }
}
