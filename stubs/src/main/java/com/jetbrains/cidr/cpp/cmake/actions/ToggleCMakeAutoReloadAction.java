// Stand-in for the CMake engine's ToggleCMakeAutoReloadAction: turns the reload of CMake projects on change on or off.
package com.jetbrains.cidr.cpp.cmake.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProjectsAware;

public class ToggleCMakeAutoReloadAction extends AnAction {
  public ToggleCMakeAutoReloadAction() { super("Enable Auto-Reload"); }

  @Override
  public void actionPerformed(AnActionEvent e) { CMakeProjectsAware.setEnabled(!CMakeProjectsAware.isEnabled()); }
}
