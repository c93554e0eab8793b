// Stand-in for the host platform's CommonActionsPanel: the shortcuts of the usual add/remove/edit buttons.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.ShortcutSet;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public final class CommonActionsPanel extends javax.swing.JPanel {
  public enum Buttons {
    ADD("Add"), REMOVE("Remove"), EDIT("Edit"), UP("Up"), DOWN("Down");

    private final String text;

    Buttons(String text) { this.text = text; }

    public String getText() { return text; }
  }

  private final com.intellij.openapi.actionSystem.ActionToolbar toolbar;

  public CommonActionsPanel(com.intellij.openapi.actionSystem.ActionToolbar toolbar) { this.toolbar = toolbar; }

  public com.intellij.openapi.actionSystem.ActionToolbar getToolbar() { return toolbar; }

  public static ShortcutSet getCommonShortcut(Buttons button) {
    return switch (button) {
      case ADD -> new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
      case REMOVE -> CommonShortcuts.DELETE;
      case EDIT -> new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
      case UP -> new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK));
      case DOWN -> new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK));
    };
  }
}
