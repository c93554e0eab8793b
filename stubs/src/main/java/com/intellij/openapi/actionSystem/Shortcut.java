// Stand-in for the host platform's Shortcut: a way to call an action from the keyboard or the mouse.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
  public abstract boolean isKeyboard();
}
