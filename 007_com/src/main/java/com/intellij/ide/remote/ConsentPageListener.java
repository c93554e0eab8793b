package com.intellij.ide.remote;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ConsentPageListener {
  final RemoteSessionProxy remoteSessionProxy;
  final com.intellij.ide.proxy.RemoteResult remoteResult;

  public ConsentPageListener(RemoteSessionProxy remoteSessionProxy, com.intellij.ide.proxy.RemoteResult remoteResult) {
    this.remoteSessionProxy = remoteSessionProxy;
    this.remoteResult = remoteResult;
  }
}
