package com.intellij.ide.remote.proxy;

class PingHandler extends TimedChannel {
    PingHandler(Object client, boolean acknowledged) {
        super(client, acknowledged);
    }

    /**
     * Ping values are ignored by this handler.
     */
    @Override
    public void onPing(long ping) {

    }
}
