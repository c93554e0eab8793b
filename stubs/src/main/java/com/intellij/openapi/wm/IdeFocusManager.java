// Stand-in for the host platform's IdeFocusManager: the focus owner as AWT knows it.
package com.intellij.openapi.wm;

import com.intellij.openapi.util.ActionCallback;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class IdeFocusManager {
  private static final IdeFocusManager INSTANCE = new IdeFocusManager();

  public static IdeFocusManager findInstance() { return INSTANCE; }

  public static IdeFocusManager getGlobalInstance() { return INSTANCE; }

  public static IdeFocusManager getInstance(com.intellij.openapi.project.Project project) { return INSTANCE; }

  /** Moves the focus to [component]; [forced] changes nothing here. */
  public ActionCallback requestFocus(Component component, boolean forced) {
    if (component != null) component.requestFocusInWindow();
    return ActionCallback.DONE;
  }

  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }
}
