package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class RemoteServiceProxy implements ConsentModel {
  final long key;
  final ClientSession2 session;

  public RemoteServiceProxy(long key, ClientSession2 session) {
    this.key = key;
    this.session = session;
  }
}
