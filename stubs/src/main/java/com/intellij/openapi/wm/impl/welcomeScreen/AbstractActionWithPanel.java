// Stand-in for the host platform's AbstractActionWithPanel: a step of the New Project wizard, an action with a form.
package com.intellij.openapi.wm.impl.welcomeScreen;

import com.intellij.openapi.project.DumbAwareAction;

import javax.swing.JPanel;

public abstract class AbstractActionWithPanel extends DumbAwareAction {
  public abstract JPanel createPanel();
}
