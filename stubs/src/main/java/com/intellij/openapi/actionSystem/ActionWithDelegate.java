// Stand-in for the host platform's marker of an action that works through another.
package com.intellij.openapi.actionSystem;

public interface ActionWithDelegate<T> {
  T getDelegate();
}
