// Stand-in for the host platform's ShortcutSet: the key strokes that perform an action.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {
  javax.swing.KeyStroke[] getKeyStrokes();
}
