package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ModelProxy {
  final com.intellij.ide.remote.dialogs.ModelScope modelScope;
  final long key;

  public ModelProxy(com.intellij.ide.remote.dialogs.ModelScope modelScope, long key) {
    this.modelScope = modelScope;
    this.key = key;
  }
}
