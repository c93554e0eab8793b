package com.intellij.ide.Z.l;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ZR {
  final H outerSession;
  final String name;

  public ZR(H outerSession, String name) {
    this.outerSession = outerSession;
    this.name = name;
  }
}
