// Stand-in for the host platform's MouseShortcut: a mouse button with modifiers and a click count.
package com.intellij.openapi.actionSystem;

public class MouseShortcut extends Shortcut {
  private final int button;
  private final int modifiers;
  private final int clickCount;

  public MouseShortcut(int button, int modifiers, int clickCount) {
    this.button = button;
    this.modifiers = modifiers;
    this.clickCount = clickCount;
  }

  public int getButton() { return button; }
  public int getModifiers() { return modifiers; }
  public int getClickCount() { return clickCount; }

  @Override public boolean isKeyboard() { return false; }

  @Override public boolean equals(Object o) {
    return o instanceof MouseShortcut m && button == m.button && modifiers == m.modifiers && clickCount == m.clickCount;
  }

  @Override public int hashCode() { return (button * 31 + modifiers) * 31 + clickCount; }
}
