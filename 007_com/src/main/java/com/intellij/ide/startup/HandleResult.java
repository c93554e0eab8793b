package com.intellij.ide.startup;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class HandleResult {
  final long resultKey;
  final com.intellij.ide.session.ProductContext product;

  public HandleResult(long resultKey, com.intellij.ide.session.ProductContext product) {
    this.resultKey = resultKey;
    this.product = product;
  }
}
