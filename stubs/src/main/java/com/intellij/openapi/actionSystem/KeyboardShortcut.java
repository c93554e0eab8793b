// Stand-in for the host platform's KeyboardShortcut: one key stroke, or two in a row.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.util.Objects;

public class KeyboardShortcut extends Shortcut {
  private final KeyStroke firstKeyStroke;
  private final KeyStroke secondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    this.firstKeyStroke = firstKeyStroke;
    this.secondKeyStroke = secondKeyStroke;
  }

  public KeyStroke getFirstKeyStroke() { return firstKeyStroke; }
  public KeyStroke getSecondKeyStroke() { return secondKeyStroke; }

  @Override public boolean isKeyboard() { return true; }

  @Override public boolean equals(Object o) {
    return o instanceof KeyboardShortcut k && firstKeyStroke.equals(k.firstKeyStroke) && Objects.equals(secondKeyStroke, k.secondKeyStroke);
  }

  @Override public int hashCode() { return Objects.hash(firstKeyStroke, secondKeyStroke); }

  @Override public String toString() { return secondKeyStroke == null ? String.valueOf(firstKeyStroke) : firstKeyStroke + ", " + secondKeyStroke; }
}
