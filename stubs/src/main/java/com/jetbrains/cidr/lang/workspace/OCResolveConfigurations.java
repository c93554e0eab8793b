// Stand-in for the C/C++ engine's OCResolveConfigurations: the configuration preselected for a file, here the one
// that the project's compilation database gives it.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import stubs.host.CompileCommands;

public final class OCResolveConfigurations {
  private OCResolveConfigurations() { }

  public static OCResolveConfiguration getPreselectedConfiguration(VirtualFile file, Project project) {
    return CompileCommands.configurationFor(project, file);
  }

  /** The first of [configurations] (the stand-in preselects none), and whether it was preselected. */
  public static kotlin.Pair<OCResolveConfiguration, Boolean> findPreselectedOrSuitableConfiguration(Project project, java.util.List<? extends OCResolveConfiguration> configurations) {
    return new kotlin.Pair<>(configurations.isEmpty() ? null : configurations.get(0), false);
  }

  /** The configurations of the targets that compile [file]. */
  public static java.util.List<OCResolveConfiguration> getAllBuildConfigurationsOfTargetsOfFile(VirtualFile file, Project project) {
    return OCWorkspace.getInstance(project).getConfigurationsForFile(file);
  }
}
