// Stand-in for the host platform's IdeFocusManager: the focus owner as AWT knows it.
package com.intellij.openapi.wm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

public class IdeFocusManager {
  private static final IdeFocusManager INSTANCE = new IdeFocusManager();

  public static IdeFocusManager findInstance() { return INSTANCE; }

  public static IdeFocusManager getGlobalInstance() { return INSTANCE; }

  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }
}
