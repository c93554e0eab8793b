package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ClientConnection {
  final com.intellij.ide.dialogs.ApplicationSettings appSettings;
  final long key;

  public ClientConnection(com.intellij.ide.dialogs.ApplicationSettings appSettings, long key) {
    this.appSettings = appSettings;
    this.key = key;
  }
}
