// Stand-in for the host platform's CustomizationUtil: puts a registered action group's menu on a component's right click.
package com.intellij.ide.ui.customization;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class CustomizationUtil {
  private CustomizationUtil() { }

  public static void installPopupHandler(JComponent component, String groupId, String place) {
    component.addMouseListener(new MouseAdapter() {
      @Override public void mousePressed(MouseEvent e) { show(e); }
      @Override public void mouseReleased(MouseEvent e) { show(e); }

      private void show(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        AnAction group = ActionManager.getInstance().getAction(groupId);
        if (group instanceof ActionGroup g) {
          ActionManager.getInstance().createActionPopupMenu(place, g).getComponent().show(component, e.getX(), e.getY());
        }
      }
    });
  }
}
