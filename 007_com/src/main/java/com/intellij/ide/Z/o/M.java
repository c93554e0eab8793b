package com.intellij.ide.Z.o;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class M extends java.awt.event.WindowAdapter {
  final com.intellij.openapi.ui.DialogWrapper wrapper;

  public M(com.intellij.openapi.ui.DialogWrapper wrapper) {
    this.wrapper = wrapper;
  }
}
