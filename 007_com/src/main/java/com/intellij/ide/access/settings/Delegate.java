package com.intellij.ide.access.settings;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class Delegate {
  final byte keyHigh;
  final int keyMiddle;
  final int keyLow;
  final com.intellij.ide.dialogs.ConsentModel model;

  public Delegate(byte keyHigh, int keyMiddle, int keyLow, com.intellij.ide.dialogs.ConsentModel model) {
    this.keyHigh = keyHigh;
    this.keyMiddle = keyMiddle;
    this.keyLow = keyLow;
    this.model = model;
  }
}
