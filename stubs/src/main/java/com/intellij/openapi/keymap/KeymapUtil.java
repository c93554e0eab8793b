// Stand-in for the host platform's KeymapUtil: shortcut texts.
package com.intellij.openapi.keymap;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public final class KeymapUtil {
  private KeymapUtil() { }

  public static String getKeystrokeText(KeyStroke keyStroke) {
    if (keyStroke == null) return "";
    String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
    String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }

  /** The shortcuts of the action in the active keymap. */
  public static com.intellij.openapi.actionSystem.ShortcutSet getActiveKeymapShortcuts(String actionId) {
    com.intellij.openapi.actionSystem.Shortcut[] shortcuts = KeymapManager.getInstance().getActiveKeymap().getShortcuts(actionId);
    return new com.intellij.openapi.actionSystem.ShortcutSet() {
      @Override public KeyStroke[] getKeyStrokes() {
        return java.util.Arrays.stream(shortcuts).filter(s -> s instanceof com.intellij.openapi.actionSystem.KeyboardShortcut)
          .map(s -> ((com.intellij.openapi.actionSystem.KeyboardShortcut)s).getFirstKeyStroke()).toArray(KeyStroke[]::new);
      }

      @Override public com.intellij.openapi.actionSystem.Shortcut[] getShortcuts() { return shortcuts; }
    };
  }

  /** The texts of the keyboard shortcuts, comma-separated; a two-stroke shortcut reads "first, second". */
  public static String getShortcutsText(com.intellij.openapi.actionSystem.Shortcut[] shortcuts) {
    StringBuilder sb = new StringBuilder();
    for (com.intellij.openapi.actionSystem.Shortcut s : shortcuts) {
      if (!(s instanceof com.intellij.openapi.actionSystem.KeyboardShortcut k)) continue;
      if (sb.length() > 0) sb.append(", ");
      sb.append(getKeystrokeText(k.getFirstKeyStroke()));
      if (k.getSecondKeyStroke() != null) sb.append(", ").append(getKeystrokeText(k.getSecondKeyStroke()));
    }
    return sb.toString();
  }
}
