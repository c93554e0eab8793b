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

  /** A balloon with [content]; shown, it prints its text. */
  public BalloonBuilder createBalloonBuilder(javax.swing.JComponent content) {
    return new BalloonBuilder() {
      @Override public BalloonBuilder setHideOnClickOutside(boolean hide) { return this; }

      @Override public BalloonBuilder setShowCallout(boolean show) { return this; }

      @Override public BalloonBuilder setHideOnLinkClick(boolean hide) { return this; }

      @Override public Balloon createBalloon() {
        return new Balloon() {
          @Override public void show(com.intellij.ui.awt.RelativePoint target, Position preferredPosition) {
            System.out.println("[host] balloon: " + (content instanceof javax.swing.JLabel label ? label.getText() : content));
          }

          @Override public void hide() { }
        };
      }
    };
  }

  /** Where a popup for [dataContext] goes: the context's component's top left, or null when it has none. */
  /** Where a popup for [component] goes: its top left. */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(javax.swing.JComponent component) {
    return new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, 0));
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(DataContext dataContext) {
    Object component = dataContext.getData("contextComponent");
    return component instanceof java.awt.Component c ? new com.intellij.ui.awt.RelativePoint(c, new java.awt.Point(0, 0)) : null;
  }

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

  /** How a person picks an entry of an action popup. */
  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }

  public ListPopup createActionGroupPopup(String title, ActionGroup group, DataContext dataContext, ActionSelectionAid selectionAid,
                                          boolean showDisabledActions, Runnable disposeCallback, int maxRowCount) {
    return createActionGroupPopup(title, group, dataContext, (Object)selectionAid, showDisabledActions);
  }
}
