package com.intellij.ide.Z.g.Z;

// Own class of 007 (obfuscated licensing code), written from its callers (b): the box that b keeps a value in.
public class S<V> {
  private final V value;

  public S(V value) { this.value = value; }

  public V T() { return value; }
}
