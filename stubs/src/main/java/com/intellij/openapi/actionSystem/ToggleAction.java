// Stand-in for the host platform's ToggleAction: an action with a selected state that performing flips.
package com.intellij.openapi.actionSystem;

public abstract class ToggleAction extends AnAction {
  protected ToggleAction() { }

  protected ToggleAction(String text) { super(text); }

  public abstract boolean isSelected(AnActionEvent e);

  public abstract void setSelected(AnActionEvent e, boolean state);

  @Override
  public void actionPerformed(AnActionEvent e) {
    setSelected(e, !isSelected(e));
  }
}
