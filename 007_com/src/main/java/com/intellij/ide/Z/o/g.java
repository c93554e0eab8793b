package com.intellij.ide.Z.o;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class g {
  final com.intellij.ide.Z.l.R source;
  final com.intellij.ide.Z.l.Zr settings;

  public g(com.intellij.ide.Z.l.R source, com.intellij.ide.Z.l.Zr settings) {
    this.source = source;
    this.settings = settings;
  }
}
