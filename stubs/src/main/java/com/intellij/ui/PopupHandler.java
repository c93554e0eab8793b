// Stand-in for the host platform's PopupHandler: shows an action group's popup menu on the popup trigger.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

public abstract class PopupHandler extends MouseAdapter {
  public static MouseAdapter installPopupMenu(JComponent component, ActionGroup group, String place) {
    MouseAdapter handler = new MouseAdapter() {
      @Override public void mousePressed(MouseEvent e) { show(e); }

      @Override public void mouseReleased(MouseEvent e) { show(e); }

      private void show(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        ActionManager.getInstance().createActionPopupMenu(place, group).getComponent().show(component, e.getX(), e.getY());
        e.consume();
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
