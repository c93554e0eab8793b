// Stand-in for the host platform's ClickListener: only its synthetic click event, a mouse press made by the program.
package com.intellij.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;

public abstract class ClickListener {
  public static class SyntheticClickEvent extends MouseEvent {
    public SyntheticClickEvent(Component source, long id, int modifiers, int x, int y, int clickCount, boolean popupTrigger, int button) {
      super(source, MOUSE_PRESSED, id, modifiers, x, y, clickCount, popupTrigger, button);
    }
  }
}
