package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class DispatchArgs {
  final byte keyHigh;
  final String marker;
  final ReflectionTarget target;
  final int keyPart;
  final int keyPart2;

  public DispatchArgs(byte keyHigh, String marker, ReflectionTarget target, int keyPart, int keyPart2) {
    this.keyHigh = keyHigh;
    this.marker = marker;
    this.target = target;
    this.keyPart = keyPart;
    this.keyPart2 = keyPart2;
  }
}
