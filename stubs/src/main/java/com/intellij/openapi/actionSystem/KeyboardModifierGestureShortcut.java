// Stand-in for the host platform's shortcut of a keyboard gesture: a modifier key held or pressed twice.
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.util.Objects;

public class KeyboardModifierGestureShortcut extends Shortcut {
  private final KeyStroke stroke;
  private final KeyboardGestureAction.ModifierType type;

  protected KeyboardModifierGestureShortcut(KeyStroke stroke, KeyboardGestureAction.ModifierType type) {
    this.stroke = stroke;
    this.type = type;
  }

  public static Shortcut newInstance(KeyboardGestureAction.ModifierType type, KeyStroke stroke) {
    return new KeyboardModifierGestureShortcut(stroke, type);
  }

  public KeyStroke getStroke() { return stroke; }
  public KeyboardGestureAction.ModifierType getType() { return type; }

  @Override public boolean isKeyboard() { return true; }

  @Override public boolean equals(Object o) {
    return o instanceof KeyboardModifierGestureShortcut g && stroke.equals(g.stroke) && type == g.type;
  }

  @Override public int hashCode() { return Objects.hash(stroke, type); }
}
