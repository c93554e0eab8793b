// Stand-in for the host platform's AccessToken: a scope that its owner closes with finish().
package com.intellij.openapi.application;

public abstract class AccessToken implements java.io.Closeable {
  public static final AccessToken EMPTY_ACCESS_TOKEN = new AccessToken() {
    @Override public void finish() { }
  };

  @Override public final void close() { finish(); }

  public abstract void finish();
}
