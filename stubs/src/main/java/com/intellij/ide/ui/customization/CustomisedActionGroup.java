// Stand-in for the host platform's group whose children a person customized: it wraps the original group.
package com.intellij.ide.ui.customization;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class CustomisedActionGroup extends ActionGroup {
  private final ActionGroup delegate;

  public CustomisedActionGroup(ActionGroup delegate) { this.delegate = delegate; }

  public ActionGroup getDelegate() { return delegate; }

  @Override public AnAction[] getChildren(AnActionEvent e) { return delegate.getChildren(e); }
}
