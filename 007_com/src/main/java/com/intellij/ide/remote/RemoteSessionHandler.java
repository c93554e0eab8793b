package com.intellij.ide.remote;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class RemoteSessionHandler {
  final RemoteSessionProxy remoteSessionProxy;
  final com.intellij.ide.proxy.ListenerList listenerList;
  final boolean refresh;
  final String sessionToken;
  final long handlerKey;

  public RemoteSessionHandler(RemoteSessionProxy remoteSessionProxy, com.intellij.ide.proxy.ListenerList listenerList, boolean refresh, String sessionToken, long handlerKey) {
    this.remoteSessionProxy = remoteSessionProxy;
    this.listenerList = listenerList;
    this.refresh = refresh;
    this.sessionToken = sessionToken;
    this.handlerKey = handlerKey;
  }
}
