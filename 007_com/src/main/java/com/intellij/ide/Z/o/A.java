package com.intellij.ide.Z.o;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class A {
  final java.util.concurrent.CompletableFuture future;
  final long futureKey;

  public A(java.util.concurrent.CompletableFuture future, long futureKey) {
    this.future = future;
    this.futureKey = futureKey;
  }
}
