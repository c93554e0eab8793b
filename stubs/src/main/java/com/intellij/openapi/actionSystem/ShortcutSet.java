// Stand-in for the host platform's ShortcutSet: the key strokes that perform an action.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {
  javax.swing.KeyStroke[] getKeyStrokes();

  /** The shortcuts: one keyboard shortcut a key stroke. */
  default Shortcut[] getShortcuts() {
    return java.util.Arrays.stream(getKeyStrokes()).map(k -> new KeyboardShortcut(k, null)).toArray(Shortcut[]::new);
  }
}
