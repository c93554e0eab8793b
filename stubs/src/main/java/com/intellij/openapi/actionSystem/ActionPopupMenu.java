// Stand-in for the host platform's ActionPopupMenu: a Swing popup menu with an item per action of a group.
package com.intellij.openapi.actionSystem;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ActionPopupMenu {
  private final String place;
  private final JPopupMenu component = new JPopupMenu();

  public ActionPopupMenu(String place, ActionGroup group) {
    this.place = place;
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) {
        component.addSeparator();
        continue;
      }
      JMenuItem item = new JMenuItem(action.getTemplatePresentation().getText());
      item.addActionListener(e -> stubs.host.Host.perform(action, null));
      component.add(item);
    }
  }

  public String getPlace() { return place; }

  public JPopupMenu getComponent() { return component; }
}
