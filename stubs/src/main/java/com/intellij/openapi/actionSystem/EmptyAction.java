// Stand-in for the host platform's EmptyAction: an action that does nothing, registered to hold a shortcut or an id.
package com.intellij.openapi.actionSystem;

public final class EmptyAction extends AnAction {
  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(false); }

  @Override public void actionPerformed(AnActionEvent e) { }
}
