package com.intellij.ide.fuseventlog;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class AccountSession {
  final byte keyHigh;
  final int keyPart;
  final FusEventLogger fusEventLogger;
  final int keyPart2;

  public AccountSession(byte keyHigh, int keyPart, FusEventLogger fusEventLogger, int keyPart2) {
    this.keyHigh = keyHigh;
    this.keyPart = keyPart;
    this.fusEventLogger = fusEventLogger;
    this.keyPart2 = keyPart2;
  }
}
