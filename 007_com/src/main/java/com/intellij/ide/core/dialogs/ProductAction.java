package com.intellij.ide.core.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface ProductAction {
  void show2(ClientSession2 clientSession2, long key);
}
