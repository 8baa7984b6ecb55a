package com.zenvarix.itads.callback;

/**
 * Told when an asynchronous load has finished.
 */
public interface Callback2 {
    /**
     * Takes no argument, so the receiver cannot tell success from failure through this call.
     */
    void notifyDone();
}
