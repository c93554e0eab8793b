package com.intellij.ide.Z.g.Z.T;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class Z<P0> {
  final com.intellij.ide.Z.g.Z.a delegate;

  public Z(com.intellij.ide.Z.g.Z.a delegate) {
    this.delegate = delegate;
  }
}
