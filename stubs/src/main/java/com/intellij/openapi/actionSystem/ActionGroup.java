// Stand-in for the host platform's ActionGroup.
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;

public abstract class ActionGroup extends AnAction {
  private boolean popup;

  public ActionGroup() { }

  public ActionGroup(String text, boolean popup) { super(text); this.popup = popup; }

  public ActionGroup(Supplier<String> text, boolean popup) { super(text); this.popup = popup; }

  public abstract AnAction[] getChildren(AnActionEvent e);

  @Override public void actionPerformed(AnActionEvent e) { }

  public boolean isPopup() { return popup; }

  public void setPopup(boolean popup) { this.popup = popup; }
}
