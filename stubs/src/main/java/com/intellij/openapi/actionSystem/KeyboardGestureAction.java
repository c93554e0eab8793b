// Stand-in for the host platform's keyboard gestures: a key held down or pressed twice.
package com.intellij.openapi.actionSystem;

public interface KeyboardGestureAction {
  enum ModifierType { dblClick, hold }
}
