package com.intellij.T.Z.T;

// Own class of 007 (obfuscated licensing code), written from its callers (Z.g.Z.T.p): the failure p catches.
public class T extends RuntimeException {
  public T(String message) { super(message); }
}
