// Stand-in for the host platform's AnActionWrapper: an action that updates and performs through another.
package com.intellij.openapi.actionSystem;

public class AnActionWrapper extends AnAction {
  private final AnAction delegate;

  public AnActionWrapper(AnAction action) {
    delegate = action;
    getTemplatePresentation().setText(action.getTemplatePresentation().getText());
  }

  public AnAction getDelegate() { return delegate; }

  @Override public void update(AnActionEvent e) { delegate.update(e); }

  @Override public void actionPerformed(AnActionEvent e) { delegate.actionPerformed(e); }
}
