// Stand-in for the host platform's TogglePopupAction: a toolbar button that opens a popup of its action group.
package com.intellij.execution.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public abstract class TogglePopupAction extends AnAction {
  protected TogglePopupAction() { }

  /** The actions the popup lists. */
  public abstract ActionGroup getActionGroup(AnActionEvent e);

  /** Lists the popup's actions; no popup opens in this stand-in. */
  @Override public void actionPerformed(AnActionEvent e) {
    ActionGroup group = getActionGroup(e);
    if (group == null) return;
    for (AnAction action : group.getChildren(e)) System.out.println("[popup] " + action.getTemplatePresentation().getText());
  }
}
