// Stand-in for the host platform's Disposable: only what this project calls.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /** A Disposable with nothing of its own to dispose. */
  interface Default extends Disposable {
    @Override default void dispose() { }
  }
}
