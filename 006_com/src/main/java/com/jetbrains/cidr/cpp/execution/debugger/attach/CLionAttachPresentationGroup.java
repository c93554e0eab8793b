/*
 * Supplies the shared presentation group for processes in the attach list: order 0, a localized
 * group title, the generic application icon for every process, and the process's executable
 * display name as its label.
 */
package com.jetbrains.cidr.cpp.execution.debugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup;
import com.jetbrains.cidr.cpp.CLionExecutionBundle;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class CLionAttachPresentationGroup implements XAttachProcessPresentationGroup {

  /**
   * The instance the provider returns from getPresentationGroup; the private constructor keeps it
   * the only one.
   */
  public static final CLionAttachPresentationGroup INSTANCE = new CLionAttachPresentationGroup();

  private CLionAttachPresentationGroup() {
  }

  @Override
  public int getOrder() {
    return 0;
  }

  @Override
  public @NotNull String getGroupName() {
    return CLionExecutionBundle.message("debug.attach.defaultGroupTitle");
  }

  @Override
  public @NotNull Icon getItemIcon(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    return AllIcons.RunConfigurations.Application;
  }

  @Override
  public @Nls @NotNull String getItemDisplayText(@NotNull Project project, @NotNull ProcessInfo info, @NotNull UserDataHolder dataHolder) {
    String executableDisplayName = info.getExecutableDisplayName();
    return executableDisplayName;
  }
}
