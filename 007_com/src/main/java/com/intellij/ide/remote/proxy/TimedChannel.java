package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public abstract class TimedChannel {
  final Object client;
  final boolean acknowledged;

  public TimedChannel(Object client, boolean acknowledged) {
    this.client = client;
    this.acknowledged = acknowledged;
  }
  public abstract void onPing(long ping);
}
