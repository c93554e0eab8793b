// Stand-in for the host platform's JBPopupFactory: popups of action groups, printed with their enabled actions.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

public class JBPopupFactory {
  public static JBPopupFactory getInstance() { return ApplicationManager.getApplication().getService(JBPopupFactory.class); }

  public ListPopup createActionGroupPopup(String title, ActionGroup group, DataContext dataContext, Object selectionAid, boolean showDisabledActions) {
    return point -> {
      List<String> items = new ArrayList<>();
      for (AnAction action : group.getChildren(null)) {
        AnActionEvent event = AnActionEvent.createFromDataContext("popup", action.getTemplatePresentation().clone(), dataContext);
        action.update(event);
        if (showDisabledActions || event.getPresentation().isEnabled()) items.add(String.valueOf(event.getPresentation().getText()));
      }
      System.out.println("[host] popup " + title + ": " + items);
    };
  }
}
