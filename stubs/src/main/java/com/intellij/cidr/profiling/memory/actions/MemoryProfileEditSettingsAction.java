// Stand-in for the memory-profiler plug-in's MemoryProfileEditSettingsAction: opens the settings page of a profiler.
package com.intellij.cidr.profiling.memory.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.options.ShowSettingsUtil;

public abstract class MemoryProfileEditSettingsAction extends AnAction {
  protected abstract boolean isAvailable();

  protected abstract Class getConfigurableClass();

  @Override
  public void update(AnActionEvent e) { e.getPresentation().setEnabledAndVisible(isAvailable()); }

  @SuppressWarnings("unchecked")
  @Override
  public void actionPerformed(AnActionEvent e) { ShowSettingsUtil.getInstance().showSettingsDialog(e.getProject(), getConfigurableClass()); }
}
