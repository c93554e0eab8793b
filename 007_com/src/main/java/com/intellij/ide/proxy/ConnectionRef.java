package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ConnectionRef implements com.intellij.ide.startup.ApplicationInfoSource {
  final com.intellij.ide.session.ProductContext product;
  final long refKey;

  public ConnectionRef(com.intellij.ide.session.ProductContext product, long refKey) {
    this.product = product;
    this.refKey = refKey;
  }
}
