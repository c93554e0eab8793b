// Stand-in for the host platform's RunConfigurationsComboBoxAction: the toolbar's run configuration chooser.
package com.intellij.execution.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class RunConfigurationsComboBoxAction extends AnAction {
  @Override public void actionPerformed(AnActionEvent e) { }
}
